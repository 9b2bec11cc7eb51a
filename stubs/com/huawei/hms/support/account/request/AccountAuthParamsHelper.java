package com.huawei.hms.support.account.request;

/** Stand-in for the HMS auth params helper (stubs/, not the HMS library): returns the params given. */
public class AccountAuthParamsHelper {
    private final AccountAuthParams params;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        this.params = params;
    }

    public AccountAuthParams createParams() {
        return params;
    }
}
