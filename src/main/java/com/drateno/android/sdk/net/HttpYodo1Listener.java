/*
 * Each request calls exactly one of these: onSuccess with the parsed JSON, or onFailure with the
 * status and text.
 */
package com.drateno.android.sdk.net;

import org.json.JSONObject;

/**
 * The answer of a Yodo1HttpManage request, on the main thread.
 */
public interface HttpYodo1Listener {

    void onSuccess(int statusCode, String msg, JSONObject response);

    void onFailure(int statusCode, String msg);
}
