/*
 * Reports the end of an ad load call, with the same success and failure shape as the init
 * callback.
 */
package com.drateno.advert;

public interface Yodo1ReloadCallback {

    void onReloadSuccess(String advertCode);

    void onReloadFailed(int advertPlatform, int errorCode, String message, String advertCode);
}
