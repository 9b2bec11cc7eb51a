package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

/** Stand-in for the HMS splash view (stubs/, not the HMS library): loads on the main looper, then shows and dismisses. */
public class SplashView extends FrameLayout {
    private int sloganResId;
    private int logoResId;
    private int audioFocusType;
    private int mediaNameResId;
    private SplashAdDisplayListener displayListener;

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSloganResId(int resId) {
        // Never used here; the real view shows the slogan until the ad appears.
        sloganResId = resId;
    }

    public void setLogoResId(int resId) {
        logoResId = resId;
    }

    public void setAudioFocusType(int type) {
        audioFocusType = type;
    }

    public void setMediaNameResId(int resId) {
        mediaNameResId = resId;
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    /** Posts the load; success: loaded, showed, dismissed; an empty ad id fails with code 3. */
    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adId == null || adId.isEmpty()) {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
                return;
            }
            if (listener != null) {
                listener.onAdLoaded();
            }
            if (displayListener != null) {
                // Showed and dismissed follow loaded in one step; the real splash stays up until
                // it times out or is skipped.
                displayListener.onAdShowed();
            }
            if (listener != null) {
                listener.onAdDismissed();
            }
        });
    }

    /** Splash load events, empty by default. */
    public abstract static class SplashAdLoadListener {
        public void onAdDismissed() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdLoaded() {
        }
    }
}
