/*
 * Builds the About screen inside HomeActivity. It sizes its views from percentages of the display,
 * shows the app icon, version name and description, and wires a rate row and two share buttons.
 * newInstance must run before the view is created, because it sets the static imageLoader and
 * imageOptions that onCreateView uses to draw the background. On creation it reconfigures
 * HomeActivity's shared static toolbar and menu widgets and asks the activity's AdManager for an
 * ad in adFrame. The ad callbacks then show or hide nativeAdContainer and, once only, place a
 * native or banner ad guarded by adPending.
 */
package com.brivodex.waterreminder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.brivodex.database.DbHelper;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.AdManager;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.model.Achievement_Model;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Receives its own ad callbacks: it passes itself to AdManager.showAd as both the reward and the
 * ad callback, and later registers itself as nativeHandler or bannerHandler.
 */
public final class AboutUsFragment extends Fragment implements RewardAdCallback, AdCallback {

    /**
     * These are static so newInstance can record a size before the fragment exists. onCreateView
     * overwrites both with the current display size, so the layout never uses the values passed to
     * newInstance.
     */
    public static int screenHeight;
    public static int screenWidth;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions imageOptions;
    /**
     * Spacing units are derived in onCreateView as percentages of the screen. Widths feed the
     * margins and icon sizes, and heights feed the vertical padding.
     */
    private int marginLarge, marginSmall, paddingLarge, paddingSmall, paddingMedium;
    private Typeface typefaceRegular, typefaceBold;
    private LinearLayout rateLayout;
    private AppPreferences preferences;
    private DbHelper userData;
    private FrameLayout adFrame;
    /**
     * Lets only the first of onRewardAmount or onAdFinished place an ad in adFrame. That first
     * call clears it, and nothing sets it back to true.
     */
    private boolean adPending = true;
    private Context context;
    private LinearLayout nativeAdContainer;

    private AppCompatImageView btnFb;
    private AppCompatImageView btnTwitter;

    /**
     * Both share buttons use this listener, and it tells them apart by comparing the clicked view
     * with btnFb and btnTwitter by identity. When the device is offline, each branch shows a toast
     * instead of sharing.
     */
    View.OnClickListener clickListenerShare = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == btnFb) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // The store link is built from the running package name, so it follows the
                    // installed application id.
                    String shareUrl = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                    AppUtils.shareToFacebook(getActivity(), shareUrl);
                } else {
                    Toast.makeText(getActivity(), "Internet not available", Toast.LENGTH_SHORT).show();
                }
            } else if (v == btnTwitter) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    String storeLink = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                    String appShareText = "I am using Water Reminder app to drink enough water. app schedule in the times to remind you throughout the day. great app to help you " + "\n" + "#drinkmorewater.  Download app";
                    AppUtils.shareTweet(getActivity(), appShareText, storeLink, "", "");
                } else {
                    Toast.makeText(getActivity(), "Internet not available", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Opens this app's store page on every tap of rateLayout. The first tap made while online also
     * grants the review achievement.
     */
    View.OnClickListener clickListenerRating = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == rateLayout) {
                // The achievement update happens at most once, because setGiveReview is called
                // right after it and later taps only open the store. Offline taps skip the reward
                // but still try to open the store.
                if(AppUtils.isNetworkAvailable(getActivity()) && !preferences.isGiveReview()) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<Achievement_Model>>() {}.getType();
                    // Achievements are stored as one JSON array string in the user settings. The
                    // string is parsed into models, entry 9 is enabled, and the whole list is
                    // serialised and written back, so the other entries keep their stored state.
                    ArrayList<Achievement_Model> achievement_model = gson.fromJson(userData.getUserSettings().achievementData, listType);
                    achievement_model.get(9).setIs_enable(true);
                    JsonArray gsonObject = new GsonBuilder().create().toJsonTree(achievement_model).getAsJsonArray();
                    userData.updateAchievementData(gsonObject.toString());
                    preferences.setGiveReview();
                    GlobalApplication.setSoundEnabled(true);
                }
                try {
                    // The market scheme is handled by the store app. If no activity can handle it,
                    // the catch shows a toast instead of letting the exception escape.
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    Toast.makeText(getActivity(), "Play Store is not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Configures shared ImageLoader options with memory and disk caching, using bg_bottle_2 as the
     * image for loading, empty and failed loads, then returns a new fragment. The width and height
     * go into statics, not fragment arguments.
     */
    public static Fragment newInstance(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.resetViewBeforeLoading(true);
        optionsBuilder.showImageForEmptyUri(R.drawable.bg_bottle_2);
        optionsBuilder.showImageOnFail(R.drawable.bg_bottle_2);
        optionsBuilder.showImageOnLoading(R.drawable.bg_bottle_2);
        imageOptions = optionsBuilder.build();

        AboutUsFragment fragment = new AboutUsFragment();
        return fragment;
    }

    /**
     * Inflates the layout, sizes every view from the display, updates HomeActivity's shared chrome
     * and finally requests an ad. preferences, userData and context are set here, before any click
     * or ad callback can use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_about_us_, container, false);

        context = getContext();
        preferences = new AppPreferences(getActivity());
        userData = new DbHelper(context);

        adFrame = v.findViewById(R.id.frame_native);
        nativeAdContainer = v.findViewById(R.id.llNativeAd);
        nativeAdContainer.setVisibility(View.GONE);

        typefaceRegular = AppUtils.getRegularTypeface(getActivity());
        typefaceBold = AppUtils.getBoldTypeface(getActivity());

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // On a 1080 by 1920 display, the int casts truncate the values to marginLarge 33,
        // marginSmall 16, paddingLarge 39, paddingMedium 20 and paddingSmall 12.
        marginLarge = (int) ((double) screenWidth * 3.125 / 100);
        paddingLarge = (int) ((double) screenHeight * 2.083 / 100);
        paddingSmall = (int) ((double) screenHeight * 0.625 / 100);
        marginSmall = (int) ((double) screenWidth * 1.5625 / 100);
        paddingMedium = (int) ((double) screenHeight * 1.042 / 100);

        // HomeActivity exposes its toolbar and menu widgets as statics. On this screen only the
        // menu button stays visible, and the other actions and the bottom bar are hidden.
        HomeActivity.titleLabel.setText(getResources().getString(R.string.txt_about));

        HomeActivity.menuButton.setVisibility(View.VISIBLE);
        HomeActivity.settingButton.setVisibility(View.INVISIBLE);
        HomeActivity.resetButton.setVisibility(View.INVISIBLE);
        HomeActivity.refillButton.setVisibility(View.INVISIBLE);
        HomeActivity.backButton.setVisibility(View.GONE);
        HomeActivity.shareButton.setVisibility(View.GONE);
        HomeActivity.tourButton.setVisibility(View.GONE);
        HomeActivity.bottomBar.setVisibility(View.GONE);
        HomeActivity.graphButton.setVisibility(View.GONE);

        // Menu colours are reset before the About entry is tinted blue, so only one entry looks
        // selected.
        HomeActivity.resetMenuColors();
        HomeActivity.aboutIcon.setColorFilter(null);
        HomeActivity.aboutIcon.setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
        HomeActivity.aboutLabel.setTextColor(getResources().getColor(R.color.color_blue));
        HomeActivity.menuSelection.setBackgroundColor(getResources().getColor(R.color.color_menuSelection));

        RelativeLayout layoutMain = v.findViewById(R.id.Linear_main);
        layoutMain.setPadding(0, 0, 0, paddingLarge);

        ImageView imgBg = v.findViewById(R.id.img_bg);
        // Loads asynchronously with the options from newInstance, showing the same drawable while
        // the image loads or if it fails.
        imageLoader.displayImage("assets://bg_bottle_2.png", imgBg, imageOptions);

        LinearLayout linear_aboutimg = v.findViewById(R.id.Linear_aboutimg);
        linear_aboutimg.setPadding(0, paddingLarge * 5, 0, paddingLarge * 5);

        LinearLayout layoutIcon = v.findViewById(R.id.Linear_icon);
        // With marginLarge at 33, the icon container is 231 pixels square and the icon inside it
        // is 214, since 33 × 6.5 = 214.5 is truncated.
        layoutIcon.getLayoutParams().width = marginLarge * 7;
        layoutIcon.getLayoutParams().height = marginLarge * 7;

        ImageView imgIcon = v.findViewById(R.id.img_icon);
        imgIcon.getLayoutParams().width = (int) (marginLarge * 6.5);
        imgIcon.getLayoutParams().height = (int) (marginLarge * 6.5);

        TextView lblVersion = v.findViewById(R.id.tv_version);
        lblVersion.setTypeface(typefaceRegular);
        lblVersion.setPadding(0, paddingMedium + paddingSmall, 0, 0);
        // Stays empty if the package lookup fails, in which case the label reads just "v".
        String v_name = "";
        try {
            v_name = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        lblVersion.setText("v" + v_name);

        LinearLayout layoutText = v.findViewById(R.id.Linear_text);
        layoutText.setPadding(marginLarge + marginSmall, 0, marginLarge + marginSmall, paddingLarge + paddingLarge);

        TextView lblText = v.findViewById(R.id.tv_text);
        lblText.setTypeface(typefaceRegular);
        lblText.setText("Water is essential to our life, drinking enough and right quantity of water is vital to our health. But because of our bad memory, busy work or too many little things, the day is ended before we drink enough water.");

        rateLayout = v.findViewById(R.id.Linear_rate);
        rateLayout.setPadding(0, paddingLarge, 0, paddingLarge);
        rateLayout.setOnClickListener(clickListenerRating);

        TextView lblRate = v.findViewById(R.id.tv_rate);
        lblRate.setTypeface(typefaceRegular);

        LinearLayout layoutShare = v.findViewById(R.id.Linear_share);
        layoutShare.setPadding(marginLarge + marginLarge + marginSmall, 0, marginLarge + marginLarge + marginSmall, 0);

        TextView lblShare = v.findViewById(R.id.tv_share);
        lblShare.setTypeface(typefaceBold);

        LinearLayout linear_fb = v.findViewById(R.id.Linear_fb);
        linear_fb.setPadding(0, 0, marginSmall, 0);

        btnFb = v.findViewById(R.id.img_fb);
        btnFb.getLayoutParams().height = (int) (marginLarge * 3.5);
        btnFb.getLayoutParams().width = (int) (marginLarge * 3.5);
        btnFb.setOnClickListener(clickListenerShare);

        LinearLayout linear_twitter = v.findViewById(R.id.Linear_twitter);
        linear_twitter.setPadding(marginSmall, 0, 0, 0);

        btnTwitter = v.findViewById(R.id.img_twitter);
        btnTwitter.getLayoutParams().height = (int) (marginLarge * 3.5);
        btnTwitter.getLayoutParams().width = (int) (marginLarge * 3.5);
        btnTwitter.setOnClickListener(clickListenerShare);

        btnFb.setColorFilter(null);
        btnFb.setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);

        btnTwitter.setColorFilter(null);
        btnTwitter.setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);

        // If there is no AdManager, no ad is requested here. The banner path in onAdFinished
        // creates a manager if one is still missing.
        if (HomeActivity.adManager != null)
            HomeActivity.adManager.showAd(adFrame, this, this, 1);

        return v;
    }

    /**
     * Shows the ad container, which was hidden when the view was created.
     */
    @Override
    public void onAdStarted() {
        nativeAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRewardEarned() {
        nativeAdContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The first time only, requests a native ad in adFrame using the reward amount. It then makes
     * this fragment the manager's native handler.
     */
    @Override
    public void onRewardAmount(final int rewardAmount) {
        if (adPending) {
            adPending = false;
            if (HomeActivity.adManager != null){
                HomeActivity.adManager.showNativeAd(context, adFrame, rewardAmount);
                HomeActivity.adManager.nativeHandler = this;
            }
        }
    }

    /**
     * Always hides the container. On the first call it also builds a smart banner with the unit id
     * from preferences, adds it to adFrame and loads it through the AdManager, creating the
     * manager if needed.
     */
    @Override
    public void onAdFinished() {
        nativeAdContainer.setVisibility(View.GONE);
        if (adPending) {
            adPending = false;

            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(preferences.getGoogleBannerId());
            adFrame.addView(adView);

            if (HomeActivity.adManager == null)
                HomeActivity.adManager = new AdManager(context);

            HomeActivity.adManager.loadBannerAd(adView);
            HomeActivity.adManager.bannerHandler = this;
        }
    }
}
