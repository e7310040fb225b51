// Stand-in for the Chartboost SDK (no ad is ever had here): caching tells the delegate that the
// interstitial failed to load, nothing is ever cached, and the back key is never taken.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
	private static final Chartboost SHARED = new Chartboost();
	private ChartboostDelegate delegate;

	public static Chartboost sharedChartboost() {
		return SHARED;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.delegate = delegate;
	}

	public void startSession() {
	}

	public void setImpressionsUseActivities(boolean useActivities) {
	}

	public void cacheInterstitial() {
		cacheInterstitial("Default");
	}

	public void cacheInterstitial(String location) {
		if (delegate != null) {
			delegate.didFailToLoadInterstitial(location);
		}
	}

	/**
	 * Always false here; the SDK's returns true once an ad is cached.
	 */
	public boolean hasCachedInterstitial() {
		return false;
	}

	public void showInterstitial() {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public boolean onBackPressed() {
		return false;
	}

	public void onDestroy(Activity activity) {
	}
}
