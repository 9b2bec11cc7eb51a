package com.huawei.hms.common;

import android.app.Activity;

import com.huawei.hms.support.api.client.Status;

/** Stand-in for the HMS resolvable exception (stubs/, not the HMS library). */
public class ResolvableApiException extends ApiException {

    public ResolvableApiException(Status status) {
        super(status);
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        getStatus().startResolutionForResult(activity, requestCode);
    }
}
