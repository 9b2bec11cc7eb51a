package com.huawei.hms.iap.entity;

import java.util.List;

/** Stand-in for the HMS IAP product info result (stubs/, not the HMS library): the products found. */
public class ProductInfoResult {
    private final List<ProductInfo> productInfoList;

    public ProductInfoResult(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
