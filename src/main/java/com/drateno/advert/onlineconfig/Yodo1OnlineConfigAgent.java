/*
 * Lets ad adapters fetch a network's setting by its key.
 */
package com.drateno.advert.onlineconfig;

import android.content.Context;

import com.drateno.android.sdk.kit.YSdkUtils;

/**
 * The ad networks' settings: each key is read from the app's manifest meta-data, "" when absent.
 */
public class Yodo1OnlineConfigAgent {

    public enum AdvertType {
        Platform_InterstitialAd, Platform_VideoAd, Platform_SplashAd
    }

    /**
     * Only key is used, since type and advertCode never change the result, so one key gives the
     * same value for every ad kind and network.
     */
    public static String getKeyConfigParam(Context context, AdvertType type, String advertCode, String key) {
        return YSdkUtils.getMetaData(context, key);
    }
}
