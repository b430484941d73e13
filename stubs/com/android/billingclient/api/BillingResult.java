// Stand-in for Google Play Billing's BillingResult: the response code of a billing call.
package com.android.billingclient.api;

public final class BillingResult {

    static final int OK = 0;
    static final int USER_CANCELED = 1;

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
