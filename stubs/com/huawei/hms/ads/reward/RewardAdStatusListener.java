package com.huawei.hms.ads.reward;

/** Stand-in for the HMS reward ad status listener (stubs/, not the HMS library): empty by default. */
public abstract class RewardAdStatusListener {
    public void onRewardAdClosed() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdOpened() {
    }

    public void onRewarded(Reward reward) {
    }
}
