// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the served versions lack
// either InterstitialAd.load or RewardedVideoAd, and the app uses both. Only the members the app calls.
// A request carries nothing the stand-in reads.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** Test devices matter only to a real ad network: nothing is kept. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
