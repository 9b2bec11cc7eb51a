package com.huawei.hms.iap.entity;

/** Stand-in for the HMS IAP environment check result (stubs/, not the HMS library): carries nothing. */
public class IsEnvReadyResult {
}
