// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing 2.x-4.x API),
// which cannot be had here. It answers unpaid: it connects, lists no purchases, and a purchase
// flow ends without a purchase (user cancelled). Only a test's own call to setPurchaseForTest
// makes it report a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /** For tests only: the purchase the stand-in reports, or null for none. */
    private static Purchase testPurchase;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Test hook, called by tests only (never by the app): from now on the purchase flow ends with
     * this purchase and queryPurchases lists it. Null goes back to unpaid.
     */
    public static void setPurchaseForTest(Purchase purchase) {
        testPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public BillingResult isFeatureSupported(String feature) {
        // Every feature is reported as supported, unlike Play, which answers per feature.
        return new BillingResult(BillingResult.OK);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always succeeds, and onBillingServiceDisconnected is never called.
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResult.OK)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase = testPurchase;
        post(() -> {
            if (purchase != null) {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                listener.onPurchasesUpdated(new BillingResult(BillingResult.OK), purchases);
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResult.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResult.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            final AcknowledgePurchaseResponseListener responseListener) {
        post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResult.OK)));
    }

    /** Answers with one SkuDetails per SKU asked, in the order asked, at a placeholder price. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            // Every SKU gets the same fixed price, even SKUs that Play would leave out of its
            // answer.
            details.add(new SkuDetails(sku, "$1.99"));
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResult.OK), details));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (testPurchase != null) {
            purchases.add(testPurchase);
        }
        return new Purchase.PurchasesResult(purchases);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // A missing listener or a missing enablePendingPurchases call is not rejected, though
            // Play's build() throws for both.
            return new BillingClient(listener);
        }
    }
}
