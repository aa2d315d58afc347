// Stand-in for the AppLovin ad SDK, which can't be had here: a loaded ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
