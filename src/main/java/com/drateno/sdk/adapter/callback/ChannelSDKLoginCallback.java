/*
 * Receives a channel login's outcome: sign and player data on success, or result and error codes
 * with a message.
 */
package com.drateno.sdk.adapter.callback;

public interface ChannelSDKLoginCallback {

    void onLogin(String sign, String playerId, String playerName);

    void onFailed(int resultCode, int errorCode, String message);
}
