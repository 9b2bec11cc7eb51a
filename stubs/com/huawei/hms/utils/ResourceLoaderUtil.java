/*
 * Only stores the context here; it has none of the HMS resource lookups.
 */
package com.huawei.hms.utils;

import android.content.Context;

/** Stand-in for the HMS resource loader util (stubs/, not the HMS library): keeps the context. */
public class ResourceLoaderUtil {
    private static Context context;

    public static void setmContext(Context ctx) {
        context = ctx;
    }
}
