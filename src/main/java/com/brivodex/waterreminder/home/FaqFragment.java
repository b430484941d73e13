/*
 * Shows a list of FAQ entries and an ad slot. When the network is up and no fetch is recorded for
 * today, onCreateView requests the entries from the server. It appends them to the list shared
 * with the adapter and caches them as JSON in preferences. In every other case, including a failed
 * or malformed response, the list is refilled from that cache and the empty-state layout is
 * toggled. The ad callbacks show or hide the ad layout, and the adShown flag lets them fill the ad
 * frame at most once, with either a banner or a native ad.
 */
package com.brivodex.waterreminder.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.adapter.FaqAdapter;
import com.brivodex.waterreminder.databinding.FaqBindingBase;
import com.brivodex.waterreminder.model.Faq_Model;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FaqFragment extends Fragment implements AdCallback, RewardAdCallback {

    /**
     * These are static, so every instance shares them and each newInstance call overwrites them.
     * screenWidth sizes the progress dialog.
     */
    static int screenWidth;
    static int screenHeight;
    static Typeface regularTypeface, boldTypeface, lightTypeface, headingTypeface;
    private FaqBindingBase binding;
    private AppPreferences preferences;
    private ApiClient requestClient;
    private Dialog progressDialog;
    private Context context;
    private ArrayList<Faq_Model> faqs;
    private FaqAdapter faqAdapter;
    /**
     * Starts true and is cleared by whichever of onAdFinished and onRewardAmount runs first, so
     * only one of them adds an ad to the frame.
     */
    private boolean adShown = true;

    /**
     * Clears the list and refills it from the cached JSON; an empty cache leaves the list empty.
     * The anonymous TypeToken subclass keeps the ArrayList<Faq_Model> element type that Gson
     * needs, which a plain class literal would lose to erasure.
     */
    private void loadFaqsFromPreferences() {
        faqs.clear();
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Faq_Model>>() {
        }.getType();
        if (!preferences.getFaqData().equals("")) {
            ArrayList<Faq_Model> list = gson.fromJson(preferences.getFaqData(), type);
            faqs.addAll(list);
        }
    }

    private void updateEmptyState() {
        if (faqs.size() > 0) {
            binding.noDataLayout.setVisibility(View.GONE);
            binding.faqList.setVisibility(View.VISIBLE);
        } else {
            binding.noDataLayout.setVisibility(View.VISIBLE);
            binding.faqList.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the sizes and typefaces in the static fields rather than in fragment arguments. The
     * last parameter becomes headingTypeface.
     */
    public static Fragment newInstance(int actualWidth, int height, Typeface regularTypeface, Typeface boldTypeface, Typeface lightTypeface, Typeface typeface) {
        screenWidth = actualWidth;
        screenHeight = height;
        FaqFragment.boldTypeface = boldTypeface;
        headingTypeface = typeface;
        FaqFragment.regularTypeface = regularTypeface;
        FaqFragment.lightTypeface = lightTypeface;

        FaqFragment mFragment = new FaqFragment();
        return mFragment;
    }

    @Override
    public void onAdFinished() {
        // Hides the native layout. On the first ad callback only, it adds a SMART_BANNER AdView
        // using the banner id from preferences and registers this fragment as the banner handler.
        binding.nativeAdLayout.setVisibility(View.GONE);
        if (adShown) {
            adShown = false;
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(preferences.getGoogleBannerId());
            binding.nativeAdFrame.addView(adView);
            if (HomeActivity.adManager != null) {
                HomeActivity.adManager.loadBannerAd(adView);
                HomeActivity.adManager.bannerHandler = this;
            }
        }
    }

    @Override
    public void onRewardEarned() {
        binding.nativeAdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_faq, container, false);
        context = getContext();
        HomeActivity.bannerAdLayout.setVisibility(View.GONE);
        HomeActivity.resetMenuIcons();
        HomeActivity.resetMenuTexts();
        HomeActivity.faqMenuIcon.setColorFilter(null);
        // highlight the FAQ entry in the menu
        HomeActivity.faqMenuIcon.setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
        HomeActivity.faqMenuText.setTextColor(getResources().getColor(R.color.color_blue));
        HomeActivity.faqMenuLayout.setBackgroundColor(getResources().getColor(R.color.color_menuSelection));
        // Preferences must exist before the client, because the client is built with the stored
        // token.
        preferences = new AppPreferences(context);
        requestClient = new ApiClient(context, preferences.getToken());
        faqs = new ArrayList<>();
        // The adapter receives this same list object, so the code below fills it in place rather
        // than replacing it.
        faqAdapter = new FaqAdapter(context, faqs);

        binding.faqList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        binding.faqList.setAdapter(faqAdapter);

        if (AppUtils.isNetworkAvailable(context)) {
            String currentDateTime = Calendar.getInstance().getTime().toString();
            // today is the current date rewritten as yyyy-MM-dd, the form stored in faqCallToday.
            final String today = AppUtils.reformatDateOrEmpty(currentDateTime, context.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");

            // A fetch happens when the stored day differs from today. The two empty checks add a
            // case only when today itself comes back empty and nothing is stored yet.
            if (!preferences.getFaqCallToday().equals(today) || preferences.getFaqCallToday().equals("") || preferences.getFaqCallToday().isEmpty()) {
                progressDialog = AppUtils.createProgressDialog(context, screenWidth);

                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onSuccess(Header[] headers, String response) {

                        // The day is recorded before parsing, so a false status or malformed body
                        // still counts as today's call. Later opens then read the cache until the
                        // date changes.
                        preferences.editor.putString(preferences.faqCallToday, today).commit();
                        AppUtils.dismissDialog(progressDialog);
                        try {
                            JSONObject faqJson = new JSONObject(response);
                            // org.json throws JSONException when status, data, question or answer
                            // is missing, which sends control to the cache fallback below.
                            if (faqJson.getBoolean("status")) {

                                JSONArray dataArray = faqJson.getJSONArray("data");

                                for (int index = 0; index < dataArray.length(); index++) {
                                    JSONObject data = dataArray.getJSONObject(index);
                                    String question = data.getString("question");
                                    String answer = data.getString("answer");
                                    faqs.add(new Faq_Model(question, answer));
                                }
                                faqAdapter.notifyDataSetChanged();

                                Gson gson = new Gson();
                                String jsonToString = gson.toJson(faqs);
                                // The cache is overwritten only when the response had entries. An
                                // empty data array therefore keeps the previous cache while the
                                // screen shows the no-data layout.
                                if (faqs.size() > 0) {
                                    preferences.editor.putString(preferences.faqData, jsonToString).commit();
                                }
                                AppUtils.dismissDialog(progressDialog);
                                updateEmptyState();
                            } else {
                                loadFaqsFromPreferences();
                                updateEmptyState();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // loadFaqsFromPreferences clears any entries appended before the
                            // failure, so a half-parsed response is not mixed with the cached
                            // entries.
                            loadFaqsFromPreferences();
                            updateEmptyState();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppUtils.dismissDialog(progressDialog);
                        loadFaqsFromPreferences();
                        updateEmptyState();
                    }
                };
                // Spaces in the base URL or app id are encoded as %20 before the GET.
                String url = (ApiClient.getBaseUrl() + "/afaq/" + ApiClient.appId).replaceAll(" ", "%20");
                // ResponseHandler is an inner class of ApiClient, so it is created through the
                // requestClient instance.
                requestClient.httpClient.get(context, url, requestClient.new ResponseHandler(context, callback));
            } else {
                loadFaqsFromPreferences();
                updateEmptyState();
            }
        } else {
            loadFaqsFromPreferences();
            updateEmptyState();
        }
        if (HomeActivity.adManager != null) {
            // The fragment is passed as both the ad callback and the reward callback.
            HomeActivity.adManager.showAd(binding.nativeAdFrame, this, this, 1);
        }
        return binding.getRoot();
    }


    @Override
    public void onAdStarted() {
        binding.nativeAdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRewardAmount(int rewardAmount) {
        // On the first ad callback only, asks the ad manager for a native ad with the reward
        // amount and makes this fragment its native handler.
        if (adShown) {
            adShown = false;
            if (HomeActivity.adManager != null) {
                HomeActivity.adManager.showNativeAd(context, binding.nativeAdFrame, rewardAmount);
                HomeActivity.adManager.nativeHandler = this;
            }
        }
    }
}
