/*
 * Keeps only the open id, display name and email, read from and written to JSON; getAccountFlag
 * always gives 0 here, whereas the HMS account reports the signed-in account's type.
 */
package com.huawei.hms.support.account.result;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the HMS signed-in account (stubs/, not the HMS library): open id, name, email. */
public class AuthAccount {
    private final String openId;
    private final String displayName;
    private final String email;

    private AuthAccount(String openId, String displayName, String email) {
        this.openId = openId;
        this.displayName = displayName;
        this.email = email;
    }

    /** Builds an account from JSON with "openId" (required), "displayName" and "email"; null if unusable. */
    public static AuthAccount fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            String openId = o.optString("openId", "");
            if (openId.isEmpty()) {
                return null;
            }
            return new AuthAccount(openId, o.optString("displayName", ""), o.optString("email", ""));
        } catch (Exception e) {
            return null;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getAccountFlag() {
        return 0;
    }

    public String getOpenId() {
        return openId;
    }

    public String getEmail() {
        return email;
    }

    public String toJson() {
        try {
            return new JSONObject().put("openId", openId).put("displayName", displayName)
                    .put("email", email).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
