// Stand-in for Google Mobile Ads' AdView (play-services-ads up to 19.x): a plain banner view with
// no ad network. A load reports "loaded" to the listener later on the main looper, as the SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The listener in place when the answer comes is told, so one set after loadAd hears it. */
    public void loadAd(AdRequest adRequest) {
        // No ad size or unit id is needed here, while the SDK's AdView throws
        // IllegalStateException when loadAd comes before both are set.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
