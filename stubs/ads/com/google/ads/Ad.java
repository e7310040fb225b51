// Stand-in for the AdMob SDK (no ad is ever had here): what the app's listeners receive.
package com.google.ads;

public interface Ad {
}
