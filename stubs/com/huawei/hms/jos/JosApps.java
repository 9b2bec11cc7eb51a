package com.huawei.hms.jos;

import android.app.Activity;

/** Stand-in for the HMS JOS entry point (stubs/, not the HMS library): hands out clients. */
public class JosApps {
    private JosApps() {
    }

    /**
     * The activity is ignored here, unlike HMS.
     */
    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}
