// Stand-in for the AdMob SDK (no ad is ever had here): a request carries nothing.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
