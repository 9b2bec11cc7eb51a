package com.huawei.hms.ads;

/** Stand-in for the HMS ad request parameters (stubs/, not the HMS library): carries nothing. */
public class AdParam {
    private AdParam() {
    }

    /** Builds AdParam. */
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
