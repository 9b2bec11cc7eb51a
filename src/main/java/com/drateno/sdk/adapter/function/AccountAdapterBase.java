/*
 * Declares every account and game-service call a channel must implement, none with a default. Most
 * return a boolean directly, while login reports through ChannelSDKLoginCallback and logout and
 * getAchievementSteps through ChannelSDKPayCallback. ChannelAdapterHW returns its HwAccountAdapter
 * as this type, and HuaweiBasicAdapter casts it back to pass activity results on.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.entity.User;

/**
 * The channel's account and game services: login, logout, leaderboards and achievements.
 */
public abstract class AccountAdapterBase {

    public abstract boolean hasSupport();

    public abstract boolean login(Activity activity, boolean showExitTip, String exitTitle, ChannelSDKLoginCallback loginCallback);

    public abstract boolean logout(Activity activity, ChannelSDKPayCallback payCallback);

    public abstract boolean updateScore(Activity activity, String rank, long score);

    public abstract boolean openLeaderboards(Activity activity);

    public abstract boolean achievementsOpen(Activity activity);

    public abstract boolean achievementsUnlock(Activity activity, String rank, int stepCount);

    public abstract boolean getAchievementSteps(Activity activity, ChannelSDKPayCallback payCallback);

    public abstract void submitUser(Activity activity, User user);
}
