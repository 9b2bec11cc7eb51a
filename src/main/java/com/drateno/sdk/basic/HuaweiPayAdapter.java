/*
 * Implements the payment adapter for the Huawei in-app purchase client. It starts purchases,
 * routes results from resolution screens, recovers owned purchases, verifies them with the OPS
 * server, consumes consumables, and loads product details. A purchase runs from pay to isEnvReady,
 * then EnvReadyListener, createPurchaseIntent, a resolution screen, onActivityResult,
 * handlePurchaseData, verifyOrderForOPS and, for consumables, consumeOwnedPurchase. The pending
 * purchase lives in the shared fields payCallback, payInfo and payRepeatType, so a new pay call
 * replaces it. Orders that fail are appended as a JSON array in shared preferences, which
 * queryMissOrder reads back.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1ProductFactory;
import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.ops.Yodo1OPSBuilder;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class HuaweiPayAdapter extends PayAdapterBase {

    /**
     * The request codes that EnvFailureListener and PurchaseIntentSuccessListener start their
     * resolution screens with, so that onActivityResult routes the results here.
     */
    final int envResolutionRequestCode = 40001;
    final int purchaseResolutionRequestCode = 40002;
    /**
     * Unlike the other two request codes, this one has the same value as the status code 60055
     * that EnvFailureListener uses it for.
     */
    final int authResolutionRequestCode = 60055;

    /**
     * This is the caller of the pending purchase, set by pay. Steps that report usually null it
     * afterwards, so later asynchronous listeners of the same purchase stop reporting.
     */
    ChannelSDKPayCallback payCallback = null;
    /**
     * The sku type of the pending purchase, copied from ChannelPayInfo.isRepeated. It chooses the
     * price type of each request, whether handlePurchaseData consumes the purchase, and the
     * verification URL.
     */
    int payRepeatType = SkuType.Consumables.val();
    /**
     * Info of the pending purchase. queryOwnedPurchases matches owned purchases against its
     * channel fid, and saveMissOrder records it when delivery fails.
     */
    private ChannelPayInfo payInfo;

    @Override
    public boolean needLogin(Activity activity) {
        return true;
    }

    @Override
    public boolean needQueryOrder(Activity activity) {
        return false;
    }

    @Override
    public boolean needVerifyOrder(Activity activity) {
        return true;
    }

    @Override
    public String getChannelVersion(Activity activity) {
        return "2";
    }

    @Override
    public String createOrderExtra(ChannelPayInfo channelPayInfo, User user) {
        // Tags the order with the channel player id held in HwPlayerInfo.
        return "channelUserid=" + HwPlayerInfo.playerId;
    }

    @Override
    public boolean queryMissOrder(Activity activity,
                                  ChannelSDKRequestProductCallback callback) {

        // Each saved missed order is matched to the first configured product whose fidHW attribute
        // equals its channel fid; orders with no matching product are dropped.
        List<Element> missProducts = new ArrayList<Element>();
        List<ChannelPayInfo> missedOrderInfos = getMissedOrderInfos(activity);
        for (ChannelPayInfo payInfo : missedOrderInfos) {
            List<Element> allProduct = Yodo1ProductFactory.getInstance()
                    .getAllProduct();
            for (Element product : allProduct) {
                String fidHW = product.getAttribute("fidHW");
                if (TextUtils.equals(payInfo.getChannelFid(), fidHW)) {
                    missProducts.add(product);
                    break;
                }
            }
        }
        YLog.v("ChannelAdapterHW", "queryMissOrder 范围数:" + missProducts.size());
        // With nothing to recover, the callback gets success with a null list rather than an empty
        // one.
        if (missProducts.isEmpty()) {
            callback.onResult(1,
                    null);
            return true;
        }
        HwOrderRecovery hwOrderRecovery = HwOrderRecovery
                .getInstance(activity);
        hwOrderRecovery.registerCallback(missProducts, callback);
        return true;
    }

    @Override
    public boolean querySubscriptions(Activity activity,
                                      List<Element> inAppProducts, ChannelSDKRequestProductCallback callback) {
        YLog.i("ChannelAdapterHW", "querySubscriptions,范围数:" + inAppProducts.size());
        // An empty product list short-circuits to success with a null list; restorePurchases has
        // no such check.
        if (inAppProducts.isEmpty()) {
            callback.onResult(1, null);
            return true;
        }
        HwOrderRecovery hwOrderRecovery = HwOrderRecovery.getInstance(activity);
        hwOrderRecovery.registerCallback(inAppProducts, callback);
        return true;
    }


    @Override
    public boolean requestProductInfo(final Activity activity, final List<Element> products, final ChannelSDKRequestProductCallback callback) {
        YLog.i("ChannelAdapterHW", "requestProductInfo");
        // 重新初始化一次后再请求商品信息
        ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
        // When the HW channel adapter or its basic adapter is missing, the method returns true and
        // the callback is never called.
        if (channelAdapter == null || channelAdapter.getBasicAdapter() == null) {
            return true;
        }

        HuaweiBasicAdapter basicAdapter = (HuaweiBasicAdapter) channelAdapter.getBasicAdapter();
        // Product details are requested only after initHwSdk reports Success; any other result
        // gives the callback state 0 with a null list.
        basicAdapter.initHwSdk(activity, new Yodo1ResultCallback() {

            @Override
            public void onResult(ResultCode resultCode, String s) {
                YLog.i("ChannelAdapterHW", "requestProductInfo init again result:" + resultCode);
                if (ResultCode.Success == resultCode) {
                    requestProductDetails(activity, products, callback);
                } else {
                    if (callback != null) {
                        callback.onResult(0, null);
                    }
                }
            }
        });

        return true;
    }


    // 恢复购买
    @Override
    public boolean restorePurchases(Activity activity, List<Element> inAppProducts,
                                    ChannelSDKRequestProductCallback callback) {
        YLog.i("ChannelAdapterHW", "restorePurchases.范围数:" + inAppProducts.size());

        // An empty product list is still passed on to HwOrderRecovery.
        HwOrderRecovery hwOrderRecovery = HwOrderRecovery
                .getInstance(activity);
        hwOrderRecovery.registerCallback(inAppProducts, callback);
        return true;
    }

    /* 获取保存在本地 掉单信息 */
    private List<ChannelPayInfo> getMissedOrderInfos(Activity activity) {
        // Reads the array that saveMissOrder writes. Each entry becomes a ChannelPayInfo that
        // carries only the channel fid.
        String dataStr = YSharedPreferences.getString(activity,
                "MissOrderProductData");
        YLog.i("ChannelAdapterHW", "getMissedFids 获取丢失信息:" + dataStr);
        List<ChannelPayInfo> fids = new ArrayList<ChannelPayInfo>();

        try {
            if (!TextUtils.isEmpty(dataStr)) {
                JSONArray array = new JSONArray(dataStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    ChannelPayInfo payInfo = new ChannelPayInfo();
                    // The fid comes from marketId, which saveMissOrder writes; entries without
                    // that key fall back to channelFid, and then to an empty string.
                    payInfo.setChannelFid(jsonObject.optString("marketId",
                            jsonObject.optString("channelFid")));
                    fids.add(payInfo);
                }
            }
            YLog.i("ChannelAdapterHW", "getMissedFids 获取丢失信息:" + fids.size());
        } catch (Exception e) {
            YLog.i("ChannelAdapterHW", e);
        }
        return fids;
    }

    @Override
    public void pay(final Activity activity, final ChannelPayInfo channelPayInfo, Element productElement, String productName, User user, ChannelSDKPayCallback callback) {
        // Overwrites the callback, info and type of any pending purchase; the previous caller is
        // not notified.
        payCallback = callback;
        payInfo = channelPayInfo;
        payRepeatType = channelPayInfo.isRepeated();
        YLog.i("ChannelAdapterHW", "HW  huawei,begin pay,isRepeated:" + payRepeatType);

        // Success of the environment check continues in EnvReadyListener. Failure of that check
        // ends the purchase here with status 0 and an empty message.
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        task.addOnSuccessListener(new EnvReadyListener(this, channelPayInfo, activity))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        YLog.i("ChannelAdapterHW", e);

                        if (payCallback != null) {
                            payCallback.onResult(0, 0, "");
                            payCallback = null;
                        }
                    }
                });

    }


    /**
     * Routes the results of the three resolution screens by request code; any other request code
     * is ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == envResolutionRequestCode) {
            if (data != null) {
                int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
                YLog.i("ChannelAdapterHW", "HW  isBillingSupported: " + returnCode);
            }

            // After the environment screen the purchase is always reported as status 103; the
            // parsed code is only logged.
            if (payCallback != null) {
                payCallback.onResult(103, 0, "下单失败,参数获取异常");
                payCallback = null;
            }
        } else if (requestCode == purchaseResolutionRequestCode) {
            System.err.println("ChannelAdapterHW pay Result,resultCode:" + resultCode + " data:" + data);

            // Without intent data there is no purchase result to parse, so the purchase ends with
            // status 0.
            if (data == null) {
                YLog.i("ChannelAdapterHW", "HW data is null.");

                if (payCallback != null) {
                    payCallback.onResult(0, 0, "");
                    payCallback = null;
                }
                return;
            }

            PurchaseResultInfo purchaseResult = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);

            int returnCode = purchaseResult.getReturnCode();
            System.err.println("ChannelAdapterHW pay Result,returnCode:" + returnCode);

            YLog.i("ChannelAdapterHW", "HW  支付结果: " + returnCode);
            /*支付成功后，进行验单和发货的逻辑*/
            String purchaseData = purchaseResult.getInAppPurchaseData();
            String dataSignature = purchaseResult.getInAppDataSignature();
            YLog.i("ChannelAdapterHW", "HW  支付结果信息: " + purchaseData);

            // Codes -1, 0, 1 and 60053 go on to verification and delivery; an exception thrown
            // from that path reports status 0 with the return code.
            switch (returnCode) {
                case -1:
                case 0:
                case 1:
                case 60053: {
                    try {
                        YLog.i("ChannelAdapterHW", "HW  支付成功，进入验单发货逻辑,PurchaseData:" + purchaseData + "  sign:" + dataSignature);
                        handlePurchaseData(activity, purchaseData);
                    } catch (Exception e) {
                        if (payCallback != null) {
                            payCallback.onResult(0, returnCode, "");
                            payCallback = null;
                        }
                    }
                    break;
                }
                // 60000 reports status 2 with the return code.
                case 60000: {
                    if (payCallback != null) {
                        payCallback.onResult(2, returnCode, "");
                        payCallback = null;
                    }
                    break;
                }
                // 60051 and every unlisted code fall back to queryOwnedPurchases. That method
                // either hands over a matching owned purchase or reports and saves a missed order.
                case 60051: {
                    YLog.i("ChannelAdapterHW", "HW  已拥有该商品,进入漏单补单逻辑");
                    queryOwnedPurchases(activity);
                    break;
                }
                default: {
                    YLog.i("ChannelAdapterHW", "HW  异常，进入漏单补单逻辑");
                    queryOwnedPurchases(activity);
                }
            }

        } else if (requestCode == authResolutionRequestCode) {
            YLog.i("ChannelAdapterHW", "HW  异常，支付认证协议界面回来");

            // Reports status 0 with the screen's resultCode but leaves payCallback set, so a later
            // step of the same purchase can still report to it.
            if (payCallback != null) {
                payCallback.onResult(0, resultCode, "HW  异常，支付认证协议界面回来");
            }
        }
    }

    /* 已拥有商品或支付异常时，查询已购商品并补单 */
    final void queryOwnedPurchases(final Activity act) {
        // Only consumables get their own price type here; non-consumables and subscriptions are
        // both queried as non-consumable.
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(payRepeatType == SkuType.Consumables.val() ? IapClient.PriceType.IN_APP_CONSUMABLE : IapClient.PriceType.IN_APP_NONCONSUMABLE);
        // The token stored by the previous query is sent back, and the token from this result is
        // stored on success, so each call continues from where the previous result left off.
        String continuationToken = YSharedPreferences.getString(act, "continuationToken");
        req.setContinuationToken(continuationToken);

        Task<OwnedPurchasesResult> task = Iap.getIapClient(act).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                String channelFid = payInfo.getChannelFid();
                YSharedPreferences.put(act, "continuationToken", result.getContinuationToken());
                List<String> list = result.getInAppPurchaseDataList();
                YLog.i("ChannelAdapterHW", "HW  obtainOwnedPurchases:purchaseDataList:"
                        + list);

                try {
                    boolean useful = false;
                    // Only the first owned purchase whose product id equals the pending channel
                    // fid goes to handlePurchaseData, and the return skips the not-found report.
                    for (String next : list) {
                        try {
                            InAppPurchaseData ownedPurchase = new InAppPurchaseData(next);
                            if (ownedPurchase.getProductId().equals(channelFid)) {
                                YLog.i("ChannelAdapterHW", "HW productId一致");
                                useful = true;
                                handlePurchaseData(act, next);
                                return;
                            }
                        } catch (Exception e) {
                            if (payCallback != null) {
                                payCallback.onResult(208, result.getReturnCode(), e.getMessage());
                                payCallback = null;
                            }
                            saveMissOrder(act, payInfo);
                        }
                    }

                    // With no match the caller gets status 0, and the pending order is saved so
                    // that queryMissOrder can find it later.
                    if (!useful) {
                        if (payCallback != null) {
                            payCallback.onResult(0, 0, "没有匹配到刚买的商品");
                            payCallback = null;
                        }
                        saveMissOrder(act, payInfo);
                    }
                } catch (Exception e) {
                    if (payCallback != null) {
                        payCallback.onResult(208, result.getReturnCode(), e.getMessage());
                        payCallback = null;
                    }
                    saveMissOrder(act, payInfo);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure that is not an IapApiException reports 208 with code 0 and a null
                // message; either way the pending order is saved as missed.
                String errorMessage = null;
                int returnCode = 0;
                if (e instanceof IapApiException) {
                    IapApiException iapException = (IapApiException) e;
                    Status status = iapException.getStatus();
                    returnCode = iapException.getStatusCode();
                    errorMessage = iapException.getMessage();
                    YLog.i("ChannelAdapterHW", "HW status:" + status);
                }

                if (payCallback != null) {
                    payCallback.onResult(208, returnCode, errorMessage);
                    payCallback = null;
                }
                saveMissOrder(act, payInfo);
            }
        });
    }

    /**
     * Parses the purchase JSON and verifies it with verifyOrderForOPS. A consumable is consumed
     * only after verification returns status 1, and the caller hears status 1 whether or not
     * consumption succeeds. Any other verification status reports 3 and leaves the purchase
     * unconsumed. Other sku types hand payCallback straight to verification.
     */
    private void handlePurchaseData(final Activity act, String purchaseData) {
        //支付成功
        final String purchaseToken;
        final String developerPayload;
        final String productId;
        final String purchaseOrderId;
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(purchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
            productId = inAppPurchaseDataBean.getProductId();
            developerPayload = inAppPurchaseDataBean.getDeveloperPayload();
            purchaseOrderId = inAppPurchaseDataBean.getOrderID();
        } catch (Exception e) {
            YLog.i("ChannelAdapterHW", e);
            // Unparseable purchase data ends the purchase with status 0.
            if (payCallback != null) {
                payCallback.onResult(0, 0, "");
                payCallback = null;
            }
            return;
        }

        if (payRepeatType == SkuType.Consumables.val()) {
            YLog.i("ChannelAdapterHW", "HW 消耗性商品验单");
            verifyOrderForOPS(act, purchaseToken, productId, developerPayload,
                    purchaseOrderId, payRepeatType, new ChannelSDKPayCallback() {
                        @Override
                        public void onResult(int status, int returnCode, final String message) {
                            if (status == 1) {
                                ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
                                consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
                                // The developer payload, which EnvReadyListener sets to the order
                                // id, is reused as the developer challenge.
                                consumeOwnedPurchaseReq.setDeveloperChallenge(developerPayload);
                                Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(act).consumeOwnedPurchase(consumeOwnedPurchaseReq);
                                task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                                    @Override
                                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                                        // Consume success
                                        YLog.i("ChannelAdapterHW", "HW 消耗型购买商品 华为消耗完成,成功 去OPS验单");
                                        if (payCallback != null) {
                                            payCallback.onResult(1, 0, message);
                                            payCallback = null;
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        // Consume failed
                                        if (e instanceof IapApiException) {
                                            IapApiException iapException = (IapApiException) e;
                                            YLog.i("ChannelAdapterHW", "HW,ExceptionMessage : "
                                                    + iapException.getMessage());
                                            YLog.i("ChannelAdapterHW", "HW,returnCode : "
                                                    + iapException.getStatusCode());
                                        }

                                        YLog.i("ChannelAdapterHW", "HW 消耗型购买商品 华为消耗完成,失败 同样去发货，同时去OPS验单");
                                        // A failed consumption is only logged; delivery is still
                                        // reported as status 1 with the verification message.
                                        if (payCallback != null) {
                                            payCallback.onResult(1, 0, message);
                                            payCallback = null;
                                        }
                                    }
                                });
                            } else {
                                if (payCallback != null) {
                                    payCallback.onResult(3, 0, message);
                                    payCallback = null;
                                }
                            }
                        }
                    });
        } else {
            YLog.i("ChannelAdapterHW", "HW,不可重复(非消耗)购买商品 验单");
            // The callback object itself is passed, not the field, so verifyOrderForOPS reports to
            // it without ever nulling payCallback.
            verifyOrderForOPS(act, purchaseToken, productId, developerPayload,
                    purchaseOrderId, payRepeatType, payCallback);
        }

    }

    /**
     * Sorts configured products by their isRepeated attribute into three id sets: "0"
     * non-consumable, "1" consumable, "2" subscription. It then runs the three price-type queries
     * one after another through ConsumableProductCallback and NonConsumableProductCallback, all
     * appending to one payInfos list.
     */
    private void requestProductDetails(final Activity activity, List<Element> inAppProducts, final ChannelSDKRequestProductCallback callback) {
        ProductInfoReq consumableReq = new ProductInfoReq();
        consumableReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        ProductInfoReq nonConsumableReq = new ProductInfoReq();
        nonConsumableReq.setPriceType(IapClient.PriceType.IN_APP_NONCONSUMABLE);
        ProductInfoReq subscriptionReq = new ProductInfoReq();
        subscriptionReq.setPriceType(IapClient.PriceType.IN_APP_SUBSCRIPTION);

        HashSet<String> consumableIds = new HashSet<String>();
        HashSet<String> nonConsumableIds = new HashSet<String>();
        HashSet<String> subscriptionIds = new HashSet<String>();

        final Map<String, Element> elementMap = new HashMap<String, Element>();
        for (Element product : inAppProducts) {
            // The attribute name is "fid" followed by the channel code; a code of HW, for example,
            // reads fidHW.
            String fid = product.getAttribute("fid"
                    + YSdkUtils.getChannelCode(activity));
            String isRepeated = product.getAttribute("isRepeated");
            if (!TextUtils.isEmpty(fid)) {
                if ("0".equals(isRepeated)) {
                    nonConsumableIds.add(fid);
                } else if ("1".equals(isRepeated)) {
                    consumableIds.add(fid);
                } else if ("2".equals(isRepeated)) {
                    subscriptionIds.add(fid);
                }
                // Products with any other isRepeated value are still mapped but are queried in no
                // stage. A repeated fid keeps the last element.
                elementMap.put(fid, product);
            }
        }


        consumableReq.setProductIds(new ArrayList<String>(consumableIds));
        nonConsumableReq.setProductIds(new ArrayList<String>(nonConsumableIds));
        subscriptionReq.setProductIds(new ArrayList<String>(subscriptionIds));


        final List<ChannelPayInfo> payInfos = new ArrayList<ChannelPayInfo>();

        // 依次查询消耗型、非消耗型、订阅型商品
        Task<ProductInfoResult> consumableTask = Iap.getIapClient(activity).obtainProductInfo(consumableReq);
        // Only the consumable query is wired up here. The later queries start from the callbacks,
        // so a stage's listeners run only after the previous stage reports.
        handleProductInfoResult(consumableTask, consumableIds, elementMap, payInfos,
                new ConsumableProductCallback(this, activity, nonConsumableReq, nonConsumableIds, elementMap, payInfos,
                        subscriptionReq, subscriptionIds, callback));
    }

    /**
     * 处理 requestHuaweiProduct 的商品信息查询结果
     */
    final void handleProductInfoResult(Task<ProductInfoResult> reTask, Collection<String> productIds,
                                 final Map<String, Element> elementMap, final List<ChannelPayInfo> payInfos,
                                 final ChannelSDKRequestProductCallback callback) {
        // An empty id set reports state 1 immediately without attaching listeners, so the chain
        // advances even though the task was already created.
        if (productIds == null || productIds.size() == 0) {
            if (callback != null) {
                callback.onResult(1, payInfos);
            }
            return;
        }

        reTask.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                List<ProductInfo> productInfoList = result.getProductInfoList();
                // A null or empty product list still reports state 1 with the list as it stands.
                if (productInfoList != null && productInfoList.size() > 0) {
                    YLog.i("ChannelAdapterHW", "requestHuaweiProduct,size:" + productInfoList.size());
                    for (ProductInfo productInfo : productInfoList) {
                        if (productInfo.getStatus() != 0) { //商品状态，0：有效
                            YLog.i("ChannelAdapterHW", "requestHuaweiProduct,error status info:" + productInfo);
                            continue;
                        }
                        ChannelPayInfo payInfo = new ChannelPayInfo();
                        payInfo.setChannelFid(productInfo.getProductId());
                        payInfo.setCurrency(productInfo.getCurrency());
                        payInfo.setProductDesc(productInfo.getProductDesc());
                        payInfo.setProductName(productInfo.getProductName());
                        payInfo.setPriceDisplay(productInfo.getPrice());
                        Element product = elementMap.get(productInfo.getProductId());
                        // A product with no configured element, or a coin that is not numeric,
                        // leaves this block partway. The entry is still added with only the fields
                        // set before the exception.
                        try {
                            payInfo.setProductId(product.getAttribute("productId"));
                            payInfo.setCoin(Integer.parseInt(product.getAttribute("coin")));

                            // Prices arrive in micro-units, so 4990000 becomes 4.99; the original
                            // price is used when it is positive, otherwise the current one.
                            if (productInfo.getOriginalMicroPrice() > 0) {
                                payInfo.setProductPrice(productInfo.getOriginalMicroPrice() / 1000000.0);
                            } else {
                                payInfo.setProductPrice(productInfo.getMicrosPrice() / 1000000.0);
                            }
                        } catch (Exception e) {
                            YLog.i("ChannelAdapterHW", e);
                        }

                        if (productInfo.getPriceType() == IapClient.PriceType.IN_APP_CONSUMABLE) {
                            payInfo.setIsRepeated(SkuType.Consumables.val());
                        } else if (productInfo.getPriceType() == IapClient.PriceType.IN_APP_NONCONSUMABLE) {
                            payInfo.setIsRepeated(SkuType.NonConsumables.val());
                        } else if (productInfo.getPriceType() == IapClient.PriceType.IN_APP_SUBSCRIPTION) {
                            payInfo.setIsRepeated(SkuType.Auto_Subscription.val());
                        }
                        payInfos.add(payInfo);
                    }
                }

                if (callback != null) {
                    callback.onResult(1, payInfos);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                YLog.i("ChannelAdapterHW", "requestHuaweiProduct fail:" + e);
                if (callback != null) {
                    // Failure reports state 0 with the entries from earlier stages, and this ends
                    // the chain.
                    callback.onResult(0, payInfos);
                }
            }
        });
    }

    private void saveMissOrder(Activity activity, ChannelPayInfo payInfo) {
        // Loads the saved missed-order array, or starts a new one when none is saved.
        String dataStr = YSharedPreferences.getString(activity,
                "MissOrderProductData");
        YLog.i("ChannelAdapterHW", "获取本地缓存的订单信息 " + dataStr);
        JSONArray array;
        List<String> addOrderIds = new ArrayList<String>();
        try {
            if (!TextUtils.isEmpty(dataStr)) {
                array = new JSONArray(dataStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String orderId = jsonObject.optString("orderId");
                    String productId = jsonObject.optString("productId");

                    // The scan stops at the first entry that matches by order id for a consumable,
                    // or by product id otherwise, and it records that entry's order id.
                    if (payInfo.isRepeated() == SkuType.Consumables.val()
                            && TextUtils.equals(orderId, payInfo.getOrderId())) {
                        addOrderIds.add(orderId);
                        break;
                    } else if (payInfo.isRepeated() != SkuType.Consumables.val()
                            && TextUtils.equals(productId, payInfo.getProductId())) {
                        addOrderIds.add(orderId);
                        break;
                    }
                }
            } else {
                array = new JSONArray();
            }

            if (payInfo != null) {
                // The new entry is skipped only when the recorded order id equals payInfo's order
                // id. Saving the same consumable order twice therefore leaves a single entry.
                if (!addOrderIds.contains(payInfo.getOrderId())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderId", payInfo.getOrderId());
                    jsonObject.put("productId", payInfo.getProductId());
                    jsonObject.put("marketId", payInfo.getChannelFid());
                    jsonObject.put("paytime", payInfo.getPaytime());
                    jsonObject.put("discount", payInfo.getDiscount());
                    jsonObject.put("extras", payInfo.getExtra());
                    jsonObject.put("response", payInfo.getResponse());
                    array.put(jsonObject);
                    YSharedPreferences.put(activity, "MissOrderProductData",
                            array.toString());
                }
            }

            YLog.i("ChannelAdapterHW", "Yodo1PayHelper 已经将订单信息存储至本地 " + array);
        } catch (Exception e) {
            YLog.i("ChannelAdapterHW", e);
        }
    }

    /**
     * Posts a signed JSON body to the OPS server and maps the reply to callback statuses. It gives
     * 1 when error_code is "0" and status is "3" or "4", or when error_code is "10". It gives 3
     * for any other reply or one that cannot be read, and 0 when the request fails. Outcomes other
     * than 1 also save the adapter's pending payInfo as a missed order.
     */
    void verifyOrderForOPS(final Activity activity, final String purchaseToken, final String productId,
                           final String payload, final String orderId, int payRepeatType,
                           final ChannelSDKPayCallback callback) {
        YLog.i("ChannelAdapterHW", "HW  orderVerifyforOPS productId:" + productId);

        String url = Yodo1OPSBuilder.getInstance().syncOrderInfo();
        // Subscriptions use the subscription query URL, and all other types use the order sync
        // URL.
        if (payRepeatType == SkuType.Auto_Subscription.val()) {
            url = Yodo1OPSBuilder.getInstance().querySubscriptionsInfo();
        }

        JSONObject allObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        JSONObject extraObj = new JSONObject();

        try {
            String sign = null;
            if (payRepeatType == SkuType.Auto_Subscription.val()) {
                dataObj.put("token", purchaseToken);
                dataObj.put("subscription_id", productId);
                dataObj.put("channel_version", "1");
                long timestamp = System.currentTimeMillis();
                dataObj.put("timestamp", timestamp);
                // The signature is the MD5 of "payment" + productId + timestamp, using the same
                // timestamp that is placed in the body.
                sign = YEncodeUtil.MD5Encode("payment" + productId + timestamp);
            } else {
                dataObj.put("orderid", payload);
                dataObj.put("needSyncToServer", false);
                // Non-subscriptions sign "payment" + payload, where the payload is the developer
                // payload sent as orderid.
                sign = YEncodeUtil.MD5Encode("payment" + payload);
            }
            allObj.put("sign", sign);
            dataObj.put("game_appkey", Yodo1Builder.getInstance().getGameAppkey());

            extraObj.put("productId", productId);
            extraObj.put("purchaseToken", purchaseToken);
            extraObj.put("channelOrderid", orderId);

            dataObj.put("extra", extraObj);
            allObj.put("data", dataObj);
        } catch (Exception e) {
            YLog.i("ChannelAdapterHW", e);
        }

        final String jsonStr = allObj.toString();
        YLog.i("ChannelAdapterHW", "HW,url : " + url);
        YLog.i("ChannelAdapterHW", "HW,submit str = " + jsonStr);
        Yodo1HttpManage.getInstance().post(url, jsonStr,
                new HttpYodo1Listener() {


                    @Override
                    public void onSuccess(int statusCode, String msg,
                                          JSONObject response) {

                        YLog.i("ChannelAdapterHW", "HW      verifyOrder = " + response);
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("productId", productId);
                            jo.put("token", purchaseToken);

                            String status = response.optString("status");
                            String errorCode = response.optString("error_code");
                            YLog.i("ChannelAdapterHW", "HW,verifyOrder orderVerifyforOPS = " + status);

                            if ("0".equals(errorCode)) {
                                if ("3".equals(status) || "4".equals(status)) {
                                    if (callback != null) {
                                        callback.onResult(1, 0, jo.toString());
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onResult(3, 0, response.toString());
                                    }
                                    if (payInfo != null) {
                                        // This saves the adapter's pending payInfo, not data taken
                                        // from this verification, so verifying a recovered
                                        // purchase records whichever order is currently pending.
                                        saveMissOrder(activity, payInfo);
                                    }
                                }
                            } else if ("10".equals(errorCode)) {
                                if (callback != null) {
                                    callback.onResult(1, 0, jo.toString());
                                }

                            } else {
                                if (callback != null) {
                                    callback.onResult(3, 0, response.toString());
                                }
                                if (payInfo != null) {
                                    saveMissOrder(activity, payInfo);
                                }
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onResult(3, 0, response.toString());
                            }
                            if (payInfo != null) {
                                saveMissOrder(activity, payInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        YLog.i("ChannelAdapterHW", "HW  orderVerifyforOPS onFailed msg :" + msg);
                        if (callback != null) {
                            callback.onResult(0, 0, msg);
                        }
                        if (payInfo != null) {
                            saveMissOrder(activity, payInfo);
                        }
                    }
                });
    }

}
