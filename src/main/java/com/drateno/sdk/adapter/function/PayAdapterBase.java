/*
 * Declares the purchase calls a channel must implement, none with a default. Three boolean need*
 * queries are asked per activity, createOrderExtra turns an order and its user into a string, and
 * pay and the product queries report through callbacks. The list queries take the product list's
 * DOM Elements rather than ChannelPayInfo objects.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import org.w3c.dom.Element;

import java.util.List;

/**
 * The channel's purchases. Products are the product list's elements (Yodo1ProductFactory).
 */
public abstract class PayAdapterBase {

    public abstract boolean needLogin(Activity activity);

    public abstract boolean needQueryOrder(Activity activity);

    public abstract boolean needVerifyOrder(Activity activity);

    public abstract String getChannelVersion(Activity activity);

    public abstract String createOrderExtra(ChannelPayInfo channelPayInfo, User user);

    /**
     * Gets the order, its product Element and a separate productName together, and returns
     * nothing, so every outcome reaches the caller only through callback.
     */
    public abstract void pay(Activity activity, ChannelPayInfo channelPayInfo, Element productElement, String productName, User user, ChannelSDKPayCallback callback);

    public abstract boolean queryMissOrder(Activity activity, ChannelSDKRequestProductCallback callback);

    public abstract boolean querySubscriptions(Activity activity, List<Element> inAppProducts, ChannelSDKRequestProductCallback callback);

    public abstract boolean restorePurchases(Activity activity, List<Element> inAppProducts, ChannelSDKRequestProductCallback callback);

    public abstract boolean requestProductInfo(Activity activity, List<Element> products, ChannelSDKRequestProductCallback callback);
}
