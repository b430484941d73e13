/*
 * Runs when the billing client finishes connecting and reconciles the stored subscription flag
 * with the subscriptions Play reports. Each change is reported as a JSON string through
 * homeActivity.sendFeedback. If preferences say a subscription is active but Play lists none, it
 * sends a cancel record with empty fields. If preferences say none is active, Play lists at least
 * one, and the sync preference allows it, it sends an active record for the purchase with the
 * latest purchaseTime and stores the active flag. A failed setup or a disconnect does nothing.
 */
package com.brivodex.waterreminder;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SubscriptionQueryListener implements BillingClientStateListener {
    final HomeActivity homeActivity;

    SubscriptionQueryListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Code 0 is BillingResponseCode.OK. queryPurchases returns its result directly, so the
        // list is read inside this callback.
        if (billingResult.getResponseCode() == 0) {
            List<Purchase> activeSubscriptions = homeActivity.billingClient.queryPurchases("subs").getPurchasesList();
            // When the flag is already set, only an empty list produces a report; a non-empty list
            // sends nothing. This branch also leaves the stored flag as it is.
            if (HomeActivity.prefs.isSubscriptionActive()) {
                JSONObject cancelJson = new JSONObject();
                if (activeSubscriptions.size() == 0) {
                    try {
                        // Uses the same keys as the active record below, with every field except
                        // status and platform left empty.
                        cancelJson.put("status", "Cancle");
                        cancelJson.put("productid", "");
                        cancelJson.put("orderid", "");
                        cancelJson.put("startdate", "");
                        cancelJson.put("enddate", "");
                        cancelJson.put("platform", "Android");
                        homeActivity.sendFeedback(cancelJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (activeSubscriptions.size() > 0 && HomeActivity.prefs.shouldSyncSubscription()) {
                // find the most recently started subscription
                Date latestDate = null;
                // An empty string means no purchase has parsed yet; the check after the loop
                // relies on this.
                String latestPurchase = "";
                Iterator iterator = activeSubscriptions.iterator();
                while(iterator.hasNext()) {
                    Purchase purchase = (Purchase) iterator.next();

                    try {
                        JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
                        // orderId and productId are read only so that a purchase missing either
                        // key throws JSONException and is left out of the comparison; the values
                        // themselves are not kept.
                        purchaseJson.getString("orderId");
                        purchaseJson.getString("productId");
                        String time = purchaseJson.getString("purchaseTime");
                        Calendar purchaseCalendar = Calendar.getInstance();
                        purchaseCalendar.setTimeInMillis(Long.parseLong(time));
                        // The first parsed entry sets both latestDate and latestPurchase.
                        if (latestDate != null) {
                            // Only a strictly later time replaces the current pick, so on equal
                            // times the earlier list entry is kept. For example, times 1000, 3000
                            // and 2000 keep the second purchase.
                            if (latestDate.before(purchaseCalendar.getTime())) {
                                latestDate = purchaseCalendar.getTime();
                                latestPurchase = purchase.getOriginalJson();
                            }
                        } else {
                            latestDate = purchaseCalendar.getTime();
                            latestPurchase = purchase.getOriginalJson();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Stays empty when no purchase parsed. In that case nothing is sent and the flag
                // remains off.
                if (!latestPurchase.isEmpty()) {
                    try {
                        JSONObject latestJson = new JSONObject(latestPurchase);
                        String orderId = latestJson.getString("orderId");
                        String productId = latestJson.getString("productId");
                        String purchaseTime = latestJson.getString("purchaseTime");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(Long.parseLong(purchaseTime));
                        // The start date is formatted before the calendar is moved forward,
                        // because the same Calendar then yields the end date.
                        String dateFormat = homeActivity.dateFormat.format(calendar.getTime());
                        // The end date is the purchase time plus a fixed number of days for each
                        // product: 31, 182 or 365. A purchase on day 10 of the year on the
                        // one-month product ends on day 41. An unknown product id leaves the end
                        // date equal to the start date.
                        if (productId.equals(SubscriptionActivity.oneMonthSkuId)) {
                            calendar.add(Calendar.DAY_OF_YEAR, 31);
                        } else if (productId.equals(SubscriptionActivity.threeMonthSkuId)) {
                            calendar.add(Calendar.DAY_OF_YEAR, 182);
                        } else if (productId.equals(SubscriptionActivity.twelveMonthSkuId)) {
                            calendar.add(Calendar.DAY_OF_YEAR, 365);
                        }

                        String endDate = homeActivity.dateFormat.format(calendar.getTime());
                        JSONObject activeJson = new JSONObject();
                        activeJson.put("status", "Active");
                        activeJson.put("productid", productId);
                        activeJson.put("orderid", orderId);
                        activeJson.put("startdate", dateFormat);
                        activeJson.put("enddate", endDate);
                        activeJson.put("platform", "Android");

                        HomeActivity.prefs.resetAppUpgradedToPro();

                        // Once this flag is set, later runs take the first branch instead of this
                        // one.
                        HomeActivity.prefs.setSubscriptionActive(true);
                        homeActivity.sendFeedback(activeJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A dropped connection is ignored; no reconnect is attempted here.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }
}
