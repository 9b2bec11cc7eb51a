package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for the HMS instance id (stubs/, not the HMS library): hands out push tokens. */
public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /** Returns a token fixed by app id, scope and package name; an empty app id fails. */
    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(new Status(907135000, "app id is empty"));
        }
        String seed = appId + "|" + scope + "|" + context.getPackageName();
        // Made locally: 32 hex digits, equal for equal inputs; real HMS gets its tokens from its
        // push service.
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
