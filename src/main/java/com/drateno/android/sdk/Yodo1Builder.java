/*
 * Holds the host's start settings in one shared instance. init fills them from manifest meta-data
 * and loads the product list, and code without a Context reads them back through the getters.
 * Until init runs, each getter returns an empty string, so order URLs built from ops_url come out
 * as bare paths.
 */
package com.drateno.android.sdk;

import android.content.Context;

import com.drateno.android.sdk.helper.Yodo1ProductFactory;
import com.drateno.android.sdk.kit.YSdkUtils;

/**
 * The host's start call: init reads the settings from the app's manifest meta-data (game_appkey,
 * sdk_mode, ops_url) and loads the product list. Calls that have no Context read them here.
 */
public class Yodo1Builder {

    private static final Yodo1Builder instance = new Yodo1Builder();

    private String gameAppkey = "";
    private String sdkMode = "";
    private String opsUrl = "";

    public static Yodo1Builder getInstance() {
        return instance;
    }

    /**
     * A second call rereads every setting and reloads the product list. Absent keys become empty
     * strings, never null.
     */
    public void init(Context context) {
        gameAppkey = YSdkUtils.getMetaData(context, "game_appkey");
        sdkMode = YSdkUtils.getMetaData(context, "sdk_mode");
        opsUrl = YSdkUtils.getMetaData(context, "ops_url");
        Yodo1ProductFactory.getInstance().init(context);
    }

    public String getGameAppkey() {
        return gameAppkey;
    }

    public String getSdkMode() {
        return sdkMode;
    }

    /**
     * The order server's address, such as http://127.0.0.1:8090.
     */
    public String getOpsUrl() {
        return opsUrl;
    }
}
