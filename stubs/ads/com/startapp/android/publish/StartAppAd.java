// Stand-in for the StartApp SDK (no ad is ever had here): every load tells the listener that no ad
// was received, and showing, the exit ad and resuming do nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad {
	public static void init(Context context, String developerId, String appId) {
	}

	public StartAppAd(Context context) {
	}

	public void loadAd(AdEventListener listener) {
		listener.onFailedToReceiveAd(this);
	}

	public void showAd(AdDisplayListener listener) {
	}

	public void onBackPressed() {
	}

	public void onResume() {
	}
}
