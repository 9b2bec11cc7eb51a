/*
 * Base of an ad network's adapter. Subclasses implement the lifecycle hooks, the init, reload and
 * show calls for interstitial, video and splash ads, and the privacy setters. The base holds the
 * state that subclasses read and write. That state is five flags (overall init, per-kind init and
 * per-kind loaded) and four callbacks of the interstitial and video requests, so a later network
 * answer can reach the caller that asked. Every field starts false or null and changes only
 * through the setters, so each subclass decides when a flag is set and cleared.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

import com.drateno.android.sdk.kit.YPrivacy;

/**
 * An ad network's adapter. It keeps the initialized and loaded flags of each ad kind and the
 * callbacks of the requests in flight.
 */
public abstract class AdapterAdvertBase {

    /**
     * Only the setters change these flags, so each stays false until a subclass sets it and keeps
     * its last value until a subclass clears it.
     */
    private boolean initialized;
    private boolean interInitialized;
    private boolean videoInitialized;
    private boolean interLoaded;
    private boolean videoLoaded;
    /**
     * Each setter call replaces the held callback, so one field serves only one request of its
     * kind at a time.
     */
    private Yodo1ReloadCallback reloadInterCallback;
    private Yodo1ReloadCallback reloadVideoCallback;
    private Yodo1AdCallback interstitialCallback;
    private Yodo1AdCallback videoCallback;

    /**
     * The abstract methods fall into two groups: lifecycle hooks that forward Application and
     * Activity events, and ad calls whose outcome arrives through the given callback rather than a
     * return value.
     */
    public abstract String getSdkVersion();

    public abstract String getAdapterVersion();

    public abstract String getAdvertCode();

    public abstract void onCreateApplication(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void initSdk(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback);

    public abstract void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback);

    /**
     * The base does not tie these to isInterLoaded or isVideoLoaded; each subclass gives its own
     * answer.
     */
    public abstract boolean interstitialAdvertIsLoaded(Activity activity);

    public abstract boolean videoAdvertIsLoaded(Activity activity);

    public abstract void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void showVideoAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void showSplashAdvert(Activity activity, Yodo1AdCallback callback);

    /**
     * setPersonal and setPrivacy pass the user's choices on to the network, and the base keeps no
     * copy of either.
     */
    public abstract void setPersonal(Activity activity, boolean isPersonalized);

    public abstract void setPrivacy(YPrivacy privacy, Activity activity);

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInterInitialized() {
        return interInitialized;
    }

    public void setInterInitialized(boolean interInitialized) {
        this.interInitialized = interInitialized;
    }

    public boolean isVideoInitialized() {
        return videoInitialized;
    }

    public void setVideoInitialized(boolean videoInitialized) {
        this.videoInitialized = videoInitialized;
    }

    public boolean isInterLoaded() {
        return interLoaded;
    }

    public void setInterLoaded(boolean interLoaded) {
        this.interLoaded = interLoaded;
    }

    public boolean isVideoLoaded() {
        return videoLoaded;
    }

    public void setVideoLoaded(boolean videoLoaded) {
        this.videoLoaded = videoLoaded;
    }

    public Yodo1ReloadCallback getReloadInterCallback() {
        return reloadInterCallback;
    }

    public void setReloadInterCallback(Yodo1ReloadCallback reloadInterCallback) {
        this.reloadInterCallback = reloadInterCallback;
    }

    public Yodo1ReloadCallback getReloadVideoCallback() {
        return reloadVideoCallback;
    }

    public void setReloadVideoCallback(Yodo1ReloadCallback reloadVideoCallback) {
        this.reloadVideoCallback = reloadVideoCallback;
    }

    public Yodo1AdCallback getInterstitialCallback() {
        return interstitialCallback;
    }

    public void setInterstitialCallback(Yodo1AdCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
    }

    public Yodo1AdCallback getVideoCallback() {
        return videoCallback;
    }

    public void setVideoCallback(Yodo1AdCallback videoCallback) {
        this.videoCallback = videoCallback;
    }
}
