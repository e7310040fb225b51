// Stand-in for the StartApp SDK (no ad is ever had here): the display callbacks the app implements.
package com.startapp.android.publish;

public interface AdDisplayListener {
	void adHidden(Ad ad);

	void adDisplayed(Ad ad);
}
