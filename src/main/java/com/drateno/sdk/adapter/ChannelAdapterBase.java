/*
 * Groups a channel's four function adapters (basic lifecycle, account, pay and UI) behind one
 * object, which ChannelAdapterFactory creates and callers reach by channel code.
 */
package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;

/**
 * A channel: the four adapters that join the game to one store's services.
 */
public abstract class ChannelAdapterBase {

    public abstract BasicAdapterBase getBasicAdapter();

    public abstract AccountAdapterBase getAccountAdapter();

    public abstract PayAdapterBase getPayAdapter();

    public abstract UIAdapterBase getUIAdapter();
}
