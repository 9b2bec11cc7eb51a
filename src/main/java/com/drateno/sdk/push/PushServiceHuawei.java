/*
 * Has one static entry point and no state of its own; each token goes straight to
 * YSharedPreferences under a fixed key.
 */
package com.drateno.sdk.push;

import android.content.Context;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSharedPreferences;

/**
 * Receives the channel's push token and keeps it under "hw_push_token" for the push service.
 */
public class PushServiceHuawei {

    /**
     * Called from HuaweiBasicAdapter's background token thread, and only with a non-empty token,
     * which is also written to the log.
     */
    public static void onTokenReceived(Context context, String token) {
        YLog.i("PushServiceHuawei", "token received:" + token);
        YSharedPreferences.put(context, "hw_push_token", token);
    }
}
