/*
 * Parses the purchase JSON in the constructor; each getter reads one key, giving empty, zero or
 * false when absent, -1 for purchaseState.
 */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the HMS IAP purchase data (stubs/, not the HMS library): fields of a purchase JSON. */
public class InAppPurchaseData {
    /** Purchase states. */
    public static class PurchaseState {
        public static final int PURCHASED = 0;
    }

    private final JSONObject json;

    public InAppPurchaseData(String purchaseData) throws JSONException {
        json = new JSONObject(purchaseData);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductName() {
        return json.optString("productName");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getOrderID() {
        return json.optString("orderId");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public long getExpirationDate() {
        return json.optLong("expirationDate");
    }

    public long getPrice() {
        return json.optLong("price");
    }

    public String getCurrency() {
        return json.optString("currency");
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }
}
