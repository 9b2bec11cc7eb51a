/*
 * Declares one abstract hook per application and activity lifecycle event, each taking the
 * Application or Activity plus that event's arguments, so a subclass must implement all of them
 * even when it does nothing. The hooks return nothing, so a channel cannot cancel or change an
 * event. HuaweiBasicAdapter leaves most bodies empty and works in application create and activity
 * create, start, pause, resume and result.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The channel's part in the game's application and activity lifecycle; the host forwards each
 * event here.
 */
public abstract class BasicAdapterBase {

    public abstract void onApplicationAttach(Application application, Context context);

    public abstract void onApplicationCreate(Application application);

    public abstract void onApplicationConfigurationChanged(Application application, Configuration configuration);

    public abstract void onApplicationLowMemory(Application application);

    public abstract void onApplicationTrimMemory(Application application, int level);

    public abstract void onActivityCreate(Activity activity);

    public abstract void onActivityStart(Activity activity);

    public abstract void onActivityRestart(Activity activity);

    public abstract void onActivityResume(Activity activity);

    public abstract void onActivityPause(Activity activity);

    public abstract void onActivityStop(Activity activity);

    public abstract void onActivityDestroy(Activity activity);

    /**
     * Gets every result with its raw requestCode, so an implementation must itself pick out the
     * requests it started.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onActivityNewIntent(Activity activity, Intent intent);

    public abstract void onActivityBackPressed(Activity activity);
}
