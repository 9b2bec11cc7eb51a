/*
 * Reads the SDK's settings: manifest meta-data by key, the channel code that picks the channel
 * adapter, the start call's sdk mode and the current screen orientation.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drateno.android.sdk.Yodo1Builder;

public class YSdkUtils {

    /**
     * A setting from the app's manifest meta-data, "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A manifest without meta-data gives a null Bundle here, treated as absent. Numeric or
            // boolean values are turned into text by String.valueOf.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel code, such as "HW", that names the channel adapter.
     */
    public static String getChannelCode(Context context) {
        return getMetaData(context, "channel_code");
    }

    /**
     * The SDK mode that the host's start call read, such as "online" or "offline".
     */
    public static String getSdkMode() {
        // Empty until Yodo1Builder.init has run.
        return Yodo1Builder.getInstance().getSdkMode();
    }

    /**
     * "portrait" or "landscape", as the screen is now.
     */
    public static String getProjectOrient(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }
}
