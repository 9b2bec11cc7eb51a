package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

/** Stand-in for the HMS reward ad (stubs/, not the HMS library): loads on the main looper, shows at once. */
public class RewardAd {
    private final String adId;
    private static Integer nextShowFailure;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    /** Posts the load; it succeeds for a non-empty ad id, else fails with code 3. */
    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adId != null && !adId.isEmpty();
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onRewardedLoaded();
            } else {
                listener.onRewardAdFailedToLoad(3);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Test hook: only the next show fails with this code, as a loaded ad that can't be shown. */
    public static void failNextShow(int errorCode) {
        nextShowFailure = errorCode;
    }

    /** When loaded: opened, rewarded, closed, then not loaded; otherwise failed to show (code 1). */
    public void show(Activity activity, RewardAdStatusListener listener) {
        Integer failure = loaded ? nextShowFailure : Integer.valueOf(1);
        nextShowFailure = null;
        if (failure != null) {
            if (listener != null) {
                listener.onRewardAdFailedToShow(failure);
            }
            return;
        }
        loaded = false;
        if (listener != null) {
            // All three fire inside show; with the real SDK, rewarded and closed follow the user
            // watching and closing the ad.
            listener.onRewardAdOpened();
            listener.onRewarded(new Reward("reward", 1));
            listener.onRewardAdClosed();
        }
    }
}
