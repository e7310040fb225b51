// Stand-in for the StartApp SDK (no ad is ever had here): the load callbacks the app implements.
package com.startapp.android.publish;

public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
