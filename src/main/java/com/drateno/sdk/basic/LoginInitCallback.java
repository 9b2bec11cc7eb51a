/*
 * Receives the result of the HW SDK initialisation that HwAccountAdapter.login requests and, on
 * success, starts a silent Huawei sign-in. It builds the account auth service from default
 * parameters and stores it on the adapter, where logout and the sign-in page use it. It then hands
 * the sign-in task to SignInSuccessListener and SignInFailureListener, which reach the adapter and
 * activity through this object's fields.
 */
package com.drateno.sdk.basic;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

class LoginInitCallback implements Yodo1ResultCallback {
    final HwAccountAdapter adapter;
    final Activity activity;

    LoginInitCallback(HwAccountAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onResult(ResultCode result, String msg) {
        YLog.i(HwAccountAdapter.TAG, "login inited,result:" + result + " msg:" + msg);
        if (result == ResultCode.Success) {
            // 华为静默登录
            AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams();
            adapter.authService = AccountAuthManager.getService(activity, authParams);

            YLog.i(HwAccountAdapter.TAG, "HW  start login.静默登录方式.");
            Task<AuthAccount> task = adapter.authService.silentSignIn();
            task.addOnSuccessListener(new SignInSuccessListener(this))
                    .addOnFailureListener(new SignInFailureListener(this));
        } else {
            // Any result other than Success reports code 0 and clears the callback, so it fires
            // once.
            if (adapter.loginCallback != null) {
                adapter.loginCallback.onFailed(0, 0, "init error");
            }
            adapter.loginCallback = null;
        }
    }
}
