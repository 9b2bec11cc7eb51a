/*
 * Signs in and out by reading and clearing the account that AccountAuthManager holds, rather than
 * going through HMS Core.
 */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for the HMS account service (stubs/, not the HMS library): sign-in and sign-out. */
public class AccountAuthService {
    public AccountAuthService() {
    }

    /** Succeeds with the signed-in account, or fails (not resolvable) when none. */
    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = AccountAuthManager.getSignedInAccount();
        if (account == null) {
            return Task.failure(new ApiException(new Status(2001, "not signed in")));
        }
        return Task.success(account);
    }

    public Task<Void> signOut() {
        AccountAuthManager.setSignedInAccount(null);
        return Task.success(null);
    }

    /** The sign-in page; its result carries the account JSON as extra "HUAWEIID_SIGNIN_RESULT". */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.stub.SIGN_IN");
    }
}
