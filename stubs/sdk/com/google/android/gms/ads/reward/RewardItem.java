// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the served versions lack
// either InterstitialAd.load or RewardedVideoAd, and the app uses both. Only the members the app calls.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
