package com.huawei.hms.ads;

/** Stand-in for the HMS video operator (stubs/, not the HMS library): never has video. */
public class VideoOperator {
    private VideoLifecycleListener listener;

    /** Always false here. */
    public boolean hasVideo() {
        return false;
    }

    public void setVideoLifecycleListener(VideoLifecycleListener listener) {
        this.listener = listener;
    }

    /** Video events; none are sent here. */
    public abstract static class VideoLifecycleListener {
    }
}
