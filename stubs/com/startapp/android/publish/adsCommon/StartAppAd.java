// Stand-in for the StartApp ad SDK, which can't be had here: shows no ad, only logs that one was
// to be shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public static void disableSplash() {
        Log.i("StartAppSDK", "splash disabled");
    }

    public static void showAd(Context context) {
        Log.i("StartAppAd", "ad shown in " + context.getClass().getSimpleName());
    }
}
