package com.brivodex.waterreminder;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.h;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;

import java.util.List;

final class BillingPurchaseListener implements k {

    final HomeActivity homeActivity;

    BillingPurchaseListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void a(h billingResult, List<j> list) {
        // Only result code 0 with a non-null list is handled; every other result is ignored.
        if (billingResult.a == 0 && list != null) {

            for (j purchase : list) {

                // Each purchase with b() equal to 1 and c() false gets its own request built from
                // its a().
                if (purchase.b() == 1 && !purchase.c()) {

                    a_2.a_3 builder = a_2.a();
                    builder.a = purchase.a();
                    a_2 params = builder.a();

                    b_2 acknowledgeListener = new b_2() {
                    };

                    // When billingClient is null, the call for this purchase is skipped silently.
                    if (homeActivity.billingClient != null) {
                        homeActivity.billingClient.a(params, acknowledgeListener);
                    }
                }
            }
        }
    }
}
