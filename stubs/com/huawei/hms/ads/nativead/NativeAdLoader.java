package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/** Stand-in for the HMS native ad loader (stubs/, not the HMS library): loads one ad on the main looper. */
public class NativeAdLoader {
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;
    private boolean loading;

    private NativeAdLoader(Builder b) {
        adId = b.adId;
        loadedListener = b.loadedListener;
        adListener = b.adListener;
    }

    /** Posts the load; it succeeds for a non-empty ad id, else fails with code 3. */
    public void loadAd(AdParam param) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adId != null && !adId.isEmpty()) {
                if (loadedListener != null) {
                    // The texts are fixed from the ad id, whereas the real loader returns the ad
                    // server's content.
                    loadedListener.onNativeAdLoaded(new NativeAd("Ad " + adId, "HUAWEI Ads", "Open"));
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            } else if (adListener != null) {
                adListener.onAdFailed(3);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    /** Builds NativeAdLoader. */
    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            // Ignores the options, so the choices position never reaches an ad; the real loader
            // applies them.
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
