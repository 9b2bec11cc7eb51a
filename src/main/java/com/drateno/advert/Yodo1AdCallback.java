/*
 * Receives what happens to an ad after show is called: numbered events or an error, each tagged
 * with the advert code.
 */
package com.drateno.advert;

/**
 * Events of a shown ad: 0 closed, 2 clicked, 4 shown, 5 rewarded, 6 impression.
 */
public interface Yodo1AdCallback {

    void onEvent(int eventCode, String advertCode);

    void onAdError(int errorCode, String message, String advertCode);
}
