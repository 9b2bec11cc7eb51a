/*
 * Maps each product kind to the int that ChannelPayInfo stores as isRepeated; val returns that
 * int.
 */
package com.drateno.sdk.adapter.constants;

/**
 * Product kinds as the product list's isRepeated attribute gives them.
 */
public enum SkuType {
    NonConsumables(0), Consumables(1), Auto_Subscription(2);

    private final int value;

    SkuType(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
