// Stand-in for the AdMob SDK (no ad is ever had here): every load tells the listener that no ad
// was received, so the interstitial is never ready and never shows.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	/**
	 * Always false here; AdMob's returns true after a load succeeds.
	 */
	public boolean isReady() {
		return false;
	}

	public void show() {
	}
}
