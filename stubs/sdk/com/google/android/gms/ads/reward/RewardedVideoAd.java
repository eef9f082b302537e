// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the served versions lack
// either InterstitialAd.load or RewardedVideoAd, and the app uses both. Only the members the app calls.
// A rewarded video answers no fill (onRewardedVideoAdFailedToLoad) unless a test's own call
// rewardNextLoadForTest(true) makes the next load fill; then show() plays it through and rewards.
// Every answer is posted to the main looper, as the SDK answers on the main thread (under
// Robolectric: idle the main looper to receive it).
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    /** The SDK's AdRequest.ERROR_CODE_NO_FILL. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private static boolean rewardNextLoad = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    /** Made by MobileAds.getRewardedVideoAdInstance(context). */
    public RewardedVideoAd(Context context) {
    }

    /**
     * Test-only hook, never called by the app: with true, the next loadAd (of any instance in this
     * process) fills, and its show() rewards; that load uses the flag up. With false, the next load
     * answers no fill again.
     */
    public static synchronized void rewardNextLoadForTest(boolean reward) {
        rewardNextLoad = reward;
    }

    private static synchronized boolean takeRewardNextLoad() {
        boolean reward = rewardNextLoad;
        rewardNextLoad = false;
        return reward;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        final boolean fill = takeRewardNextLoad();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Plays a loaded video through at once: opened, started, rewarded, completed, closed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return "reward";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
