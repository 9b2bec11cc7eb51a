/*
 * Finds a resource id by name and type in the app's own package, so SDK code can reach the game's
 * resources without its R class. getIdentifier returns 0 for an unknown name.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;

/**
 * Resource ids by name, so that the SDK's code needs no R class of the game.
 */
public class RR {

    public static int layout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
