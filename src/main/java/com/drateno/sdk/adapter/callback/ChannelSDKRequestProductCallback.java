/*
 * Receives a product query's state together with the products and prices the channel returned.
 */
package com.drateno.sdk.adapter.callback;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

public interface ChannelSDKRequestProductCallback {

    void onResult(int state, List<ChannelPayInfo> payInfos);
}
