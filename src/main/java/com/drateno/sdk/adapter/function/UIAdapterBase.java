/*
 * Supplies a default exit and leaves showFloatButton to each channel; HuaweiBasicAdapter calls
 * showFloatButton on pause, resume and a successful init.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;

/**
 * The channel's own screens: the float button and the exit.
 */
public abstract class UIAdapterBase {

    /**
     * The channel shows no exit screen of its own: the exit is confirmed with 1 at once.
     */
    public void exit(Activity activity, ChannelSDKPayCallback exitCallback) {
        // With a null callback, exit does nothing at all.
        if (exitCallback != null) {
            exitCallback.onResult(1, 0, "");
        }
    }

    public abstract void showFloatButton(Activity activity, boolean isShow);
}
