/*
 * Handles a created purchase intent. When the returned Status has a resolution, that screen is
 * started with purchaseResolutionRequestCode, so the adapter's onActivityResult receives the
 * payment result. A Status without a resolution, or a missing result or Status, ends the purchase
 * with status 0 through the adapter's payCallback. That callback is reached through the
 * EnvReadyListener that created this listener.
 */
package com.drateno.sdk.basic;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;
import com.drateno.android.sdk.kit.YLog;

class PurchaseIntentSuccessListener implements OnSuccessListener<PurchaseIntentResult> {
    final EnvReadyListener readyListener;

    PurchaseIntentSuccessListener(EnvReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void onSuccess(PurchaseIntentResult result) {
        if (result != null && result.getStatus() != null) {
            Status status = result.getStatus();
            int returnCode = status.getStatusCode();
            String msg = status.getStatusMessage();
            String errorString = status.getErrorString();
            YLog.i("ChannelAdapterHW", "HW  createPurchaseIntent" + returnCode + msg + errorString);

            if (status.hasResolution()) {
                try {
                    status.startResolutionForResult(readyListener.activity, readyListener.adapter.purchaseResolutionRequestCode);
                } catch (Exception exp) {
                    // If the screen cannot be started, status 0 is reported but payCallback stays
                    // set.
                    readyListener.adapter.payCallback.onResult(0, returnCode, errorString);
                }
            } else {
                readyListener.adapter.payCallback.onResult(0, returnCode, errorString);
                readyListener.adapter.payCallback = null;
            }
        } else {
            readyListener.adapter.payCallback.onResult(0, 0, "");
            readyListener.adapter.payCallback = null;
        }
    }
}
