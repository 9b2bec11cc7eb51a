/*
 * Reports one outcome, Success or Failed, with a message that callers may leave null.
 */
package com.drateno.sdk.adapter.callback;

public interface Yodo1ResultCallback {

    enum ResultCode {
        Success, Failed
    }

    void onResult(ResultCode resultCode, String message);
}
