// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the served versions lack
// either InterstitialAd.load or RewardedVideoAd, and the app uses both. Only the members the app calls.
// The stand-in's interstitials always load, so none is ever made; the app only names the type.
package com.google.android.gms.ads;

public class LoadAdError {
}
