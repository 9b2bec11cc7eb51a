/*
 * Adds subscription details, expiry time and auto-renew, to the ChannelPayInfo fields.
 * Yodo1ProductFactory.getProductData fills only the base fields, so these stay 0 and false.
 */
package com.drateno.android.sdk.constants;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;

/**
 * A product of the game's product list, filled in with a purchase of it.
 */
public class ProductData extends ChannelPayInfo {

    private long expiresTime;
    private boolean autoRenewing;

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setexpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }
}
