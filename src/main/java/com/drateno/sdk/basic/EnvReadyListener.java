/*
 * Continues a purchase once the environment check succeeds. It builds a purchase-intent request
 * for the channel product id and picks the price type from the adapter's payRepeatType. It stores
 * the order id as the developer payload, which verifyOrderForOPS later sends as the order id. The
 * success of the resulting task goes to PurchaseIntentSuccessListener and its failure to
 * EnvFailureListener; both reach back through this object for the adapter, pay info and activity.
 */
package com.drateno.sdk.basic;

import android.app.Activity;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;

class EnvReadyListener implements OnSuccessListener<IsEnvReadyResult> {

    final HuaweiPayAdapter adapter;
    final ChannelPayInfo payInfo;
    final Activity activity;

    EnvReadyListener(HuaweiPayAdapter adapter, ChannelPayInfo payInfo, Activity activity) {
        this.adapter = adapter;
        this.payInfo = payInfo;
        this.activity = activity;
    }

    @Override
    public void onSuccess(IsEnvReadyResult result) {
        YLog.i("ChannelAdapterHW", "HW  huawei,Env is ready.");
        // Start the  request.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(payInfo.getChannelFid());
        // Any payRepeatType other than consumable or auto-subscription, including an unknown
        // value, is requested as non-consumable.
        int priceType;
        if (adapter.payRepeatType == SkuType.Consumables.val()) {
            priceType = IapClient.PriceType.IN_APP_CONSUMABLE;
        } else if (adapter.payRepeatType == SkuType.Auto_Subscription.val()) {
            priceType = IapClient.PriceType.IN_APP_SUBSCRIPTION;
        } else {
            priceType = IapClient.PriceType.IN_APP_NONCONSUMABLE;
        }
        req.setPriceType(priceType);
        req.setDeveloperPayload(payInfo.getOrderId());
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new PurchaseIntentSuccessListener(this)).addOnFailureListener(new EnvFailureListener(this));
    }
}
