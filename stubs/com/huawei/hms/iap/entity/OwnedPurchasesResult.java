/*
 * Holds the three values given to its constructor and returns them unchanged.
 */
package com.huawei.hms.iap.entity;

import java.util.List;

/** Stand-in for the HMS IAP owned-purchases result (stubs/, not the HMS library): purchase JSON strings. */
public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList;
    private final String continuationToken;
    private final int returnCode;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList, String continuationToken, int returnCode) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
        this.continuationToken = continuationToken;
        this.returnCode = returnCode;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
