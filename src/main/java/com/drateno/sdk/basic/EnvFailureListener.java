/*
 * Handles a failed purchase-intent task started by EnvReadyListener, and reaches the adapter's
 * shared payCallback and request codes through that listener. Only IapApiException failures are
 * acted on; any other exception produces just the first log line and no report. By status code, it
 * reports status 208 with a placeholder token and then queries owned purchases, or opens a
 * resolution screen whose result comes back through the adapter's onActivityResult, or reports
 * status 0. After reporting, it nulls payCallback so that later asynchronous steps skip reporting.
 */
package com.drateno.sdk.basic;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.support.api.client.Status;
import com.drateno.android.sdk.kit.YLog;

import org.json.JSONObject;

class EnvFailureListener implements OnFailureListener {

    final EnvReadyListener readyListener;

    EnvFailureListener(EnvReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    @Override
    public void onFailure(Exception e) {
        YLog.i("ChannelAdapterHW", "HW  huawei,Env not ready.");
        if (e instanceof IapApiException) {
            IapApiException apiException = (IapApiException) e;
            int returnCode = apiException.getStatusCode();

            Status status = apiException.getStatus();
            // Empty defaults keep the log text and the reported message non-null when the
            // exception carries no Status.
            String errorCode = "";
            String exMsg = "";
            if (status != null) {
                errorCode = status.getErrorString();
                exMsg = status.getStatusMessage();
            }

            YLog.i("ChannelAdapterHW", "HW  isEnvReady错误码：" + returnCode);
            YLog.i("ChannelAdapterHW", "HW  isEnvReady错误信息：" + errorCode + exMsg);

            switch (returnCode) {
                // For 60051 the caller first gets status 208 with the token "alreadyOwned".
                // Because payCallback is nulled before queryOwnedPurchases runs, that search no
                // longer reports to this caller, but its verification, consumption and
                // missed-order saving still take place.
                case 60051: {
                    YLog.i("ChannelAdapterHW", "HW  已拥有该商品,进入漏单补单逻辑");
                    if (readyListener.adapter.payCallback != null) {
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("productId", readyListener.payInfo.getProductId());
                            jo.put("token", "alreadyOwned");
                            readyListener.adapter.payCallback.onResult(208, returnCode, jo.toString());
                        } catch (Exception e1) {
                            YLog.i("ChannelAdapterHW", e1);
                        }
                        readyListener.adapter.payCallback = null;
                    }
                    readyListener.adapter.queryOwnedPurchases(readyListener.activity);
                    break;
                }
                case 60050: {
                    // The adapter's onActivityResult reports the outcome of the resolution screen.
                    if (status != null && status.hasResolution()) {
                        try {
                            // The result of this screen arrives in
                            // HuaweiPayAdapter.onActivityResult, which reports status 103 whatever
                            // the screen returned.
                            status.startResolutionForResult(readyListener.activity, readyListener.adapter.envResolutionRequestCode);
                        } catch (Exception exp) {
                            // If the screen cannot be started, the purchase ends with status 0 and
                            // the status error string as the message.
                            readyListener.adapter.payCallback.onResult(0, returnCode, errorCode);
                            readyListener.adapter.payCallback = null;
                        }
                    }
                    break;
                }
                case 60055: {
                    if (status != null && status.hasResolution()) {
                        try {
                            // The authorization request code leads onActivityResult to report
                            // status 0 with the screen's resultCode and to leave payCallback set.
                            status.startResolutionForResult(readyListener.activity, readyListener.adapter.authResolutionRequestCode);
                        } catch (Exception exp) {
                            readyListener.adapter.payCallback.onResult(0, returnCode, errorCode);
                            readyListener.adapter.payCallback = null;
                        }
                    }
                    break;
                }
                // Any other code ends the purchase with status 0 and passes the error string,
                // which is empty when there was no Status.
                default:
                    if (readyListener.adapter.payCallback != null) {
                        readyListener.adapter.payCallback.onResult(0, returnCode, errorCode);
                        readyListener.adapter.payCallback = null;
                    }
                    break;
            }
        }

    }
}
