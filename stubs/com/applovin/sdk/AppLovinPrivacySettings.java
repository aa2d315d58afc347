// Stand-in for the AppLovin ad SDK, which can't be had here: records the user's consent in the log.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.i("AppLovinSdk", "user consent " + hasUserConsent);
    }
}
