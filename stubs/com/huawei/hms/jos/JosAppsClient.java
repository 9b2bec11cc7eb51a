package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for the HMS game init client (stubs/, not the HMS library). */
public class JosAppsClient {
    private static Integer nextFailure;
    private static AntiAddictionCallback antiAddiction;

    JosAppsClient() {
    }

    /** Succeeds, unless failNextInit was called; keeps the anti-addiction callback. */
    public Task<Void> init(AppParams params) {
        antiAddiction = params.getAntiAddictionCallback();
        Integer code = nextFailure;
        nextFailure = null;
        if (code != null) {
            return Task.failure(new ApiException(new Status(code, "init failed")));
        }
        return Task.success(null);
    }

    /** Test hook: only the next init fails with this status code. */
    public static void failNextInit(int statusCode) {
        nextFailure = statusCode;
    }

    /** Test hook: fires onExit of the last init's anti-addiction callback, if any. */
    public static void exitForAntiAddiction() {
        if (antiAddiction != null) {
            antiAddiction.onExit();
        }
    }
}
