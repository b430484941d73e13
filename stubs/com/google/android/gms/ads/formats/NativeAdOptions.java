// Stand-in for Google Mobile Ads' NativeAdOptions and its Builder (play-services-ads up to 19.x).
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    final int adChoicesPlacement;

    private NativeAdOptions(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    public static final class Builder {
        private int adChoicesPlacement = 1;

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(adChoicesPlacement);
        }
    }
}
