/*
 * Holds the signed-in player's ids and login flag as shared static fields.
 */
package com.drateno.sdk.basic;

public class HwPlayerInfo {
    public static String playerId = "";
    public static String playerUid = "";
    public static boolean loggedIn = false;
}
