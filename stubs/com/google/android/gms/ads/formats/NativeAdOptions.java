// Stand-in for Google Mobile Ads' NativeAdOptions and its Builder (play-services-ads up to 19.x).
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
