/*
 * Carries a single consent flag, false until it is set, from the game to the ad adapters'
 * setPrivacy.
 */
package com.drateno.android.sdk.kit;

/**
 * The user's privacy choices that the game hands to the ad networks.
 */
public class YPrivacy {

    private boolean hasUserConsent;

    public boolean isHasUserConsent() {
        return hasUserConsent;
    }

    public void setHasUserConsent(boolean hasUserConsent) {
        this.hasUserConsent = hasUserConsent;
    }
}
