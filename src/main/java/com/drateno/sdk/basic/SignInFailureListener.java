/*
 * Handles a failed silent sign-in by trying, in order, HuaweiBasicAdapter.resolveApiException,
 * then the interactive sign-in page, then a failure report. The page is started with request code
 * 40000, which HwAccountAdapter.handleSignInResult checks, so the login callback stays pending
 * until that result is forwarded.
 */
package com.drateno.sdk.basic;

import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;
import com.drateno.android.sdk.kit.YLog;

class SignInFailureListener implements OnFailureListener {
    final LoginInitCallback loginInit;

    SignInFailureListener(LoginInitCallback loginInit) {
        this.loginInit = loginInit;
    }

    @Override
    public void onFailure(Exception e) {
        YLog.e(HwAccountAdapter.TAG, e);
        // A true return means the exception was dealt with there, so no page is started and no
        // failure is reported.
        if(HuaweiBasicAdapter.resolveApiException(loginInit.activity, e, 0)){
            return;
        }

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int statusCode = apiException.getStatusCode();
            String msg = apiException.getMessage();
            YLog.i(HwAccountAdapter.TAG, "HW signIn failed:" + statusCode + " msg:" + msg);

            try {
                Intent intent = loginInit.adapter.authService.getSignInIntent();
                loginInit.activity.startActivityForResult(intent, 40000);
                YLog.i(HwAccountAdapter.TAG, "HW  start login in page.");
            } catch (Exception ex) {
                if (loginInit.adapter.loginCallback != null) {
                    loginInit.adapter.loginCallback.onFailed(0, statusCode, msg);
                }
                loginInit.adapter.loginCallback = null;
            }
        } else {
            if (loginInit.adapter.loginCallback != null) {
                loginInit.adapter.loginCallback.onFailed(0, 0, "other exception");
            }
            loginInit.adapter.loginCallback = null;
        }
    }
}
