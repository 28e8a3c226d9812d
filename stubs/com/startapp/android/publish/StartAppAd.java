// Stand-in for the StartApp SDK, which cannot be had here: no ad network, so no exit ad is shown.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppAd {
    public static void onBackPressed(Activity activity) {
    }
}
