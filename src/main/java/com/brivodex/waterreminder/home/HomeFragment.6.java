package com.brivodex.waterreminder.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.SubscriptionActivity;
import com.brivodex.waterreminder.ValueListener;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.AdManager;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.model.ShowLabelDates;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class HomeFragment extends androidx.fragment.app.d_2
    implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
    View.OnClickListener, View.OnTouchListener,
    AdCallback, RewardAdCallback, ValueListener {

    /**
     * Display height in pixels. Together with dialogScale, which holds the display width, it is
     * set once per view creation and drives every size computed below.
     */
    static int screenHeight;
    /**
     * These statics are reassigned each time the view is created, so they always point at the most
     * recent fragment's context and stores.
     */
    public static AppPreferences settings;
    public static DbHelper drinkHistory;
    public static Context appContext;
    public static ImageView checkIcon;
    /**
     * Set while a rewarded video is being requested, so that onReset shows the failure toast only
     * when the user was actually waiting.
     */
    public static boolean videoLoading;
    public static Dialog sharedDialog;
    static int dialogScale;
    static Typeface headerFont;
    static Typeface accentFont;
    static Typeface bodyFont;
    static Typeface typefaceButton;
    ExpandableLayout expandableDetails;
    int bottomPadding;
    LinearLayout cupLayoutB;
    LinearLayout cupLayoutC;
    LinearLayout cupLayoutK;
    LottieAnimationView firstAnimation;
    LottieAnimationView secondAnimation;
    TextView firstBevText;
    TextView labelC;
    private androidx.core.h.c_2 gestureDetector;
    private int dragDivisor;
    private int dragScale;
    private int minTop;
    private int lastTop;
    private int iconSizeBase;
    int bottomPadding2;
    private int dialogBottomPadding;
    int baseUnit;
    int dialogPaddingY;
    private int mlTextTopPadding;
    int drinkButtonPadding;
    private int waveLimitB;
    int drinkButtonHeight;
    private int levelTopA;
    private int levelTopB;
    private int levelTopC;
    private int levelTopD;
    private int levelTopE;
    private int drinkAmount;
    private int drinkVolume;
    private FrameLayout adContainer;
    private boolean isAnimating;
    private com.h.a.a.a.b_2 pullToRefresh;
    private com.e.a.b.d_2 imageOptionsA;
    private com.e.a.b.c_2 imageLoaderA;
    private com.e.a.b.d_2 imageOptionsB;
    private com.e.a.b.c_2 imageLoaderB;
    private int bottleTop;
    private int extraLeftMargin;
    int maxTop;
    private int maxDownOffset;
    private int pointerOffsetA;
    int baseOffset;
    TextView drinkLabel;
    TextView drunkWaterAmountText;
    LinearLayout beveragesLayout;
    boolean categoryDialogShown = false;
    private String messageText2 = "";
    private WaterSettings todayEntry = new WaterSettings();
    private boolean showBottleHint = false;
    private boolean adNotShown = true;

    /**
     * Re-posts a fresh instance every tickDelay while countdownLoopActive is true. Clearing the
     * flag ends the loop at the next tick rather than at once.
     */
    final class AnimationTicker implements Runnable {
        @Override
        public final void run() {
            if (countdownLoopActive) {
                HomeFragment.access$2200(HomeFragment.this);
                tickHandler.postDelayed(new AnimationTicker(), tickDelay);
            }
        }
    }

    /**
     * Same self-reposting loop as AnimationTicker, but gated by animating and run on fillHandler.
     */
    final class AnimationRunnable implements Runnable {
        @Override
        public final void run() {
            if (animating) {
                HomeFragment.access$3300(HomeFragment.this);
                fillHandler.postDelayed(new AnimationRunnable(), tickDelay);
            }
        }
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_home, viewgroup, false);

        imageOptionsA = com.e.a.b.d_2.a();
        com.e.a.b.c_2.a_2 optionsBuilder = new com.e.a.b.c_2.a_2();
        optionsBuilder.h = true;
        optionsBuilder.i = true;
        optionsBuilder.g = true;
        com.e.a.b.c_2.a_2 temp = optionsBuilder.a(Bitmap.Config.RGB_565);
        temp.b = R.drawable.bg_bottle_1;
        temp.c = R.drawable.bg_bottle_1;
        temp.a = R.drawable.bg_bottle_1;
        imageLoaderA = temp.a();

        imageOptionsB = com.e.a.b.d_2.a();
        com.e.a.b.c_2.a_2 optionsBuilder2 = new com.e.a.b.c_2.a_2();
        optionsBuilder2.h = true;
        optionsBuilder2.i = true;
        optionsBuilder2.g = true;
        com.e.a.b.c_2.a_2 temp2 = optionsBuilder2.a(Bitmap.Config.RGB_565);
        temp2.b = R.drawable.bg_bottle_2;
        temp2.c = R.drawable.bg_bottle_2;
        temp2.a = R.drawable.bg_bottle_2;
        imageLoaderB = temp2.a();

        appContext = j();
        drinkHistory = new DbHelper(k());
        settings = new AppPreferences(k());
        pullToRefresh = new com.h.a.a.a.b_2(appContext, settings.getToken());
        HomeFragment.headerFont = AppUtils.getRegularTypeface(j());
        HomeFragment.accentFont = AppUtils.getBoldTypeface(j());
        HomeFragment.bodyFont = AppUtils.getSemiboldTypeface(j());
        HomeFragment.typefaceButton = AppUtils.getLightTypeface(j());

        Display display = k().getWindowManager().getDefaultDisplay();
        HomeFragment.dialogScale = display.getWidth();
        HomeFragment.screenHeight = display.getHeight();
        // Sizes are percentages of the screen, truncated to whole pixels. On a 1280-high screen
        // this gives 1280 * 0.8333 / 100 = 10.66, so 10.
        bottomPadding = (int) (screenHeight * 0.8333 / 100.0);
        iconSizeBase = (int) (dialogScale * 1.5625 / 100.0);
        bottomPadding2 = (int) (screenHeight * 1.042 / 100.0);
        dialogBottomPadding = (int) (screenHeight * 1.6667 / 100.0);
        baseUnit = (int) (dialogScale * 3.125 / 100.0);
        dialogPaddingY = (int) (screenHeight * 2.083 / 100.0);
        mlTextTopPadding = (int) (screenHeight * 3.125 / 100.0);
        drinkButtonPadding = (int) (dialogScale * 6.25 / 100.0);
        waveLimitB = (int) (screenHeight * 4.167 / 100.0);
        drinkButtonHeight = (int) (dialogScale * 12.5 / 100.0);
        levelTopA = (int) (screenHeight * 8.333 / 100.0);
        levelTopB = (int) (dialogScale * 14.0625 / 100.0);
        levelTopD = dialogScale * 15 / 100;
        levelTopC = screenHeight * 10 / 100;
        // Multiplying before dividing keeps the 1/1280 scaling from truncating to zero. On a
        // 1280-high screen this is exactly 395.
        levelTopE = screenHeight * 395 / 1280;
        dragDivisor = 79;
        lastTop = screenHeight * 200 / 1280;
        bottleTop = screenHeight * 123 / 1280;
        // Small corrections for 1776x1080 and 1184x720 screens
        if (bottleTop != 123) {
            int ms = screenHeight * 3 / 1776;
            if (screenHeight < 1776) {
                ms = ms + 3;
            }
            if ((screenHeight == 1776)&&(dialogScale == 1080)) {
                bottleTop = bottleTop + ms;
            } else if ((screenHeight == 1184)&&(dialogScale == 720)) {
                bottleTop = bottleTop + ms;
            }
        }
        extraLeftMargin = dialogScale * 260 / 720;
        maxTop = screenHeight * 300 / 1280;
        maxDownOffset = screenHeight * 49 / 1280;
        // On 1776x1080: 1776*49/1280 = 67, minus 10 gives 57. On 1184x720: 45, minus (6 + 10)
        // gives 29.
        if (maxDownOffset != 49) {
            int m1 = screenHeight * 10 / 1776;
            if (screenHeight < 1776) {
                m1 = m1 + 10;
            }
            if ((screenHeight == 1776)&&(dialogScale == 1080)) {
                maxDownOffset = maxDownOffset - m1;
            } else if ((screenHeight == 1184)&&(dialogScale == 720)) {
                maxDownOffset = maxDownOffset - m1;
            }
        }
        pointerOffsetA = screenHeight * 175 / 1280;
        // On 1776x1080: 242 - 1 = 241. On 1184x720: 161 - (0 + 1) = 160.
        if (pointerOffsetA != 175) {
            int m1 = screenHeight / 1776;
            if (screenHeight < 1776) {
                m1 = m1 + 1;
            }
            if ((screenHeight == 1776)&&(dialogScale == 1080)) {
                pointerOffsetA = pointerOffsetA - m1;
            } else if ((screenHeight == 1184)&&(dialogScale == 720)) {
                pointerOffsetA = pointerOffsetA - m1;
            }
        }
        baseOffset = screenHeight * 348 / 1280;
        // On 1776x1080: 482 - 10 = 472. On 1184x720: 321 - (6 + 10) = 305.
        if (baseOffset != 348) {
            int m1 = screenHeight * 10 / 1776;
            if (screenHeight < 1776) {
                m1 = m1 + 10;
            }
            if ((screenHeight == 1776)&&(dialogScale == 1080)) {
                baseOffset = baseOffset - m1;
            } else if ((screenHeight == 1184)&&(dialogScale == 720)) {
                baseOffset = baseOffset - m1;
            }
        }

        settings.setAppSettingsJsonSet(true);
        // A missing key counts as true. The hint shows when any stored label date equals today
        // written as yyyy/MM/dd, since both sides are compared as strings in that format.
        if (settings.preferences.getBoolean(settings.showLabelKey, true)) {
            Gson gson = new Gson();
            Type typ = new TypeToken<ArrayList<ShowLabelDates>>() {
            }.getType();
            ArrayList<ShowLabelDates> data = gson.fromJson(settings.getShowLabelDates(), typ);
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getLabelDate().equals(AppUtils.reformatDateOrEmpty(AppUtils.getCurrentTimestamp(), l().getString(R.string.currentDateFormat), "yyyy/MM/dd"))) {
                    showBottleHint = true;
                    break;
                }
            }
        }

        // The first time, the subscription screen opens after 2 s and today's date is stored.
        // Later it opens again once the stored date plus the configured days has passed. With the
        // default of 5 and a stored day D, that happens from day D+5.
        if (!settings.isSubscriptionActive() && !settings.isTakeTourHome()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
            if (settings.getSubscriptionScreenShowDate().isEmpty()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String showDate = simpleDateFormat.format(Calendar.getInstance().getTime());
                        Intent intent = new Intent(appContext, SubscriptionActivity.class);
                        a(intent);
                        settings.setSubscriptionScreenShowDate(showDate);
                    }
                }, 2000L);
            } else {
                // final_date is captured just before current_date. If the stored date fails to
                // parse, final_date keeps that slightly earlier time, so the before() check can
                // still pass.
                Calendar final_date = Calendar.getInstance();
                Calendar current_date = Calendar.getInstance();
                try {
                    final_date.setTime(simpleDateFormat.parse(settings.getSubscriptionScreenShowDate()));
                    final_date.add(Calendar.DATE, settings.preferences.getInt(settings.subscriptionPopupDaysKey, 5));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (final_date.before(current_date)) {
                    String showDate = simpleDateFormat.format(current_date.getTime());
                    Intent intent = new Intent(appContext, SubscriptionActivity.class);
                    a(intent);
                    settings.setSubscriptionScreenShowDate(showDate);
                }
            }
        }

        updateAchievements();

        // Shown once the stored change date is more than 5 days old. Clearing the date afterwards
        // makes it a one-time popup.
        if (!settings.getWeightChangeDate().isEmpty()) {
            final Dialog dialog;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
            Calendar final_date = Calendar.getInstance();
            try {
                final_date.setTime(simpleDateFormat.parse(settings.getWeightChangeDate()));
                final_date.add(Calendar.DATE, 5);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (final_date.before(Calendar.getInstance())) {
                dialog = new Dialog(appContext, R.style.MyFullWidth);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.popup_weight_change);
                TextView oldWeight = (TextView) dialog.findViewById(R.id.txt_old_weight);
                TextView newWeight = (TextView) dialog.findViewById(R.id.txt_new_weight);
                oldWeight.setText("Old Weight :" + settings.getWeight());
                newWeight.setText("New Weight :" + settings.getUserWeight());
                Button button = (Button) dialog.findViewById(R.id.btn_update);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                settings.setWeightChangeDate("");
            }
        }

        adContainer = (FrameLayout) view.findViewById(R.id.frame_native);

        ViewGroup.LayoutParams nativeParams = adContainer.getLayoutParams();
        // Five vertical paddings plus 5 px. On a 1280-high screen: 26 * 5 + 5 = 135. The container
        // stays invisible until onAdStarted.
        nativeParams.height = dialogPaddingY * 5 + 5;
        adContainer.setVisibility(View.INVISIBLE);

        // Ads are skipped only when the app is both upgraded to pro and the subscription is
        // active. The ad manager is shared through HomeActivity and created lazily.
        if (!settings.isAppUpgradedToPro() || !settings.isSubscriptionActive()) {
            if (HomeActivity.adManager == null) {
                HomeActivity.adManager = new AdManager(j());
            }
            HomeActivity.adManager.showAd(adContainer, this, this, 1);
        }

        if (k() != null && m()) {
            setupViews(view);
        }

        if (k() != null && m()) {
            gestureDetector = new androidx.core.h.c_2(k(), this);
            gestureDetector.a.a(this);

            if (settings.isTakeTourHome()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeFragment.access$2600(HomeFragment.this);
                    }
                }, 600L);
            }
        }

        HomeActivity.adManager.nativeHandler = this;
        return view;
    }

    @Override
    public final void a(Context context) {
        super.a(context);
    }

    /**
     * All row backgrounds are cleared first, so at most one row is highlighted. The highlight and
     * full opacity of cupLayoutK apply only while the category panel is open; otherwise cupLayoutK
     * is dimmed to 0.4.
     */
    final void highlightCategory(LinearLayout mlalayout) {
        resetRowBackgrounds();
        if (categoryDialogShown) {
            mlalayout.setBackground(appContext.getResources().getDrawable(R.drawable.category_bg2));
            cupLayoutK.setAlpha(1.0f);
        } else {
            cupLayoutK.setAlpha(0.4f);
        }
    }

    /**
     * Ignored while isAnimating is set. The bottom sheet also sets that flag while it is shown and
     * clears it on dismiss, so repeated taps cannot stack dialogs. When a reset is due, the user
     * is offered a video or a purchase; otherwise a plain Yes/No confirmation is shown.
     */
    public final void showRefillDialog(String str, final int refillType) {
        if (isAnimating)
            return;

        if (HomeActivity.isResetDue(refillType)) {

            final BottomSheetDialog dialog = new BottomSheetDialog(appContext);
            dialog.requestWindowFeature(1); /* NO TITLE */
            // Registered before the dialog opens so that reward and reset callbacks reach this
            // fragment.
            HomeActivity.videoListener = this;
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.watch_video_popup_layout);

            ImageView logo = (ImageView) dialog.findViewById(R.id.imgLogo);
            if (logo != null) {
                logo.getLayoutParams().height = 5 * baseUnit;
                logo.getLayoutParams().width = 5 * baseUnit;
            }
            Button videoBtn = (Button) dialog.findViewById(R.id.btn_watchVideo);
            if (videoBtn != null) {
                videoBtn.getLayoutParams().width = levelTopB * 4;
                videoBtn.getLayoutParams().height = levelTopA;
            }
            Button purchaseBtn = (Button) dialog.findViewById(R.id.btn_Purchase);
            if (purchaseBtn != null) {
                purchaseBtn.getLayoutParams().width = levelTopB * 4;
                purchaseBtn.getLayoutParams().height = levelTopA;
            }

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isAnimating = false;
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    isAnimating = true;
                }
            });

            purchaseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(appContext, SubscriptionActivity.class);
                    a(intent);
                    dialog.dismiss();
                }
            });
            videoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    settings.getTodayVideoShow();
                    settings.getDailyVideoLimit();

                    // With no cached rewarded ad, the user is told to connect when offline. When
                    // online, the reward type is remembered, a load is started if none is loaded,
                    // and the loading dialog stays up until onSelect or onReset.
                    if (HomeActivity.rewardedAd == null) {
                        if (!AppUtils.isNetworkConnected(appContext)) {
                            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                            builder.setMessage("Please Connect to Internet to Watch Video!").setPositiveButton("Ok", dialogListener).show();
                        } else {
                            HomeActivity.rewardType = refillType;

                            if (!HomeActivity.adManager.rewardedAd.isLoaded()) {
                                HomeActivity.adManager.loadRewardedAd();
                            }

                            sharedDialog = AppUtils.createAdsLoadDialog(appContext);
                            videoLoading = true;
                        }
                    } else {
                        sharedDialog = AppUtils.createAdsLoadDialog(appContext);
                        // rewardType is set before showAd so that onSelect receives the type this
                        // dialog was opened for.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HomeActivity.rewardType = refillType;
                                HomeActivity.rewardedAd.showAd();
                            }
                        }, 1000L);
                    }

                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }

        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        // Types other than styleOne, styleTwo and styleFour only close the dialog.
                        if (refillType == AppUtils.styleOne) {
                            HomeFragment.access$5000(HomeFragment.this);
                        } else if (refillType == AppUtils.styleTwo) {
                            HomeFragment.access$5100(HomeFragment.this);
                        } else if (refillType == AppUtils.styleFour) {
                            HomeFragment.access$5200(HomeFragment.this);
                        }

                        dialog.dismiss();
                    }
                    break;
                    case DialogInterface.BUTTON_NEGATIVE: {
                        dialog.dismiss();
                    }
                    break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setMessage(str).setPositiveButton("Yes", dialogListener).setNegativeButton("No", dialogListener).show();
    }

    /**
     * The full amount is twice the half, except beer, which is fixed at 500 ml. For example, half
     * 250 ml gives full 500 ml. In oz mode both are converted and rounded, so drinkAmount and
     * drinkVolume hold values in the unit currently displayed, not always ml.
     */
    final void setAmountLabels(String label, int halfAmount, int amount) {
        int fullAmount = halfAmount * 2;
        if (messageText2.equals("beer")) {
            fullAmount = 500;
        }

        if (settings.isUnitOz()) {
            int halfOz = Math.round(Math.abs(AppUtils.mlToFlOz(halfAmount)));
            fullAmount = Math.round(Math.abs(AppUtils.mlToFlOz(fullAmount)));
            amount = Math.round(AppUtils.mlToFlOz(amount));
            firstBevText.setText("Half " + label + "\n" + halfOz + " oz");
            labelC.setText("Full " + label + "\n" + fullAmount + " oz");
        } else {
            firstBevText.setText("Half " + label + "\n" + halfAmount + " ml");
            labelC.setText("Full " + label + "\n" + fullAmount + " ml");
        }
        drinkAmount = amount;
        drinkVolume = fullAmount;
    }

    /**
     * Tapping the open category collapses the panel. Tapping another category while open collapses
     * it quickly (200 ms), then reattaches the bottle and expands again at 500 ms. Tapping while
     * closed opens the panel.
     */
    final void toggleCategory(String msgText, LinearLayout mlalayout) {
        final LinearLayout mlalayoutF = mlalayout;
        if (categoryDialogShown) {
            if (messageText2.equals(msgText)) {
                attachBottle(mlalayout);
                expandableDetails.setExpanded$25decb5(false);
                categoryDialogShown = false;
                return;
            }
            expandableDetails.setDuration(200);
            expandableDetails.a();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    expandableDetails.setDuration(500);
                    attachBottle(mlalayoutF);
                    expandableDetails.a();
                }
            }, 200L);

            // Updated before the delayed runnable runs, so a second tap within 200 ms is compared
            // against the newly selected category.
            messageText2 = msgText;
            try {
                // Assets are named <category>_half.json and <category>.json. A failure loading
                // them is swallowed so the panel still toggles.
                firstAnimation.setAnimation(msgText + "_half.json");
                secondAnimation.setAnimation(msgText + ".json");
                firstAnimation.a();
                secondAnimation.a();
            } catch (Exception ignore) {
            }
        } else {
            attachBottle(mlalayout);
            expandableDetails.setExpanded$25decb5(true);
            categoryDialogShown = true;

            messageText2 = msgText;
            try {
                firstAnimation.setAnimation(msgText + "_half.json");
                secondAnimation.setAnimation(msgText + ".json");
                firstAnimation.a();
                secondAnimation.a();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public final void onReset() {
        // Reached when the video could not be loaded. The toast appears only if the user had
        // requested a video.
        AppUtils.hideDialog(sharedDialog);
        if (videoLoading) {
            Toast.makeText(appContext, "Unable to Load Video! Try again later.", Toast.LENGTH_SHORT).show();
        }

        videoLoading = false;
    }

    /**
     * Called once the reward is granted; restores the icon that matches the reward type.
     */
    @Override
    public final void onSelect(int rewardType) {
        AppUtils.hideDialog(sharedDialog);

        videoLoading = false;
        if (rewardType == AppUtils.styleOne) {
            HomeActivity.refillIcon.setImageResource(R.drawable.icon_refill_bottle);
        } else if (rewardType == AppUtils.styleTwo) {
            HomeActivity.resetIcon.setImageResource(R.drawable.icon_reset);
        } else if (rewardType == AppUtils.styleFour) {
            checkIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onAdStarted() {
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onRewardAmount(int adSpace) {
        // Only the first call requests an ad; later calls are ignored.
        if (adNotShown) {
            adNotShown = false;
            if (HomeActivity.adManager != null) {
                HomeActivity.adManager.showAd(adContainer, this, this, adSpace);
                HomeActivity.adManager.nativeHandler = this;
            }
        }
    }
}
