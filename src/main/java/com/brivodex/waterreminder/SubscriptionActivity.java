/*
 * Sells the app's three subscription plans through the Play Billing library and reports each
 * completed purchase to a cloud API. onCreate builds the BillingClient, connects it and queries
 * the plan details. Plan taps in onClick are let through only after that query succeeds and sets
 * skuDetailsLoaded. A tap checks the login state, looks up the plan with findSku and launches the
 * billing flow, reconnecting first if the connection flag is down. Play then calls
 * onPurchasesUpdated, which marks the subscription active in preferences, sends start and end
 * dates through ApiClient and acknowledges the purchase.
 */
package com.brivodex.waterreminder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.brivodex.database.DbHelper;
import com.brivodex.waterreminder.databinding.ActivitySubscriptionBinding;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and as the purchase listener set on the
 * BillingClient, so onPurchasesUpdated receives every purchase result.
 */
public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {

    public static Typeface titleTypeface, bodyTypeface, headingTypeface, captionTypeface;
    /**
     * These product ids are used to query plan details, to pick a plan on a tap, and to map a
     * bought product to its plan length and label.
     */
    public static String oneMonthSkuId = "one_month_premium";
    public static String threeMonthSkuId = "three_month_premium";
    public static String twelveMonthSkuId = "twelve_month_premium";
    AppPreferences preferences;
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
    ActivitySubscriptionBinding binding;
    /**
     * Null until the details query succeeds. findSku iterates this list, so onClick checks
     * skuDetailsLoaded before any plan tap reaches findSku.
     */
    List<SkuDetails> skuDetails;
    List<String> skuIds;
    String oneMonthPrice, sixMonthPrice, twelveMonthPrice;
    AcknowledgePurchaseResponseListener purchaseListener;
    public BillingClient billingClient;
    /**
     * Only the connection listener in connectBillingClient sets or clears this flag.
     * launchPurchaseFlow reads it to decide whether to reconnect first.
     */
    private boolean billingReady;
    public DbHelper userData;
    private Context context;
    private ApiClient apiClient;
    public boolean skuDetailsLoaded = false;

    /**
     * Checks subscription support first and shows a toast if it is missing. Otherwise it runs the
     * flow at once, or passes it as the onReady action of a new connection so it starts only after
     * setup returns OK. If setup does not return OK, the deferred flow never runs.
     */
    private void launchPurchaseFlow(SkuDetails skuDetail) {

        BillingResult result;
        result = billingClient.isFeatureSupported("subscriptions");

        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
                paramsBuilder.setSkuDetails(skuDetail);
                BillingFlowParams purchaseParams = paramsBuilder.build();
                billingClient.launchBillingFlow(SubscriptionActivity.this, purchaseParams);
            }
        };

        // Response code 0 is OK in the Billing library.
        if (result.getResponseCode() == 0) {
            if (billingReady) {
                purchaseFlowRequest.run();
            } else {
                connectBillingClient(purchaseFlowRequest);
            }
        } else {
            Toast.makeText(SubscriptionActivity.this, "Not Supported", Toast.LENGTH_SHORT).show();
        }
    }

    // Play does not promise the details in the order asked, so each plan is found by its id.
    private SkuDetails findSku(String skuId) {
        for (SkuDetails skuDetail : skuDetails) {
            if (skuDetail.getSku().equals(skuId))
                return skuDetail;
        }
        // Returns null when the id is absent, and every caller checks for null before using the
        // result.
        return null;
    }

    /**
     * Starts an asynchronous connection. onReady, which may be null, runs only when setup returns
     * OK. A later disconnect clears billingReady, so the next purchase reconnects first.
     */
    private void connectBillingClient(final Runnable onReady) {

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                billingReady = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == 0) {
                    billingReady = true;
                    if (onReady != null) {
                        onReady.run();
                    }
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A non-OK code or a null list does nothing, so a cancelled flow leaves preferences
        // untouched.
        if (result.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {

                // Purchase state 1 is PURCHASED. Pending and other states are skipped, and the
                // loop moves on to the next purchase.
                if (purchase.getPurchaseState() == 1) {

                    // The local flags are set before the server call, so the app treats the
                    // subscription as active even if building or sending the report fails.
                    preferences.resetAppUpgradedToPro();
                    preferences.setSubscriptionActive(true);

                    try {
                        // Fields are read from the purchase's original JSON. A missing field
                        // throws JSONException, which skips the server report but not the
                        // acknowledgement below.
                        JSONObject object = new JSONObject(purchase.getOriginalJson());

                        String orderId = object.getString("orderId");
                        String startdate, androidproduct = object.getString("productId");
                        String purchaseTime = object.getString("purchaseTime");

                        // purchaseTime is in epoch milliseconds, and the start date is formatted
                        // before any days are added.
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(Long.parseLong(purchaseTime));
                        startdate = dateFormat.format(cal.getTime());
                        // Three trial days, then the length of the bought plan
                        cal.add(Calendar.DATE, 3);

                        // For the one-month product, the end date falls 3 + 31 = 34 days after the
                        // purchase day. An unmatched product id adds only the three trial days.
                        if (androidproduct.equals(oneMonthSkuId))
                            cal.add(Calendar.DAY_OF_YEAR, 31);
                        else if (androidproduct.equals(threeMonthSkuId))
                            cal.add(Calendar.DAY_OF_YEAR, 182);
                        else if (androidproduct.equals(twelveMonthSkuId))
                            cal.add(Calendar.DAY_OF_YEAR, 365);

                        String enddate = dateFormat.format(cal.getTime());
                        // The payload always reports status Trial and platform Android, with dates
                        // in the yyyy/MM/dd form of dateFormat.
                        JSONObject obj = new JSONObject();
                        obj.put("status", "Trial");
                        obj.put("productid", androidproduct);
                        obj.put("orderid", orderId);
                        obj.put("startdate", startdate);
                        obj.put("enddate", enddate);
                        obj.put("platform", "Android");

                        // The call runs asynchronously. Only a response whose boolean status is
                        // true hides the trial offer, marks the subscription synced, refreshes
                        // HomeActivity's user data and uploads logs. A false status or an error
                        // leaves the synced flag unset.
                        apiClient.sendSubscription(context, obj.toString(), new ResponseCallback() {
                            @Override
                            public void onSuccess(cz.msebera.android.httpclient.Header[] headers, String responseString) {
                                try {
                                    JSONObject object = new JSONObject(responseString);
                                    if (object.getBoolean("status")) {
                                        preferences.setShowTrial(false);
                                        preferences.setSubscriptionSynced(true);
                                        HomeActivity.updateUserData(0, userData);
                                        GlobalApplication.getHomeActivity().uploadLogs(false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable error) {

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // An acknowledgement is sent only for purchases not yet acknowledged. Its
                    // result goes to purchaseListener, whose callback does nothing.
                    if (!purchase.isAcknowledged()) {
                        // Acknowledge the purchase
                        AcknowledgePurchaseParams.Builder acknowledgeBuilder = AcknowledgePurchaseParams.newBuilder();
                        acknowledgeBuilder.setPurchaseToken(purchase.getPurchaseToken());
                        AcknowledgePurchaseParams acknowledgePurchaseParams = acknowledgeBuilder.build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseListener);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every button, including the policy links, is blocked with a network toast until the
        // device is online and the plan details have loaded.
        if (AppUtils.isNetworkAvailable(context) && skuDetailsLoaded) {

            switch (view.getId()) {
                case R.id.btn_term_condition:
                    // If the stored address is empty, the tap opens nothing.
                    if (!preferences.getTermAndCondition().isEmpty()) {
                        Intent intentt = new Intent();
                        intentt.setAction(Intent.ACTION_VIEW);
                        intentt.setData(Uri.parse(preferences.getTermAndCondition()));
                        startActivity(intentt);
                    }

                    break;

                case R.id.btn_privacy_policy:
                    if (!preferences.getPrivacyPolicy().isEmpty()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(preferences.getPrivacyPolicy()));
                        startActivity(intent);
                    }

                    break;

                case R.id.txt_here:

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.dashboard.example/"));
                    startActivity(intent);

                    break;

                // Each plan tap sends a user without a token or login state to LoginActivity after
                // setting the skip flag, and otherwise buys the matching plan. The ll_six_month
                // layout buys the three-month product.
                case R.id.ll_twelve_month:
                    if (preferences.getToken().isEmpty() || !preferences.isLogin()) {
                        preferences.setSkip(true);
                        Intent intentLogin = new Intent(this, LoginActivity.class);
                        startActivity(intentLogin);
                    } else {
                        if (findSku(twelveMonthSkuId) != null)
                            launchPurchaseFlow(findSku(twelveMonthSkuId));
                    }
                    break;

                case R.id.ll_six_month:
                    if (preferences.getToken().isEmpty() || !preferences.isLogin()) {
                        preferences.setSkip(true);
                        Intent intentLogin = new Intent(this, LoginActivity.class);
                        startActivity(intentLogin);
                    } else {
                        if (findSku(threeMonthSkuId) != null)
                            launchPurchaseFlow(findSku(threeMonthSkuId));
                    }
                    break;

                case R.id.ll_one_month:
                    if (preferences.getToken().isEmpty() || !preferences.isLogin()) {
                        preferences.setSkip(true);
                        Intent intentLogin = new Intent(this, LoginActivity.class);
                        startActivity(intentLogin);
                    } else {
                        if (findSku(oneMonthSkuId) != null)
                            launchPurchaseFlow(findSku(oneMonthSkuId));
                    }
                    break;
            }
        } else {
            Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up fonts, preferences, the database and the API client, then fills the plan status
     * texts. Last, it builds the BillingClient with pending purchases enabled and queries the plan
     * details.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_subscription);

        Toolbar toolbar = binding.toolbar;
        getDelegate().setSupportActionBar(toolbar);

        titleTypeface = AppUtils.getRegularTypeface(this);
        bodyTypeface = AppUtils.getBoldTypeface(this);
        headingTypeface = AppUtils.getSemiboldTypeface(this);
        captionTypeface = AppUtils.getLightTypeface(this);

        context = getApplicationContext();
        preferences = new AppPreferences(this);
        userData = new DbHelper(context);
        // The client is created with the token stored at this moment.
        if (apiClient == null)
            apiClient = new ApiClient(context, preferences.getToken());

        binding.privacyPolicyButton.setOnClickListener(this);
        binding.termConditionButton.setOnClickListener(this);
        binding.oneMonthLayout.setOnClickListener(this);
        binding.sixMonthLayout.setOnClickListener(this);
        binding.twelveMonthLayout.setOnClickListener(this);
        binding.hereLink.setOnClickListener(this);

        // With 12 days remaining and no trial offered, the label reads "Plan Ends In : 12 Days".
        // If a trial is offered, it announces the trial instead. Otherwise it is made invisible
        // but still takes up its space.
        int ddays = preferences.prefs.getInt(preferences.subscriptionRemainingDays, 0);
        if (ddays != 0 && !preferences.isShowTrial()) {
            binding.planEndsText.setText("Plan Ends In : " + String.valueOf(ddays) + " Days");
        } else if (preferences.isShowTrial()) {
            binding.planEndsText.setText("Free Trial Available");
        } else {
            binding.planEndsText.setVisibility(View.INVISIBLE);
        }

        // The active-plan label is shown only when the stored product id matches one of the three
        // plans.
        if (preferences.isSubscriptionActive()) {
            binding.activePlanText.setVisibility(View.VISIBLE);
            String productId = preferences.prefs.getString(preferences.productId, "");

            if (productId.equals(oneMonthSkuId))
                binding.activePlanText.setText("1 Month Plan Active");
            else if (productId.equals(threeMonthSkuId))
                binding.activePlanText.setText("3 Months Plan Active");
            else if (productId.equals(twelveMonthSkuId))
                binding.activePlanText.setText("12 Months Plan Active");
            else
                binding.activePlanText.setVisibility(View.GONE);
        } else {
            binding.activePlanText.setVisibility(View.GONE);
        }

        if (billingClient == null) {

            BillingClient.Builder builder = BillingClient.newBuilder(this);
            builder.enablePendingPurchases();
            builder.setListener(this);
            billingClient = builder.build();
        }

        // The details query runs only after a successful connection. On success it stores the
        // list, enables plan taps and fills the price text for each plan that was returned.
        connectBillingClient(new Runnable() {
            @Override
            public void run() {
                skuIds = new ArrayList<>();
                skuIds.add(oneMonthSkuId);
                skuIds.add(threeMonthSkuId);
                skuIds.add(twelveMonthSkuId);

                SkuDetailsParams.Builder type = SkuDetailsParams.newBuilder();
                type.setSkusList(new ArrayList<>(skuIds));
                type.setType("subs");
                SkuDetailsParams query = type.build();

                billingClient.querySkuDetailsAsync(query, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                            skuDetails = skuDetailsList;
                            skuDetailsLoaded = true;

                            if (findSku(oneMonthSkuId) != null)
                                binding.oneMonthPriceText.setText(findSku(oneMonthSkuId).getPrice());

                            if (findSku(threeMonthSkuId) != null)
                                binding.sixMonthPriceText.setText(findSku(threeMonthSkuId).getPrice());

                            if (findSku(twelveMonthSkuId) != null)
                                binding.twelveMonthPriceText.setText(findSku(twelveMonthSkuId).getPrice());

                            // Prices are also kept in fields, with the three-month price stored in
                            // sixMonthPrice.
                            for (SkuDetails skuDetail : skuDetailsList) {
                                String sku = skuDetail.getSku();
                                String price = skuDetail.getPrice();

                                if ("one_month_premium".equals(sku)) {
                                    oneMonthPrice = price;
                                } else if (threeMonthSkuId.equals(sku)) {
                                    sixMonthPrice = price;
                                } else if ("twelve_month_premium".equals(sku)) {
                                    twelveMonthPrice = price;
                                }
                            }
                        }
                    }
                });
            }
        });

        // Assigned at the end of onCreate, and used for every acknowledgement, whose result it
        // ignores.
        purchaseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            }
        };
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.subscription_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The cross menu item closes the screen.
        if (id == R.id.menu_cross) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
