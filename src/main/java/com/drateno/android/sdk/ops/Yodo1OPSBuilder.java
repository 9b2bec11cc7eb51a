/*
 * Builds the order server's sync and subscription-query URLs by appending fixed paths to ops_url,
 * read on each call. An ops_url that ends in a slash therefore yields a doubled slash.
 */
package com.drateno.android.sdk.ops;

import com.drateno.android.sdk.Yodo1Builder;

/**
 * The order server's URLs, under the ops_url setting.
 */
public class Yodo1OPSBuilder {

    private static final Yodo1OPSBuilder instance = new Yodo1OPSBuilder();

    public static Yodo1OPSBuilder getInstance() {
        return instance;
    }

    public String syncOrderInfo() {
        return Yodo1Builder.getInstance().getOpsUrl() + "/payment/order/sync";
    }

    public String querySubscriptionsInfo() {
        return Yodo1Builder.getInstance().getOpsUrl() + "/payment/subscription/query";
    }
}
