/*
 * Holds one order or product as plain fields filled through setters and read through getters, with
 * no checks or defaults, so unset strings stay null and numbers stay zero. isRepeated is read
 * through isRepeated(), which returns the int itself rather than a boolean, and written through
 * setIsRepeated. PayAdapterBase takes it for createOrderExtra and pay.
 */
package com.drateno.sdk.adapter.entity;

/**
 * An order or a product of the channel. isRepeated is the SkuType value: 1 consumable, 0
 * non-consumable, 2 subscription.
 */
public class ChannelPayInfo {

    private String orderId;
    private String productId;
    private String channelFid;
    private String productName;
    private String productDesc;
    /**
     * The numeric price; priceDisplay is separate text, and nothing here derives one from the
     * other.
     */
    private double productPrice;
    private String priceDisplay;
    private String currency;
    private int coin;
    /**
     * An int, not a flag: compare it with SkuType.val() rather than treating nonzero as
     * repeatable, since 2 is a subscription.
     */
    private int isRepeated;
    /**
     * A long kept exactly as set; this class fixes no unit or epoch.
     */
    private long paytime;
    private double discount;
    private String extra;
    /**
     * Kept as one string; nothing here parses it.
     */
    private String response;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannelFid() {
        return channelFid;
    }

    public void setChannelFid(String channelFid) {
        this.channelFid = channelFid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public String getPriceDisplay() {
        return priceDisplay;
    }

    public void setPriceDisplay(String priceDisplay) {
        this.priceDisplay = priceDisplay;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * Example: a value that was never set returns 0, which matches SkuType.NonConsumables.
     */
    public int isRepeated() {
        return isRepeated;
    }

    public void setIsRepeated(int isRepeated) {
        this.isRepeated = isRepeated;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public double getDiscount() {
        return discount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
