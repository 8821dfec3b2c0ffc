package com.appodeal.ads;

/**
 * Stand-in for the Appodeal SDK's rewarded video listener (see Appodeal).
 */
public interface RewardedVideoCallbacks {
    void onRewardedVideoLoaded();

    void onRewardedVideoFailedToLoad();

    void onRewardedVideoShown();

    void onRewardedVideoFinished(int amount, String name);

    void onRewardedVideoClosed(boolean finished);
}
