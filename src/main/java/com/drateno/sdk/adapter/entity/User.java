/*
 * Holds only opsUid, which stays null until setOpsUid is called; AccountAdapterBase.submitUser and
 * the PayAdapterBase order calls take it.
 */
package com.drateno.sdk.adapter.entity;

/**
 * The game's user as the order server knows it.
 */
public class User {

    private String opsUid;

    public String getOpsUid() {
        return opsUid;
    }

    public void setOpsUid(String opsUid) {
        this.opsUid = opsUid;
    }
}
