/*
 * Logs the user out through the channel adapter named by the manifest's channel_code and writes
 * the result state to the log. The caller gets no result. When there is no adapter for the code,
 * the call does nothing.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;

/**
 * The user center: logout through the channel's account adapter. The channel adapters call it by
 * reflection, with a new instance.
 */
public class Yodo1UserCenter {

    public void logout(Activity activity) {
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(activity));
        if (adapter == null) {
            return;
        }
        // Only the status reaches the log; the error code and message are dropped.
        adapter.getAccountAdapter().logout(activity, new ChannelSDKPayCallback() {
            @Override
            public void onResult(int status, int errorCode, String message) {
                YLog.i("Yodo1UserCenter", "logout result:" + status);
            }
        });
    }
}
