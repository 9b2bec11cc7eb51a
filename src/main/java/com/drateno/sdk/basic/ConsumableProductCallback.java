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

/**
 * First stage of requestProductDetails. Holds the requests, id sets and shared list for the
 * remaining two queries. The fields are raw types holding the generic values passed in by
 * requestProductDetails.
 */
class ConsumableProductCallback implements ChannelSDKRequestProductCallback {

    final HuaweiPayAdapter adapter;
    final Activity activity;
    final ProductInfoReq nonConsumableReq;
    final HashSet nonConsumableIds;
    final Map elementsById;
    final List payInfos;
    final ProductInfoReq subscriptionReq;
    final HashSet subscriptionIds;
    final ChannelSDKRequestProductCallback callback;

    ConsumableProductCallback(HuaweiPayAdapter adapter_, Activity act, ProductInfoReq req1, HashSet set1, Map elementMap, List payInfos, ProductInfoReq req2, HashSet set2, ChannelSDKRequestProductCallback parentCallback) {
        adapter = adapter_;
        activity = act;
        nonConsumableReq = req1;
        nonConsumableIds = set1;
        elementsById = elementMap;
        this.payInfos = payInfos;
        subscriptionReq = req2;
        subscriptionIds = set2;
        callback = parentCallback;
    }


    @Override
    public void onResult(int state, List<ChannelPayInfo> payInfos0) {
        YLog.i("ChannelAdapterHW", "requestHuaweiProduct,req0:" + payInfos0.size());

        // Only success moves on to the non-consumable query. payInfos0 and payInfos are the same
        // list, so results accumulate across stages.
        if (state == 1) {

            Task<ProductInfoResult> reTask1 = Iap.getIapClient(activity).obtainProductInfo(nonConsumableReq);
            adapter.handleProductInfoResult(reTask1, nonConsumableIds, elementsById, payInfos,
                    new NonConsumableProductCallback(this));

        } else {
            // Any failure state ends the chain and is passed to the caller unchanged, together
            // with the products collected so far.
            if (callback != null) {
                callback.onResult(state, payInfos);
            }
        }
    }
}
