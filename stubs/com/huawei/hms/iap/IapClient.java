package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the HMS IAP client (stubs/, not the HMS library): a process-wide fake store with a
 * catalogue, owned purchases and paid tokens. Every task is already complete when returned.
 */
public class IapClient {
    /** Price types of products. */
    public static class PriceType {
        public static final int IN_APP_CONSUMABLE = 0;
        public static final int IN_APP_NONCONSUMABLE = 1;
        public static final int IN_APP_SUBSCRIPTION = 2;
    }

    private static final Object LOCK = new Object();
    /**
     * Filled only by addProduct; real products are configured for the app on the server, and real
     * purchases belong to the signed-in account, not to one store shared by the whole process.
     */
    private static final Map<String, ProductInfo> CATALOGUE = new LinkedHashMap<>();
    /** Owned (paid, not consumed) purchases: token to purchase JSON, in purchase order. */
    private static final Map<String, String> OWNED = new LinkedHashMap<>();
    private static final Set<String> PAID = new HashSet<>();
    private static final AtomicLong ORDER_SEQ = new AtomicLong();
    private static volatile boolean paid;
    private static volatile int pageSize = Integer.MAX_VALUE;

    /** Test hook: puts a product in the catalogue. */
    public static void addProduct(String productId, int priceType, long microsPrice, String currency, String name) {
        synchronized (LOCK) {
            CATALOGUE.put(productId, new ProductInfo(productId, priceType, microsPrice, currency, name));
        }
    }

    /** Test hook: whether the purchase screen answers paid (default false: unpaid/cancelled). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Test hook: how many purchases one page of obtainOwnedPurchases holds (default: all). */
    public static void setPageSize(int size) {
        pageSize = size;
    }

    /** True for the token of a paid purchase, also after it was consumed. */
    public static boolean isPaidToken(String purchaseToken) {
        synchronized (LOCK) {
            return PAID.contains(purchaseToken);
        }
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        // Always succeeds here; real IAP fails this check when the user is not signed in or IAP is
        // not offered in the user's region.
        return Task.success(new IsEnvReadyResult());
    }

    /** Fails with 60051 while the product is owned; else the status resolution is the answered purchase screen. */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent screen = new Intent("stub.hms.iap.PURCHASE_SCREEN");
        synchronized (LOCK) {
            for (String data : OWNED.values()) {
                if (req.getProductId() != null && req.getProductId().equals(productIdOf(data))) {
                    return Task.failure(new IapApiException(new Status(60051, "product already owned")));
                }
            }
            // Settled before any screen is shown: with paid set, the purchase is owned at once
            // even if the intent is never started; real IAP records it only after the user pays.
            if (!paid) {
                screen.putExtra("returnCode", 60000);
            } else {
                String token = UUID.randomUUID().toString();
                String json = purchaseJson(req, token);
                OWNED.put(token, json);
                PAID.add(token);
                screen.putExtra("returnCode", 0);
                screen.putExtra("inAppPurchaseData", json);
                // A SHA-256 hex digest of the JSON, not the RSA signature real IAP sends, so
                // checking it with the app's IAP public key does not pass.
                screen.putExtra("inAppDataSignature", sha256Hex(json));
            }
        }
        return Task.success(new PurchaseIntentResult(new Status(0, "success", screen)));
    }

    /** Reads the purchase screen's answer (return code 1 when absent). */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", 1),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    /**
     * One page of the purchase JSON strings still owned for the request's price type. A page that
     * is not the last carries the continuation token of the next ("type:offset"); a token that
     * this price type's query did not give fails with 60003.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        String token = req.getContinuationToken();
        int from = 0;
        if (token != null && !token.isEmpty()) {
            if (!token.matches(req.getPriceType() + ":\\d{1,9}")) {
                return Task.failure(new IapApiException(new Status(60003, "invalid continuation token")));
            }
            from = Integer.parseInt(token.substring(token.indexOf(':') + 1));
        }
        List<String> list = new ArrayList<>();
        synchronized (LOCK) {
            for (String data : OWNED.values()) {
                try {
                    if (new JSONObject(data).optInt("kind") == req.getPriceType()) {
                        list.add(data);
                    }
                } catch (JSONException ignored) {
                }
            }
        }
        int to = (int) Math.min(list.size(), (long) from + pageSize);
        String next = to < list.size() ? req.getPriceType() + ":" + to : null;
        return Task.success(new OwnedPurchasesResult(new ArrayList<>(list.subList(Math.min(from, to), to)), next, 0));
    }

    /** Removes an owned purchase (its token stays paid); fails with 60052 when not owned. */
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (LOCK) {
            if (req.getPurchaseToken() == null || OWNED.remove(req.getPurchaseToken()) == null) {
                return Task.failure(new IapApiException(new Status(60052, "not owned")));
            }
        }
        return Task.success(new ConsumeOwnedPurchaseResult());
    }

    /** Catalogue products of the request's price type whose ids are requested. */
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> list = new ArrayList<>();
        synchronized (LOCK) {
            for (ProductInfo info : CATALOGUE.values()) {
                if (info.getPriceType() == req.getPriceType() && req.getProductIds() != null
                        && req.getProductIds().contains(info.getProductId())) {
                    list.add(info);
                }
            }
        }
        return Task.success(new ProductInfoResult(list));
    }

    private static String purchaseJson(PurchaseIntentReq req, String token) {
        ProductInfo info = CATALOGUE.get(req.getProductId());
        long now = System.currentTimeMillis();
        boolean sub = req.getPriceType() == PriceType.IN_APP_SUBSCRIPTION;
        JSONObject o = new JSONObject();
        try {
            o.put("productId", req.getProductId());
            o.put("productName", info != null ? info.getProductName() : "");
            o.put("purchaseToken", token);
            o.put("orderId", "HWORDER" + now + "-" + ORDER_SEQ.incrementAndGet());
            o.put("developerPayload", req.getDeveloperPayload());
            o.put("purchaseState", 0);
            o.put("purchaseTime", now);
            o.put("kind", req.getPriceType());
            o.put("price", info != null ? info.getMicrosPrice() / 10000 : 0L);
            o.put("currency", info != null ? info.getCurrency() : "");
            o.put("autoRenewing", sub);
            // Every subscription here renews and ends 30 days after purchase; the real expiry
            // follows the product's subscription period.
            o.put("expirationDate", sub ? now + 30L * 24 * 60 * 60 * 1000 : 0L);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }

    private static String productIdOf(String json) {
        try {
            return new JSONObject(json).optString("productId");
        } catch (JSONException e) {
            return null;
        }
    }

    private static String sha256Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
