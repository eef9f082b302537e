// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the served versions lack
// either InterstitialAd.load or RewardedVideoAd, and the app uses both. Only the members the app calls.
// There is no ad network behind it: initialize only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.d("MobileAds", "Stand-in initialized; no ad network behind it.");
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
