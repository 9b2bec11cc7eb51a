package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoOperator;

/** Stand-in for the HMS native ad (stubs/, not the HMS library): fixed texts, no video. */
public class NativeAd {
    private final String title;
    private final String adSource;
    private final String callToAction;
    private final MediaContent mediaContent = new MediaContent();
    private final VideoOperator videoOperator = new VideoOperator();

    public NativeAd(String title, String adSource, String callToAction) {
        this.title = title;
        this.adSource = adSource;
        this.callToAction = callToAction;
    }

    public String getTitle() {
        return title;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public VideoOperator getVideoOperator() {
        return videoOperator;
    }

    /** Does nothing here. */
    public void destroy() {
    }

    /** Receives a loaded native ad. */
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
