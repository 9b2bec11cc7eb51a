/*
 * Huawei UI behaviour: exit logs the stored player ids and then runs the base exit flow, and
 * showFloatButton shows or hides the Huawei game floating window for the given activity.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hms.jos.games.Games;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;

public class HwUIAdapter extends UIAdapterBase {

    @Override
    public void exit(Activity activity, ChannelSDKPayCallback exitCallback) {
        // Reads the static ids shared through HwPlayerInfo, which are empty strings until they are
        // set.
        String id = HwPlayerInfo.playerId;
        String uid = HwPlayerInfo.playerUid;
        YLog.i("ChannelAdapterHW","HW  exit id:"+id+" uid:"+uid);
        // Empty id and uid only add an error log.
        if (TextUtils.isEmpty(id)&&TextUtils.isEmpty(uid)){
            YLog.e("ChannelAdapterHW","HW  exit id:"+id+" uid:"+uid);
        }
        // The base exit flow always runs, whatever the ids are.
        super.exit(activity, exitCallback);
    }

    @Override
    public void showFloatButton(Activity activity, boolean isShow) {
        YLog.i("ChannelAdapterHW","HW  showFloatButton:"+isShow);
        // Each call gets the buoy client for the passed activity. True shows the floating window
        // and false hides it.
        if (isShow) {
            Games.getBuoyClient(activity).showFloatWindow();
        } else {
            Games.getBuoyClient(activity).hideFloatWindow();
        }
    }

}
