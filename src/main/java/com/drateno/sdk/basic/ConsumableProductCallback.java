/*
 * Runs the second stage of a three-query product lookup: when the consumable query reports, it
 * either starts the non-consumable query or ends the chain. It carries the remaining requests and
 * id sets, plus the one payInfos list that every stage appends to. It passes itself to
 * NonConsumableProductCallback so that the third stage can read those fields. State 1 continues
 * the chain, and any other state hands the list gathered so far to the caller's callback.
 */
package com.drateno.sdk.basic;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * First stage of requestProductDetails. Holds the requests, id sets and shared list for the
 * remaining two queries.
 */
class ConsumableProductCallback implements ChannelSDKRequestProductCallback {

    final HuaweiPayAdapter adapter;
    final Activity activity;
    final ProductInfoReq nonConsumableReq;
    final HashSet<String> nonConsumableIds;
    final Map<String, Element> elementsById;
    /**
     * This is the same list that requestProductDetails gave the consumable stage, so payInfos0 and
     * this field refer to one list, and the final callback receives entries from all stages.
     */
    final List<ChannelPayInfo> payInfos;
    final ProductInfoReq subscriptionReq;
    final HashSet<String> subscriptionIds;
    final ChannelSDKRequestProductCallback callback;

    ConsumableProductCallback(HuaweiPayAdapter adapter, Activity activity, ProductInfoReq nonConsumableReq, HashSet<String> nonConsumableIds, Map<String, Element> elementsById, List<ChannelPayInfo> payInfos, ProductInfoReq subscriptionReq, HashSet<String> subscriptionIds, ChannelSDKRequestProductCallback callback) {
        this.adapter = adapter;
        this.activity = activity;
        this.nonConsumableReq = nonConsumableReq;
        this.nonConsumableIds = nonConsumableIds;
        this.elementsById = elementsById;
        this.payInfos = payInfos;
        this.subscriptionReq = subscriptionReq;
        this.subscriptionIds = subscriptionIds;
        this.callback = callback;
    }


    @Override
    public void onResult(int state, List<ChannelPayInfo> payInfos0) {
        YLog.i("ChannelAdapterHW", "requestHuaweiProduct,req0:" + payInfos0.size());

        if (state == 1) {

            // The task is created even when nonConsumableIds is empty; in that case
            // handleProductInfoResult reports state 1 at once without attaching listeners, so the
            // chain still moves on.
            Task<ProductInfoResult> reTask1 = Iap.getIapClient(activity).obtainProductInfo(nonConsumableReq);
            adapter.handleProductInfoResult(reTask1, nonConsumableIds, elementsById, payInfos,
                    new NonConsumableProductCallback(this));

        } else {
            // On failure the caller gets state 0 together with whatever the consumable stage had
            // already added.
            if (callback != null) {
                callback.onResult(state, payInfos);
            }
        }
    }
}
