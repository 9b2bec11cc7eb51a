package com.huawei.hms.iap.util;

import android.content.Intent;

/** Stand-in for the HMS IAP client helper (stubs/, not the HMS library): reads result intents. */
public class IapClientHelper {
    private IapClientHelper() {
    }

    /** Returns the "returnCode" extra of a screen result (1 when absent). */
    public static int parseRespCodeFromIntent(Intent intent) {
        return intent.getIntExtra("returnCode", 1);
    }
}
