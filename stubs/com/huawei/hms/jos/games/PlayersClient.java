package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for the HMS players client (stubs/, not the HMS library): the signed-in player. */
public class PlayersClient {
    private static Exception nextFailure;

    PlayersClient() {
    }

    /** Test hook: only the next getCurrentPlayer fails, with this exception. */
    public static void failNextWith(Exception e) {
        nextFailure = e;
    }

    /** The signed-in account's player, or failure 7013 when nobody is signed in. */
    public Task<Player> getCurrentPlayer() {
        Exception failure = nextFailure;
        nextFailure = null;
        if (failure != null) {
            return Task.failure(failure);
        }
        AuthAccount account = AccountAuthManager.getSignedInAccount();
        if (account == null) {
            return Task.failure(new ApiException(new Status(7013, "not signed in")));
        }
        return Task.success(new Player(account.getOpenId(), account.getDisplayName()));
    }
}
