package com.huawei.hms.api;

import android.app.Application;

/** Stand-in for the HMS services util (stubs/, not the HMS library): keeps the application. */
public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
