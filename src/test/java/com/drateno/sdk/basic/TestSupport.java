/*
 * Prepares each Robolectric test: start resets shared sign-in state and builds the game activity,
 * setting edits manifest metadata ahead of start, and idleUntil waits for results posted to the
 * main looper. start must come first in every test, because the player statics and the adapter
 * outlive a single test.
 */
package com.drateno.sdk.basic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.example.GameActivity;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.huawei.hms.support.account.AccountAuthManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What every test does first, as the host does: the start call, then the game's activity. HMS
 * state stands for a server and a device, so each test begins signed out.
 */
public final class TestSupport {

    public static GameActivity start() {
        Application application = RuntimeEnvironment.getApplication();
        Yodo1Builder.getInstance().init(application);
        // These are static fields, so they keep the last test's player until they are cleared
        // here.
        HwPlayerInfo.playerId = "";
        HwPlayerInfo.playerUid = "";
        AccountAuthManager.setSignedInAccount(null);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // A fresh init ends what an earlier test's failed init left in the shared adapter.
        ((HuaweiBasicAdapter) ChannelAdapterFactory.getInstance().getChannelAdapter("HW").getBasicAdapter())
                .initHwSdk(activity, null);
        return activity;
    }

    /** Changes a manifest setting; Yodo1Builder's own settings take it at its next init. */
    public static void setting(String key, String value) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Edits the metaData Bundle in place; with no meta-data in the manifest it is null, and
        // this throws.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** Runs the main looper until the condition holds (answers from other threads land there). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 1000 rounds of a 10 ms sleep followed by a looper idle, about 10 s in all.
        // On timeout it returns quietly, so callers should check the condition afterwards.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
