/*
 * Stores SDK strings in one private preferences file shared by every caller.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class YSharedPreferences {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("drateno_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never put.
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background, but a getString made right after already sees
        // the new value.
        preferences(context).edit().putString(key, value).apply();
    }
}
