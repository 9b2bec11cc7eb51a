/*
 * Builds its four adapters once, when the instance is created, and returns the same objects from
 * every getter, so state held by an adapter, such as HuaweiBasicAdapter's init queue, lasts as
 * long as this channel object. HuaweiBasicAdapter looks this channel up by "HW" and uses
 * instanceof checks to reach the concrete account and pay adapters.
 */
package com.drateno.sdk.basic;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;

/**
 * The "HW" channel, made by ChannelAdapterFactory: one adapter of each kind.
 */
public class ChannelAdapterHW extends ChannelAdapterBase {

    private final HuaweiBasicAdapter basicAdapter = new HuaweiBasicAdapter();
    private final HwAccountAdapter accountAdapter = new HwAccountAdapter();
    private final HuaweiPayAdapter payAdapter = new HuaweiPayAdapter();
    private final HwUIAdapter uiAdapter = new HwUIAdapter();

    @Override
    public BasicAdapterBase getBasicAdapter() {
        return basicAdapter;
    }

    @Override
    public AccountAdapterBase getAccountAdapter() {
        return accountAdapter;
    }

    @Override
    public PayAdapterBase getPayAdapter() {
        return payAdapter;
    }

    @Override
    public UIAdapterBase getUIAdapter() {
        return uiAdapter;
    }
}
