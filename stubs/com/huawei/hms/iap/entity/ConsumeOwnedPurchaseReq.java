package com.huawei.hms.iap.entity;

/** Stand-in for the HMS IAP consume request (stubs/, not the HMS library): the token to consume. */
public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;
    private String developerChallenge;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setDeveloperChallenge(String developerChallenge) {
        this.developerChallenge = developerChallenge;
    }

    public String getDeveloperChallenge() {
        return developerChallenge;
    }
}
