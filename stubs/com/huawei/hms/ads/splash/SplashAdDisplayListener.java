package com.huawei.hms.ads.splash;

/** Stand-in for the HMS splash display listener (stubs/, not the HMS library): empty by default. */
public abstract class SplashAdDisplayListener {
    public void onAdClick() {
    }

    public void onAdShowed() {
    }
}
