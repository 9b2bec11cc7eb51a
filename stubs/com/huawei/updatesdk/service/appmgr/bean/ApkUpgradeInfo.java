/*
 * Carries no upgrade fields, unlike the SDK bean.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for the update SDK upgrade info (stubs/, not the HMS library). */
public class ApkUpgradeInfo implements Serializable {
    public ApkUpgradeInfo() {
    }
}
