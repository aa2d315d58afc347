// Stand-in for the AppLovin ad SDK, which can't be had here: records its settings in the log.
package com.applovin.sdk;

import android.util.Log;

public class AppLovinSdkSettings {

    public void setMuted(boolean muted) {
        Log.i("AppLovinSdk", "muted " + muted);
    }
}
