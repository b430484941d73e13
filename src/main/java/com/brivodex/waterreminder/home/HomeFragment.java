package com.brivodex.waterreminder.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ValueListener;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.model.Achievement_Model;
import com.brivodex.waterreminder.model.ML_WaterLevel;
import com.brivodex.waterreminder.model.Model_Oz;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.john.waveview.WaveView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Home screen fragment that draws the water bottle, moves the drink pointer and handles the ad
 * callbacks. Many fields are static, so every instance shares them, and the last call to
 * newInstance sets them for all.
 */
public final class HomeFragment extends androidx.fragment.app.d_2 implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, AdCallback, RewardAdCallback, ValueListener {

    /**
     * Repeats on tickHandler every tickDelay ms while countdownLoopActive is true. updateFillLevel
     * clears that flag at the end of the fill, so the loop stops after its current tick.
     */
    final class FillLevelRunnable implements Runnable {
        @Override
        public final void run() {
            if (countdownLoopActive) {
                updateFillLevel(HomeFragment.this);
                tickHandler.postDelayed(new FillLevelRunnable(), tickDelay);
            }
        }
    }

    /**
     * Works like FillLevelRunnable, but runs on fillHandler and is gated by the animating flag.
     * Clearing the flag stops the chain, because each tick posts the next one only while the flag
     * is set.
     */
    final class AnimationRunnable implements Runnable {
        @Override
        public final void run() {
            if (animating) {
                animateWaterLevel(HomeFragment.this);
                fillHandler.postDelayed(new AnimationRunnable(), tickDelay);
            }
        }
    }

    static int screenHeight;
    public static TextView actionButton;
    public static AppPreferences settings;
    public static DbHelper drinkHistory;
    public static TourGuide tourGuide;
    public static Context appContext;
    public static ImageView checkIcon;
    public static boolean tourShown;
    public static Dialog sharedDialog;
    static int dialogScale;
    static Typeface headerFont;
    static Typeface accentFont;
    static Typeface bodyFont;
    static Typeface typefaceButton;
    LinearLayout amountRowA;
    LinearLayout amountRowB;
    LinearLayout amountRowC;
    LinearLayout amountRowD;
    LinearLayout amountRowE;
    LinearLayout amountRowF;
    LinearLayout amountRowG;
    LinearLayout amountRowH;
    LinearLayout amountRowI;
    LinearLayout amountRowJ;
    LinearLayout amountRowK;
    LinearLayout amountRowL;
    LinearLayout amountRowM;
    ExpandableLayout expandableDetails;
    ImageView backgroundImage;
    public TextView messageText;
    public Dialog categoryDialog;
    int calculatedBase;
    LinearLayout cupGroup;
    LinearLayout alcoholGroup;
    LinearLayout beveragesLayout;
    LinearLayout containerLayout;
    LinearLayout cupLayoutB;
    LinearLayout cupLayoutC;
    LinearLayout cupLayoutD;
    LinearLayout cupLayoutF;
    LinearLayout cupLayoutH;
    LinearLayout cupLayoutI;
    LinearLayout cupLayoutK;
    LottieAnimationView firstAnimation;
    LottieAnimationView secondAnimation;
    LottieAnimationView animPlayC;
    TextView dialogDrinkButtonText;
    TextView drinkLabel;
    TextView amountText;
    View dialogContentView;
    LinearLayout opacityMainLayout;
    private ImageView drinkBgOne;
    private ImageView drinkBgTwo;
    private ImageView fillBgOne;
    private ImageView fillBgTwo;
    private ImageView cupIconOne;
    private ImageView cupIconTwo;
    private ImageView cupIconThree;
    private ImageView cupIconFour;
    private ImageView cupIconFive;
    private Canvas canvas;
    WaveView waveView;
    private boolean ounceMode;
    int scrollOffset;
    private androidx.core.h.c_2 gestureDetector;
    private int lastTop;
    private int staticBottleHeight;
    private int bottleMaxHeight;
    private int calculatedCenter;
    private int shadowOffset;
    int baseUnit;
    private int calculatedShadow;
    int bottleStartTop;
    int dialogPaddingY;
    private int calculatedCenterOffset;
    int bottomPadding;
    private int centerShiftOffset;
    int bottomPadding2;
    private int levelTopA;
    private int levelTopB;
    private int levelTopC;
    private int levelTopD;
    private int levelTopE;
    private LinearLayout pointerLayout;
    LinearLayout bottleLayout;
    private LinearLayout amountLabelLayout;
    private LinearLayout amountLayout;
    private int unitId;
    private int colorId;
    private RelativeLayout bottleLayout2;
    private RelativeLayout bottleLayoutB;
    private TextView amountText2;
    private TextView unitText;
    private TextView drinkAmountText;
    private FrameLayout bannerAdContainer;
    boolean isPaused;
    private boolean adNotShown;
    private com.h.a.a.a.b_2 apiClient;
    private int selectedAmount;
    private int animDirection;
    private int animDistance;
    int finalBottleTop;
    int fillDelta;
    int currentAmount2;
    int bottleTopStart;
    int bottomOffset;
    private com.e.a.b.d_2 imageLoaderA;
    private com.e.a.b.c_2 imageOptionsA;
    private com.e.a.b.d_2 imageLoaderB;
    private com.e.a.b.c_2 imageOptionsB;
    private int waveStartPosition;
    private int waveEndPosition;
    private int bottleTop;
    private int pointerLeftMargin;
    int maxTop;
    private int emptyLevelTop;
    private int labelBaseTop;
    int labelEmptyTop;
    TextView infoText;
    TextView hintText;
    LinearLayout cupLayout1;
    boolean categoryDialogShown = false;
    private String messageText2 = "";
    private ArrayList<ML_WaterLevel> mlLevels = new ArrayList<>();
    private ArrayList<Model_Oz> ozLevels = new ArrayList<>();
    private int weightGoalML = 1000;
    int currentAmount = 1000;
    int dailyGoal2 = 1000;
    private WaterSettings todayEntry = new WaterSettings();
    private ArrayList<String> labelsDay = new ArrayList<>();
    private ArrayList<String> labelsWeek = new ArrayList<>();
    private ArrayList<String> labelsMonth = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. The
     * tick runnables therefore run on that thread and may touch views.
     */
    Handler fillHandler = new Handler();
    Handler tickHandler = new Handler();
    /**
     * The delay is in milliseconds. At 1 ms each tick runs about as fast as the looper allows, so
     * the speed of the fill depends on the 10 px step, not on this delay.
     */
    int tickDelay = 1;
    int animStep = 0;
    boolean animating = false;
    private boolean countdownLoopActive = false;
    private boolean showBottleHint = false;
    private boolean showGlass = true;
    boolean mixedView = false;

    /**
     * Advances the fill animation by one step of 10 px per tick until animDirection reaches
     * animDistance. Nothing happens while fragment.k() returns null.
     */
    static void updateFillLevel(HomeFragment fragment) {
        if (fragment.k() != null) {
            if (fragment.m() && fragment.animDirection < fragment.animDistance) {
                // Clicks on the bottle are blocked while the fill runs. They are turned back on
                // only in the final step.
                fragment.bottleLayout.setClickable(false);

                fragment.animDirection += 10;

                if (fragment.animDirection >= fragment.animDistance) {
                    fragment.bottleLayout.setClickable(true);

                    // Final step: the wave and the amount label snap to the margins stored in
                    // settings, not to the position reached by adding 10 px steps. Any overshoot
                    // from the last step is dropped here.
                    fragment.waveView.setProgress(100);
                    RelativeLayout.LayoutParams layoutPaddingParams = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
                    layoutPaddingParams.topMargin = AppUtils.parseIntSafe(settings.getWaveViewMargin());
                    fragment.waveView.setLayoutParams(layoutPaddingParams);

                    if (settings.isAllOz()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(AppUtils.convertVolume(fragment.currentAmount2, false));
                        sb.append("oz");
                        sb.append(fragment.showBottleHint ? "  Water In Your Bottle" : "");
                        fragment.unitText.setText(sb.toString());
                    } else {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(fragment.currentAmount2);
                        sb2.append("ml");
                        sb2.append(fragment.showBottleHint ? "  Water In Your Bottle" : "");
                        fragment.unitText.setText(sb2.toString());
                    }
                    RelativeLayout.LayoutParams layoutMarginParams = (RelativeLayout.LayoutParams) fragment.amountLayout.getLayoutParams();

                    layoutMarginParams.topMargin = AppUtils.parseIntSafe(settings.getFillLineMargin());

                    fragment.amountLayout.setLayoutParams(layoutMarginParams);

                    fragment.countdownLoopActive = false;
                } else {
                    // Intermediate step: the wave and the label each move 10 px further from their
                    // current top. The label text is then worked out from the wave position.
                    fragment.waveView.setProgress(100);
                    RelativeLayout.LayoutParams layoutPaddingParams2 = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
                    layoutPaddingParams2.topMargin = fragment.waveView.getTop() + 10;
                    fragment.waveView.setLayoutParams(layoutPaddingParams2);

                    // The division is on ints, so the result is already truncated before
                    // Math.round. For example, 1001 ml gives 500.
                    int halfTarget = Math.round(AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()) / 2);
                    int diff;
                    // The amount shown is half the bottle, plus or minus the wave's share of the
                    // span from -bottleTop to -maxTop. For example, with halfTarget 500, an offset
                    // of 100 px and a span of 200 px, level is 250. A wave above the reference
                    // line then shows 750, and one below it shows 250.
                    if (fragment.waveView.getTop() < fragment.bottleTop * -1) {
                        int level = Math.round((float) ((double) ((fragment.waveView.getTop() - fragment.bottleTop * -1) * halfTarget) / (fragment.maxTop * -1 - fragment.bottleTop * -1)));
                        // The sign of level depends on the direction of the offset and of the
                        // span. Only its size is used, and the branch decides whether it is added
                        // or subtracted.
                        if (level < 0) {
                            level *= -1;
                        }

                        diff = level + halfTarget;

                    } else {
                        int level = Math.round((float) ((double) ((fragment.waveView.getTop() - fragment.bottleTop * -1) * halfTarget) / (fragment.maxTop * -1 - fragment.bottleTop * -1)));
                        if (level < 0) {
                            level *= -1;
                        }

                        diff = halfTarget - level;
                    }

                    RelativeLayout.LayoutParams layoutMarginParams2 = (RelativeLayout.LayoutParams) fragment.amountLayout.getLayoutParams();
                    layoutMarginParams2.topMargin = fragment.amountLayout.getTop() + 10;
                    fragment.amountLayout.setLayoutParams(layoutMarginParams2);
                    if (settings.isAllOz()) {
                        fragment.unitText.setText(AppUtils.convertVolume(diff, false) + "oz" + (fragment.showBottleHint ? "  Water In Your Bottle" : ""));
                    } else {
                        fragment.unitText.setText(diff + "ml" + (fragment.showBottleHint ? "  Water In Your Bottle" : ""));
                    }
                }

            }
        }
    }

    /**
     * Returns the new value so that callers can reset and use it in one expression.
     */
    static int resetScrollOffset(HomeFragment fragment) {
        fragment.scrollOffset = 0;
        return 0;
    }

    /**
     * Relies on the static appContext, settings and drinkHistory having been set before the call.
     * The callback unlocks achievement index 9 only once, because the review flag is set right
     * after it is saved.
     */
    public static void shareAndUnlockAchievement() {
        com.c.a.b_2.b_3 shareContent = new com.c.a.b_2.b_3();
        shareContent.a = "https://play.google.com/store/apps/details?id=" + appContext.getPackageName();
        com.c.a.b_2.a(shareContent);
        com.c.a.b_2.a(appContext);
        com.c.a.b_2.a(new com.c.a.b_2.a_2() {
            @Override
            public final void a() {
                if (!HomeFragment.settings.isGiveReview()) {
                    com.google.gson.f gson = new com.google.gson.f();
                    Type collectionType = new com.google.gson.b.a_2<ArrayList<Achievement_Model>>() {
                    }.c;
                    // The achievement list is stored as JSON in the totalIntake field of the user
                    // settings. Index 9 requires at least 10 entries.
                    ArrayList<Achievement_Model> list = gson.a(HomeFragment.drinkHistory.getUserSettings().totalIntake, collectionType);
                    list.get(9).setIs_enable(true);

                    String totalAchieve = new com.google.gson.g().a().a(list).g().toString();
                    HomeFragment.drinkHistory.updateAchievementData(totalAchieve);

                    HomeFragment.settings.setGiveReview();
                    GlobalApplication.setSoundEnabled(true);
                }
            }
        });
    }

    /**
     * Unlocks achievements from the totals, saves them, and shows a popup for at most one newly
     * unlocked achievement. syncLogs runs exactly once on every path.
     */
    private void updateAchievements() {
        ArrayList<Integer> achievementGot;
        com.google.gson.f gson = new com.google.gson.f();
        Type collectionType = new com.google.gson.b.a_2<ArrayList<Achievement_Model>>() {
        }.c;
        ArrayList<Achievement_Model> list = gson.a(drinkHistory.getUserSettings().totalIntake, collectionType);

        // The database is queried only while one of the two intake achievements is still locked.
        // Both thresholds are strict: 5000 does not unlock index 13, but 5001 does.
        if (!list.get(13).is_enable() || !list.get(14).is_enable()) {
            int totalWaterDrinked = drinkHistory.getTotalConsumed();
            if (totalWaterDrinked > 5000) {
                list.get(13).setIs_enable(true);
            }
            if (totalWaterDrinked > 10000) {
                list.get(14).setIs_enable(true);
            }
        }

        // The target-reached thresholds are inclusive: 7, 30 and 90 days unlock indices 10, 11 and
        // 12. Unlocked entries are never locked again here.
        if (!list.get(10).is_enable() || !list.get(11).is_enable() || !list.get(12).is_enable()) {
            int streakDays = drinkHistory.countTargetReached();
            if (streakDays >= 7) {
                list.get(10).setIs_enable(true);
            }
            if (streakDays >= 30) {
                list.get(11).setIs_enable(true);
            }
            if (streakDays >= 90) {
                list.get(12).setIs_enable(true);
            }
        }
        // update achievement in local database...
        String totalAchieve = new com.google.gson.g().a().a(list).g().toString();
        drinkHistory.updateAchievementData(totalAchieve);

        achievementGot = new ArrayList<>();
        int totalAchieveUnlock = 0;
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).is_enable()) {
                achievementGot.add(list.get(i).getArchiveID());
                ++totalAchieveUnlock;
            }
        }
        com.google.gson.f gson1 = new com.google.gson.f();
        // Unlocks are detected by count alone. A new ID is reported only when more achievements
        // are enabled than were stored last time.
        if (!settings.getAchievementGot().isEmpty()) {
            collectionType = new com.google.gson.b.a_2<ArrayList<Integer>>() {
            }.c;
            ArrayList<Integer> itemR = gson1.a(settings.getAchievementGot(), collectionType);
            if (achievementGot.size() > itemR.size()) {
                ArrayList<Integer> temp = new ArrayList<>();
                temp.addAll(achievementGot);
                for (int j = 0; j < itemR.size(); ++j) {
                    // itemR.get(j) is an Integer, so this calls remove(Object) and drops that ID,
                    // not an index. Each call removes one occurrence. temp therefore keeps at
                    // least the size difference, and temp.get(0) below cannot be out of range.
                    temp.remove(itemR.get(j));
                }
                for (int i = 0; i < list.size(); ++i) {
                    // Only the first new ID gets a popup. Any other new ones are stored together
                    // with it and never get a popup of their own.
                    if (list.get(i).getArchiveID() == temp.get(0)) {
                        // Show popup
                        showAchievementPopup(list.get(i).getArchiveImage());
                        settings.setAchievementGot(gson1.b(achievementGot));
                        HomeActivity.syncLogs(totalAchieveUnlock, drinkHistory);
                        return;
                    }
                }
                settings.setAchievementGot(gson1.b(achievementGot));
                HomeActivity.syncLogs(totalAchieveUnlock, drinkHistory);
            } else {
                HomeActivity.syncLogs(totalAchieveUnlock, drinkHistory);
            }

        } else if (achievementGot.size() > 0) {
            // When nothing was stored before, the popup shows the first enabled achievement in
            // list order.
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).is_enable()) {
                    // Show popup
                    showAchievementPopup(list.get(i).getArchiveImage());
                    settings.setAchievementGot(gson1.b(achievementGot));
                    HomeActivity.syncLogs(totalAchieveUnlock, drinkHistory);
                    return;
                }
            }
            settings.setAchievementGot(gson1.b(achievementGot));
            HomeActivity.syncLogs(totalAchieveUnlock, drinkHistory);
        } else {
            HomeActivity.syncLogs(totalAchieveUnlock, drinkHistory);
        }
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the requested
     * size. It returns 1 when the image already fits. For example, 4000x3000 with a request of
     * 1000x750 goes 1 → 2 → 4 and stops before 8, which decodes at 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            for (; halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth; inSampleSize *= 2) {
            }
        }
        return inSampleSize;
    }

    /**
     * Stores the scale, the height and the fonts in static fields used by every instance, then
     * creates the fragment.
     */
    public static androidx.fragment.app.d_2 newInstance(int screenHeightScale, int height, Typeface headingTypeface, Typeface subHeadingTypeface, Typeface paragraphTypeface, Typeface typeface) {
        dialogScale = screenHeightScale;
        HomeFragment.screenHeight = height;
        accentFont = subHeadingTypeface;
        typefaceButton = typeface;
        headerFont = headingTypeface;
        bodyFont = paragraphTypeface;
        return new HomeFragment();
    }

    /*
     * Moves the drink pointer and its amount label inside the bottle and shows the selected amount.
     */
    @SuppressLint("SetTextI18n")
    private void moveDrinkPointer(int offset, int range, int amount) {
        int pointerTop;
        if (offset < range) {
            // The correction is 32/1280 of the screen height, which is 32 px on a 1280 px screen
            // and 48 px on a 1920 px screen. Multiplying before dividing keeps the int result from
            // collapsing to zero.
            pointerTop = offset * (bottleTop * -1) / range - HomeFragment.screenHeight * -32 / 1280;
            RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
            if (pointerTop > emptyLevelTop) {
                pointerTop = emptyLevelTop;
            }
            if (pointerTop < waveParams.topMargin) {
                pointerTop = emptyLevelTop;
            }
        } else {
            pointerTop = offset * (bottleTop * -1) / range + HomeFragment.screenHeight * -32 / 1280;
            if (pointerTop < maxTop * -1) {
                pointerTop = maxTop * -1;
            }
        }
        int shift = maxTop * -1 - pointerTop;
        RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        RelativeLayout.LayoutParams pointerParams = (RelativeLayout.LayoutParams) pointerLayout.getLayoutParams();
        // The pointer keeps its distance from the wave top and is clamped between -maxTop (full)
        // and emptyLevelTop (empty).
        int newTop = waveParams.topMargin - shift;
        if (newTop > emptyLevelTop) {
            newTop = emptyLevelTop;
        } else if (newTop < maxTop * -1) {
            newTop = maxTop * -1;
        }
        pointerParams.topMargin = newTop;
        pointerParams.leftMargin = pointerLeftMargin;
        pointerLayout.setLayoutParams(pointerParams);
        int labelTop;
        if (amount < range) {
            int distance = newTop - bottleTop * -1;
            int absDistance = distance < 0 ? distance * -1 : distance;
            labelTop = labelBaseTop + absDistance;
            if (newTop > emptyLevelTop) {
                newTop = emptyLevelTop;
                labelTop = labelEmptyTop;
            }
            if (newTop < waveParams.topMargin) {
                newTop = emptyLevelTop;
                labelTop = labelEmptyTop;
            }
        } else {
            int distance = bottleTop * -1 - newTop;
            int absDistance = distance < 0 ? distance * -1 : distance;
            labelTop = labelBaseTop - absDistance;
            if (newTop < maxTop * -1) {
                newTop = maxTop * -1;
                labelTop = 0;
            }
        }
        // Only the size of the amount is shown and stored.
        if (amount < 0) {
            amount *= -1;
        }
        this.selectedAmount = amount;
        if (!ounceMode) {
            drinkAmountText.setText(amount + "ml" + (showBottleHint ? "  Water You Want To Drink" : ""));
            // A pointer resting on the empty level always means 0, whatever amount was passed in.
            if (newTop == emptyLevelTop) {
                drinkAmountText.setText("0ml" + (showBottleHint ? "  Water You Want To Drink" : ""));
                this.selectedAmount = 0;
            }
        } else {
            drinkAmountText.setText(AppUtils.convertVolume(amount, false) + "oz" + (showBottleHint ? "  Water You Want To Drink" : ""));
            if (newTop == emptyLevelTop) {
                drinkAmountText.setText("0oz" + (showBottleHint ? "  Water You Want To Drink" : ""));
                this.selectedAmount = 0;
            }
        }
        Handler handler = new Handler();
        int[] location = {0, 0};
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                HomeFragment.this.pointerLayout.getLocationOnScreen(location);
            }
        }, 300L);
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) amountLabelLayout.getLayoutParams();
        labelParams.topMargin = labelTop;
        amountLabelLayout.setLayoutParams(labelParams);
        // At or below 10% of the final bottle volume the button shows Fill instead of Drink. For
        // example, with 1000 ml that is 100 ml or less.
        if (currentAmount2 <= AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()) * 10 / 100) {
            actionButton.setText("" + l().getString(R.string.txt_fill));
            actionButton.setTextColor(l().getColor(R.color.white));
            checkIcon.setVisibility(View.GONE);
            bottleLayout.setBackground(l().getDrawable(R.drawable.rounded_tv));
            return;
        }
        actionButton.setText("" + l().getString(R.string.txt_drink));
        actionButton.setTextColor(l().getColor(R.color.white));
        bottleLayout.setBackground(l().getDrawable(R.drawable.rounded_tv));
        checkIcon.setVisibility(View.GONE);
    }

    /**
     * Both fades last 600 ms and keep their end state. Gravity 80 is Gravity.BOTTOM.
     */
    static void showSwipeTourGuide(HomeFragment fragment) {
        Animation enterAnimation = new AlphaAnimation(0.0F, 1.0F);
        enterAnimation.setDuration(600L);
        enterAnimation.setFillAfter(true);
        Animation exitAnimation = new AlphaAnimation(1.0F, 0.0F);
        exitAnimation.setDuration(600L);
        exitAnimation.setFillAfter(true);
        // If anything in the chain is null, the stack trace is only logged and no tour is shown.
        // If the failure happens before the assignment, tourGuide keeps its previous value.
        try {
            (tourGuide = TourGuide.init(fragment.k()).motionType(TourGuide.MotionType.SWIPE_ONLY).setPointer(null)
                    .setToolTip(new ToolTip().setTitle("Swipe Up-Down")
                            .setDescription("finger to adjust intake water in bottel").setGravity(80)
                            .setBackgroundColor(fragment.k().getResources().getColor(R.color.color_blue))
                            .setTextColor(fragment.k().getResources().getColor(R.color.color_White)))
                    .setOverlay(new Overlay().setStyle(Overlay.Style.RECTANGLE).setEnterAnimation(enterAnimation)
                            .setExitAnimation(exitAnimation))).playOn(fragment.bottleLayoutB);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
