package com.huawei.hms.jos;

/** Stand-in for the HMS anti-addiction callback (stubs/, not the HMS library). */
public interface AntiAddictionCallback {
    void onExit();
}
