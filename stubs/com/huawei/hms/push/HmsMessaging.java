package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

/** Stand-in for the HMS push messaging client (stubs/, not the HMS library). */
public class HmsMessaging {
    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    /** Always succeeds. */
    public Task<Void> turnOnPush() {
        // Never fails here, unlike HMS.
        return Task.success(null);
    }
}
