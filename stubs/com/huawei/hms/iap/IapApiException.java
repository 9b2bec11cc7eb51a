package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for the HMS IAP exception (stubs/, not the HMS library): an IAP failure with its status. */
public class IapApiException extends ApiException {
    public IapApiException(Status status) {
        super(status);
    }
}
