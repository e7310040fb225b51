// Stand-in for the StartApp SDK (no ad is ever had here): what the app's listeners receive.
package com.startapp.android.publish;

public class Ad {
}
