// Stand-in for the StartApp ad SDK, which can't be had here: records its set-up in the log.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean option) {
        Log.i("StartAppSDK", "init " + appId + " " + option);
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        Log.i("StartAppSDK", "consent " + consentType + " " + enabled + " at " + timestamp);
    }
}
