package com.huawei.hms.ads;

import android.content.Context;

/** Stand-in for the HMS ads entry point (stubs/, not the HMS library): init and the global request options. */
public class HwAds {
    private static RequestOptions requestOptions = new RequestOptions.Builder().build();

    private HwAds() {
    }

    /** Does nothing here. */
    public static void init(Context context) {
    }

    /** The global options; empty at start. */
    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }
}
