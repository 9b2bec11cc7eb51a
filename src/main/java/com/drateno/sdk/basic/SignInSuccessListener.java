/*
 * Continues login after a successful silent sign-in. It logs account details and calls
 * fetchCurrentPlayerInfo, which reports the player, or the error, to the pending login callback.
 */
package com.drateno.sdk.basic;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.account.result.AuthAccount;
import com.drateno.android.sdk.kit.YLog;

class SignInSuccessListener implements OnSuccessListener<AuthAccount> {
    final LoginInitCallback loginInit;

    SignInSuccessListener(LoginInitCallback loginInit) {
        this.loginInit = loginInit;
    }

    @Override
    public void onSuccess(AuthAccount authAccount) {
        // Obtain AuthAccount if the sign-in is successful.
        YLog.i(HwAccountAdapter.TAG, "displayName:" + authAccount.getDisplayName());
        YLog.i(HwAccountAdapter.TAG, "accountFlag:" + authAccount.getAccountFlag());
        YLog.i(HwAccountAdapter.TAG, "openId:" + authAccount.getOpenId());
        YLog.i(HwAccountAdapter.TAG, "email:" + authAccount.getEmail());
        YLog.i(HwAccountAdapter.TAG, "HW silentSignIn onSuccess.AuthAccount:" + authAccount);

        // The login callback is not touched here because fetchCurrentPlayerInfo reports to it and
        // clears it.
        loginInit.adapter.fetchCurrentPlayerInfo(loginInit.activity);
    }
}
