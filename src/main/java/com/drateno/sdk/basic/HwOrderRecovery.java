/*
 * Recovers Huawei in-app purchases that were paid for but possibly never delivered, then reports
 * them to registered callbacks. registerCallback stores a callback with its product list and, if
 * no run is active, starts queryMissingOrders. That method fetches owned purchases page by page
 * for consumable, then non-consumable, then subscription types, collecting raw purchase data in
 * purchaseDataList. restoreOwnedPurchases maps each paid item to a local product, verifyOrder
 * checks the matches one at a time, and consumeOrder consumes the verified consumables.
 * notifyResults gives each waiting callback the orders for its own products, clears the callbacks
 * and marks the run finished through the shared asyncFlag.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.drateno.android.sdk.constants.ProductData;
import com.drateno.android.sdk.helper.Yodo1ProductFactory;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.constants.SkuType;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * HW 订单恢复类
 */
public class HwOrderRecovery {

    /**
     * Run state shared by all steps: -1 means idle, 0 means querying, 1000 means verifying and
     * 2000 means consuming. registerCallback starts a run only at -1, and notifyResults sets it
     * back to -1 when a run ends.
     */
    private static volatile int asyncFlag = -1;// 同步标识

    /**
     * The activity of the latest getInstance call, used for every IAP client and preference
     * access.
     */
    private Activity activity;

    /**
     * Lazily created by getInstance and reused for every later call.
     */
    private static HwOrderRecovery instance;

    // 查询漏单的商品列表
    private final List<String> purchaseDataList = new ArrayList<>();

    // setCallback结果等待回调通知
    private final Map<ChannelSDKRequestProductCallback, List<Element>> callbackProducts = new HashMap<>();

    private HwOrderRecovery(Activity activity) {
        this.activity = activity;
    }

    /**
     * Not synchronized. Later calls return the existing instance, which then uses their activity.
     */
    public static HwOrderRecovery getInstance(Activity activity) {
        if (instance == null) {
            instance = new HwOrderRecovery(activity);
        }
        // Listeners still pending read this field when they run, so they use whichever activity
        // was passed most recently.
        instance.activity = activity;
        return instance;
    }

    /**
     * 注册回调和商品集合
     */
    public synchronized void registerCallback(List<Element> configProducts, ChannelSDKRequestProductCallback callback) {
        YLog.i("ChannelAdapterHW", "setCallback："+callback);
        // Keys are callbacks, so registering an equal callback again replaces its product list and
        // it is still answered only once.
        callbackProducts.put(callback, configProducts);
        // While a run is active the callback only waits, and that run's notifyResults answers it
        // together with the earlier ones.
        if (asyncFlag == -1) {
            queryMissingOrders();
        }
    }

    /**
     * 依次异步查询华为平台的消耗型、非消耗型、订阅型商品
     */
    private void queryMissingOrders() {
        // Set before any asynchronous work, so registerCallback calls arriving during the run do
        // not start a second query.
        asyncFlag = 0;
        // Drops the data of an earlier run so its purchases are not processed again.
        purchaseDataList.clear();
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        // Each run starts from the first page: a token stored by an earlier run may belong to
        // another price type or skip purchases that are still owned.
        ownedPurchasesReq.setContinuationToken(null);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            // Handles every consumable page: queryNextPage attaches this same listener to the
            // request for the next page.
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                //保存continuationToken
                String token = result.getContinuationToken();
                // Each page overwrites the stored token with the one just returned. A price type's
                // pages are all fetched before the next type, whose request then gets no token.
                YSharedPreferences.put(activity, "continuationToken", token);
                // Each entry is a raw purchase data string, parsed later into InAppPurchaseData.
                purchaseDataList.addAll(result.getInAppPurchaseDataList());
                YLog.i("ChannelAdapterHW", "owned消耗型获取到:" + result.getInAppPurchaseDataList().size());
                // With a non-empty token the next page is requested and this call stops, so the
                // move to the next price type happens only from the last page.
                if (queryNextPage(IapClient.PriceType.IN_APP_CONSUMABLE, token, this)) {
                    return;
                }

                OwnedPurchasesReq req = new OwnedPurchasesReq();
                req.setPriceType(IapClient.PriceType.IN_APP_NONCONSUMABLE);
                // queryNextPage returned false, so this token is null or empty and the request
                // starts from the first non-consumable page.
                req.setContinuationToken(result.getContinuationToken());
                Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
                task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        //保存continuationToken
                        String token = result.getContinuationToken();
                        YSharedPreferences.put(activity, "continuationToken", token);
                        purchaseDataList.addAll(result.getInAppPurchaseDataList());
                        YLog.i("ChannelAdapterHW", "owned非消耗型获取到:" + result.getInAppPurchaseDataList().size());
                        if (queryNextPage(IapClient.PriceType.IN_APP_NONCONSUMABLE, token, this)) {
                            return;
                        }

                        OwnedPurchasesReq req = new OwnedPurchasesReq();
                        req.setPriceType(IapClient.PriceType.IN_APP_SUBSCRIPTION);
                        // As above, the token is null or empty here, so subscriptions are read
                        // from their first page.
                        req.setContinuationToken(result.getContinuationToken());
                        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
                        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                            @Override
                            public void onSuccess(OwnedPurchasesResult result) {
                                //保存continuationToken
                                String token = result.getContinuationToken();
                                YSharedPreferences.put(activity, "continuationToken", token);
                                purchaseDataList.addAll(result.getInAppPurchaseDataList());
                                YLog.i("ChannelAdapterHW", "owned订阅型获取到:" + result.getInAppPurchaseDataList().size());
                                // Restoring starts only after the last subscription page, once all
                                // three price types are in purchaseDataList.
                                if (queryNextPage(IapClient.PriceType.IN_APP_SUBSCRIPTION, token, this)) {
                                    return;
                                }

                                //查询漏单，恢复购买，查询漏单
                                restoreOwnedPurchases();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                YLog.i("ChannelAdapterHW", "queryMissOrder obtainOwnedPurchases fail.", e);
                                // A failure at any page or price type drops the remaining queries
                                // and answers every waiting callback with code 0 and an empty
                                // list.
                                notifyResults(0, null);
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        YLog.i("ChannelAdapterHW", "queryMissOrder obtainOwnedPurchases fail.", e);
                        notifyResults(0, null);
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                YLog.i("ChannelAdapterHW", "queryMissOrder obtainOwnedPurchases fail.", e);
                notifyResults(0, null);
            }
        });
    }

    /**
     * 同一价格类型还有下一页时继续查询，结果交给同一个监听器；没有下一页时返回false
     */
    private boolean queryNextPage(int priceType, String token, OnSuccessListener<OwnedPurchasesResult> listener) {
        // A null or empty token marks the last page of this price type.
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(priceType);
        req.setContinuationToken(token);
        // Reusing the caller's success listener sends the new page back through the same branch,
        // which then decides on the next page or type.
        Iap.getIapClient(activity).obtainOwnedPurchases(req).addOnSuccessListener(listener).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                YLog.i("ChannelAdapterHW", "queryMissOrder obtainOwnedPurchases fail.", e);
                notifyResults(0, null);
            }
        });
        // True tells the caller to return. The run continues inside the listener for the new page.
        return true;
    }

    /**
     * 恢复购买产品
     */
    private void restoreOwnedPurchases() {
        // Collects one entry for each paid purchase that matches a local product.
        List<ChannelPayInfo> payInfos = new ArrayList<>();
        YLog.i("ChannelAdapterHW", "查询订阅,恢复购买,查询漏单。根据已购买处理:queryOwnedPurchase.");
        YLog.i("ChannelAdapterHW", "华为IAP持有商品数：" + purchaseDataList.size());
        try {
            // 遍历所有持有商品
            for (int i = 0; i < purchaseDataList.size(); i++) {
                // Any exception in this loop, such as one from parsing, ends the loop at the catch
                // below. Entries already collected are still verified.
                InAppPurchaseData purchasedData = new InAppPurchaseData(purchaseDataList.get(i));
                String productId = purchasedData.getProductId();
                // 只处理已支付的商品,未支付和已退款跳过
                if (purchasedData.getPurchaseState() == InAppPurchaseData.PurchaseState.PURCHASED) {
                    //找到productId对应的计费点
                    List<Element> allPay = Yodo1ProductFactory.getInstance().getAllProduct();
                    // A purchase matches the local product whose fidHW attribute equals the Huawei
                    // product id. A product without that attribute gets an empty string from
                    // getAttribute, so it never matches a non-empty id.
                    for (Element payElement : allPay) {
                        String fidAtr = payElement.getAttribute("fidHW");
                        if (TextUtils.equals(fidAtr, productId)) {
                            // The local product id, used later by notifyResults to route the order
                            // to callbacks.
                            String payPointAtr = payElement.getAttribute("productId");
                            //填充productId对应的支付数据
                            ProductData productData = Yodo1ProductFactory.getInstance().getProductData(payPointAtr);
                            // Null means the matched local product id has no product data, so the
                            // purchase is logged and not recovered.
                            if (productData != null) {
                                productData.setChannelFid(fidAtr);
                                productData.setPaytime(purchasedData.getPurchaseTime());
                                productData.setexpiresTime(purchasedData.getExpirationDate());
                                // Divides the platform price by 100, so 599 becomes 5.99.
                                productData.setProductPrice(purchasedData.getPrice() / 100.0);
                                productData.setAutoRenewing(purchasedData.isAutoRenewing());
                                productData.setCurrency(purchasedData.getCurrency());
                                productData.setProductName(purchasedData.getProductName());
                                // The purchase token, stored in extra, is what verifyOrder and
                                // consumeOrder send to identify this purchase.
                                productData.setExtra(purchasedData.getPurchaseToken());
                                // The developer payload is kept as the order id and later sent as
                                // the consume request's developer challenge.
                                productData.setOrderId(purchasedData.getDeveloperPayload());
                                // The Huawei order id travels in the response field to the
                                // verification call.
                                productData.setResponse(purchasedData.getOrderID());
                                // 把订单添加到等待进行验证的列表
                                payInfos.add(productData);
                            } else {
                                //productId 在支付点中不存在
                                YLog.i("ChannelAdapterHW", "productId在计费点文件中不存在：" + payPointAtr);
                            }
                            // Stops at the first matching local product, so each purchase yields
                            // at most one entry.
                            break;
                        }
                    }
                } else {
                    // Only PURCHASED items are recovered; every other state is logged and skipped.
                    YLog.i("ChannelAdapterHW", "商品未支付或者已退款或者取消。purchaseState:"
                            + purchasedData.getPurchaseState()
                            + " purchaseTime:"
                            + purchasedData.getPurchaseTime());
                }
            }
        } catch (Exception e) {
            YLog.i("ChannelAdapterHW", e);
        }
        YLog.i("ChannelAdapterHW", "华为IAP可以对应到本地的商品数：" + payInfos.size());
        if (payInfos.isEmpty()) {
            // Nothing paid matched a local product, so callbacks get code 0 and an empty list.
            notifyResults(0, null);
        } else {
            for (int i = 0; i < payInfos.size(); i++) {
                YLog.i("ChannelAdapterHW", "非消耗的进行验单，消耗型进行消耗,Id:" + payInfos.get(i).getProductId() + " orderId为： " + payInfos.get(i).getOrderId());
            }
            // 所有未对账的订单处理通知
            List<ChannelPayInfo> successList = new ArrayList<>();
            // payInfos is non-empty here, so starting at index 0 is in range. Orders are verified
            // one after another.
            verifyOrder(successList, payInfos, 0, new ChannelSDKPayCallback() {
                @Override
                public void onResult(int code, int status, String productId) {
                    // Runs once after the last order; the code passed in is always 1 and is not
                    // used, only successList matters.
                    YLog.i("ChannelAdapterHW", "Owned orderVerify done.successSize:" + successList.size());
                    if (!successList.isEmpty()) {
                        //订单分组
                        List<ChannelPayInfo> consumableList = new ArrayList<>();
                        List<ChannelPayInfo> finishedList = new ArrayList<>();
                        for (ChannelPayInfo purchaseInfo : successList) {
                            // isRepeated returns the sku type as an int. Only consumables need a
                            // consume call, and other types are reported as soon as they are
                            // verified.
                            if (purchaseInfo.isRepeated() == SkuType.Consumables.val()) {
                                consumableList.add(purchaseInfo);
                            } else {
                                finishedList.add(purchaseInfo);
                            }
                        }
                        if (!consumableList.isEmpty()) {
                            // Successfully consumed items are appended to finishedList. The
                            // report therefore holds the other verified orders plus the consumed
                            // ones, and failed consumes are left out.
                            consumeOrder(finishedList, consumableList, 0, new ChannelSDKPayCallback() {
                                @Override
                                public void onResult(int code, int status, String productId) {
                                    YLog.i("ChannelAdapterHW", "Owned consumeOwnedPurchase done.successSize:" + finishedList.size());
                                    // If every consume failed and no other order was verified, the
                                    // run reports failure.
                                    if (!finishedList.isEmpty()) {
                                        notifyResults(1, finishedList);
                                    } else {
                                        notifyResults(0, null);
                                    }
                                }
                            });
                        } else {
                            // No consumables among the verified orders, so they are all reported
                            // as they are.
                            notifyResults(1, successList);
                        }
                    } else {
                        // No order passed verification.
                        notifyResults(0, null);
                    }
                }
            });
        }
    }

    /**
     * 遍历未验证订单
     */
    private void verifyOrder(List<ChannelPayInfo> successList, List<ChannelPayInfo> payInfos, int index, ChannelSDKPayCallback callback) {
        // index must be in range; the caller starts at 0 with a non-empty list.
        ChannelPayInfo payInfo = payInfos.get(index);
        asyncFlag = 1000;
        // Sends the purchase token, Huawei product id, developer payload, Huawei order id and sku
        // type to the channel's verification.
        getPayAdapter(activity).verifyOrderForOPS(activity, payInfo.getExtra(), payInfo.getChannelFid(), payInfo.getOrderId(),payInfo.getResponse(),payInfo.isRepeated(), new ChannelSDKPayCallback() {
            @Override
            public void onResult(int code, int status, String productId) {
                YLog.e("ChannelAdapterHW", "orderVerify size:"+payInfos.size()+" index:"+index+" 订单号:"+payInfo.getOrderId()+" listAsyncFlag:"+asyncFlag);
                // Only code 1 counts as verified; other orders are left out but the walk still
                // goes on.
                if (code == 1) {
                    // 验单成功的订单
                    successList.add(payInfo);
                }
                YLog.i("ChannelAdapterHW", "orderVerify code:" + code + " errorCode:" + status);
                // The next order is started only from this callback, so one verification is in
                // flight at a time. With three orders, index 2 is the last and fires the final
                // callback.
                if (index == payInfos.size() - 1) {
                    callback.onResult(1, 0, null);
                } else {
                    verifyOrder(successList, payInfos, index + 1, callback);
                }
            }
        });
    }

    /**
     * 进行消耗掉华为平台的商品
     */
    private void consumeOrder(List<ChannelPayInfo> successList, List<ChannelPayInfo> payInfos, int index, ChannelSDKPayCallback callback) {
        ChannelPayInfo payInfo = payInfos.get(index);
        // Marks the consume phase for the shared run state shown in these logs.
        asyncFlag = 2000;
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        // The token and challenge come from the fields set in restoreOwnedPurchases: extra holds
        // the purchase token and orderId holds the developer payload.
        consumeOwnedPurchaseReq.setPurchaseToken(payInfo.getExtra());
        consumeOwnedPurchaseReq.setDeveloperChallenge(payInfo.getOrderId());
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(consumeOwnedPurchaseReq);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                YLog.i("ChannelAdapterHW", "consumeOwnedPurchase onSuccess:"+payInfo.getOrderId()+" index:"+index+" listAsyncFlag:"+asyncFlag);
                // successList here is the caller's finishedList, so consumed orders join the
                // verified non-consumables.
                successList.add(payInfo);
                if (index == payInfos.size() - 1) {
                    callback.onResult(1, 0, null);
                } else {
                    consumeOrder(successList, payInfos, index + 1, callback);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                YLog.i("ChannelAdapterHW", "consumeOwnedPurchase onFailure:"+payInfo.getOrderId()+" index:"+index+" listAsyncFlag:"+asyncFlag);
                // A failed consume drops only this order and moves on, so one failure does not
                // stop the rest.
                if (index == payInfos.size() - 1) {
                    callback.onResult(1, 0, null);
                } else {
                    consumeOrder(successList, payInfos, index + 1, callback);
                }
            }
        });
    }

    /**
     * 通知回调注册的方法
     */
    private synchronized void notifyResults(int resultCode, List<ChannelPayInfo> channelPayInfos) {
        //修改异步标识
        asyncFlag = -1;

        // Each callback gets only the orders whose local product id appears in the productId
        // attributes of its own list. For example, with recovered orders A and B and a callback
        // registered with [B], that callback receives [B].
        for (Map.Entry<ChannelSDKRequestProductCallback, List<Element>> entry : callbackProducts.entrySet()) {
            ChannelSDKRequestProductCallback callback = entry.getKey();
            List<Element> configProducts = entry.getValue();
            // A null key is possible in a HashMap and is skipped.
            if (callback != null) {
                List<ChannelPayInfo> result = new ArrayList<>();
                // Null means the run failed, and the callback still gets an empty list with the
                // result code.
                if (channelPayInfos != null) {
                    for (ChannelPayInfo productInfo : channelPayInfos) {
                        if (configProducts != null) {
                            for (Element configProduct : configProducts) {
                                String productId = configProduct.getAttribute("productId");
                                if (TextUtils.equals(productInfo.getProductId(), productId)) {
                                    result.add(productInfo);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Code 1 can arrive with an empty list when none of the recovered orders belong to
                // this callback's products.
                callback.onResult(resultCode, result);
            }
        }
        // 清空所有的等待回调
        callbackProducts.clear();
    }

    /**
     * Looks up the adapter for the app's channel code. The cast requires that channel's pay
     * adapter to be a HuaweiPayAdapter, or a ClassCastException is thrown.
     */
    private HuaweiPayAdapter getPayAdapter(Context context) {
        String channelCode = YSdkUtils.getChannelCode(context);
        return (HuaweiPayAdapter) ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode).getPayAdapter();
    }
}
