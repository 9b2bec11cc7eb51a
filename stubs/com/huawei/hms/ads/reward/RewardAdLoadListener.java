package com.huawei.hms.ads.reward;

/** Stand-in for the HMS reward ad load listener (stubs/, not the HMS library): empty by default. */
public abstract class RewardAdLoadListener {
    public void onRewardAdFailedToLoad(int errorCode) {
    }

    public void onRewardedLoaded() {
    }
}
