package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for the HMS account manager (stubs/, not the HMS library): holds the signed-in account. */
public class AccountAuthManager {
    private static AuthAccount signedIn;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        // Ignores both arguments; HMS builds a service for this activity and these params.
        return new AccountAuthService();
    }

    /** Reads the account JSON in extra "HUAWEIID_SIGNIN_RESULT"; it becomes the signed-in account. */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String json = data == null ? null : data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        AuthAccount account = json == null ? null : AuthAccount.fromJson(json);
        if (account == null) {
            return Task.failure(new ApiException(new Status(2002, "no sign-in result")));
        }
        signedIn = account;
        return Task.success(account);
    }

    /** The signed-in account, or null. */
    public static AuthAccount getSignedInAccount() {
        return signedIn;
    }

    /** Sets the signed-in account; null signs out. */
    public static void setSignedInAccount(AuthAccount account) {
        signedIn = account;
    }
}
