/*
 * Third stage of the product-detail chain. When the non-consumable query reports state 1, it
 * starts the subscription query, whose result goes straight to the caller's callback with the
 * shared list. It reads the activity, request, ids, element map, list and callback from the
 * ConsumableProductCallback that created it. Any other state ends the chain and passes on the
 * entries gathered so far.
 */
package com.drateno.sdk.basic;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

class NonConsumableProductCallback implements ChannelSDKRequestProductCallback {

    final ConsumableProductCallback consumableCallback;

    NonConsumableProductCallback(ConsumableProductCallback consumableCallback) {
        this.consumableCallback = consumableCallback;
    }

    @Override
    public void onResult(int state, List<ChannelPayInfo> payInfos1) {

        YLog.i("ChannelAdapterHW", "requestHuaweiProduct,req1:" + payInfos1.size());
        if (state == 1) {
            Task<ProductInfoResult> reTask2 = Iap.getIapClient(consumableCallback.activity).obtainProductInfo(consumableCallback.subscriptionReq);
            consumableCallback.adapter.handleProductInfoResult(reTask2, consumableCallback.subscriptionIds,
                    consumableCallback.elementsById, consumableCallback.payInfos, consumableCallback.callback);
        } else {
            if (consumableCallback.callback != null) {
                consumableCallback.callback.onResult(state, consumableCallback.payInfos);
            }
        }
    }
}
