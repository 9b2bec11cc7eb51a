/*
 * Only records the user-info switch on one shared instance; no ad behaviour depends on it here.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

/** Stand-in for the HMS ads core entry (stubs/, not the HMS library): log setup and the user-info switch. */
public class HiAd {
    private static HiAd instance;
    private boolean enableUserInfo = true;

    private HiAd() {
    }

    /** Returns the one shared instance. */
    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd();
        }
        return instance;
    }

    /** Does nothing here. */
    public void initLog(boolean enable, int level) {
    }

    public void enableUserInfo(boolean enable) {
        enableUserInfo = enable;
    }

    /** The last value passed to enableUserInfo; true at start. */
    public boolean isEnableUserInfo() {
        return enableUserInfo;
    }
}
