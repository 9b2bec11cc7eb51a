package com.huawei.hms.iap.entity;

import java.util.Locale;

/** Stand-in for the HMS IAP product info (stubs/, not the HMS library): one catalogue product. */
public class ProductInfo {
    private final String productId;
    private final int priceType;
    private final long microsPrice;
    private final String currency;
    private final String productName;

    public ProductInfo(String productId, int priceType, long microsPrice, String currency, String productName) {
        this.productId = productId;
        this.priceType = priceType;
        this.microsPrice = microsPrice;
        this.currency = currency;
        this.productName = productName;
    }

    /** Always 0 (valid). */
    public int getStatus() {
        return 0;
    }

    public String getProductId() {
        return productId;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        // Returns the name here; HMS returns the product description.
        return productName;
    }

    /** Display price, e.g. "USD 0.99". */
    public String getPrice() {
        return String.format(Locale.US, "%s %.2f", currency, microsPrice / 1000000.0);
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    /** Always 0: no discounts here. */
    public long getOriginalMicroPrice() {
        // Fixed at 0 here; HMS returns the original micro price.
        return 0;
    }
}
