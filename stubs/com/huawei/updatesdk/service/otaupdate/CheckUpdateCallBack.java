package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/** Stand-in for the update SDK check callback (stubs/, not the HMS library). */
public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int code);

    void onUpdateStoreError(int code);
}
