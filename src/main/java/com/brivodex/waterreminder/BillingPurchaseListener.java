/*
 * Acknowledges new Play Billing purchases for the home activity. On an OK result with a non-null
 * list, each purchase that is purchased but not yet acknowledged gets its own acknowledge request.
 * The request goes through the activity's billingClient field. The outcome of each acknowledgement
 * is discarded.
 */
package com.brivodex.waterreminder;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

final class BillingPurchaseListener implements PurchasesUpdatedListener {

    final HomeActivity homeActivity;

    BillingPurchaseListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Response code 0 is BillingResponseCode.OK. Any other code, or a null list, ends the
        // callback with nothing sent.
        if (billingResult.getResponseCode() == 0 && list != null) {

            for (Purchase purchase : list) {

                // Each purchased (state 1) and not yet acknowledged purchase gets its own request
                // built from its purchase token.
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {

                    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                    builder.setPurchaseToken(purchase.getPurchaseToken());
                    AcknowledgePurchaseParams params = builder.build();

                    // The empty callback means success and failure of the acknowledgement are
                    // treated alike: nothing is recorded or logged.
                    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult result) {
                        }
                    };

                    // If billingClient is null, this purchase is passed over and stays
                    // unacknowledged for this call.
                    if (homeActivity.billingClient != null) {
                        homeActivity.billingClient.acknowledgePurchase(params, acknowledgeListener);
                    }
                }
            }
        }
    }
}
