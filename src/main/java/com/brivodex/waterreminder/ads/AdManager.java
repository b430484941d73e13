/*
 * Loads and shows ads from Google's and Facebook's ad SDKs for users who have neither the pro
 * upgrade nor an active subscription, and runs an "ad block" timer kept in AppPreferences. showAd
 * picks a network from the priority flag and the country filters, then showAdByMode picks a native
 * ad (showNativeAd, then inflateNativeAd) or a banner (loadBannerAd or attachBannerListener). When
 * a user clicks or opens an ad after a minimum time from install, the AdsDisable flag and AdsDate
 * are set; isAdBlockExpired reads them to gate native and interstitial loads and clears them once
 * the block time passes. The handler fields (nativeHandler, bannerHandler, callback,
 * rewardListener) must be set before their SDK callbacks fire, and loadInterstitial must run
 * before showInterstitial so both interstitial objects exist.
 */
package com.brivodex.waterreminder.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.OnDoneListener;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.MobileAds;
import com.tapadoo.alerter.Alerter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class AdManager implements  AdDisplayCallback{

    /**
     * Counts interstitial closes between "Best Hint" popups. The Google and Facebook close
     * listeners share it, and it goes back to 0 when it reaches InterCloseSkipPopUp.
     */
    int adCounter;
    /**
     * Set by loadRewardedAd to the shared rewarded video instance from MobileAds, and passed to
     * rewardListener once a video loads.
     */
    public com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    /**
     * Receives the rewarded video lifecycle: setRewardListener on load, showAd on a load failure,
     * destroyAd on close and loadAd after completion. It must be non-null before those callbacks
     * fire.
     */
    public RewardedAdHandler rewardListener;
    /**
     * Read by the banner listeners when they fire. onAdStarted is called on load and onAdFinished
     * on failure, so it must be non-null by then.
     */
    public AdCallback bannerHandler;
    /**
     * Gets onRewardEarned when a native ad is about to be inflated, and onRewardAmount on a native
     * load failure. It must be non-null before either callback runs.
     */
    public RewardAdCallback nativeHandler;
    /**
     * Called with onAdDisplayed after either interstitial is closed or dismissed. It must be set
     * before any interstitial is shown.
     */
    public AdDisplayCallback callback;
    AppPreferences prefs;
    Context context;
    /**
     * Optional second banner handler; when non-null it gets the same start and finish calls as
     * bannerHandler.
     */
    public AdCallback secondaryBannerHandler;
/**
 * Optional second native handler; when non-null it mirrors nativeHandler for inflate and for
 * failures in showNativeAd.
 */
public RewardAdCallback secondaryNativeHandler;
    /**
     * Created lazily by loadInterstitial. showInterstitial calls it without a null check.
     */
    public InterstitialAd fbInterstitial;
    /**
     * Created lazily by loadInterstitial with the Google interstitial unit id from preferences.
     * showInterstitial calls it without a null check.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Each flag allows one automatic reload after a failed interstitial load. Nothing in this
     * class sets them back to true, so an AdManager retries at most once per network over its
     * whole life.
     */
    boolean adMobRetryAllowed=true, fbRetryAllowed =true;
    /**
     * Time the last interstitial was closed, held only in memory. While it is null,
     * isInterstitialCooldownOver reports the cooldown as over.
     */
    Date lastAdCloseDate=null;
    /**
     * Date patterns read from string resources. currentDateFormat is used for the install time,
     * and dateTimeFormat for the stored ad-block date.
     */
    String dateTimeFormat,currentDateFormat;
            private Date lastDate = null;


/**
 * The context is later cast to Activity to show Alerter banners, so it has to be an Activity
 * whenever an ad-block alert or interstitial hint can appear.
 */
public AdManager(Context context) {
        this.context=context;
        prefs = new AppPreferences(this.context);
        dateTimeFormat = this.context.getResources().getString(R.string.dateTimeFormat);
        currentDateFormat = this.context.getResources().getString(R.string.currentDateFormat);
        }


/**
 * Binds a loaded Google native ad into a freshly inflated UnifiedNativeAdView and places it in
 * frameLayout. Mode 1 fills the compact banner card, mode 3 fills the full card with image and
 * body, and any other mode binds nothing but still adds the empty inflated view.
 */
private void inflateNativeAd(final int mode, Context context, int adScreen, FrameLayout frameLayout, com.google.android.gms.ads.formats.UnifiedNativeAd unifiedNativeAd) {
        // Handlers are told a native ad arrived before any view work is done, so they run even
        // when the mode binds nothing.
        nativeHandler.onRewardEarned();
        if (secondaryNativeHandler != null) {
        secondaryNativeHandler.onRewardEarned();
        }
        // The layout is inflated with no parent, and its root must be a UnifiedNativeAdView, or
        // the cast throws ClassCastException.
        com.google.android.gms.ads.formats.UnifiedNativeAdView adView =
        (com.google.android.gms.ads.formats.UnifiedNativeAdView) ((android.view.LayoutInflater) context
        .getSystemService(this.context.LAYOUT_INFLATER_SERVICE)).inflate(adScreen, null);

        switch (mode) {

                case 1:

                // When the ad is null in mode 1, both cards keep their layout defaults, yet the
                // unbound view is still added to the frame below.
                if (unifiedNativeAd != null) {
                        ((CardView) adView.findViewById(R.id.cardNativeBannerAd)).setVisibility(android.view.View.VISIBLE);
                        ((CardView) adView.findViewById(R.id.cardNativeAd)).setVisibility(android.view.View.GONE);

                        ImageView mNativeAdIcon = (ImageView) adView.findViewById(R.id.native_icon_view);
                        TextView mNativeAdTitle = (TextView) adView.findViewById(R.id.native_banner_ad_title);
                TextView mNativeAdPrice = (TextView) adView.findViewById(R.id.ad_price1);
                TextView mNativeAdSponsoredLabelView = (TextView) adView.findViewById(R.id.native_banner_ad_sponsored_label);
                RatingBar mNativeAdStarRating = (RatingBar) adView.findViewById(R.id.ad_stars1);
                Button mNativeAdCallToAction = (Button) adView.findViewById(R.id.native_banner_ad_call_to_action);


                // The advertiser view is registered twice here. The later call wins, so the
                // sponsored label is the advertiser view and ad_price1 serves only as the price
                // view.
                adView.setHeadlineView(mNativeAdTitle);
                adView.setCallToActionView(mNativeAdCallToAction);
                adView.setIconView(mNativeAdIcon);
                adView.setAdvertiserView(mNativeAdPrice);
                adView.setStarRatingView(mNativeAdStarRating);
                adView.setAdvertiserView(mNativeAdSponsoredLabelView);
                adView.setPriceView(mNativeAdPrice);
                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

// Each optional asset (icon, advertiser, price, star rating) hides its view when the SDK returns
// null, so an empty slot takes no space.
if (unifiedNativeAd.getIcon() == null) {
        adView.getIconView().setVisibility(android.view.View.GONE);
        } else {
        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        adView.getIconView().setVisibility(android.view.View.VISIBLE);
        }

                if (unifiedNativeAd.getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(android.view.View.GONE);
                } else {
                        adView.getAdvertiserView().setVisibility(android.view.View.VISIBLE);
                        ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                }

                if (unifiedNativeAd.getPrice() == null) {
        adView.getPriceView().setVisibility(android.view.View.GONE);
        } else {
        adView.getPriceView().setVisibility(android.view.View.VISIBLE);
        ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }


        // The rating arrives as a Double and is narrowed to float for RatingBar, for example 4.5
        // becomes 4.5f.
        if (unifiedNativeAd.getStarRating() != null) {
        ((RatingBar) adView.getStarRatingView())
        .setRating(unifiedNativeAd.getStarRating().floatValue());
        adView.getStarRatingView().setVisibility(android.view.View.VISIBLE);
        } else {
        adView.getStarRatingView().setVisibility(android.view.View.GONE);
        }
        // The ad is attached only after every asset view is registered and filled, so the SDK can
        // track impressions and clicks on those views.
        adView.setNativeAd(unifiedNativeAd);
                }
        break;

        // Full layout: the banner card is hidden and the large card shown. Unlike mode 1, this
        // branch does not null-check the ad.
        case 3:

        ((CardView) adView.findViewById(R.id.cardNativeBannerAd)).setVisibility(android.view.View.GONE);
        ((CardView) adView.findViewById(R.id.cardNativeAd)).setVisibility(android.view.View.VISIBLE);

        ImageView mNativeAdIconMedium = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView mNativeAdTitleMedium = (TextView) adView.findViewById(R.id.native_ad_title);
        // Title, social-context and price text get the app's bold or regular typefaces, which the
        // compact mode does not set.
        mNativeAdTitleMedium.setTypeface(AppUtils.getBoldTypeface(this.context));
        TextView mNativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        mNativeAdSocialContext.setTypeface(AppUtils.getRegularTypeface(this.context));
        TextView mNativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView mNativeAdSponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button mNativeAdCallToActionMedium = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        ImageView mNativeAdImage = (ImageView) adView.findViewById(R.id.ad_image);
        TextView mNativeAdPriceMedium = (TextView) adView.findViewById(R.id.ad_price);
        mNativeAdPriceMedium.setTypeface(AppUtils.getRegularTypeface(this.context));
        RatingBar mNativeAdStarRatingMedium = (RatingBar) adView.findViewById(R.id.ad_stars);



        adView.setHeadlineView(mNativeAdTitleMedium);
        adView.setCallToActionView(mNativeAdCallToActionMedium);
        adView.setIconView(mNativeAdIconMedium);
        adView.setBodyView(mNativeAdBody);
        adView.setPriceView(mNativeAdPriceMedium);
        adView.setAdvertiserView(mNativeAdSponsoredLabel);
        adView.setStarRatingView(mNativeAdStarRatingMedium);
        // The social-context TextView doubles as the store view, filled from getStore further
        // down.
        adView.setStoreView(mNativeAdSocialContext);
        adView.setImageView(mNativeAdImage);

        // An ad with no images makes get(0) throw. The exception is caught and printed, and the
        // image view keeps its layout default.
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = unifiedNativeAd.getImages();
        try {
        mNativeAdImage.setImageDrawable(images.get(0).getDrawable());
        } catch (Exception e) {
        e.printStackTrace();
        }
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        if (unifiedNativeAd.getIcon() == null) {
        adView.getIconView().setVisibility(android.view.View.GONE);
        } else {
        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        adView.getIconView().setVisibility(android.view.View.VISIBLE);
        }


        if (unifiedNativeAd.getBody() == null) {
        adView.getBodyView().setVisibility(android.view.View.GONE);
        } else {
        adView.getBodyView().setVisibility(android.view.View.VISIBLE);
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getPrice() == null) {
        adView.getPriceView().setVisibility(android.view.View.GONE);
        } else {
        adView.getPriceView().setVisibility(android.view.View.VISIBLE);
        ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }

        if (unifiedNativeAd.getStarRating() == null) {
        adView.getStarRatingView().setVisibility(android.view.View.GONE);
        } else {
        ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
        adView.getStarRatingView().setVisibility(android.view.View.VISIBLE);
        }


        if (unifiedNativeAd.getAdvertiser() == null) {
        adView.getAdvertiserView().setVisibility(android.view.View.GONE);
        } else {
        ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
        adView.getAdvertiserView().setVisibility(android.view.View.VISIBLE);
        }
        // Store text goes into the social-context view; a null store hides it.
        if (unifiedNativeAd.getStore() != null) {
        ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
        adView.getStoreView().setVisibility(android.view.View.VISIBLE);
        } else {
        adView.getStoreView().setVisibility(android.view.View.GONE);
        }
        adView.setNativeAd(unifiedNativeAd);


        break;
        // Modes other than 1 and 3 leave the inflated view with no ad attached.
        default:
        }

        // With a null frame, the view is built but never shown.
        if (frameLayout != null) {
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        }


        }

/**
 * Shows either a native ad or a banner in parentView, but only when the user is not pro, banners
 * are enabled and no subscription is active. A configured Google native id wins in both network
 * branches, so Facebook only ever supplies the banner. show_google chooses between a Google smart
 * banner and a 50dp Facebook banner.
 */
private void showAdByMode(FrameLayout parentView, RewardAdCallback ad_native,
        AdCallback ad_banner, int nativeMode, boolean show_google) {
        if (!prefs.isAppUpgradedToPro() && prefs.isBannerShow()) {
        if (!prefs.isSubscriptionActive()) {
        if (show_google) {
        if (!prefs.getGoogleNativeAdId().equalsIgnoreCase("")) {
        // The native request runs asynchronously, so assigning the handler right after the call
        // still happens before the load or failure callbacks can use it.
        showNativeAd(context, parentView, nativeMode);
        this.nativeHandler = ad_native;
        } else {
        // A Google banner view is built in code with the SMART_BANNER size and the unit id from
        // preferences, and it replaces whatever the parent held.
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(prefs.getGoogleBannerId());
        if (parentView != null) {
        parentView.removeAllViews();
        parentView.addView(adView);
        }
        // loadBannerAd checks the banner id, the pro flag and the subscription again before
        // requesting.
        loadBannerAd(adView);
        this.bannerHandler = ad_banner;
        }
        } else {


        // Even on the Facebook path, a non-empty Google native id sends the request to Google's
        // native loader.
        if (!prefs.getGoogleNativeAdId().equalsIgnoreCase("")) {
        showNativeAd(context, parentView, nativeMode);
        this.nativeHandler = ad_native;
        } else {
        // The Facebook banner uses the Facebook banner id with a fixed 50dp height.
        AdView adView = new AdView(context, prefs.getFbBannerId(),
        AdSize.BANNER_HEIGHT_50);
        if (parentView != null) {
        parentView.removeAllViews();
        parentView.addView(adView);
        }
        // The listener is attached and loading starts inside attachBannerListener, which requires
        // a non-empty Facebook banner id.
        attachBannerListener(adView);
        this.bannerHandler = ad_banner;
        }
        }
        }
        }

        }

/**
 * Starts loading a Facebook banner, then attaches its listener, only for free users with a
 * Facebook banner id set. Load results go to the banner handlers, and clicks may start the
 * ad-block period.
 */
private void attachBannerListener(AdView adView) {
        if (!prefs.getFbBannerId().equals("")) {
        if (!prefs.isAppUpgradedToPro()) {
        if (!prefs.isSubscriptionActive()) {
        adView.loadAd();
        // Set the impl listener to receive callbacks
        adView.setAdListener(new AdListener() {


        @Override
        public void onAdClicked(Ad ad) {
                // The ad-block step: a click counts only once the time is later than install time
                // plus MinimumAdBlockSeconds. For example, with install at 10:00 and 86400
                // seconds, clicks before 10:00 the next day do nothing; after that, AdsDisable
                // becomes 1 and AdsDate is set to now.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(AppUtils.parseDateFormat(prefs.getInstallTime(), currentDateFormat));
                calendar.add(Calendar.SECOND, prefs.getMinimumAdBlockSeconds());
                AppLog.logError("adcclickkkkk", " --> " + calendar.getTime());
                if (Calendar.getInstance().getTime().after(calendar.getTime())) {
                        prefs.setAdsDisable(1);
                        AppLog.logError("zxckzjckzjczklx", " onclickeddddd bool " + prefs.getAdsDisable());
                        Calendar calendar1 = Calendar.getInstance();
                        String date = "";
                        try {
                                // The text of Date.toString is reformatted from currentDateFormat
                                // to dateTimeFormat through AppUtils. If that throws, date stays
                                // the empty string and the empty string is stored as AdsDate.
                                date = "" + AppUtils.reformatDateOrEmpty("" + calendar1.getTime(), currentDateFormat, dateTimeFormat);
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                        prefs.setAdsDate(String.valueOf(date));
                        AppLog.logError("zxckzjckzjczklx", " onclickeddddd date " + prefs.getAdsDate());
                // Integer division turns BlockAdsTime seconds into whole hours for the message.
                // For example, 7200 shows "2 hours", 5400 shows "1 hour" and 1800 shows "0 hour".
                int blockDuration = prefs.getBlockAdsTime() / 3600;
                // The cast requires the constructor's context to be an Activity, otherwise a
                // ClassCastException is thrown inside the SDK callback.
                Alerter.create((Activity) context)
                                .setTitle("##AdBlock Activated##")
                                .setTitleTypeface(AppUtils.getBoldTypeface(context))
                                .setText("AdBlock is Active for " + blockDuration + (blockDuration > 1 ? " hours" : " hour"))
                                .setTextTypeface(AppUtils.getRegularTypeface(context))
                                .setIcon(R.drawable.right_mark)
                                .setBackgroundColorRes(R.color.color_green)
                                .show();
                }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
        // A load error is reported as finished, so the caller can react to an empty slot.
        bannerHandler.onAdFinished();
        if (secondaryBannerHandler != null) {
        secondaryBannerHandler.onAdFinished();
        }
        }

        @Override
        public void onAdLoaded(Ad ad) {
        // A loaded banner is reported as started to both handlers.
        bannerHandler.onAdStarted();
        if (secondaryBannerHandler != null) {
        secondaryBannerHandler.onAdStarted();
        }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
        }
        });
        }
        }
        }
        }

/**
 * Runs once for each native ad returned by the batch loader in loadNativeAds, and appends it to
 * that call's local list.
 */
private void addNativeAd(List<com.google.android.gms.ads.formats.UnifiedNativeAd> mNativeAds, com.google.android.gms.ads.formats.UnifiedNativeAd unifiedNativeAd) {
        AppLog.logError("setNativeAdvancedAdRequest"," onadLoadedd "+ nativeHandler);
        mNativeAds.add(unifiedNativeAd);
        }

/**
 * Returns true when a free user may be shown ads: the current time must be strictly after install
 * time plus the given seconds, and either no block is set or the block period has run out, which
 * also clears the block. Pro users and subscribers always get false. For example, with install at
 * 09:00 and 3600 seconds, 09:30 gives false; at 10:30 with no block it gives true; with a block
 * dated 10:00 and BlockAdsTime 7200, it gives false until after 12:00.
 */
private boolean isAdBlockExpired(int second)
{
        if(!prefs.isAppUpgradedToPro()&&!prefs.isSubscriptionActive())
        {
                if (prefs == null) {
                        prefs = new AppPreferences(context);
                }
                // The format patterns are reloaded from resources on every call, so the
                // comparisons below always use the current resource strings.
                dateTimeFormat = context.getResources().getString(R.string.dateTimeFormat);
                currentDateFormat = context.getResources().getString(R.string.currentDateFormat);

        Calendar cal = Calendar.getInstance();
        AppLog.logError("sadhajdhajasd", " ==== " + second + " isadBlocked "+prefs.getAdsDisable());
        // Locale.ENGLISH keeps the formatted text the same on every device, so it parses back with
        // the same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(context.getResources().getString(R.string.currentDateFormat), Locale.ENGLISH);
        String currentTime = sdf.format(cal.getTime());
        // On the first call with no stored install time, now becomes the install time, so the
        // minimum delay starts counting from that first check.
        if (prefs.getInstallTime().isEmpty())
                prefs.setInstallTime(currentTime);
        cal.setTime(AppUtils.parseDateFormat(prefs.getInstallTime(), currentDateFormat));
        cal.add(Calendar.SECOND, second);
        // Formatting and reparsing drops any precision the pattern lacks, so the allowed time
        // compares at the same precision as the current time.
        Date adAllowedTime = AppUtils.parseDateFormat(sdf.format(cal.getTime()), currentDateFormat);
        AppLog.logError("isLoadAdddddd", " ---> " + AppUtils.parseDateFormat(currentTime, currentDateFormat) + " ==> " + adAllowedTime);

       // The comparison is strict, so a current time exactly equal to the allowed time still
       // counts as too early.
       if (AppUtils.parseDateFormat(currentTime, currentDateFormat).after(adAllowedTime)) {
               if (prefs.getAdsDisable() == 0) {
                       return true;
               } else {
                       // The current time and the stored AdsDate are both brought into
                       // dateTimeFormat, so they compare on the same basis as when the block was
                       // recorded.
                       Date currentDate = AppUtils.parseDateOrNow("" + AppUtils.reformatDateOrEmpty(currentTime, currentDateFormat, dateTimeFormat), dateTimeFormat);
                       Date adsBlockTime = AppUtils.parseDateOrNow(prefs.getAdsDate(), dateTimeFormat);
                       Calendar calendar = Calendar.getInstance();
                       try {
                               calendar.setTime(adsBlockTime);
                       } catch (Exception e) {
                               e.printStackTrace();
                       }
                       // The block ends BlockAdsTime seconds after the recorded AdsDate.
                       calendar.add(Calendar.SECOND, prefs.getBlockAdsTime());
                       Date adsBlockTimer = AppUtils.parseDateOrNow("" + AppUtils.reformatDateOrEmpty(sdf.format(calendar.getTime()),
                               currentDateFormat, dateTimeFormat), dateTimeFormat);

                       AppLog.logError("sjhjsdhajkdahkjsd", " ----- " + currentDate + " ----- " + adsBlockTimer);
                       // Once the block has passed, the flag and date are cleared, so later calls
                       // only need the install-time check.
                       if (currentDate.after(adsBlockTimer)) {
                               prefs.setAdsDate("");
                               prefs.setAdsDisable(0);
                               return true;
                       }

               }
       }
        }
        // Also reached by pro users, subscribers, calls still inside the install delay and calls
        // during an active block.
        return false;
}

/**
 * Matches the Google filter string against the user's continent, country or country code, ignoring
 * case. An empty filter never matches. A comma list is split and each entry tried, with no
 * trimming: "US, IN" matches "US" but its second entry " IN" does not match "IN".
 */
private boolean matchesGoogleFilter() {
        if (!prefs.getGoogleFilterCountry().isEmpty()) {
        if (!prefs.getGoogleFilterCountry().contains(",")) {
        if (prefs.getGoogleFilterCountry().equalsIgnoreCase(prefs.getUserContinent()) || prefs.getGoogleFilterCountry().equalsIgnoreCase(prefs.getUserCountry())
        || prefs.getGoogleFilterCountry().equalsIgnoreCase(prefs.getUserCountryCode())) {
        return true;
        }
        } else {
        // For a comma list, the entries are compared with code, country and continent, and the
        // first hit returns true.
        String[] filterString = prefs.getGoogleFilterCountry().split(",");
        for (String filter : filterString) {
        if (filter.equalsIgnoreCase(prefs.getUserCountryCode()) || filter.equalsIgnoreCase(prefs.getUserCountry()) || filter.equalsIgnoreCase(prefs.getUserContinent())) {
        return true;
        }
        }
        }
        }
        return false;
        }

/**
 * Same rule as matchesGoogleFilter, applied to the Facebook filter.
 */
private boolean matchesFbFilter() {
        if (!prefs.getFbFilterCountry().isEmpty()) {
        if (!prefs.getFbFilterCountry().contains(",")) {
        if (prefs.getFbFilterCountry().equalsIgnoreCase(prefs.getUserContinent()) || prefs.getFbFilterCountry().equalsIgnoreCase(prefs.getUserCountry())
        || prefs.getFbFilterCountry().equalsIgnoreCase(prefs.getUserCountryCode())) {
        return true;
        }
        } else {
        String[] filterString = prefs.getFbFilterCountry().split(",");
        for (String filter : filterString) {
        if (filter.equalsIgnoreCase(prefs.getUserCountryCode()) || filter.equalsIgnoreCase(prefs.getUserCountry()) || filter.equalsIgnoreCase(prefs.getUserContinent())) {
        return true;
        }
        }
        }
        }
        return false;
        }
/**
 * Requests requiredAds Google native ads in one batch once the native minimum delay and any block
 * have passed, for free users with native ads enabled. Each loaded ad goes into a list local to
 * this call. A failure calls nativeHandler with 1, without notifying the secondary handler.
 */
public final void loadNativeAds(Context adScreen, int requiredAds) {


        if (isAdBlockExpired(prefs.getMinimumNativeShowSec())) {


        // An empty Google native id means no request at all, and no handler is called.
        if (!prefs.getGoogleNativeAdId().equals("")) {

        if (!prefs.isAppUpgradedToPro()) {
        if (!prefs.isSubscriptionActive()) {
                if(prefs.isNativeShow()) {
                        AppLog.logError("setNativeAdvancedAdRequest", " calledd " + requiredAds);
                        List<com.google.android.gms.ads.formats.UnifiedNativeAd> mNativeAds = new ArrayList<>();

                        AppLog.logError("initializing ad loader", " ==> ");
                        // The loader sends each ad through addNativeAd. Opening an ad runs the
                        // same ad-block step as a banner click.
                        com.google.android.gms.ads.AdLoader.Builder adLoaderBuilder = new com.google.android.gms.ads.AdLoader.Builder(adScreen, prefs.getGoogleNativeAdId())
                                .forUnifiedNativeAd((UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) unifiedNativeAd -> addNativeAd(mNativeAds, unifiedNativeAd)).withAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdFailedToLoad(int i) {


                                        AppLog.logError("onAdFaileedddd", " ==> ");
                                        // The failure path passes the fixed value 1 to the handler
                                        // rather than a mode.
                                        nativeHandler.onRewardAmount(1);
                                }

                                @Override
                                public void onAdOpened() {
                                        AppLog.logError("sdaskjdakakd", " onopeneddd");
                                        super.onAdOpened();
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(AppUtils.parseDateFormat(prefs.getInstallTime(), currentDateFormat));
                                        calendar.add(Calendar.SECOND, prefs.getMinimumAdBlockSeconds());
                                        AppLog.logError("adcclickkkkk", " --> " + calendar.getTime());
                                        if (Calendar.getInstance().getTime().after(calendar.getTime())) {
                                                prefs.setAdsDisable(1);
                                                AppLog.logError("zxckzjckzjczklx", " onclickeddddd bool " + prefs.getAdsDisable());
                                                Calendar calendar1 = Calendar.getInstance();
                                                String date = "";
                                                try {
                                                        date = "" + AppUtils.reformatDateOrEmpty("" + calendar1.getTime(), currentDateFormat, dateTimeFormat);
                                                } catch (Exception e) {
                                                        e.printStackTrace();
                                                }
                                                prefs.setAdsDate(String.valueOf(date));
                                                AppLog.logError("zxckzjckzjczklx", " onclickeddddd date " + prefs.getAdsDate());
                                                int blockDuration = prefs.getBlockAdsTime() / 3600;
                                                Alerter.create((Activity) context)
                                                        .setTitle("##AdBlock Activated##")
                                                        .setTitleTypeface(AppUtils.getBoldTypeface(context))
                                                        .setText("AdBlock is Active for " + blockDuration + (blockDuration > 1 ? " hours" : " hour"))
                                                        .setTextTypeface(AppUtils.getRegularTypeface(context))
                                                        .setIcon(R.drawable.right_mark)
                                                        .setBackgroundColorRes(R.color.color_green)
                                                        .show();
                                        }
                                }
                        });
                        com.google.android.gms.ads.formats.NativeAdOptions.Builder nativeOptionsBuilder = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
                        nativeOptionsBuilder.setAdChoicesPlacement(com.google.android.gms.ads.formats.NativeAdOptions.ADCHOICES_TOP_RIGHT);
                        com.google.android.gms.ads.AdLoader adLoader = adLoaderBuilder.withNativeAdOptions(nativeOptionsBuilder.build()).build();
                        // The request registers one test device id.
                        com.google.android.gms.ads.AdRequest requestParcel = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("CFF4EE92E379A6F946A547F81ED0412D").build();
                        // Requests several native ads at once
                        adLoader.loadAds(requestParcel, requiredAds);

                }
        }
        }
        }
        }
        }



        /**
         * Loads one Google native ad and, when it arrives, inflates it into frameLayout through
         * inflateNativeAd using the given mode and the native_ad_layout layout. The gates match
         * loadNativeAds: block expiry with MinimumNativeShowSec, a native id, not pro, native
         * enabled and no subscription.
         */
        public final void showNativeAd(Context mContext, FrameLayout frameLayout, final int mode) {
        if (isAdBlockExpired(prefs.getMinimumNativeShowSec())) {

        if (!prefs.getGoogleNativeAdId().equals("")) {

        if (!prefs.isAppUpgradedToPro()) {
                if(prefs.isNativeShow()) {
                        if (!prefs.isSubscriptionActive()) {
                        // The lambda captures mode and frameLayout, so the ad is placed in the
                        // frame given to this call even if it arrives later.
                        com.google.android.gms.ads.AdLoader.Builder adLoaderBuilder = new com.google.android.gms.ads.AdLoader.Builder(mContext, prefs.getGoogleNativeAdId())
                                .forUnifiedNativeAd((UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) unifiedNativeAd -> inflateNativeAd(mode,
                                mContext, com.brivodex.waterreminder.R.layout.native_ad_layout, frameLayout,
                                unifiedNativeAd)).withAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {

                                        // On failure, both handlers get the mode, so a caller can
                                        // tell which slot stayed empty.
                                        nativeHandler.onRewardAmount(mode);
                                        if (secondaryNativeHandler != null) {
                                                secondaryNativeHandler.onRewardAmount(mode);
                                        }
                                }

                                @Override
                                public void onAdClosed() {
                                        super.onAdClosed();

                                }
                                @Override
                                public void onAdLoaded() {


                                        super.onAdLoaded();
                                }

                                @Override
                                public void onAdOpened() {

                                        super.onAdOpened();
                                        // Opening a native ad runs the ad-block step: after
                                        // install plus MinimumAdBlockSeconds, it sets the flag and
                                        // the date and shows the alert.
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(AppUtils.parseDateFormat(prefs.getInstallTime(), currentDateFormat));
                                        calendar.add(Calendar.SECOND, prefs.getMinimumAdBlockSeconds());
                                        AppLog.logError("adcclickkkkk", " --> " + calendar.getTime());
                                        if (Calendar.getInstance().getTime().after(calendar.getTime())) {
                                                prefs.setAdsDisable(1);
                                                AppLog.logError("zxckzjckzjczklx", " onclickeddddd bool " + prefs.getAdsDisable());
                                                Calendar calendar1 = Calendar.getInstance();
                                                String date = "";
                                                try {
                                                        date = "" + AppUtils.reformatDateOrEmpty("" + calendar1.getTime(), currentDateFormat, dateTimeFormat);
                                                } catch (Exception e) {
                                                        e.printStackTrace();
                                                }
                                                prefs.setAdsDate(String.valueOf(date));
                                                AppLog.logError("zxckzjckzjczklx", " onclickeddddd date " + prefs.getAdsDate());
                                                int blockDuration = prefs.getBlockAdsTime() / 3600;
                                                Alerter.create((Activity) context)
                                                        .setTitle("##AdBlock Activated##")
                                                        .setTitleTypeface(AppUtils.getBoldTypeface(context))
                                                        .setText("AdBlock is Active for " + blockDuration + (blockDuration > 1 ? " hours" : " hour"))
                                                        .setTextTypeface(AppUtils.getRegularTypeface(context))
                                                        .setIcon(R.drawable.right_mark)
                                                        .setBackgroundColorRes(R.color.color_green)
                                                        .show();
                                        }
                                }
                        });
                        com.google.android.gms.ads.formats.NativeAdOptions.Builder nativeOptionsBuilder = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
                        nativeOptionsBuilder.setAdChoicesPlacement(com.google.android.gms.ads.formats.NativeAdOptions.ADCHOICES_TOP_RIGHT);
                        com.google.android.gms.ads.AdLoader adLoader = adLoaderBuilder.withNativeAdOptions(nativeOptionsBuilder.build())
                                .build();
                        // A single-ad request with one test device id registered.
                        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("BAF4FF22724F9DFCA0B5C06073748241").build());

                }
        }
        }
        }
        }
        }

/**
 * Picks the network before showAdByMode. With Facebook priority, Facebook serves when testing or
 * when the user is outside the Google filter, and Google serves only inside it. Without Facebook
 * priority, Facebook serves only inside the Facebook filter. So an empty filter means all Facebook
 * under Facebook priority and all Google otherwise.
 */
public final void showAd(FrameLayout parentView, RewardAdCallback ad_native,
        AdCallback ad_banner, int nativeMode) {

        if (prefs.isFbPriority()) {
                if (prefs.isFbTesting())
                {
                        showAdByMode(parentView,ad_native,ad_banner,nativeMode,false);
                        return;
                }
        if (!matchesGoogleFilter()) {

                showAdByMode(parentView,ad_native,ad_banner,nativeMode,false);
                return;
        }
        } else {
                if (matchesFbFilter()) {

                        showAdByMode(parentView,ad_native,ad_banner,nativeMode,false);
                        return;
                }
        }

        // Reached with Facebook priority and a Google filter match, or without Facebook priority
        // and no Facebook filter match.
        showAdByMode(parentView,ad_native,ad_banner,nativeMode,true);



        }

/**
 * Loads an AdMob banner only when a Google banner id is set and the user is free. Failure calls
 * onAdFinished, and onAdLoaded() calls onAdStarted, on both the primary and the optional secondary handler.
 */
public final void loadBannerAd(com.google.android.gms.ads.AdView adMobBannerView) {
        if (!prefs.getGoogleBannerId().equals("")) {
        if (!prefs.isAppUpgradedToPro()) {
        if (!prefs.isSubscriptionActive()) {

        // Loading starts before the listener is attached; the listener is still in place for the
        // later asynchronous callbacks.
        adMobBannerView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        adMobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {

        @Override
        public void onAdClosed() {
        super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // A load failure tells both banner handlers the slot is finished.
        bannerHandler.onAdFinished();
        if (secondaryBannerHandler != null) {
        secondaryBannerHandler.onAdFinished();
        }
        }

        @Override
        public void onAdLoaded() {
        super.onAdLoaded();
        bannerHandler.onAdStarted();
        if (secondaryBannerHandler != null) {
        secondaryBannerHandler.onAdStarted();
        }
        }
        // Opening the banner's ad runs the same ad-block step as a click.
        @Override
        public void onAdOpened() {
                super.onAdOpened();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(AppUtils.parseDateFormat(prefs.getInstallTime(), currentDateFormat));
                calendar.add(Calendar.SECOND, prefs.getMinimumAdBlockSeconds());
                AppLog.logError("adcclickkkkk", " --> " + calendar.getTime());
                if (Calendar.getInstance().getTime().after(calendar.getTime())) {
                        prefs.setAdsDisable(1);
                        AppLog.logError("zxckzjckzjczklx", " onclickeddddd bool " + prefs.getAdsDisable());
                        Calendar calendar1 = Calendar.getInstance();
                        String date = "";
                        try {
                                date = "" + AppUtils.reformatDateOrEmpty("" + calendar1.getTime(), currentDateFormat, dateTimeFormat);
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                        prefs.setAdsDate(String.valueOf(date));
                        AppLog.logError("zxckzjckzjczklx", " onclickeddddd date " + prefs.getAdsDate());
                int blockDuration = prefs.getBlockAdsTime() / 3600;
                Alerter.create((Activity) context)
                                .setTitle("##AdBlock Activated##")
                                .setTitleTypeface(AppUtils.getBoldTypeface(context))
                                .setText("AdBlock is Active for " + blockDuration + (blockDuration > 1 ? " hours" : " hour"))
                                .setTextTypeface(AppUtils.getRegularTypeface(context))
                                .setIcon(R.drawable.right_mark)
                                .setBackgroundColorRes(R.color.color_green)
                                .show();
                }
        }

        // The click handler repeats the block step, so each of the two callbacks that fires writes
        // AdsDate again with its own time.
        @Override
        public void onAdClicked() {
        super.onAdClicked();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(AppUtils.parseDateFormat(prefs.getInstallTime(), currentDateFormat));
                calendar.add(Calendar.SECOND, prefs.getMinimumAdBlockSeconds());
                AppLog.logError("adcclickkkkk", " --> " + calendar.getTime());
                if (Calendar.getInstance().getTime().after(calendar.getTime())) {
                        prefs.setAdsDisable(1);
                        AppLog.logError("zxckzjckzjczklx", " onclickeddddd bool " + prefs.getAdsDisable());
                        Calendar calendar1 = Calendar.getInstance();
                        String date = "";
                        try {
                                date = "" + AppUtils.reformatDateOrEmpty("" + calendar1.getTime(), currentDateFormat, dateTimeFormat);
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                        prefs.setAdsDate(String.valueOf(date));
                        AppLog.logError("zxckzjckzjczklx", " onclickeddddd date " + prefs.getAdsDate());
                int blockDuration = prefs.getBlockAdsTime() / 3600;
                Alerter.create((Activity) context)
                                .setTitle("##AdBlock Activated##")
                                .setTitleTypeface(AppUtils.getBoldTypeface(context))
                                .setText("AdBlock is Active for " + blockDuration + (blockDuration > 1 ? " hours" : " hour"))
                                .setTextTypeface(AppUtils.getRegularTypeface(context))
                                .setIcon(R.drawable.right_mark)
                                .setBackgroundColorRes(R.color.color_green)
                                .show();
                }
        }
        });
        }
        }
        }
        }

/**
 * Shows a loaded interstitial chosen by network priority and filter, or calls onAdFinishListener
 * and starts new loads. Both interstitial objects must already exist. When interstitialShow is
 * false, nothing is shown and the listener is always called. For example, with Facebook priority,
 * no testing, a Google filter match and nothing loaded: Facebook loads, the listener is called,
 * and the final Google load runs.
 */
public final void showInterstitial(boolean interstitialShow,OnDoneListener onAdFinishListener) {
        // Facebook priority with testing uses only the Facebook interstitial and returns.
        if (prefs.isFbPriority()) {
        // FB the priority
        if (prefs.isFbTesting()) {
        // Make it For Testing
        if (fbInterstitial.isAdLoaded() && interstitialShow) {
        fbInterstitial.show();
        } else {

                onAdFinishListener.onFinished();
        loadInterstitial(false,true);
        }
        return;
        } else {
        // Go With the Location
        if (adMobInterstitial.isLoaded() && matchesGoogleFilter()
        && interstitialShow) {
        adMobInterstitial.show();
        if (!fbInterstitial.isAdLoaded()) {

                onAdFinishListener.onFinished();
                loadInterstitial(false,true);
        }
        return;
        } else {
        // Otherwise a ready Facebook ad is used. If there is none, the caller continues and
        // Facebook reloads.
        if (fbInterstitial.isAdLoaded() && interstitialShow) {
        fbInterstitial.show();
        return;
        } else {

                onAdFinishListener.onFinished();
        loadInterstitial(false,true);

        }
        // Returns without loading Google when the user is outside the Google filter or a Google ad
        // is already loaded. Otherwise control falls through to the Google load at the end.
        if (!matchesGoogleFilter() || adMobInterstitial.isLoaded()) {
        return;
        }

        }
        }
        } else {


        // FB the second priority
        if (fbInterstitial.isAdLoaded() && matchesFbFilter()
        && interstitialShow) {
        fbInterstitial.show();
        if (adMobInterstitial.isLoaded()) {
        return;
        }
        } else {
        // A ready Google ad is shown when Facebook was not usable.
        if (adMobInterstitial.isLoaded() && interstitialShow) {
        adMobInterstitial.show();
        return;
        } else {

                // With nothing shown, a Facebook reload is preferred inside the filter when
                // Facebook is empty. Every other case reaches the Google load below.
                onAdFinishListener.onFinished();
                if (matchesFbFilter()) {
                        if (!fbInterstitial.isAdLoaded()) {
                                loadInterstitial(false, true);
                                return;
                        }
                }
        }
        }



        }
        // Shared tail: every path that does not return early requests a new Google interstitial.
        loadInterstitial(true,false);

        }

/**
 * Creates both interstitial objects on first use, then requests a Google ad, a Facebook ad or both
 * once the interstitial delay and any block have passed, the cooldown since the last close is over
 * and interstitials are enabled. Each request installs a fresh listener. The listener records
 * close times, can start the ad-block period and shows periodic hints.
 */
public final void loadInterstitial(boolean loadOnGoogle, boolean loadOnFb) {
        // The objects are created even when no load follows, so showInterstitial can call them
        // right after this returns.
        if (adMobInterstitial==null)
        {
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
                adMobInterstitial.setAdUnitId(prefs.getGoogleInterstitialId());
        }
        if (fbInterstitial==null)
        {
                fbInterstitial = new InterstitialAd(context,""+prefs.getFbInterstitialId());
        }
        if(isAdBlockExpired(prefs.getMinimumInterstialShowSec())) {
            AppLog.logError("setInterstrialAdRequest", " calledd " + loadOnGoogle + " === " + loadOnFb);
            if (loadOnGoogle&&isInterstitialCooldownOver() &&prefs.isInterstitialShow()) {
                com.google.android.gms.ads.AdRequest.Builder adRequest = new com.google.android.gms.ads.AdRequest.Builder();

                try {
                // The test device list is a JSON array of objects, each with an "Id" field.
                // Invalid JSON is printed and the request goes ahead with whatever ids were added
                // before the error.
                org.json.JSONArray testDeviceList = new org.json.JSONArray(prefs.getGoogleTestDeviceList());

                for (int i = 0; i < testDeviceList.length(); i++) {
                        AppLog.logError("fhfhfhfh==" + i, "jjf=555===" + testDeviceList.getJSONObject(i).getString("Id"));

                        adRequest.addTestDevice(testDeviceList.getJSONObject(i).getString("Id"));
                }
                } catch (org.json.JSONException e) {
                        e.printStackTrace();
                }
                adMobInterstitial.loadAd(adRequest.build());
                AppLog.logError("setInterstrailAdListener", " calledd---");
                if (adMobInterstitial != null) {
                        // The listener is set after loadAd and replaced on each call, so only the
                        // latest listener gets callbacks.
                        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                        AppLog.logError("onAdFailedToLoad","onAdFailedToLoad"+adMobRetryAllowed);
                                        if(adMobRetryAllowed){
                                                // The single retry uses a plain request without the
                                                // test device ids.
                                                adMobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                                                adMobRetryAllowed=false;
                                        }
                                        super.onAdFailedToLoad(errorCode);
                                }
                                @Override
                                public void onAdClosed() {
                                        AppLog.logError("mInterstitialAd", "mInterstitialAd close");
                                        // Recording the close time starts the cooldown that
                                        // isInterstitialCooldownOver checks before the next load.
                                        lastAdCloseDate = Calendar.getInstance().getTime();

                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(AppUtils.parseDateFormat(prefs.getInstallTime(), currentDateFormat));
                                        calendar.add(Calendar.SECOND, prefs.getInterSkipLoadSec());
                                        // tmp is now minus (install time plus InterSkipLoadSec),
                                        // in milliseconds. A positive value means the hint-free
                                        // period after install has passed.
                                        long tmp = Calendar.getInstance().getTime().getTime() - calendar.getTime().getTime();

                                        AppLog.logError("sdhjdhasjdhjdhdajdj", " --> " + prefs.getInstallTime() + " tmp " + tmp);
                                        if (prefs.getAdsDisable() == 0) {
                                                if (tmp > 0) {
                                                        // The hint is shown only when no block is active and
                                                        // the hint-free period is over. With
                                                        // InterCloseSkipPopUp 2, the counter goes 0 (hint),
                                                        // 1, 2, then reset to 0, so the hint appears on the
                                                        // 1st, 4th and 7th closes. With 0, it appears on
                                                        // every close.
                                                        if (adCounter == 0 || prefs.getInterCloseSkipPopUp() == 0) {

                                                                Alerter.create((Activity) context)
                                                                        .setTitle("##Best Hint##")
                                                                        .setTitleTypeface(AppUtils.getBoldTypeface(context))
                                                                        .setText("If you visit an appropriate ad for you then #AdBlock# will not let you disturb for same day again")
                                                                        .setTextTypeface(AppUtils.getRegularTypeface(context))
                                                                        .setIcon(R.drawable.right_mark)
                                                                        .setBackgroundColorRes(R.color.color_green)
                                                                        .show();
                                                                adCounter++;
                                                        } else
                                                        {
                                                                if (adCounter == prefs.getInterCloseSkipPopUp()) {
                                                                        adCounter = 0;
                                                                } else {
                                                                        adCounter++;
                                                                }
                                                        }

                                                }
                                        }
                                        // callback must be non-null here, or the close path throws
                                        // after the bookkeeping.
                                        callback.onAdDisplayed();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                        AppLog.logError("onAdLeftApplication", "onAdLeftApplication ");
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(AppUtils.parseDateFormat(prefs.getInstallTime(), currentDateFormat));
                                        calendar.add(Calendar.SECOND, prefs.getMinimumAdBlockSeconds());
                                        AppLog.logError("adcclickkkkk", " --> " + calendar.getTime());
                                        if (Calendar.getInstance().getTime().after(calendar.getTime())) {
                                                prefs.setAdsDisable(1);
                                                AppLog.logError("zxckzjckzjczklx", " onclickeddddd bool " + prefs.getAdsDisable());
                                                Calendar calendar1 = Calendar.getInstance();
                                                String date = "";
                                                try {
                                                        date = "" + AppUtils.reformatDateOrEmpty("" + calendar1.getTime(), currentDateFormat, dateTimeFormat);
                                                } catch (Exception e) {
                                                        e.printStackTrace();
                                                }
                                                prefs.setAdsDate(String.valueOf(date));
                                                AppLog.logError("zxckzjckzjczklx", " onclickeddddd date " + prefs.getAdsDate());
                                        int blockDuration = prefs.getBlockAdsTime() / 3600;
                                        Alerter.create((Activity) context)
                                                        .setTitle("##AdBlock Activated##")
                                                        .setTitleTypeface(AppUtils.getBoldTypeface(context))
                                                        .setText("AdBlock is Active for " + blockDuration + (blockDuration > 1 ? " hours" : " hour"))
                                                        .setTextTypeface(AppUtils.getRegularTypeface(context))
                                                        .setIcon(R.drawable.right_mark)
                                                        .setBackgroundColorRes(R.color.color_green)
                                                        .show();
                                        }
                                        super.onAdLeftApplication();
                                }

                                @Override
                                public void onAdLoaded() {
                                        AppLog.logError("onAdLeftApplication", "onAdLoaded ");

                                        super.onAdLoaded();
                                }

                                @Override
                                public void onAdOpened() {
                                        AppLog.logError("mInterstitialAd", "mInterstitialAd open");
                                }
                        });
                }
            }
            // The Facebook test device ids come from a JSON list in the same format and are
            // registered with AdSettings before the load.
            if (loadOnFb&&isInterstitialCooldownOver() && prefs.isInterstitialShow()) {
                List<String> testDeviceIds = new ArrayList<>();

                                        try {
                                        org.json.JSONArray testDeviceList = new org.json.JSONArray(prefs.getFbTestDeviceList());
                                        for (int i = 0; i < testDeviceList.length(); i++) {
                                                testDeviceIds.add(testDeviceList.getJSONObject(i).getString("Id"));
                                        }
                                        } catch (org.json.JSONException e) {
                                                e.printStackTrace();
                                        }


                AdSettings.addTestDevices(testDeviceIds);

                // As with Google, the Facebook ad starts loading before its listener is attached.
                fbInterstitial.loadAd();
                if (fbInterstitial != null) {
                        fbInterstitial.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                        lastAdCloseDate = Calendar.getInstance().getTime();

                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(AppUtils.parseDateFormat(prefs.getInstallTime(), currentDateFormat));
                                        calendar.add(Calendar.SECOND, prefs.getInterSkipLoadSec());
                                        long tmp = Calendar.getInstance().getTime().getTime() - calendar.getTime().getTime();

                                        AppLog.logError("sdhjdhasjdhjdhdajdj", " --> " + prefs.getInstallTime() + " tmp " + tmp);
                                        if (prefs.getAdsDisable() == 0) {
                                                if (tmp > 0) {
                                                        if (adCounter == 0 || prefs.getInterCloseSkipPopUp() == 0) {

                                                                Alerter.create((Activity) context)
                                                                        .setTitle("##Best Hint##")
                                                                        .setTitleTypeface(AppUtils.getBoldTypeface(context))
                                                                        .setText("If you visit an appropriate ad for you then #AdBlock# will not let you disturb for same day again")
                                                                        .setTextTypeface(AppUtils.getRegularTypeface(context))
                                                                        .setIcon(R.drawable.right_mark)
                                                                        .setBackgroundColorRes(R.color.color_green)
                                                                        .show();
                                                                adCounter++;
                                                        } else
                                                        {
                                                                if (adCounter == prefs.getInterCloseSkipPopUp()) {
                                                                        adCounter = 0;
                                                                } else {
                                                                        adCounter++;
                                                                }
                                                        }

                                                }
                                        }
                                        callback.onAdDisplayed();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                        AppLog.logError("OnErrrrrro", "FBADS" + adError.getErrorMessage());
                                        // One Facebook reload is allowed over the life of this
                                        // instance, using the same interstitial object.
                                        if(fbRetryAllowed){
                                                fbInterstitial.loadAd();
                                                fbRetryAllowed=false;
                                        }
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                        AppLog.logError("OnErrrrrro", "FBADS onLoaded");

                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(AppUtils.parseDateFormat(prefs.getInstallTime(), currentDateFormat));
                                        calendar.add(Calendar.SECOND, prefs.getMinimumAdBlockSeconds());
                                        AppLog.logError("adcclickkkkk", " --> " + calendar.getTime());
                                        if (Calendar.getInstance().getTime().after(calendar.getTime())) {
                                                prefs.setAdsDisable(1);
                                                AppLog.logError("zxckzjckzjczklx", " onclickeddddd bool " + prefs.getAdsDisable());
                                                Calendar calendar1 = Calendar.getInstance();
                                                String date = "";
                                                try {
                                                        date = "" + AppUtils.reformatDateOrEmpty("" + calendar1.getTime(), currentDateFormat, dateTimeFormat);
                                                } catch (Exception e) {
                                                        e.printStackTrace();
                                                }
                                                prefs.setAdsDate(String.valueOf(date));
                                                AppLog.logError("zxckzjckzjczklx", " onclickeddddd date " + prefs.getAdsDate());
                                        int blockDuration = prefs.getBlockAdsTime() / 3600;
                                        Alerter.create((Activity) context)
                                                        .setTitle("##AdBlock Activated##")
                                                        .setTitleTypeface(AppUtils.getBoldTypeface(context))
                                                        .setText("AdBlock is Active for " + blockDuration + (blockDuration > 1 ? " hours" : " hour"))
                                                        .setTextTypeface(AppUtils.getRegularTypeface(context))
                                                        .setIcon(R.drawable.right_mark)
                                                        .setBackgroundColorRes(R.color.color_green)
                                                        .show();
                                        }
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                        AppLog.logError("FBADSs", "FBADS onLoggingImpression");
                                }
                        });
                }
            }
        }
        }

        /**
         * Returns true when no interstitial has been closed since this AdManager was created, or
         * when the time is strictly after the last close plus AdsInterstitialShowIntervalSec. For
         * example, with a close at 12:00:00 and 60 seconds, 12:00:30 gives false, exactly 12:01:00
         * gives false, and 12:01:01 gives true.
         */
        public final boolean isInterstitialCooldownOver() {
                if (prefs == null)
                        prefs = new AppPreferences(context);

                        if (lastAdCloseDate != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(lastAdCloseDate);
                        cal.add(Calendar.SECOND, prefs.getAdsInterstitialShowIntervalSec());
                        AppLog.logError("isRequestAdd--- ","== "+cal.getTime()+" adclose date "+lastAdCloseDate+" current time "+Calendar.getInstance().getTime());
                        if (Calendar.getInstance().getTime().after(cal.getTime()))
                                return true;
                        else
                                return false;

                        } else
                                return true;

        }

        /**
         * Loads a Google rewarded video when videos are enabled and forwards its lifecycle to
         * rewardListener. Unlike the other loaders, it checks only isVideoShow, not the pro or
         * subscription flags. rewardListener must be set before calling.
         */
        public final void loadRewardedAd() {
                if (prefs.isVideoShow()) {
                        // MobileAds returns a shared rewarded instance, so each call replaces the
                        // listener on that same object.
                        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
                        rewardedAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
                                @Override
                                public void onRewardedVideoAdLoaded() {
                                        AppLog.logError("rewardVideoAd", "onRewardedVideoAdLoaded"+rewardedAd);
                                        rewardListener.setRewardListener(rewardedAd);
                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {
                                        AppLog.logError("rewardVideoAd", "onRewardedVideoAdFailedToLoad"+i);
                                        // A load failure asks the listener to showAd.
                                        rewardListener.showAd();
                                }

                                @Override
                                public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
                                        AppLog.logError("rewardVideoAd", "onRewarded");
                                }

                                @Override
                                public void onRewardedVideoAdOpened() {
                                        AppLog.logError("rewardVideoAd", "onRewardedVideoAdOpened");
                                }

                                @Override
                                public void onRewardedVideoStarted() {
                                        AppLog.logError("rewardVideoAd", "onRewardedVideoStarted");

                                }
                                @Override
                                public void onRewardedVideoAdLeftApplication() {
                                        AppLog.logError("rewardVideoAd", "onRewardedVideoAdLeftApplication");
                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                        AppLog.logError("rewardVideoAd", "onRewardedVideoAdClosed");
                                        rewardListener.destroyAd();
                                }

                                @Override
                                public void onRewardedVideoCompleted() {
                                        // Completing a video increments the stored daily count by
                                        // one before the listener reloads.
                                        prefs.setTodayVideoShow(prefs.getTodayVideoShow() + 1);

                                        rewardListener.loadAd();
                                        AppLog.logError("rewardVideoAd", "onRewardedVideoCompleted");

                                }
                        });
                        AppLog.logError("rewardVideoAd", "settttttt");

                        // The listener is attached before loading. The request registers four test
                        // device ids.
                        rewardedAd.loadAd(prefs.getGoogleVideoId(),
                                new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("BAF4FF22724F9DFCA0B5C06073748241").addTestDevice("CFF4EE92E379A6F946A547F81ED0412D")
                                        .addTestDevice("709961B25D59BD82255413EE0807A1F1").addTestDevice("559BE475FC08564DA1B440AC7AE0841F").build());
                }
    }

    /**
     * Does nothing. The interstitial listeners call onAdDisplayed on the callback field, which
     * reaches this method only if callback is this instance.
     */
    @Override
    public void onAdDisplayed() {

    }
}
