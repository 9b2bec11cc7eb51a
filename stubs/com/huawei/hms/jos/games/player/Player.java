package com.huawei.hms.jos.games.player;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Stand-in for the HMS game player (stubs/, not the HMS library): id, name and signatures. */
public class Player {
    private final String playerId;
    private final String displayName;
    private final String signTs = String.valueOf(System.currentTimeMillis());

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    /** Hex SHA-256 of the player id and signTs. */
    public String getPlayerSign() {
        // A local hash here, not a server-issued signature as in HMS.
        return sha256(playerId + "|" + signTs);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getOpenId() {
        return playerId;
    }

    public String getOpenIdSign() {
        return sha256(playerId);
    }

    public String getUnionId() {
        return "union-" + playerId;
    }

    public int getLevel() {
        // Fixed at 1 here; HMS returns the player's level.
        return 1;
    }

    private static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
