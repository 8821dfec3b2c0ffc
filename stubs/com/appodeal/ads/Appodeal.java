package com.appodeal.ads;

import android.app.Activity;

/**
 * Stand-in for the Appodeal ad SDK, which no registry here serves. Its ad is always there and
 * watched to its end: an interstitial is shown and closed, a rewarded video is shown, finished and
 * closed as watched, and a banner shows nothing.
 */
public class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int REWARDED_VIDEO = 128;

    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void show(Activity activity, int adTypes) {
        if ((adTypes & INTERSTITIAL) != 0 && interstitialCallbacks != null) {
            interstitialCallbacks.onInterstitialShown();
            interstitialCallbacks.onInterstitialClosed();
        }
        if ((adTypes & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null) {
            rewardedVideoCallbacks.onRewardedVideoShown();
            rewardedVideoCallbacks.onRewardedVideoFinished(1, "coins");
            rewardedVideoCallbacks.onRewardedVideoClosed(true);
        }
    }

    public static void hide(Activity activity, int adTypes) {
    }
}
