/*
 * Reads the app's display label from its application info through the package manager.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;

public class YAppUtils {

    /**
     * The app's label from its manifest.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
