// Stand-in for the AppLovin ad SDK, which can't be had here: the size of an ad to load.
package com.applovin.sdk;

public enum AppLovinAdSize {
    INTERSTITIAL
}
