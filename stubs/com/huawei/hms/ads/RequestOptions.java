package com.huawei.hms.ads;

/** Stand-in for the HMS request options (stubs/, not the HMS library): the personalization switches. */
public class RequestOptions {
    private final Integer nonPersonalizedAd;
    private final Integer hwNonPersonalizedAd;
    private final Integer thirdNonPersonalizedAd;

    private RequestOptions(Builder b) {
        nonPersonalizedAd = b.nonPersonalizedAd;
        hwNonPersonalizedAd = b.hwNonPersonalizedAd;
        thirdNonPersonalizedAd = b.thirdNonPersonalizedAd;
    }

    /** A builder holding these values. */
    public Builder toBuilder() {
        // Copies only these three switches; the real RequestOptions also holds others, such as
        // child protection and ad content rating.
        Builder b = new Builder();
        b.nonPersonalizedAd = nonPersonalizedAd;
        b.hwNonPersonalizedAd = hwNonPersonalizedAd;
        b.thirdNonPersonalizedAd = thirdNonPersonalizedAd;
        return b;
    }

    /** Null until set. */
    public Integer getNonPersonalizedAd() {
        return nonPersonalizedAd;
    }

    /** Null until set. */
    public Integer getHwNonPersonalizedAd() {
        return hwNonPersonalizedAd;
    }

    /** Null until set. */
    public Integer getThirdNonPersonalizedAd() {
        return thirdNonPersonalizedAd;
    }

    /** Builds RequestOptions. */
    public static class Builder {
        private Integer nonPersonalizedAd;
        private Integer hwNonPersonalizedAd;
        private Integer thirdNonPersonalizedAd;

        public Builder setNonPersonalizedAd(int value) {
            nonPersonalizedAd = value;
            return this;
        }

        public Builder setHwNonPersonalizedAd(int value) {
            hwNonPersonalizedAd = value;
            return this;
        }

        public Builder setThirdNonPersonalizedAd(int value) {
            thirdNonPersonalizedAd = value;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
