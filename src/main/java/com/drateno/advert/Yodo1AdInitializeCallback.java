/*
 * Reports the end of an ad init call: success with the advert code, or failure with platform, code
 * and message.
 */
package com.drateno.advert;

public interface Yodo1AdInitializeCallback {

    void onInitializeSuccess(String advertCode);

    void onInitializeFailed(int advertPlatform, int errorCode, String message, String advertCode);
}
