package com.huawei.hms.ads.nativead;

/** Stand-in for the HMS native ad options (stubs/, not the HMS library): the choices position. */
public class NativeAdConfiguration {
    private final int choicesPosition;

    private NativeAdConfiguration(int choicesPosition) {
        this.choicesPosition = choicesPosition;
    }

    /** Builds NativeAdConfiguration. */
    public static class Builder {
        private int choicesPosition;

        public Builder setChoicesPosition(int position) {
            choicesPosition = position;
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration(choicesPosition);
        }
    }
}
