package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/** Stand-in for the HMS app update client (stubs/, not the HMS library). */
public class AppUpdateClient {
    private static ApkUpgradeInfo published;

    AppUpdateClient() {
    }

    /** Test hook: publishes an update; null withdraws it. */
    public static void publish(ApkUpgradeInfo info) {
        published = info;
    }

    /** Reports status 7 with the update info when one is published, else status 3. */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        // Reads only the static test value; HMS queries the store server.
        ApkUpgradeInfo info = published;
        Intent intent = new Intent();
        intent.putExtra("status", info != null ? 7 : 3);
        if (info != null) {
            intent.putExtra("updatesdk_update_info", info);
        }
        callback.onUpdateInfo(intent);
    }

    /** Shows a plain dialog; a forced update has no "Later" button. */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        // Both buttons do nothing here; the HMS dialog starts the update.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Update")
                .setMessage("A new version is available.")
                .setPositiveButton("Update", null)
                .setCancelable(!forceUpdate);
        if (!forceUpdate) {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }
}
