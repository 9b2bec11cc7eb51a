/*
 * One method carries every outcome, so callers tell success from failure by the status value
 * alone.
 */
package com.drateno.sdk.adapter.callback;

/**
 * The result of a pay, logout, exit or achievement request: a state, a channel code and a message.
 */
public interface ChannelSDKPayCallback {

    void onResult(int status, int errorCode, String message);
}
