/*
 * Maps channel codes to channel adapters. Each adapter is built by reflection on first request and
 * cached, so every later caller shares the same instance.
 */
package com.drateno.sdk.adapter;

import com.drateno.android.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the channel adapter of a channel code: the plug-in class com.drateno.sdk.basic.ChannelAdapter
 * followed by the code (ChannelAdapterHW for "HW"), made on first use and then kept.
 */
public class ChannelAdapterFactory {

    private static final ChannelAdapterFactory instance = new ChannelAdapterFactory();

    private final Map<String, ChannelAdapterBase> adapters = new HashMap<>();

    public static ChannelAdapterFactory getInstance() {
        return instance;
    }

    /**
     * Returns null when no plug-in is there for the code.
     */
    public synchronized ChannelAdapterBase getChannelAdapter(String channelCode) {
        // Failed lookups are not cached, so each call with an unknown code retries Class.forName
        // and logs again.
        ChannelAdapterBase adapter = adapters.get(channelCode);
        if (adapter == null) {
            try {
                // Needs an accessible no-argument constructor. Any failure, including a class that
                // is not a ChannelAdapterBase, ends in the catch, and the method returns null.
                adapter = (ChannelAdapterBase) Class.forName("com.drateno.sdk.basic.ChannelAdapter" + channelCode)
                        .getDeclaredConstructor().newInstance();
                adapters.put(channelCode, adapter);
            } catch (Exception e) {
                YLog.i("ChannelAdapterFactory", "no channel adapter for " + channelCode);
            }
        }
        return adapter;
    }
}
