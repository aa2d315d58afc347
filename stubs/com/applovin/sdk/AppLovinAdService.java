// Stand-in for the AppLovin ad SDK, which can't be had here: there is no ad network to load
// from, so every load fails.
package com.applovin.sdk;

import android.util.Log;

public class AppLovinAdService {

    /** Error code reported when no ad network can be reached. */
    private static final int NO_AD_NETWORK = -1;

    /**
     * Fails synchronously; the real SDK loads over the network asynchronously.
     */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        Log.i("AppLovinSdk", "loadNextAd " + size + " failed: no ad network");
        listener.failedToReceiveAd(NO_AD_NETWORK);
    }
}
