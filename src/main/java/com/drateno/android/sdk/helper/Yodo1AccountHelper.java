/*
 * Looks up the channel adapter named by the manifest's channel_code and starts its login. The
 * outcome goes to the log and nothing is returned to the caller. When no adapter exists for the
 * code, the call returns without doing anything.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;

/**
 * Logs the user in through the channel's account adapter. The channel adapters call it by
 * reflection, with a new instance.
 */
public class Yodo1AccountHelper {

    /**
     * loginType is only logged; it does not choose how the adapter logs in.
     */
    public void login(Activity activity, boolean showExitTip, int loginType, String exitTitle) {
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(activity));
        // getChannelAdapter returns null for a code without a plug-in, and this check turns that
        // case into a no-op.
        if (adapter == null) {
            return;
        }
        YLog.i("Yodo1AccountHelper", "login, type:" + loginType);
        adapter.getAccountAdapter().login(activity, showExitTip, exitTitle, new ChannelSDKLoginCallback() {
            @Override
            public void onLogin(String sign, String playerId, String playerName) {
                YLog.i("Yodo1AccountHelper", "login success, playerId:" + playerId + " name:" + playerName);
            }

            @Override
            public void onFailed(int resultCode, int errorCode, String message) {
                YLog.i("Yodo1AccountHelper", "login failed:" + errorCode + " " + message);
            }
        });
    }
}
