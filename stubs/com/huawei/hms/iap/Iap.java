package com.huawei.hms.iap;

import android.app.Activity;

/** Stand-in for the HMS IAP entry point (stubs/, not the HMS library): hands out IAP clients. */
public class Iap {
    private Iap() {
    }

    /** Returns a client; all clients share the process-wide store. */
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
