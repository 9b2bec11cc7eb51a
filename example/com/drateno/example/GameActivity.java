/*
 * Forwards each lifecycle event of the game's activity to the basic adapter of the "HW" channel,
 * which is fetched afresh from ChannelAdapterFactory on every call. Create, start, resume and
 * activity results reach the adapter after the framework's own handling. Pause reaches it before
 * super.onPause runs.
 */
package com.drateno.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.function.BasicAdapterBase;

/**
 * The game's activity as a host writes it: each lifecycle event goes to the channel's basic adapter.
 */
public class GameActivity extends Activity {

    /**
     * getChannelAdapter returns null when no "HW" plug-in exists, so every forwarding call here
     * would then throw NullPointerException.
     */
    private static BasicAdapterBase basic() {
        return ChannelAdapterFactory.getInstance().getChannelAdapter("HW").getBasicAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basic().onActivityCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        basic().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        basic().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        basic().onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        basic().onActivityResult(this, requestCode, resultCode, data);
    }
}
