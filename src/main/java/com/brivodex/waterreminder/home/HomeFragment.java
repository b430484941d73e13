package com.brivodex.waterreminder.home;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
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
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.model.Achievement_Model;
import com.brivodex.waterreminder.model.ML_WaterLevel;
import com.brivodex.waterreminder.model.Model_Oz;
import com.brivodex.waterreminder.model.ShowLabelDates;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.h.cloudsync.ApiClient;
import com.john.waveview.WaveView;
import com.kobakei.ratethisapp.RateThisApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import net.cachapa.expandablelayout.ExpandableLayout;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONException;
import org.json.JSONObject;
import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * The fragment is its own gesture listener (fed from onTouch), click listener for the drink button
 * and every category dialog view, ad callback and reward listener. One instance therefore receives
 * all of these events, and they share its fields.
 */
public final class HomeFragment extends Fragment implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, AdCallback, RewardAdCallback, ValueListener {

    /**
     * Drives the draining animation that follows a drink. Each run performs one step through
     * updateFillLevel, then posts a fresh ticker after tickDelay ms on tickHandler.
     */
    final class AnimationTicker implements Runnable {
        @Override
        public final void run() {
            // The flag is checked before the next post, so clearing it, as updateFillLevel does on
            // its last step, ends the chain at the next tick.
            if (countdownLoopActive) {
                updateFillLevel(HomeFragment.this);
                tickHandler.postDelayed(new AnimationTicker(), tickDelay);
            }
        }
    }

    /**
     * Works like AnimationTicker, but runs on fillHandler and is gated by the animating flag.
     * Clearing the flag stops the chain, because each tick posts the next one only while the flag
     * is set.
     */
    final class AnimationRunnable implements Runnable {
        @Override
        public final void run() {
            if (animating) {
                animateFill(HomeFragment.this);
                // A fresh instance is posted each time, so removeCallbacksAndMessages(null) on
                // fillHandler is the only way to drop a pending step besides clearing animating.
                fillHandler.postDelayed(new AnimationRunnable(), tickDelay);
            }
        }
    }

    /**
     * Display height in pixels, given to newInstance and overwritten from the display in
     * onCreateView. Most vertical sizes are scaled from a 1280 px reference as value *
     * screenHeight / 1280, so 123 becomes 184 on a 1920 px high screen.
     */
    static int screenHeight;
    /**
     * Static label of the main button. Its text (the drink, fill or undo string) doubles as the
     * screen's mode, so code compares it with resource strings instead of keeping a separate flag.
     */
    public static TextView actionButton;
    /**
     * Static preferences object created in onCreateView; the static helpers and the RateThisApp
     * callback read it, so they must not run before onCreateView.
     */
    public static AppPreferences settings;
    /**
     * Static database helper, created in onCreateView together with settings and read by the
     * static helpers.
     */
    public static DbHelper drinkHistory;
    /**
     * The tour currently on screen. onTouch turns the swipe step into the tap step, and the drink
     * button's click cleans it up.
     */
    public static TourGuide tourGuide;
    /**
     * Set to getContext() in onCreateView. The dialogs and resource lookups in this class are
     * built on it.
     */
    public static Context appContext;
    /**
     * Lock badge on the main button. It is shown in undo mode unless the undo video was watched
     * today or a subscription is active.
     */
    public static ImageView checkIcon;
    public static boolean tourShown;
    /**
     * Loading dialog shown while a rewarded video is fetched; onReset and onSelect hide it.
     */
    public static Dialog sharedDialog;
    /**
     * Display width in pixels, set in onCreateView. Horizontal sizes scale from a 720 px
     * reference, e.g. 260 * 1080 / 720 = 390.
     */
    static int dialogScale;
    /**
     * The four typefaces are replaced in onCreateView by the AppUtils regular, bold, semibold and
     * light faces.
     */
    static Typeface headerFont;
    static Typeface accentFont;
    static Typeface bodyFont;
    static Typeface typefaceButton;
    LinearLayout amountRowA;
    LinearLayout amountRowB;
    LinearLayout amountRowC;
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
    /**
     * Copy of settings.isAllOz() taken in setupViews; it picks ounce or millilitre labels in
     * moveDrinkPointer, drawScale, onScroll and the drink path.
     */
    private boolean ounceMode;
    int scrollOffset;
    private GestureDetectorCompat gestureDetector;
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
    LinearLayout bottleLayout;
    private LinearLayout amountLayout;
    private int unitId;
    private int colorId;
    private RelativeLayout bottleLayout2;
    private RelativeLayout bottleLayoutB;
    private TextView amountText2;
    private TextView unitText;
    boolean isPaused;
    /**
     * One-shot guard, so that onAdFinished and onRewardAmount each set up the ad container at most
     * once per instance.
     */
    private boolean adNotShown = true;
    /**
     * Progress, in pixels, of the draining animation. onClick starts it at 1 and updateFillLevel
     * adds 10 per tick until it reaches animDistance.
     */
    private int animDirection;
    /**
     * Pixel distance between the wave and the pointer when a drink starts; updateFillLevel moves
     * the wave that far.
     */
    private int animDistance;
    /**
     * fillDelta records the gap the last fill or undo animation had to cover; it is assigned on
     * every path that starts one.
     */
    int finalBottleTop;
    int fillDelta;
    /**
     * Amount currently in the bottle, in ml. It is shown as the bottle label and compared with 10
     * % of the capacity to choose between fill and drink.
     */
    int currentAmount2;
    /**
     * Wave top margin that animateFill snaps to on its last step; -maxTop means full.
     */
    int bottleTopStart;
    /**
     * Fill-line (bottle label) top margin that animateFill snaps to on its last step; 0 goes with
     * a full bottle.
     */
    int bottomOffset;
    private ImageLoader imageLoaderA;
    private DisplayImageOptions imageOptionsA;
    private ImageLoader imageLoaderB;
    private DisplayImageOptions imageOptionsB;
    private int waveStartPosition;
    private int waveEndPosition;
    /**
     * Screen-scaled offset of the bottle's midpoint. A wave or pointer top margin of -bottleTop
     * means half full, and every percent and volume calculation measures from there.
     */
    private int bottleTop;
    /**
     * Screen-scaled height of the upper half. A top margin of -maxTop is the full line (300 at
     * 1280 px) and the upper clamp for the pointer.
     */
    int maxTop;
    TextView infoText;
    TextView hintText;
    LinearLayout cupLayout1;
    boolean categoryDialogShown = false;
    /**
     * Key of the beverage chosen in the category dialog, such as "water" or "beer".
     * toggleCategory, setAmountLabels and the dialog's drink button read it.
     */
    private String messageText2 = "";
    private ArrayList<ML_WaterLevel> mlLevels = new ArrayList<>();
    private ArrayList<Model_Oz> ozLevels = new ArrayList<>();
    /**
     * currentAmount ends up holding the bottle capacity in the display unit, set in setupViews.
     */
    private int weightGoalML = 1000;
    int currentAmount = 1000;
    /**
     * Amount that was in the bottle after the last log, in the display unit. A drink or undo logs
     * the difference between it and the new pointer amount.
     */
    int dailyGoal2 = 1000;
    private WaterSettings todayEntry = new WaterSettings();
    private ArrayList<String> labelsDay = new ArrayList<>();
    private ArrayList<String> labelsWeek = new ArrayList<>();
    private ArrayList<String> labelsMonth = new ArrayList<>();
    /**
     * fillHandler carries AnimationRunnable (filling up) and tickHandler carries AnimationTicker
     * (draining). Both are created when the fragment object is constructed.
     */
    Handler fillHandler = new Handler();
    Handler tickHandler = new Handler();
    /**
     * Delay in ms between animation steps. At 1 ms each step takes its place in the queue right
     * behind pending layout passes, so every step reads the position laid out after the previous
     * one.
     */
    int tickDelay = 1;
    /**
     * Pixels already covered by animateFill. Callers reset it to 1 before posting the first
     * AnimationRunnable, and it grows by 10 per step up to levelStepA.
     */
    int animStep = 0;
    /**
     * animating gates the AnimationRunnable chain and countdownLoopActive gates the
     * AnimationTicker chain. Each is cleared by the step method when its target is reached.
     */
    boolean animating = false;
    private boolean countdownLoopActive = false;
    /** The endless label animators of the current view, cancelled in onDestroyView. */
    private final ArrayList<ValueAnimator> labelAnimators = new ArrayList<>();
    /**
     * When set, labels get a two-space suffix explaining them. onCreateView sets it if today is
     * among the stored label dates, and the first drink tap removes the suffixes by splitting the
     * text on two spaces.
     */
    private boolean showBottleHint = false;
    private boolean showGlass = true;
    boolean mixedView = false;

    /**
     * Advances the fill animation by one step of 10 px per tick until animDirection reaches
     * animDistance. Nothing happens while fragment.getActivity() returns null.
     */
    static void updateFillLevel(HomeFragment fragment) {
        // The whole step is skipped while detached, but countdownLoopActive stays set in that
        // case, so AnimationTicker keeps reposting until the flag is cleared elsewhere.
        if (fragment.getActivity() != null) {
            // The wave moves only while it has not yet covered animDistance. The else branch below
            // stops the loop when there is nothing left.
            if (fragment.isAdded() && fragment.animDirection < fragment.animDistance) {
                // The drink button is disabled while the wave moves, so a second tap cannot start
                // another drain halfway through.
                fragment.drinkButton.setClickable(false);

                // Ten pixels per tick. Starting from 1 with animDistance 95, the step after ten
                // ticks reaches 101, so nine ticks move the wave and the tenth snaps it to the
                // target.
                fragment.animDirection += 10;

                // Last step: the wave and the fill line are placed on the margins onClick stored
                // before starting, instead of being moved by another 10 px, so rounding cannot
                // leave them off target.
                if (fragment.animDirection >= fragment.animDistance) {
                    fragment.drinkButton.setClickable(true);

                    fragment.waveView.setProgress(100);
                    RelativeLayout.LayoutParams layoutPaddingParams = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
                    // parseIntSafe turns the stored margin string into the pixel margin.
                    layoutPaddingParams.topMargin = AppUtils.parseIntSafe(settings.getWaveViewMargin());
                    fragment.waveView.setLayoutParams(layoutPaddingParams);

                    // On the last step the label shows currentAmount2, the amount onClick already
                    // recorded, rather than a value derived from the wave position.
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

                    // Clearing the flag is what stops AnimationTicker from posting another step.
                    fragment.countdownLoopActive = false;
                } else {
                    // Intermediate step: the wave moves 10 px down from where the last layout pass
                    // put it, so each step builds on the previous one.
                    fragment.waveView.setProgress(100);
                    RelativeLayout.LayoutParams layoutPaddingParams2 = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
                    layoutPaddingParams2.topMargin = fragment.waveView.getTop() + 10;
                    fragment.waveView.setLayoutParams(layoutPaddingParams2);

                    // Half the bottle capacity in ml. The division is integer before the rounding,
                    // so 1001 ml gives 500.
                    int halfTarget = Math.round(AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()) / 2);
                    int diff;
                    // A top above -bottleTop (a smaller margin) means more than half full. The
                    // volume is then half plus the scaled distance above the midpoint.
                    if (fragment.waveView.getTop() < fragment.bottleTop * -1) {
                        // The distance from the midpoint is scaled by halfTarget over the
                        // midpoint-to-full span. At 1280 px (bottleTop 123, maxTop 300) with a
                        // 1000 ml bottle and the wave top at -200: -77 * 500 / -177 = 217.5, which
                        // rounds to 218, so the label reads 718 ml.
                        int level = Math.round((float) ((double) ((fragment.waveView.getTop() - fragment.bottleTop * -1) * halfTarget) / (fragment.maxTop * -1 - fragment.bottleTop * -1)));
                        if (level < 0) {
                            level *= -1;
                        }

                        diff = level + halfTarget;

                    } else {
                        // Below the midpoint the same ratio is subtracted. Wave top -50 gives 73 *
                        // 500 / -177 = -206.2, so the label reads 500 - 206 = 294 ml.
                        int level = Math.round((float) ((double) ((fragment.waveView.getTop() - fragment.bottleTop * -1) * halfTarget) / (fragment.maxTop * -1 - fragment.bottleTop * -1)));
                        if (level < 0) {
                            level *= -1;
                        }

                        diff = halfTarget - level;
                    }

                    RelativeLayout.LayoutParams layoutMarginParams2 = (RelativeLayout.LayoutParams) fragment.amountLayout.getLayoutParams();
                    // The bottle label moves down with the wave by the same 10 px, keeping its
                    // place beside the water line.
                    layoutMarginParams2.topMargin = fragment.amountLayout.getTop() + 10;
                    fragment.amountLayout.setLayoutParams(layoutMarginParams2);
                    if (settings.isAllOz()) {
                        fragment.unitText.setText(AppUtils.convertVolume(diff, false) + "oz" + (fragment.showBottleHint ? "  Water In Your Bottle" : ""));
                    } else {
                        fragment.unitText.setText(diff + "ml" + (fragment.showBottleHint ? "  Water In Your Bottle" : ""));
                    }
                }

            } else {
                // Nothing left to drain: the flag is cleared so that the loop stops.
                fragment.countdownLoopActive = false;
            }
        }
    }

    /**
     * Zeroes scrollOffset and returns the new value, so callers can reset it inside an expression.
     */
    static int resetScrollOffset(HomeFragment fragment) {
        fragment.scrollOffset = 0;
        return 0;
    }

    /**
     * Shows the rating dialog; the rate prompt (ScheduleRunnable) calls it before
     * shareAndUnlockAchievement sets the store link and the Yes callback.
     */
    final void showRateDialog() {
        RateThisApp.showRateDialog(getActivity());
    }

    /**
     * Configures RateThisApp with a store link built from the package name and installs the
     * callback. It needs appContext and settings, so it can run only after onCreateView has set
     * them.
     */
    public static void shareAndUnlockAchievement() {
        RateThisApp.Config shareContent = new RateThisApp.Config();
        shareContent.setUrl("https://play.google.com/store/apps/details?id=" + appContext.getPackageName());
        RateThisApp.init(shareContent);
        RateThisApp.onCreate(appContext);
        // Only the Yes button has an effect; No and Cancel do nothing.
        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public final void onYesClicked() {
                // The reward is granted once: setGiveReview below makes later Yes clicks skip this
                // block.
                if (!HomeFragment.settings.isGiveReview()) {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<ArrayList<Achievement_Model>>() {
                    }.getType();
                    // The achievement list is stored as JSON in the second field of the user
                    // settings. Index 9 requires at least 10 entries.
                    ArrayList<Achievement_Model> list = gson.fromJson(HomeFragment.drinkHistory.getUserSettings().achievementData, collectionType);
                    list.get(9).setIs_enable(true);

                    // The updated list is written back as a JSON array string, the same form that
                    // getUserSettings().achievementData is parsed from above.
                    String totalAchieve = new GsonBuilder().create().toJsonTree(list).getAsJsonArray().toString();
                    HomeFragment.drinkHistory.updateAchievementData(totalAchieve);

                    HomeFragment.settings.setGiveReview();
                    // Marking the review as given also turns sound on through GlobalApplication.
                    GlobalApplication.setSoundEnabled(true);
                }
            }

            @Override
            public final void onNoClicked() {
            }

            @Override
            public final void onCancelClicked() {
            }
        });
    }

    /**
     * Unlocks achievements from the total intake and the number of days the goal was reached,
     * saves the list, pops up the first newly unlocked one, and finally reports the unlocked count
     * through HomeActivity.syncLogs. The IDs already announced are kept in
     * settings.getAchievementGot() as a JSON list of integers. Index access up to 14 assumes at
     * least 15 entries in the stored list.
     */
    private void updateAchievements() {
        ArrayList<Integer> achievementGot;
        Gson gson = new Gson();
        Type collectionType = new TypeToken<ArrayList<Achievement_Model>>() {
        }.getType();
        // Each call parses the achievement list afresh from the JSON stored in the user settings.
        ArrayList<Achievement_Model> list = gson.fromJson(drinkHistory.getUserSettings().achievementData, collectionType);

        // The database is queried only while one of the two intake achievements is still locked.
        // Both thresholds are strict, in ml: 500000 (500 l) does not unlock index 13, but 500001 does.
        if (!list.get(13).is_enable() || !list.get(14).is_enable()) {
            // Total consumed water as returned by the database, compared in ml.
            int totalWaterDrinked = drinkHistory.getTotalConsumed();
            if (totalWaterDrinked > 500000) {
                list.get(13).setIs_enable(true);
            }
            if (totalWaterDrinked > 1000000) {
                list.get(14).setIs_enable(true);
            }
        }

        // Streak achievements count days on which the target was reached: 7, 30 and 90 days, each
        // inclusive. A count of 30 unlocks indices 10 and 11 but not 12.
        if (!list.get(10).is_enable() || !list.get(11).is_enable() || !list.get(12).is_enable()) {
            int streakDays = drinkHistory.countTargetReached();
            // Unlocks are only ever set here, never cleared, so an achievement once enabled stays
            // enabled in the saved list.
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
        String totalAchieve = new GsonBuilder().create().toJsonTree(list).getAsJsonArray().toString();
        drinkHistory.updateAchievementData(totalAchieve);

        // Collects the IDs of all enabled achievements in list order, together with their count,
        // to compare with the IDs already announced.
        achievementGot = new ArrayList<>();
        int totalAchieveUnlock = 0;
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).is_enable()) {
                achievementGot.add(list.get(i).getArchiveID());
                ++totalAchieveUnlock;
            }
        }
        Gson gson1 = new Gson();
        // An empty stored string means nothing was announced yet, which the else-if branch
        // handles.
        if (!settings.getAchievementGot().isEmpty()) {
            collectionType = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            ArrayList<Integer> itemR = gson1.fromJson(settings.getAchievementGot(), collectionType);
            // A popup is needed only when more IDs are unlocked now than were announced. With
            // equal or fewer only the sync runs.
            if (achievementGot.size() > itemR.size()) {
                // temp keeps the IDs not yet announced. remove(Object) drops one matching Integer
                // per stored ID, so current [1, 3, 5] against stored [1, 3] leaves [5].
                ArrayList<Integer> temp = new ArrayList<>();
                temp.addAll(achievementGot);
                for (int j = 0; j < itemR.size(); ++j) {
                    temp.remove(itemR.get(j));
                }
                // Finds the achievement whose ID is the first new one, so only one popup appears
                // even when several unlock at once.
                for (int i = 0; i < list.size(); ++i) {
                    if (list.get(i).getArchiveID() == temp.get(0)) {
                        // Show popup
                        showAchievementPopup(list.get(i).getArchiveImage());
                        // All current IDs are stored, including any further new ones, so those are
                        // treated as announced without a popup of their own.
                        settings.setAchievementGot(gson1.toJson(achievementGot));
                        HomeActivity.syncLogs(totalAchieveUnlock, drinkHistory);
                        return;
                    }
                }
                // Reached only when no list entry matched the new ID; the IDs are stored and
                // synced without a popup.
                settings.setAchievementGot(gson1.toJson(achievementGot));
                HomeActivity.syncLogs(totalAchieveUnlock, drinkHistory);
            } else {
                HomeActivity.syncLogs(totalAchieveUnlock, drinkHistory);
            }

        } else if (achievementGot.size() > 0) {
            // With nothing announced yet, the first enabled achievement in list order gets the
            // popup.
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).is_enable()) {
                    // Show popup
                    showAchievementPopup(list.get(i).getArchiveImage());
                    settings.setAchievementGot(gson1.toJson(achievementGot));
                    HomeActivity.syncLogs(totalAchieveUnlock, drinkHistory);
                    return;
                }
            }
            settings.setAchievementGot(gson1.toJson(achievementGot));
            HomeActivity.syncLogs(totalAchieveUnlock, drinkHistory);
        } else {
            // Nothing unlocked at all: only the count (0) is synced.
            HomeActivity.syncLogs(totalAchieveUnlock, drinkHistory);
        }
    }

    /**
     * Returns the largest power-of-two sample size that keeps both halved dimensions at or above
     * the requested size. For 4000x3000 with 1000x750 requested: 1 passes, 2 passes (1000 and
     * 750), 4 fails (500), so the result is 4.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Images no larger than requested in both dimensions keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // The loop body is empty; the doubling in the update clause does all the work.
            for (; halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth; inSampleSize *= 2) {
            }
        }
        return inSampleSize;
    }

    /**
     * Stores the screen sizes and typefaces in statics and returns a new fragment. onCreateView
     * later overwrites all six statics from the display and AppUtils, so these arguments matter
     * only until then.
     */
    public static Fragment newInstance(int screenHeightScale, int height, Typeface headingTypeface, Typeface subHeadingTypeface, Typeface paragraphTypeface, Typeface typeface) {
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
        // Places the pointer layer (bottleLayout) and its label (bottomLayout) for a given amount,
        // sets consumedMl and the label text, then sets the main button to fill or drink.
        // setupViews calls it with offset 80 % of the capacity, range half the capacity and amount
        // currentAmount2 minus 20 % of the capacity.
        int pointerTop;
        // Below half the range the position is scaled towards the empty end and then clamped to
        // the empty line.
        if (offset < range) {
            // offset * -bottleTop / range, then 32 scaled px lower. At 1280 px with offset 400 and
            // range 500: -49200 / 500 truncates to -98, plus 32 gives -66.
            pointerTop = offset * (bottleTop * -1) / range - HomeFragment.screenHeight * -32 / 1280;
            RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
            // A position below the empty line is pulled up to it.
            if (pointerTop > maxDownOffset) {
                pointerTop = maxDownOffset;
            }
            // A position above the wave's current margin is also sent to the empty line, because
            // the pointer may not start above the water.
            if (pointerTop < waveParams.topMargin) {
                pointerTop = maxDownOffset;
            }
        } else {
            // At half the range or more the same scaling is used 32 px higher. With offset 800 and
            // range 500: -98400 / 500 = -196, minus 32 gives -228.
            pointerTop = offset * (bottleTop * -1) / range + HomeFragment.screenHeight * -32 / 1280;
            // The full line is the upper clamp.
            if (pointerTop < maxTop * -1) {
                pointerTop = maxTop * -1;
            }
        }
        // Offset of the computed position below the full line. For -228 at 1280 px this is -300 +
        // 228 = -72.
        int shift = maxTop * -1 - pointerTop;
        RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        RelativeLayout.LayoutParams pointerParams = (RelativeLayout.LayoutParams) bottleLayout.getLayoutParams();
        // The pointer keeps its distance from the wave top and is clamped between -maxTop (full)
        // and maxDownOffset (empty).
        int newTop = waveParams.topMargin - shift;
        if (newTop > maxDownOffset) {
            newTop = maxDownOffset;
        } else if (newTop < maxTop * -1) {
            newTop = maxTop * -1;
        }
        // With the wave at the full line (-300) the pointer lands at -300 + 72 = -228.
        pointerParams.topMargin = newTop;
        // The pointer keeps its fixed horizontal place at extraLeftMargin.
        pointerParams.leftMargin = extraLeftMargin;
        bottleLayout.setLayoutParams(pointerParams);
        int labelTop;
        // The label sits pointerOffsetA (175 at 1280 px) from the top and moves by the pointer's
        // distance from the midpoint: down for small amounts, up for large ones.
        if (amount < range) {
            // Distance between the pointer and the midpoint, made positive below.
            int distance = newTop - bottleTop * -1;
            int absDistance = distance < 0 ? distance * -1 : distance;
            labelTop = pointerOffsetA + absDistance;
            // These checks only change labelTop and the newTop used by the zero test below; the
            // pointer has already been laid out.
            if (newTop > maxDownOffset) {
                newTop = maxDownOffset;
                labelTop = baseOffset;
            }
            if (newTop < waveParams.topMargin) {
                newTop = maxDownOffset;
                labelTop = baseOffset;
            }
        } else {
            // For a full 1000 ml bottle the amount is 800, so this branch runs: distance -123 +
            // 228 = 105 and labelTop 175 - 105 = 70.
            int distance = bottleTop * -1 - newTop;
            int absDistance = distance < 0 ? distance * -1 : distance;
            // Large amounts lift the label above pointerOffsetA by the same distance the pointer
            // is above the midpoint.
            labelTop = pointerOffsetA - absDistance;
            if (newTop < maxTop * -1) {
                newTop = maxTop * -1;
                labelTop = 0;
            }
        }
        // The label and consumedMl show a magnitude, so a negative amount is made positive.
        if (amount < 0) {
            amount *= -1;
        }
        // consumedMl is the amount the drink button acts on until the next drag changes it.
        this.consumedMl = amount;
        if (!ounceMode) {
            amountText2.setText(amount + "ml" + (showBottleHint ? "  Water You Want To Drink" : ""));
            // A pointer resting on the empty line means nothing is chosen: the label reads 0 and
            // consumedMl becomes 0.
            if (newTop == maxDownOffset) {
                amountText2.setText("0ml" + (showBottleHint ? "  Water You Want To Drink" : ""));
                this.consumedMl = 0;
            }
        } else {
            amountText2.setText(AppUtils.convertVolume(amount, false) + "oz" + (showBottleHint ? "  Water You Want To Drink" : ""));
            if (newTop == maxDownOffset) {
                amountText2.setText("0oz" + (showBottleHint ? "  Water You Want To Drink" : ""));
                this.consumedMl = 0;
            }
        }
        Handler handler = new Handler();
        int[] location = {0, 0};
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                HomeFragment.this.bottleLayout.getLocationOnScreen(location);
            }
        }, 300L);
        // The label row follows the labelTop computed above.
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        labelParams.topMargin = labelTop;
        bottomLayout.setLayoutParams(labelParams);
        // At 10 % of the capacity or less left in the bottle the button offers Fill. With a 1000
        // ml bottle that is 100 ml or less.
        if (currentAmount2 <= AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()) * 10 / 100) {
            actionButton.setText("" + getResources().getString(R.string.txt_fill));
            actionButton.setTextColor(getResources().getColor(R.color.white));
            checkIcon.setVisibility(View.GONE);
            drinkButton.setBackground(getResources().getDrawable(R.drawable.rounded_tv));
            return;
        }
        // Otherwise the button offers Drink with the same white-on-rounded style and no lock.
        actionButton.setText("" + getResources().getString(R.string.txt_drink));
        actionButton.setTextColor(getResources().getColor(R.color.white));
        drinkButton.setBackground(getResources().getDrawable(R.drawable.rounded_tv));
        checkIcon.setVisibility(View.GONE);
    }

    /**
     * Both fades last 600 ms and keep their end state.
     */
    static void showSwipeTourGuide(HomeFragment fragment) {
        Animation enterAnimation = new AlphaAnimation(0.0F, 1.0F);
        enterAnimation.setDuration(600L);
        enterAnimation.setFillAfter(true);
        Animation exitAnimation = new AlphaAnimation(1.0F, 0.0F);
        exitAnimation.setDuration(600L);
        exitAnimation.setFillAfter(true);
        // Builds a swipe-only tour over the bottle with no pointer and stores it in the static
        // tourGuide so onTouch can replace it with the tap step. If the fragment has left its
        // activity when the 600 ms post runs, getActivity() returns null and the resulting
        // NullPointerException is caught and printed.
        try {
            (tourGuide = TourGuide.init(fragment.getActivity()).motionType(TourGuide.MotionType.SWIPE_ONLY).setPointer(null)
                    .setToolTip(new ToolTip().setTitle("Swipe Up-Down")
                            .setDescription("finger to adjust intake water in bottel").setGravity(Gravity.BOTTOM)
                            .setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.color_blue))
                            .setTextColor(fragment.getActivity().getResources().getColor(R.color.color_White)))
                    .setOverlay(new Overlay().setStyle(Overlay.Style.RECTANGLE).setEnterAnimation(enterAnimation)
                            .setExitAnimation(exitAnimation))).playOn(fragment.bottleLayoutB);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * Clickable area of the main button. The animations disable it while the wave moves and
     * re-enable it on their last step.
     */
    LinearLayout drinkButton;
    /**
     * Bottle capacity in the display unit (ounces when all-oz is set), assigned in setupViews.
     * drawScale labels the scale up to it and onScroll uses it when the pointer is pushed past the
     * full line.
     */
    private int dailyGoal = 1000;

    /**
     * Places the wave and the bottle label at their targets without animation. setupViews calls it
     * last, after restoring bottleTopStart and bottomOffset from settings.
     */
    @SuppressLint("SetTextI18n")
    private void updateLevelView() {
        // Does nothing while detached, since it reads resources.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        waveView.setVisibility(android.view.View.VISIBLE);
        amountLayout.setVisibility(android.view.View.VISIBLE);
        // In undo mode the stored margins are used, because they describe the bottle before the
        // pending undo.
        if (actionButton.getText().toString().equals(getResources().getString(R.string.txt_undo) + "")) {
            waveView.setProgress(100);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
            layoutParams.topMargin = AppUtils.parseIntSafe(settings.getWaveViewMargin());
            waveView.setLayoutParams(layoutParams);
            if (settings.isAllOz()) {
                unitText.setText(AppUtils.convertVolume(currentAmount2, false) + "oz" + (showBottleHint ? "  Water In Your Bottle" : ""));
            } else {
                unitText.setText(currentAmount2 + "ml" + (showBottleHint ? "  Water In Your Bottle" : ""));
            }
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) amountLayout.getLayoutParams();
            layoutParams1.topMargin = AppUtils.parseIntSafe(settings.getFillLineMargin());
            amountLayout.setLayoutParams(layoutParams1);
            // When the pointer's top is at or below the stored wave margin there is nothing to
            // undo, so the button returns to Drink.
            if (bottleLayout.getTop() >= AppUtils.parseIntSafe(settings.getWaveViewMargin())) {
                actionButton.setText(getResources().getString(R.string.txt_drink) + "");
                actionButton.setTextColor(getResources().getColor(R.color.white));
                checkIcon.setVisibility(android.view.View.GONE);
                drinkButton.setBackground(getResources().getDrawable(R.drawable.rounded_tv));

            }
        } else {
            // Outside undo mode the wave goes to bottleTopStart and the label to bottomOffset, the
            // values setupViews restored.
            waveView.setProgress(100);
            int start = bottleTopStart;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
            layoutParams.topMargin = start;
            waveView.setLayoutParams(layoutParams);
            if (settings.isAllOz()) {
                unitText.setText(AppUtils.convertVolume(currentAmount2, false) + "oz" + (showBottleHint ? "  Water In Your Bottle" : ""));
            } else {
                unitText.setText(currentAmount2 + "ml" + (showBottleHint ? "  Water In Your Bottle" : ""));
            }
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) amountLayout.getLayoutParams();
            layoutParams1.topMargin = bottomOffset;
            amountLayout.setLayoutParams(layoutParams1);
        }
    }

    /**
     * dragScale and dragDivisor convert pointer pixels into an amount in onScroll as dragScale *
     * px / dragDivisor. At 1280 px with a 1000 ml bottle, drawScale sets 200 and 70, so 70 px of
     * drag changes the amount by 200 ml.
     */
    private int dragScale;
    private int dragDivisor;

    /**
     * Draws the measuring scale beside the bottle onto canvas, the bitmap shown by ImageView_Draw.
     * It draws a vertical line, then one tick and one label per level from the capacity at the top
     * down to 0 at the bottom. The ml branch uses about five steps and the oz branch about eight.
     * It also sets dragScale and dragDivisor for onScroll.
     */
    private void drawScale() {
        // The scale is 401 px tall starting 350 px down at the 1280 px reference; at 1920 px that
        // is 601 px from 525.
        int height = 401 * screenHeight / 1280;
        int top = 350 * screenHeight / 1280;
        int lastTop = top + height;
        // Material-style blue, RGB 33/150/243, for the axis and the ticks.
        int lineColor = Color.rgb(33, 150, 243);
        Paint paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(5);
        try {

            // Each drawing call has its own try, so a missing canvas only skips that element.
            canvas.drawLine(600 * dialogScale / 720, top, 600 * dialogScale / 720, lastTop, paint);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ticks run from x 560 to 602 and labels start at 520, all at the 720 px width reference.
        int lstart = 560 * dialogScale / 720;
        int lx = 520 * dialogScale / 720;
        int lend = 602 * dialogScale / 720;
        if (!ounceMode) {
            //als gegevens in "ml" getoond moeten worden.
            int dailyTarget = dailyGoal;
            // The step is a fifth of the capacity, rounded below to a multiple of 5. 1070 ml gives
            // 214, which becomes 215.
            int tempFifthPart = Math.round((dailyTarget / 5));
            // Steps already ending in 0 or 5 are kept.
            if (tempFifthPart % 5 != 0) {
                String stepStr = String.valueOf(tempFifthPart);
                int lastNumber = AppUtils.parseIntSafe((stepStr.substring(stepStr.length() - 1)));
                // Last digits 1 to 3 round down to the ten (202 becomes 200) and 7 to 9 round up
                // (208 becomes 210). 4 becomes 5 and 6 becomes 5; digit 5 itself was excluded by
                // the check above.
                if (lastNumber > 0 && lastNumber <= 3) {
                    //round down
                    tempFifthPart = (tempFifthPart - lastNumber);
                } else if (lastNumber >= 7 && lastNumber <= 9) {
                    //round up
                    tempFifthPart = (tempFifthPart + (10 - lastNumber));
                } else if (lastNumber >= 4 && lastNumber <= 6) {
                    if (lastNumber == 4) {
                        tempFifthPart = (tempFifthPart + 1);
                    } else if (lastNumber == 6) {
                        tempFifthPart = (tempFifthPart - 1);
                    }
                }
            }
            // The ml drag scale equals the rounded step, so dragging one dragDivisor changes the
            // amount by one scale step.
            dragScale = tempFifthPart;
            // 70 px at the 1280 reference, with integer division: 105 at 1920 px.
            dragDivisor = Math.round((screenHeight * 70) / 1280);
            mlLevels.clear();
            mlLevels.add(new ML_WaterLevel("0"));
            // Builds the levels 0, step, 2 * step and so on. When the next level would pass the
            // capacity, the capacity takes the last slot or a new one, depending on the cases
            // below.
            for (int i = 0; i < dailyTarget; i = i + tempFifthPart) {
                ML_WaterLevel wateroz;
                int lev = i + (tempFifthPart);
                // Only the level just past the capacity reaches this branch. Smaller levels are
                // appended as they are.
                if (lev > dailyTarget) {
                    // If the capacity is within half a step of the last level, it replaces that
                    // level rather than adding a cramped tick. Half of 215 is 107 by integer
                    // division.
                    if (dailyTarget - (AppUtils.parseIntSafe(mlLevels.get(mlLevels.size() - 1).getMl())) <= Math.round((tempFifthPart) / 2)) {
                        wateroz = new ML_WaterLevel(String.valueOf(dailyTarget));
                        mlLevels.set(mlLevels.size() - 1, wateroz);
                    } else if (mlLevels.size() >= 6) {
                        wateroz = new ML_WaterLevel(String.valueOf(dailyTarget));
                        mlLevels.set(mlLevels.size() - 1, wateroz);
                    } else {
                        // Otherwise the capacity is appended. For 1070 with step 215 the gap after
                        // 860 is 210 > 107, giving 0, 215, 430, 645, 860, 1070.
                        wateroz = new ML_WaterLevel(String.valueOf(dailyTarget));
                        mlLevels.add(wateroz);
                    }

                } else {
                    if (lev <= dailyTarget) {
                        wateroz = new ML_WaterLevel((lev) + "");
                        mlLevels.add(wateroz);
                    }

                }
            }
            // Reversed, so the first tick drawn at the top carries the largest value.
            ArrayList<ML_WaterLevel> reverseMl = new ArrayList<>(mlLevels);
            Collections.reverse(reverseMl);

            // Tick spacing is the height divided by the number of gaps: 401 / 5 = 80 px at 1280
            // px. A capacity of 0 or less leaves only the 0 entry; the division by zero then
            // throws ArithmeticException, which the try around drawScale in setupViews catches.
            int nDiv = (reverseMl.size() - 1);
            int devider = height / nDiv;
            // Labels sit 5 scaled px above their tick line.
            int y = 345 * screenHeight / 1280;
            for (int j = 0; j < reverseMl.size(); j++) {
                Paint paint1 = new Paint();
                paint1.setColor(lineColor);
                paint1.setStrokeWidth(3);
                try {
                    canvas.drawLine(lstart, top, lend, top, paint1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Paint txt = new Paint();
                txt.setColor(0xff000000);
                txt.setTextSize(getActivity().getResources().getDimension(R.dimen.fontsize_11));
                txt.setTypeface(bodyFont);
                // text alignment
                txt.setTextAlign(Paint.Align.LEFT);
                try {
                    // Only the top label carries the unit, to keep the column narrow.
                    if (j == 0)
                        canvas.drawText(reverseMl.get(j).getMl() + " ml", lx, y, txt);
                    else
                        canvas.drawText(reverseMl.get(j).getMl(), lx, y, txt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tick and label advance together by one spacing.
                top = top + devider;
                y = y + devider;
            }

        } else {
            //als gegevens in "oz" getoond moeten worden
            int dailyTarget = dailyGoal;
            // The ounce scale divides the capacity into about eight steps. 34 oz / 8 = 4.25 rounds
            // to 4.
            int tempFifthPart = (int) Math.round((dailyTarget / 8.0f));
            // The ounce drag scale is a fifth of the capacity after convertVolume(..., true), with
            // integer division before the rounding.
            dragScale = Math.round((AppUtils.convertVolume(dailyGoal, true)) / 5);
            dragDivisor = Math.round((screenHeight * 70) / 1280);
            ozLevels.clear();

            ozLevels.add(new Model_Oz("" + (0)));

            // Same construction as the ml branch without the six-entry limit. For 34 oz with step
            // 4 the level after 32 would be 36; 34 - 32 = 2 is within half a step, so 32 is
            // replaced and the scale ends 28, 34.
            for (int i = 0; i < dailyTarget; i = i + tempFifthPart) {
                Model_Oz wateroz;

                int lev = i + (tempFifthPart);
                if (lev > dailyTarget) {
                    // Half a step here is Math.round of an integer division: 4 / 2 = 2.
                    if (dailyTarget - (AppUtils.parseIntSafe(ozLevels.get(ozLevels.size() - 1).getOz())) <= Math.round((tempFifthPart) / 2)) {
                        wateroz = new Model_Oz(dailyTarget + "");
                        ozLevels.set(ozLevels.size() - 1, wateroz);
                    } else {
                        wateroz = new Model_Oz(dailyTarget + "");
                        ozLevels.add(wateroz);
                    }

                } else {
                    if (lev <= dailyTarget) {
                        wateroz = new Model_Oz((lev) + "");
                        ozLevels.add(wateroz);
                    }

                }
            }

            ArrayList<Model_Oz> reverseOz = new ArrayList<>(ozLevels);
            Collections.reverse(reverseOz);
            // Here y is the spacing between ticks, not a position: 401 / 8 = 50 px at 1280 px for
            // nine entries.
            int y = height / (reverseOz.size() - 1);

            // Small offset correction of the scale's top on screens below 1920 px high
            if (top != 350) {
                // Screens at or above 1920 px keep top unchanged. 1776 px moves it down 1 px (1776
                // / 1776 = 1). 1184 px moves it up 1 px (0, then minus 1).
                int unitOffsetDivider = screenHeight / 1776;
                if (screenHeight < 1776)
                    unitOffsetDivider--;

                if (screenHeight < 1920)
                    top += unitOffsetDivider;
            }
            int tempTop = top;

            for (int j = 0; j < reverseOz.size(); j++) {
                Paint paint1 = new Paint();
                paint1.setColor(lineColor);
                paint1.setStrokeWidth(3);

                int lineTop = tempTop;
                // The bottom tick, the 0 one, gets an extra nudge on the same screens: +2 px at
                // 1776, -1 px at 1184 (1, then minus 2).
                if (j == reverseOz.size() - 1 && top != 350) {
                    // Integer division: 2 * 1184 / 1776 = 1.
                    int unitDivider = screenHeight * 2 / 1776;

                    if (screenHeight < 1776)
                        unitDivider = (unitDivider - 2);

                    if (screenHeight < 1920)
                        lineTop += unitDivider;
                }

                try {
                    canvas.drawLine(lstart, lineTop, lend, lineTop, paint1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The top label, the one with the unit, is drawn at a fixed 345 px reference. The
                // others are drawn with their baseline on their tick.
                int yLoc = 345 * screenHeight / 1280;

                Paint txt = new Paint();
                txt.setColor(0xff000000);
                txt.setTextSize(getActivity().getResources().getDimension(R.dimen.fontsize_11));
                txt.setTypeface(bodyFont);
                // text alignment
                txt.setTextAlign(Paint.Align.LEFT);
                float x1 = lx;

                try {

                    // This label uses yLoc while the rest use tempTop, so the top label sits 5
                    // reference px above its line like the ml scale.
                    if (j == 0)
                        canvas.drawText(reverseOz.get(j).getOz() + " oz", x1, yLoc, txt);
                    else
                        canvas.drawText(reverseOz.get(j).getOz(), x1, tempTop, txt);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ticks advance by the spacing computed before the loop, without the bottom-tick
                // nudge.
                tempTop = tempTop + y;

            }

        }

    }

    /**
     * Sets all ten category rows back to white, so highlightCategory can mark just one. The rows
     * are bound when the category dialog is built, so this must not run before the dialog exists.
     */
    private void resetRowBackgrounds() {
        cupLayoutD.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        cupLayoutF.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        cupLayoutI.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        cupLayoutJ.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        cupLayoutG.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        cupLayoutH.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        cupLayoutK.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        cupLayoutM.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        cupLayoutL.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        cupLayoutE.setBackgroundColor(appContext.getResources().getColor(R.color.white));
    }


    /**
     * Creates the full-screen bitmap that backs the scale canvas. If that runs out of memory, it
     * retries once with ALPHA_8 and returns null if that fails as well, so the caller must cope
     * with null.
     */
    private static Bitmap createBitmapSafely(final int width, final int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // Free memory and retry with a lower-memory bitmap config
            System.runFinalization();
            // Finalization and both collection requests run before the retry, to give it the best
            // chance.
            Runtime.getRuntime().gc();
            System.gc();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = calculateInSampleSize(
                    options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap decodedBitmap = null;
            try {
                // ALPHA_8 stores 1 byte per pixel instead of 4. For 1080x1920 that is about 2.1 MB
                // instead of 8.3 MB.
                decodedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
            }
            // A null result makes the Canvas setup in setupViews fail inside its try, so the scale
            // is then not drawn.
            return decodedBitmap;

        }
    }
    ImageView closeIcon;
    LinearLayout beveragesContainer;

    TextView drunkWaterAmountText;
    LinearLayout drunkWaterLayout;
    LinearLayout dialogDrinkButton;
    LinearLayout cupLayoutJ;
    LinearLayout cupLayoutL;
    LinearLayout cupLayoutM;
    TextView firstBevText;
    private LinearLayout bottomLayout;
    TextView labelC;
    LinearLayout cupLayoutE;
    LinearLayout cupLayoutG;

    private ImageView drinkTopBgOne;
    private ImageView drinkTopBgTwo;
    private ImageView drinkBottomBgOne;
    private ImageView drinkBottomBgTwo;
    int waterStep;
    /**
     * Half the capacity in the display unit. onScroll starts its ml-mode amount from it before
     * adding or subtracting the drag distance.
     */
    private int baseAmount;
    private int iconSizeBase;
    int dialogBottomPadding;
    private int mlTextTopPadding;
    int drinkButtonPadding;
    int drinkButtonHeight;
    private int menuButtonHeight;
    /**
     * The amount chosen with the pointer. moveDrinkPointer and onScroll set it; the drink, undo
     * and update paths log it.
     */
    private int consumedMl;
    /**
     * Pixel distance animateFill must cover. The callers set it from the gap between the current
     * and the target margins.
     */
    int levelStepA;
    /**
     * Horizontal margin of the pointer layer, 260 px at the 720 px width reference.
     */
    private int extraLeftMargin;
    /**
     * Wave and pointer margin for an empty bottle: 49 px at the 1280 reference, with corrections
     * for two exact screen sizes in onCreateView.
     */
    private int maxDownOffset;
    /**
     * Label margin that goes with an empty bottle, 348 px at the 1280 reference.
     */
    int baseOffset;

    /**
     * Builds the home screen. It first restyles the HomeActivity toolbar and bottom bar, then
     * sizes the bottle layers from the screen height, starts four endless label animators, and
     * wires the category dialog and the refill and reset buttons. Finally it restores the bottle
     * state from settings and today's statistics, draws the scale and places the pointer.
     * onCreateView calls it only while attached, after all sizes are computed.
     */
    @SuppressLint("SetTextI18n")
    private void setupViews(View view) {

        // Posted to the scroll view's queue so it runs after the next layout, when scrolling to
        // the top has an effect.
        HomeActivity.scrollView.post(new Runnable() {
            @Override
            public final void run() {
                HomeActivity.scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        HomeActivity.bottomBar.setVisibility(View.VISIBLE);
        HomeActivity.homeContainer.setVisibility(View.VISIBLE);
        HomeActivity.titleText.setText(getResources().getString(R.string.txt_home));
        HomeActivity.menuButton.setVisibility(View.VISIBLE);
        HomeActivity.settingButton.setVisibility(View.GONE);
        HomeActivity.backButton.setVisibility(View.GONE);
        HomeActivity.shareButton.setVisibility(View.GONE);
        HomeActivity.graphButton.setVisibility(View.GONE);
        HomeActivity.toolbarLeft.setVisibility(View.VISIBLE);
        HomeActivity.toolbarRight.setVisibility(View.VISIBLE);
        HomeActivity.resetButton.setVisibility(View.VISIBLE);
        HomeActivity.refillButton.setVisibility(View.VISIBLE);
        HomeActivity.addButton.setVisibility(View.GONE);
        HomeActivity.resetMenuColors();

        // Slides the content in horizontally from GlobalApplication.getProgressRatio() to 0 over
        // 400 ms.
        TranslateAnimation ta = new TranslateAnimation(
                GlobalApplication.getProgressRatio(),
                0,
                0,
                0
        );

        ta.setDuration(400);
        ta.setFillAfter(true);
        HomeActivity.contentLayout.startAnimation(ta);

        if (GlobalApplication.getProgressRatio() == 0) {
            HomeActivity.resetMenuPadding();
            HomeActivity.headerLayout.setPadding(0, dialogBottomPadding, 0, bottomPadding2);
            HomeActivity.homeIcon.getLayoutParams().width = iconSizeBase * 5;
            HomeActivity.homeIcon.getLayoutParams().height = iconSizeBase * 5;
            HomeActivity.homeIcon.setColorFilter(null);
            HomeActivity.homeIcon.setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
            HomeActivity.homeLabel.setTextColor(getResources().getColor(R.color.color_blue));

        } else {
            // Padding is reset after 150 ms and the icon restyled after 350 ms, so the two changes
            // do not happen in the same frame.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    HomeActivity.resetMenuPadding();
                }
            }, 150);

            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // The check runs when the delayed callback fires, 350 ms after posting.
                        // Restyling happens only if getActivity() is non-null and isAdded() is true at that later
                        // moment.
                        if ((getActivity() != null) && (isAdded())) {
                            HomeActivity.headerLayout.setPadding(0, dialogBottomPadding, 0, bottomPadding2);
                            HomeActivity.homeIcon.getLayoutParams().width = iconSizeBase * 5;
                            HomeActivity.homeIcon.getLayoutParams().height = iconSizeBase * 5;
                            HomeActivity.homeIcon.setColorFilter(null);
                            HomeActivity.homeIcon.setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
                            HomeActivity.homeLabel.setTextColor(getResources().getColor(R.color.color_blue));
                        }

                    }
                }, 350);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        HomeActivity.centerIcon.setVisibility(View.INVISIBLE);
        HomeActivity.resetBottomBarIcons();

        HomeActivity.settingIcon.setColorFilter(null);
        HomeActivity.settingIcon.setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
        HomeActivity.settingLabel.setTextColor(getResources().getColor(R.color.color_blue));
        HomeActivity.selectionBar.setBackgroundColor(getResources().getColor(R.color.color_menuSelection));

        // A second post, so the scroll position is reset again after the bar changes above have
        // been laid out.
        HomeActivity.scrollView.post(new Runnable() {
            @Override
            public final void run() {
                HomeActivity.scrollView.scrollTo(0, 0);
            }
        });


        // The divisor for the layers' Y depends on the height band: above 800 and below 1800 uses
        // 1280, above 1800 and below 2030 uses 1200, and everything else, including exactly 1800,
        // uses 1260.
        int fillTop0;
        int fillTop1;
        if (screenHeight > 800 && screenHeight < 1800) {
            fillTop0 = screenHeight;
            fillTop1 = 1280;
        } else if (screenHeight > 1800 && screenHeight < 2030) {
            fillTop0 = screenHeight;
            fillTop1 = 1200;
        } else {
            fillTop0 = screenHeight;
            fillTop1 = 1260;
        }

        // At 1920 px this gives 1920 * 300.7492 / 1200 = 481.2 px.
        float fillTop = fillTop0 * 300.7492F / fillTop1;
        // Height shared by the bottle layers, 357 px at the 1280 reference.
        int labelHeight = screenHeight * 357 / 1280;

        // Cleared after use, so a later return to this screen without a new ratio does not slide.
        GlobalApplication.setProgressRatio(0.0F);

        backgroundImage = view.findViewById(R.id.img_Bg);
        try {
            // Loaded through Universal Image Loader from the assets folder; the options show the
            // bg_bottle_2 drawable while loading and on failure.
            imageLoaderB.displayImage("assets://bg_bottle_2.png", backgroundImage, imageOptionsB);
        } catch (Exception e) {
            e.printStackTrace();
        }


        checkIcon = view.findViewById(R.id.img_lock);
        // The lock badge is 3 units square, with a left padding of one unit.
        checkIcon.getLayoutParams().height = baseUnit * 3;
        checkIcon.getLayoutParams().width = baseUnit * 3;
        checkIcon.setPadding(baseUnit, 0, 0, 0);
        checkIcon.setVisibility(View.GONE);

        // The wave container, the wave, the scroll area and the pointer layer share one height and
        // one Y, so their top margins are measured against the same origin.
        bottleLayoutB = view.findViewById(R.id.Linear_waveView);
        bottleLayoutB.getLayoutParams().height = labelHeight;
        bottleLayoutB.setY(fillTop);

        waveView = view.findViewById(R.id.wave_view);
        waveView.getLayoutParams().height = labelHeight;
        waveView.setY(fillTop);
        waveView.setVisibility(View.INVISIBLE);

        RelativeLayout main = view.findViewById(R.id.Linear_scroll);
        main.getLayoutParams().height = labelHeight;
        main.setY(fillTop);

        bottleLayout = view.findViewById(R.id.Linear_Layer3);
        bottleLayout.getLayoutParams().height = labelHeight;
        bottleLayout.getLayoutParams().width = baseUnit * 10;
        bottleLayout.setY(fillTop);

        // The extra scroll area and the extra pointer layer are levelTopE tall, 395 px at the 1280
        // reference.
        RelativeLayout scrollExtra = view.findViewById(R.id.Linear_scroll_extra);
        scrollExtra.getLayoutParams().height = levelTopE;
        scrollExtra.setY(fillTop);

        LinearLayout layer3Extra = view.findViewById(R.id.Linear_Layer3_extra);
        layer3Extra.getLayoutParams().height = levelTopE;
        layer3Extra.getLayoutParams().width = baseUnit * 10;
        // The extra pointer layer starts 357 reference px down, the same as the bottle height, so
        // it sits just below the main layers.
        int extraTopMargin = (screenHeight * 357 / 1280);
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) (layer3Extra.getLayoutParams());
        params5.topMargin = extraTopMargin;
        params5.leftMargin = extraLeftMargin;
        layer3Extra.setLayoutParams(params5);

        int fillTop2a;
        float fillTop3;
        // The second Y uses a different band table: exactly 1800 falls into the 1140 case here,
        // but into the 1260 case above.
        if (screenHeight > 800 && screenHeight < 1800) {
            fillTop2a = screenHeight;
            fillTop0 = 1280;
        } else if (screenHeight >= 1800 && screenHeight < 2030) {
            fillTop2a = screenHeight;
            fillTop0 = 1140;
        } else {
            fillTop2a = screenHeight;
            fillTop0 = 1260;
        }
        // At 1920 px this gives 1920 * 262.7492 / 1140 = 442.5 px.
        fillTop3 = fillTop2a * 262.7492F / fillTop0;

        RelativeLayout frame_Fill = view.findViewById(R.id.Relative_Fill);
        frame_Fill.getLayoutParams().height = levelTopE;
        frame_Fill.setY(fillTop3);


        // The bottle label starts hidden; updateLevelView and animateFill make it visible.
        amountLayout = view.findViewById(R.id.Linear_waterFill);
        amountLayout.setPadding((int) (2.3 * baseUnit), 0, 0, 0);
        amountLayout.setVisibility(View.INVISIBLE);

        int labelRowHeight = screenHeight * 44 / 1280;
        LinearLayout labelFill = view.findViewById(R.id.Linear_labelFill);
        labelFill.getLayoutParams().height = labelRowHeight;

        unitText = view.findViewById(R.id.tv_FillValue);
        unitText.setTypeface(headerFont);
        // The 1000 ml text is only a placeholder; updateLevelView or animateFill replaces it with
        // the restored amount.
        unitText.setText(1000 + "ml" + (!showBottleHint ? "" : "  Water In Your Bottle"));
        FrameLayout frame1Fill = view.findViewById(R.id.Frame_Fill);
        frame1Fill.getLayoutParams().width = baseUnit * 14;

        // Software layers are set on the two copies of each label's moving background.
        fillBgOne = view.findViewById(R.id.background_oneFill);
        fillBgOne.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fillBgTwo = view.findViewById(R.id.background_twoFill);
        fillBgTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Runs from 1 to 0 every 7 s and repeats without end. The first copy sits at width * p and
        // the second one width to its left, so the background scrolls without a gap: at width 200
        // and p 0.25 they sit at 50 and -150.
        ValueAnimator fillAnimator = ValueAnimator.ofFloat(1f, 0f);
        fillAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fillAnimator.setInterpolator(new LinearInterpolator());
        fillAnimator.setDuration(7000);
        fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                final float width = fillBgOne.getWidth();
                final float translationX = width * progress;
                fillBgOne.setTranslationX(translationX);
                fillBgTwo.setTranslationX(translationX - width);
            }

        });
        fillAnimator.start();
        // Kept so onDestroyView can cancel it; an infinite animator would otherwise keep running
        // on detached views.
        labelAnimators.add(fillAnimator);


        LinearLayout drinkTop = view.findViewById(R.id.Linear_waterDrinkTop);
        drinkTop.getLayoutParams().height = levelTopE;
        drinkTop.setPadding((int) (6.3 * baseUnit), 0, 0, 0);
        drinkTop.setY(fillTop3);
        // The top and bottom scale labels are created and animated but start hidden.
        drinkTop.setVisibility(View.GONE);

        LinearLayout labelTop = view.findViewById(R.id.Linear_labelTop);
        labelTop.getLayoutParams().height = labelRowHeight;

        TextView drinkTopText = view.findViewById(R.id.tv_drinkTop);
        drinkTopText.setTypeface(headerFont);
        drinkTopText.setText("1000ml");

        FrameLayout frame1 = view.findViewById(R.id.Frame_Drink_Top);
        frame1.getLayoutParams().width = baseUnit * 10;

        drinkTopBgOne = view.findViewById(R.id.background_oneDrinkTop);
        drinkTopBgOne.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        drinkTopBgTwo = view.findViewById(R.id.background_twoDrinkTop);
        drinkTopBgTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ValueAnimator drinkTopAnimator = ValueAnimator.ofFloat(1f, 0f);
        drinkTopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        drinkTopAnimator.setInterpolator(new LinearInterpolator());
        drinkTopAnimator.setDuration(7000);
        drinkTopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                final float width = drinkTopBgOne.getWidth();
                final float translationX = width * progress;
                drinkTopBgOne.setTranslationX(translationX);
                drinkTopBgTwo.setTranslationX(translationX - width);
            }

        });
        drinkTopAnimator.start();
        labelAnimators.add(drinkTopAnimator);

        LinearLayout drinkBottom = view.findViewById(R.id.Linear_waterDrinkBottom);
        drinkBottom.getLayoutParams().height = levelTopE;


        LinearLayout labelBottom = view.findViewById(R.id.Linear_labelBottom);
        labelBottom.getLayoutParams().height = labelRowHeight;

        // 352 reference px. Screens other than 1280 px lose 10 * h / 1776 px, plus 10 more below
        // 1776: 1920 gives 528 - 10 = 518 and 1184 gives 325 - 16 = 309.
        int drinkWaterTop = 352 * screenHeight / 1280;
        if (drinkWaterTop != 352)
            drinkWaterTop -= ((screenHeight < 1776) ? ((10 * screenHeight / 1776) + 10) : (10 * screenHeight / 1776));

        drinkBottom.setPadding((int) (6.3 * baseUnit), drinkWaterTop, 0, 0);
        drinkBottom.setY(fillTop3);
        drinkBottom.setVisibility(View.GONE);


        TextView drinkBottomText = view.findViewById(R.id.tv_DrinkBottom);
        drinkBottomText.setTypeface(headerFont);
        drinkBottomText.setText("0ml");
        FrameLayout frame = view.findViewById(R.id.Frame_DrinkBottom);
        frame.getLayoutParams().width = baseUnit * 10;

        drinkBottomBgOne = view.findViewById(R.id.background_oneDrinkBottom);
        drinkBottomBgOne.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        drinkBottomBgTwo = view.findViewById(R.id.background_twoDrinkBottom);
        drinkBottomBgTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ValueAnimator drinkBottomAnimator = ValueAnimator.ofFloat(1f, 0f);
        drinkBottomAnimator.setRepeatCount(ValueAnimator.INFINITE);
        drinkBottomAnimator.setInterpolator(new LinearInterpolator());
        drinkBottomAnimator.setDuration(7000);
        drinkBottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                final float width = drinkBottomBgOne.getWidth();
                final float translationX = width * progress;
                drinkBottomBgOne.setTranslationX(translationX);
                drinkBottomBgTwo.setTranslationX(translationX - width);
            }

        });
        drinkBottomAnimator.start();
        labelAnimators.add(drinkBottomAnimator);

        // Pointer container, placed at the second Y like the other layers of the drink label.
        bottleLayout2 = view.findViewById(R.id.Linear_layout);
        bottleLayout2.getLayoutParams().height = levelTopE;
        bottleLayout2.setY(fillTop3);


        // The pointer's label; moveDrinkPointer and onScroll set its top margin.
        bottomLayout = view.findViewById(R.id.Linear_waterDrink);
        bottomLayout.setPadding((int) (2.3 * baseUnit), 0, 0, 0);

        LinearLayout label = view.findViewById(R.id.Linear_label);
        label.getLayoutParams().height = labelRowHeight;

        FrameLayout frame1Draw = view.findViewById(R.id.Frame_drink);
        frame1Draw.getLayoutParams().width = baseUnit * 14;

        // Label that shows the amount chosen with the pointer.
        amountText2 = view.findViewById(R.id.tv_DrinkValue);
        amountText2.setTypeface(headerFont);

        drinkBgOne = view.findViewById(R.id.background_one);
        drinkBgOne.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        drinkBgTwo = view.findViewById(R.id.background_two);
        drinkBgTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ValueAnimator drinkAnimator = ValueAnimator.ofFloat(1f, 0f);
        drinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        drinkAnimator.setInterpolator(new LinearInterpolator());
        drinkAnimator.setDuration(7000);
        drinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                final float width = drinkBgOne.getWidth();
                final float translationX = width * progress;
                drinkBgOne.setTranslationX(translationX);
                drinkBgTwo.setTranslationX(translationX - width);
            }

        });
        drinkAnimator.start();
        labelAnimators.add(drinkAnimator);


        ImageView main2 = view.findViewById(R.id.Linear_Layer4);
        try {
            imageLoaderA.displayImage("assets://bg_bottle_1.png", main2, imageOptionsA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Touches on the bottle picture reach onTouch, which passes them to the gesture detector
        // behind onDown and onScroll.
        main2.setOnTouchListener(this);


        LinearLayout top = view.findViewById(R.id.Linear_top_text);
        top.setPadding(0, levelTopC * 3, 0, 0);

        LinearLayout txtML = view.findViewById(R.id.Linear_txt_ml);
        txtML.setPadding(0, mlTextTopPadding, 0, 0);

        LinearLayout bottom = view.findViewById(R.id.Linear_btn_bottom);
        bottom.setPadding(0, 0, 0, levelTopC * 6);

        LinearLayout bottom2 = view.findViewById(R.id.Linear_space);
        bottom2.setPadding(0, 0, 0, levelTopC * 2);

        // Main button; onClick handles it under Linear_drink_btn.
        drinkButton = view.findViewById(R.id.Linear_drink_btn);

        drinkButton.setOnClickListener(this);

        drinkButton.getLayoutParams().height = drinkButtonHeight;
        drinkButton.setPadding(drinkButtonPadding, 0, drinkButtonPadding, 0);

        messageText = view.findViewById(R.id.tv_today_txt);
        messageText.setTypeface(headerFont);

        amountText = view.findViewById(R.id.txt_ml);
        amountText.setTypeface(bodyFont);

        TextView type = view.findViewById(R.id.tv_water_type);
        type.setTypeface(bodyFont);

        actionButton = view.findViewById(R.id.tv_drink);
        actionButton.setTypeface(headerFont);

        // Provisional placement: wave at the empty line and label at baseOffset, until the restore
        // below moves them.
        waveView.setProgress(100);
        RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) (waveView.getLayoutParams());
        params10.topMargin = maxDownOffset;
        waveView.setLayoutParams(params10);

        RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) (amountLayout.getLayoutParams());
        params11.topMargin = baseOffset;
        amountLayout.setLayoutParams(params11);

        // Today as yyyy-MM-dd, the form in which the video-watch dates are stored for comparison.
        String today = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(),
                appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");


        FloatingActionButton menuCategory = view.findViewById(R.id.menu_category);
        menuCategory.getLayoutParams().height = menuButtonHeight;
        menuCategory.getLayoutParams().width = levelTopD;
        // Each tap builds a new full-screen dialog and rebinds every row field to its views.
        // Handlers that ran earlier keep referring to the previous dialog's views.
        menuCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Reset first, so the preselection at the end of this listener opens the panel
                // instead of closing it.
                categoryDialogShown = false;
                categoryDialog = new Dialog(appContext, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                categoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (categoryDialog.getWindow() != null) {
                    categoryDialog.getWindow().setGravity(Gravity.BOTTOM);
                    categoryDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                }
                categoryDialog.setCancelable(false);
                // The content view comes from the activity's inflater and is attached to the new
                // dialog.
                dialogContentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_drink_category_layout, null);
                categoryDialog.setContentView(dialogContentView);

                closeIcon = categoryDialog.findViewById(R.id.popup_close);
                cupLayoutD = categoryDialog.findViewById(R.id.ll_water);
                cupLayoutE = categoryDialog.findViewById(R.id.ll_tea);
                cupLayoutF = categoryDialog.findViewById(R.id.ll_coffee);
                cupLayoutG = categoryDialog.findViewById(R.id.ll_soft_drink);
                cupLayoutH = categoryDialog.findViewById(R.id.ll_beer);
                cupLayoutI = categoryDialog.findViewById(R.id.ll_juice);
                cupLayoutJ = categoryDialog.findViewById(R.id.ll_milk);
                cupLayoutK = categoryDialog.findViewById(R.id.ll_smoothie);
                cupLayoutL = categoryDialog.findViewById(R.id.ll_wine);
                cupLayoutM = categoryDialog.findViewById(R.id.ll_coconut);


                firstBeverageOption = categoryDialog.findViewById(R.id.ll_visible_bev_first);
                secondBeverageOption = categoryDialog.findViewById(R.id.ll_visible_bev_second);
                beveragesContainer = categoryDialog.findViewById(R.id.ll_options_baverages_container);
                opacityMainLayout = categoryDialog.findViewById(R.id.ll_opacity_main);
                amountRowA = categoryDialog.findViewById(R.id.ll_opacity_first);
                amountRowB = categoryDialog.findViewById(R.id.ll_opacity_second);
                amountRowC = categoryDialog.findViewById(R.id.ll_opacity_third);
                cupGroup = categoryDialog.findViewById(R.id.ll_anim_placeholder1);
                glassGroup = categoryDialog.findViewById(R.id.ll_anim_placeholder2);
                alcoholGroup = categoryDialog.findViewById(R.id.ll_anim_placeholder3);
                expandableDetails = categoryDialog.findViewById(R.id.expandable_layout);

                beveragesLayout = categoryDialog.findViewById(R.id.ll_beverages);
                containerLayout = categoryDialog.findViewById(R.id.ll_drunk_animation);
                cupLayoutB = categoryDialog.findViewById(R.id.ll_drunk_text);
                cupLayoutC = categoryDialog.findViewById(R.id.ll_drunk_beverage);
                drunkWaterLayout = categoryDialog.findViewById(R.id.ll_drunk_water);
                drunkWaterAmountText = categoryDialog.findViewById(R.id.txt_drunk_waterAmount);
                drinkLabel = categoryDialog.findViewById(R.id.txt_drunk_beverageAmount);
                // The dialog opens on the beverage list; the confirmation views appear only after
                // the dialog's drink button logs something.
                beveragesLayout.setVisibility(View.VISIBLE);
                containerLayout.setVisibility(View.GONE);
                cupLayoutB.setVisibility(View.GONE);

                firstAnimation = categoryDialog.findViewById(R.id.anim_first);
                secondAnimation = categoryDialog.findViewById(R.id.anim_second);
                animPlayC = categoryDialog.findViewById(R.id.anim_drunk);

                dialogDrinkButton = categoryDialog.findViewById(R.id.ll_drink_btn);
                dialogDrinkButtonText = categoryDialog.findViewById(R.id.btn_drink);

                firstBevText = categoryDialog.findViewById(R.id.bav_first_text);
                labelC = categoryDialog.findViewById(R.id.bav_second_text);

                // Every row, both size options and the dialog's drink button report to onClick,
                // which tells them apart by view ID.
                closeIcon.setOnClickListener(HomeFragment.this);
                cupLayoutD.setOnClickListener(HomeFragment.this);
                cupLayoutE.setOnClickListener(HomeFragment.this);
                cupLayoutF.setOnClickListener(HomeFragment.this);
                cupLayoutG.setOnClickListener(HomeFragment.this);
                cupLayoutH.setOnClickListener(HomeFragment.this);
                cupLayoutI.setOnClickListener(HomeFragment.this);
                cupLayoutJ.setOnClickListener(HomeFragment.this);
                cupLayoutK.setOnClickListener(HomeFragment.this);
                cupLayoutL.setOnClickListener(HomeFragment.this);
                cupLayoutM.setOnClickListener(HomeFragment.this);
                firstBeverageOption.setOnClickListener(HomeFragment.this);
                secondBeverageOption.setOnClickListener(HomeFragment.this);
                dialogDrinkButton.setOnClickListener(HomeFragment.this);

                // The half-size option starts selected; the dialog's drink button reads this to
                // choose between half and full.
                firstBeverageOption.setSelected(true);
                secondBeverageOption.setSelected(false);

                categoryDialog.setCanceledOnTouchOutside(true);
                categoryDialog.show();


                // Preselects water. Because the flag was reset above, this expands the panel and
                // sets the flag, so the highlight call that follows marks the row and makes the
                // drink button fully opaque.
                toggleCategory("water", cupGroup);
                // Water gets 100 ml for half and 200 ml for full; the third argument becomes
                // drinkAmount.
                setAmountLabels("Glass", 100, AppUtils.fullPercent);
                highlightCategory(cupLayoutD);

            }
        });


        // The refill icon shows a lock unless the refill video was watched today or a subscription
        // is active; onSelect swaps it once the video reward arrives.
        if (!settings.getResetBottleVideoWatchDate().equals(today) && !settings.isSubscriptionActive()) {
            HomeActivity.refillIconView.setImageResource(R.drawable.icon_bottle_locked);
        } else {
            HomeActivity.refillIconView.setImageResource(R.drawable.icon_refill_bottle);
        }
        HomeActivity.refillIconView.getLayoutParams().height = 2 * baseUnit;
        HomeActivity.refillIconView.getLayoutParams().width = 2 * baseUnit;
        // Refill and reset both go through showRefillDialog, told apart by AppUtils.styleOne and
        // styleTwo.
        HomeActivity.refillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showRefillDialog(appContext.getResources().getString(R.string.msg_confirm_refill), AppUtils.styleOne);
            }
        });

        if (!settings.getResetLogVideoWatchDate().equals(today) && !settings.isSubscriptionActive()) {
            HomeActivity.resetIconView.setImageResource(R.drawable.icon_reset_log_locked);
        } else {
            HomeActivity.resetIconView.setImageResource(R.drawable.icon_reset);
        }
        HomeActivity.resetIconView.getLayoutParams().height = 2 * baseUnit;
        HomeActivity.resetIconView.getLayoutParams().width = 2 * baseUnit;
        HomeActivity.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showRefillDialog(appContext.getResources().getString(R.string.msg_confirm_reset), AppUtils.styleTwo);
            }
        });

        // A non-empty app-settings JSON means a profile exists. Without one the whole restore
        // below is skipped and the bottle is just shown full.
        if (!settings.getAppSettingsJson().equals("")) {
            try {
                boolean useOz = !settings.isMl();
                currentAmount = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
                dailyGoal2 = currentAmount;
                type.setText(useOz ? "oz" : getResources().getString(R.string.txt_ml));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // Bottle capacity in the display unit, converted with convertVolume(..., false) when
        // all-oz is set.
        int defaultDailyWater =
                settings.isAllOz()
                        ? AppUtils.convertVolume(AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()), false)
                        : AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
        int minDailyWater = defaultDailyWater;
        // currentAmount and dailyGoal both end up holding this capacity.
        dailyGoal = minDailyWater;
        currentAmount = dailyGoal;

        ounceMode = settings.isAllOz();

        // Today's statistics are keyed by yyyy/MM/dd. A null source is treated here as no entry
        // yet today.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df3 = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        String dateStr = "" + df3.format(c.getTime());
        WaterSettings value = drinkHistory.getStatisticsForDate(dateStr);

        // A positive overtaken value switches the headline to the over-target message.
        if (AppUtils.parseIntSafe(value.overtaken) > 0)
            messageText.setText(getString(R.string.overtake));

        if (!settings.getAppSettingsJson().equals("")) {
            animStep = 0;
            if (ounceMode) {

                // With no entry today the bottle starts full: last amount equal to the capacity,
                // progress 100, wave at the full line, fill line at 0. The oz branch and the ml
                // branch do the same here.
                if (value.source == null) {
                    settings.setLastWaterMl(settings.getFinalBottleWaterMl());
                    settings.setProgress("100");
                    settings.setWaveViewMargin("" + (maxTop * -1));
                    settings.setFillLineMargin("" + 0);
                } else {
                    // With an entry today the amount in the bottle is taken from the last stored
                    // amount, if one is stored.
                    if (!settings.getLastWaterMl().equals("")) {
                        currentAmount2 = AppUtils.parseIntSafe(settings.getLastWaterMl());
                    }
                }

            } else {

                if (value.source == null) {
                    settings.setLastWaterMl(settings.getFinalBottleWaterMl());
                    settings.setProgress("100");
                    settings.setWaveViewMargin("" + (maxTop * -1));
                    settings.setFillLineMargin("" + 0);
                } else {
                    if (!settings.getLastWaterMl().equals("")) {
                        currentAmount2 = AppUtils.parseIntSafe(settings.getLastWaterMl());
                    }
                }
            }

            // The button's mode is rebuilt from the stored progress. Nearly empty (10 or less) or
            // partly filled offers Undo when the chosen amount exceeds the last stored amount;
            // otherwise it offers Drink, and the nearly empty case also resets the stored progress
            // to 100.
            if (ounceMode) {

                drinkTopText.setText(currentAmount + "oz");

                if (AppUtils.parseIntSafe(settings.getProgress()) <= 10) {
                    if (getActivity() != null && isAdded()) {
                        // consumedMl still holds what the pointer chose earlier on this instance;
                        // on a new instance it is 0, which never exceeds a stored amount.
                        if (consumedMl > AppUtils.parseIntSafe(settings.getLastWaterMl())) {
                            actionButton.setText("" + getResources().getString(R.string.txt_undo));

                            actionButton.setTextColor(getResources().getColor(R.color.color_blue));
                            String todayDate = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(),
                                    appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
                            // The lock is hidden when the undo video was watched today or a
                            // subscription is active.
                            if (settings.getUndoWaterVideoWatchDate().equals(todayDate) || settings.isSubscriptionActive()) {
                                checkIcon.setVisibility(View.GONE);
                            } else {
                                checkIcon.setVisibility(View.VISIBLE);
                            }
                            drinkButton.setBackground(getResources().getDrawable(R.drawable.undo_tv));
                        } else {
                            settings.setProgress("100");
                            actionButton.setText(getResources().getString(R.string.txt_drink));
                            actionButton.setTextColor(getResources().getColor(R.color.white));
                            checkIcon.setVisibility(View.GONE);
                            drinkButton.setBackground(getResources().getDrawable(R.drawable.rounded_tv));
                        }

                    }
                } else if (AppUtils.parseIntSafe(settings.getProgress()) != 100) {
                    if (getActivity() != null && isAdded()) {
                        if (consumedMl > AppUtils.parseIntSafe(settings.getLastWaterMl())) {
                            actionButton.setText("" + getResources().getString(R.string.txt_undo));
                            actionButton.setTextColor(getResources().getColor(R.color.color_blue));
                            String todayDate = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(),
                                    appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
                            if (settings.getUndoWaterVideoWatchDate().equals(todayDate) || settings.isSubscriptionActive()) {
                                checkIcon.setVisibility(View.GONE);
                            } else {
                                checkIcon.setVisibility(View.VISIBLE);
                            }
                            drinkButton.setBackground(getResources().getDrawable(R.drawable.undo_tv));
                        } else {
                            actionButton.setText(getResources().getString(R.string.txt_drink));
                            actionButton.setTextColor(getResources().getColor(R.color.white));
                            checkIcon.setVisibility(View.GONE);
                            drinkButton.setBackground(getResources().getDrawable(R.drawable.rounded_tv));
                        }

                    }
                }
            } else {
                drinkTopText.setText(currentAmount + "ml");

                if (AppUtils.parseIntSafe(settings.getProgress()) <= 10) {
                    if (getActivity() != null && isAdded()) {
                        if (consumedMl > AppUtils.parseIntSafe(settings.getLastWaterMl())) {
                            actionButton.setText("" + getResources().getString(R.string.txt_undo));
                            actionButton.setTextColor(getResources().getColor(R.color.color_blue));
                            String todayDate = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(),
                                    appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
                            if (settings.getUndoWaterVideoWatchDate().equals(todayDate) || settings.isSubscriptionActive()) {
                                checkIcon.setVisibility(View.GONE);
                            } else {
                                checkIcon.setVisibility(View.VISIBLE);
                            }

                            drinkButton.setBackground(getResources().getDrawable(R.drawable.undo_tv));
                        } else {
                            settings.setProgress("100");
                            actionButton.setText(getResources().getString(R.string.txt_drink));
                            actionButton.setTextColor(getResources().getColor(R.color.white));
                            checkIcon.setVisibility(View.GONE);
                            drinkButton.setBackground(getResources().getDrawable(R.drawable.rounded_tv));
                        }
                    }
                } else if (AppUtils.parseIntSafe(settings.getProgress()) != 100) {
                    if (getActivity() != null && isAdded()) {
                        if (consumedMl > AppUtils.parseIntSafe(settings.getLastWaterMl())) {
                            actionButton.setText("" + getResources().getString(R.string.txt_undo));
                            actionButton.setTextColor(getResources().getColor(R.color.color_blue));

                            String todayDate = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(),
                                    appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
                            if (settings.getUndoWaterVideoWatchDate().equals(todayDate) || settings.isSubscriptionActive()) {
                                checkIcon.setVisibility(View.GONE);
                            } else {
                                checkIcon.setVisibility(View.VISIBLE);
                            }

                            drinkButton.setBackground(getResources().getDrawable(R.drawable.undo_tv));
                        } else {
                            actionButton.setText(getResources().getString(R.string.txt_drink));
                            actionButton.setTextColor(getResources().getColor(R.color.white));
                            checkIcon.setVisibility(View.GONE);
                            drinkButton.setBackground(getResources().getDrawable(R.drawable.rounded_tv));
                        }
                    }
                }
            }


            // Restores the animation targets: bottleTopStart for the wave, bottomOffset for the
            // label, and levelStepA for the distance the fill step would cover.
            if (value.source != null) {

                // The non-short-circuit | evaluates both getters. Either stored margin being empty
                // falls back to the full-bottle defaults.
                if (settings.getWaveViewMargin().equals("") | settings.getFillLineMargin().equals("")) {
                    settings.setWaveViewMargin("" + (maxTop * -1));
                    settings.setFillLineMargin("" + 0);
                    animStep = 1;
                    bottomOffset = 0;
                    bottleTopStart = maxTop * -1;
                    currentAmount2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
                    // Distance between the full and empty lines: |-300 - 49| = 349 at 1280 px.
                    levelStepA = ((maxTop * -1) - maxDownOffset);
                    if (levelStepA < 0) {
                        levelStepA = (levelStepA * -1);
                    }
                    // fillDelta goes back to baseOffset, the label's empty-bottle position.
                    fillDelta = baseOffset;
                } else {
                    // A bottle still holding its full capacity uses the full line even if other
                    // margins are stored.
                    if (currentAmount2 == AppUtils.parseIntSafe(settings.getFinalBottleWaterMl())) {

                        bottleTopStart = (maxTop * -1);
                        bottomOffset = 0;
                        animStep = 1;
                        levelStepA = ((maxTop * -1) - maxDownOffset);
                        if (levelStepA < 0) {
                            levelStepA = (levelStepA * -1);
                        }

                    } else {
                        // Otherwise the stored margins are restored, bottleTopStart from getWaveViewMargin
                        // and bottomOffset from getFillLineMargin, and both are written back below.
                        bottleTopStart = AppUtils.parseIntSafe(settings.getWaveViewMargin());
                        bottomOffset = AppUtils.parseIntSafe(settings.getFillLineMargin());
                        animStep = 1;
                        levelStepA = ((bottleTopStart) - maxDownOffset);
                        if (levelStepA < 0) {
                            levelStepA = (levelStepA * -1);
                        }
                    }
                    // The chosen margins are written back, so the stored state matches what is
                    // shown.
                    settings.setWaveViewMargin("" + bottleTopStart);
                    settings.setFillLineMargin("" + bottomOffset);

                    // fillDelta is the absolute gap between baseOffset and the stored fill line.
                    // For example, baseOffset 40 and bottomOffset 60 give 20.
                    fillDelta = (baseOffset - bottomOffset);
                    fillDelta = (fillDelta < 0) ? (fillDelta * -1) : fillDelta;
                }
            } else {
                settings.setWaveViewMargin("" + (maxTop * -1));
                settings.setFillLineMargin("" + 0);
                bottomOffset = 0;
                bottleTopStart = maxTop * -1;
                animStep = 1;
                levelStepA = ((maxTop * -1) - maxDownOffset);
                if (levelStepA < 0) {
                    levelStepA = (levelStepA * -1);
                }
                fillDelta = baseOffset;
                currentAmount2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
            }

            // Pending steps of either chain are dropped before the flag is set.
            fillHandler.removeCallbacksAndMessages(null);
            tickHandler.removeCallbacksAndMessages(null);
            // No AnimationRunnable is posted here; updateLevelView below places the views
            // directly.
            animating = true;
            updateLevelView();
        } else {
            // Without a profile the wave is shown full with the capacity as its label and a wider
            // left padding.
            waveView.setProgress(100);
            amountLayout.setPadding((int) (3.3 * baseUnit), 0, 0, 0);
            waveView.setVisibility(View.VISIBLE);
            amountLayout.setVisibility(View.VISIBLE);
            if (settings.isAllOz())
                unitText.setText(dailyGoal + "oz" + (!showBottleHint ? "" : "  Water In Your Bottle"));
            else
                unitText.setText(dailyGoal + "ml" + (!showBottleHint ? "" : "  Water In Your Bottle"));
        }

        // The remaining-amount text, in ounces. With a stored left amount and a complete row it
        // shows the gap between the row's label and source; a positive label - source also marks
        // the day complete.
        if (settings.isAllOz()) {
            if (!settings.getLeftWater().equals("")) {
                if (value.source != null && value.label != null) {

                    // Example: label 1200 and source 2000 give -800, so the text shows the
                    // converted 800.
                    int previousWaterAmount = AppUtils.parseIntSafe(value.label);
                    int finalWaterAmount = AppUtils.parseIntSafe(value.source);

                    int finalDivideResult = (previousWaterAmount - finalWaterAmount);
                    if (finalDivideResult <= 0) {
                        amountText
                                .setText(
                                        "" + AppUtils.convertVolume(finalWaterAmount - previousWaterAmount, false));
                    } else {
                        amountText
                                .setText(AppUtils.convertVolume(finalDivideResult, false) + "");
                        settings.setComplete(true);
                    }
                } else {
                    // Without a complete row today the full suggested amount is shown.
                    amountText
                            .setText(AppUtils.convertVolume(AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false) + "");
                }
            } else {

                // With no stored left amount, the text shows the goal minus the row's label, or
                // the overtaken amount once the label reaches the goal, which also marks the day
                // complete.
                if (value.source != null) {
                    if (AppUtils.parseIntSafe(value.label) < AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl())) {
                        int remainingWater = AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()) - AppUtils.parseIntSafe(value.label);
                        amountText.setText("" + AppUtils.convertVolume(remainingWater, false));
                    } else {
                        amountText.setText(AppUtils.convertVolume(AppUtils.parseIntSafe(value.overtaken), false) + "");
                        settings.setComplete(true);
                    }
                } else {
                    amountText
                            .setText(AppUtils.convertVolume(AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false) + "");
                }
            }

            type.setText("oz");

            drinkTopText.setText(dailyGoal + "oz");
            drinkBottomText.setText("0oz");

            // dailyGoal2, the baseline for the next drink, becomes the last stored amount in
            // ounces, or the capacity when none is stored.
            if (value.source != null) {
                if (!settings.getLastWaterMl().equals(""))
                    dailyGoal2 = AppUtils.convertVolume(AppUtils.parseIntSafe(settings.getLastWaterMl()), false);
                else
                    dailyGoal2 = currentAmount;
            } else {
                // With no entry today the last amount and both margins are reset to a full bottle.
                settings.setLastWaterMl(settings.getFinalBottleWaterMl());
                settings.setWaveViewMargin("" + (maxTop * -1));
                settings.setFillLineMargin("" + 0);
                dailyGoal2 = currentAmount;
            }
        } else {
            // Same logic in ml, except that this branch also marks the day incomplete when label -
            // source is 0 or less.
            if (!settings.getLeftWater().equals("")) {
                if (value.source != null && value.label != null) {

                    int previousWaterAmount = AppUtils.parseIntSafe(value.label);
                    int finalWaterAmount = AppUtils.parseIntSafe(value.source);

                    int finalDivideResult = (previousWaterAmount - finalWaterAmount);
                    if (finalDivideResult <= 0) {
                        settings.setComplete(false);
                        amountText
                                .setText(
                                        "" + (finalWaterAmount - previousWaterAmount));
                    } else {
                        amountText
                                .setText(finalDivideResult + "");
                        settings.setComplete(true);
                    }
                } else {
                    amountText
                            .setText(settings.getFinalSuggestedWaterMl() + "");
                }
            } else {

                if (value.source != null) {
                    if (AppUtils.parseIntSafe(value.label) < AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl())) {
                        int remainingWater = AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()) - AppUtils.parseIntSafe(value.label);
                        amountText.setText(remainingWater + "");
                    } else {
                        // value.overtaken is shown as stored, without the conversion the ounce branch
                        // applies.
                        amountText.setText(value.overtaken);
                        settings.setComplete(true);
                    }
                } else {
                    amountText
                            .setText(settings.getFinalSuggestedWaterMl() + "");
                }
            }

            type.setText("ml");

            drinkTopText.setText(dailyGoal + "ml");
            drinkBottomText.setText("0ml");

            // In ml the last stored amount is used as the baseline directly.
            if (value.source != null) {
                if (!settings.getLastWaterMl().equals(""))
                    dailyGoal2 = AppUtils.parseIntSafe(settings.getLastWaterMl());
                else
                    dailyGoal2 = currentAmount;
            } else {
                settings.setLastWaterMl(settings.getFinalBottleWaterMl());
                settings.setWaveViewMargin("" + (maxTop * -1));
                settings.setFillLineMargin("" + 0);
                dailyGoal2 = currentAmount;
            }
        }

        // The scale bitmap has the full screen size; canvas is kept in a field because drawScale
        // draws on it.
        ImageView canvasImage = view.findViewById(R.id.ImageView_Draw);
        try {
            // May return null after running out of memory; the try blocks below absorb the
            // failures that follow.
            Bitmap mBitmap = createBitmapSafely(dialogScale, screenHeight);

            try {
                canvas = new Canvas(mBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                canvasImage.setImageBitmap(mBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // drawScale's own exceptions, such as the division by zero for a capacity of 0, end up
            // in the catch below.
            drawScale();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The pointer starts at the amount in the bottle minus 20 % of the capacity. A full 1000
        // ml bottle shows 800 ml, and moveDrinkPointer gets (800, 500, 800).
        if (!ounceMode) {
            var chargedHeight = dailyGoal / 2;
            var progressOffset = (currentAmount2) - (dailyGoal * 20 / 100);
            baseAmount = dailyGoal / 2;
            amountText2.setText((progressOffset) + "ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
            consumedMl = progressOffset;
            // 80 % of the capacity, passed as the position argument.
            int fillPercent = dailyGoal - (dailyGoal * 20 / 100);
            moveDrinkPointer(fillPercent, chargedHeight, progressOffset);
        } else {
            var chargedHeight = dailyGoal / 2;
            // This is the same arithmetic as the ml branch, but currentAmount2 is first put
            // through convertVolume(..., false). The three results passed to moveDrinkPointer go
            // through convertVolume(..., true), while the label shows the unconverted ounce
            // figure.
            var progressOffset = AppUtils.convertVolume(currentAmount2, false) - (dailyGoal * 20 / 100);
            baseAmount = dailyGoal / 2;
            amountText2.setText((progressOffset) + "oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
            // This value is overwritten right away by moveDrinkPointer, which sets consumedMl to
            // its amount argument.
            consumedMl = Math.round(AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()) / 2);
            int fillPercent = dailyGoal - (dailyGoal * 20 / 100);
            moveDrinkPointer(AppUtils.convertVolume(fillPercent, true), AppUtils.convertVolume(chargedHeight, true), AppUtils.convertVolume(progressOffset, true));
        }
    }
    static Typeface dialogMessageFont;

    /**
     * Moves the shared half-and-full panel into the given row group. A view can have only one
     * parent, so it is detached from its current parent first; adding it without that step would
     * throw IllegalStateException.
     */
    private void attachBottle(LinearLayout container) {
        if (beveragesContainer.getParent() != null)
            ((ViewGroup) beveragesContainer.getParent()).removeView(beveragesContainer);

        container.addView(beveragesContainer);
    }


    /**
     * One step of the upward animation used by fill, reset and undo. It moves the wave and the
     * label 10 px up until animStep reaches levelStepA, then snaps both to their targets and
     * clears animating.
     */
    static void animateFill(HomeFragment fragment) {
        // Detached, or already at the target: the flag is cleared, so AnimationRunnable posts no
        // further step.
        if (fragment.getActivity() == null || !fragment.isAdded() || fragment.animStep >= fragment.levelStepA) {
            fragment.animating = false;
            return;
        }

        fragment.waveView.setVisibility(View.VISIBLE);
        fragment.amountLayout.setVisibility(View.VISIBLE);
        // The button is disabled while the wave moves and re-enabled on the last step.
        fragment.drinkButton.setClickable(false);
        // Starting from 1 with levelStepA 349, the 35th step reaches 351, so 34 steps move the
        // wave 340 px before the snap.
        fragment.animStep = fragment.animStep + 10;
        if (fragment.animStep >= fragment.levelStepA) {
            fragment.animStep = fragment.levelStepA;
            fragment.drinkButton.setClickable(true);
            // Outside undo mode the targets are bottleTopStart and bottomOffset.
            if (!actionButton.getText().toString().equals(fragment.getResources().getString(R.string.txt_undo))) {
                fragment.waveView.setProgress(100);
                RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
                waveParams.topMargin = fragment.bottleTopStart;
                fragment.waveView.setLayoutParams(waveParams);

                if (settings.isAllOz()) {
                    fragment.unitText.setText(AppUtils.convertVolume(fragment.currentAmount2, false) + "oz" + (!fragment.showBottleHint ? "" : "  Water In Your Bottle"));
                } else {
                    fragment.unitText.setText(fragment.currentAmount2 + "ml" + (!fragment.showBottleHint ? "" : "  Water In Your Bottle"));
                }
                RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) fragment.amountLayout.getLayoutParams();
                lineParams.topMargin = fragment.bottomOffset;
                fragment.amountLayout.setLayoutParams(lineParams);
            } else {
                // In undo mode the stored margins are used instead, and the button leaves undo
                // mode once the pointer is at or below the stored wave margin.
                fragment.waveView.setProgress(100);
                RelativeLayout.LayoutParams waveParams2 = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
                waveParams2.topMargin = AppUtils.parseIntSafe(settings.getWaveViewMargin());
                fragment.waveView.setLayoutParams(waveParams2);
                if (settings.isAllOz()) {
                    fragment.unitText.setText(AppUtils.convertVolume(fragment.currentAmount2, false) + "oz" + (!fragment.showBottleHint ? "" : "  Water In Your Bottle"));
                } else {
                    fragment.unitText.setText(fragment.currentAmount2 + "ml" + (!fragment.showBottleHint ? "" : "  Water In Your Bottle"));
                }
                RelativeLayout.LayoutParams lineParams2 = (RelativeLayout.LayoutParams) fragment.amountLayout.getLayoutParams();
                lineParams2.topMargin = AppUtils.parseIntSafe(settings.getFillLineMargin());
                fragment.amountLayout.setLayoutParams(lineParams2);

                if (fragment.bottleLayout.getTop() >= AppUtils.parseIntSafe(settings.getWaveViewMargin())) {
                    // A stored progress of 10 or less means the bottle is nearly empty, so Fill is
                    // offered instead of Drink.
                    if (AppUtils.parseIntSafe(settings.getProgress()) <= 10) {
                        actionButton.setText("" + fragment.getResources().getString(R.string.txt_fill));
                    } else {
                        actionButton.setText("" + fragment.getResources().getString(R.string.txt_drink));
                    }
                    actionButton.setTextColor(fragment.getResources().getColor(R.color.white));
                    checkIcon.setVisibility(View.GONE);
                    fragment.drinkButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_tv));
                }
            }
            fragment.animating = false;
            return;
        }
        // Intermediate step: 10 px up from the last laid-out top.
        fragment.waveView.setProgress(100);
        RelativeLayout.LayoutParams waveParams3 = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
        waveParams3.topMargin = fragment.waveView.getTop() - 10;
        fragment.waveView.setLayoutParams(waveParams3);
        // Half the capacity in ml, with integer division before the rounding.
        int halfVolume = Math.round(AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()) / 2);
        int finalVolume = halfVolume;

        // Scale the wave's distance from the bottle midpoint into a volume offset from half the bottle.
        if (fragment.waveView.getTop() < fragment.bottleTop * -1) {
            double sugreq = (double) ((fragment.waveView.getTop() - (fragment.bottleTop * -1)) * halfVolume);
            double notreq = fragment.maxTop * -1 - (fragment.bottleTop * -1);
            // Same scaling as updateFillLevel: at 1280 px with 1000 ml and the wave top at -200,
            // 217.5 rounds to 218, giving 718 ml.
            int finalValue = Math.round((float) (sugreq / notreq));
            if (finalValue < 0) {
                finalValue = finalValue * -1;
            }
            finalVolume = halfVolume + finalValue;
        } else {
            double sugreq = (double) ((fragment.waveView.getTop() - (fragment.bottleTop * -1)) * halfVolume);
            double notreq = fragment.maxTop * -1 - (fragment.bottleTop * -1);
            int finalValue = Math.round((float) (sugreq / notreq));

            if (finalValue < 0) {
                finalValue = finalValue * -1;
            }
            // Below the midpoint the distance is subtracted: a top of -50 gives 500 - 206 = 294
            // ml.
            finalVolume = halfVolume - finalValue;

        }
        RelativeLayout.LayoutParams lineParams3 = (RelativeLayout.LayoutParams) fragment.amountLayout.getLayoutParams();
        // The label rises with the wave by the same 10 px.
        lineParams3.topMargin = fragment.amountLayout.getTop() - 10;
        fragment.amountLayout.setLayoutParams(lineParams3);
        if (settings.isAllOz()) {
            fragment.unitText.setText(AppUtils.convertVolume(finalVolume, false) + "oz" + (!fragment.showBottleHint ? "" : "  Water In Your Bottle"));
        } else {
            fragment.unitText.setText(finalVolume + "ml" + (!fragment.showBottleHint ? "" : "  Water In Your Bottle"));
        }
    }

    /**
     * Shows the unlock popup. type is the achievement's drawable ID; 0 keeps the trophy from the
     * layout. The rotation keeps its end state.
     */
    private void showAchievementPopup(int type) {

        final Dialog dialog = new Dialog(appContext, R.style.MyFullWidth);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_new_achivement);
        ImageView imgCircle = (ImageView) dialog.findViewById(R.id.imgCircle);
        ImageView imgTrophy = (ImageView) dialog.findViewById(R.id.imgTrophy);
        Button btnView = (Button) dialog.findViewById(R.id.btn_view);
        // Only a non-zero ID replaces the trophy picture.
        if (type != 0) {
            imgTrophy.setImageResource(type);
        }
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        anim.setFillAfter(true);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // If the achievement list or its detail screen is already in the back stack,
                // calling its onResume refreshes it; otherwise the activity navigates to the
                // achievement screen.
                AchievementFragment achievementFragment = (AchievementFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ARCHIEVEMENT_FRAGMENT");
                AchievementDetailFragment detailFragment = (AchievementDetailFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ARCHIEVEMENT_DETAIL_FRAGMENT");
                if (achievementFragment != null) {
                    achievementFragment.onResume();
                } else if (detailFragment != null) {
                    detailFragment.onResume();
                } else {
                    ((HomeActivity) getActivity()).navigateTo(HomeActivity.SCREEN_ACHIEVEMENT);
                }
                // The popup closes after either route.
                dialog.dismiss();
            }
        });
        imgCircle.startAnimation(anim);
        dialog.show();
    }


    /**
     * Asks whether to change the bottle size. A single ResetDialogClickListener bound to the
     * fragment receives both Yes and No.
     */
    static void confirmReset(HomeFragment fragment) {

        final ResetDialogClickListener dialogClickListener = new ResetDialogClickListener(fragment);
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setMessage(appContext.getResources().getString(R.string.txt_reset_bottel_size)).setPositiveButton("Yes", dialogClickListener)
            .setNegativeButton("No", dialogClickListener).show();

    }

    /**
     * Clears today's log. It writes a zeroed day row, refills the bottle with the upward
     * animation, resets the stored margins and last amount, appends a zero water entry and syncs.
     * The host activity must be a HomeActivity.
     */
    static void saveAndResetDrink(HomeFragment fragment) {

        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();

        // The first update writes zero intake with an empty log string.
        drinkHistory.updateStatistics(0, 0, sdf.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false, "");

        // The bottle goes back to its full capacity with the wave target at the full line.
        fragment.currentAmount2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
        fragment.bottleTopStart = fragment.maxTop * -1;
        fragment.bottomOffset = 0;

        fragment.animStep = 1;
        // The distance to cover is the wave's current margin minus the full line: 49 - (-300) =
        // 349 at 1280 px from empty.
        fragment.levelStepA = ((RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams()).topMargin - fragment.maxTop * -1;

        // Pending steps of both chains are dropped before the new fill is started below.
        fragment.fillHandler.removeCallbacksAndMessages(null);
        fragment.tickHandler.removeCallbacksAndMessages(null);
        fragment.animating = true;
        fragment.fillDelta = fragment.baseOffset;

        settings.setWaveProgress(100);
        settings.setProgress("" + 100);
        // An empty wave margin makes the next setupViews take the full-bottle defaults, since it
        // checks that string for emptiness.
        settings.setWaveViewMargin("");
        settings.setFillLineMargin("" + 0);

        // The baseline for the next drink becomes the capacity held in currentAmount.
        fragment.dailyGoal2 = fragment.currentAmount;
        settings.setLastWaterMl("");
        actionButton.setText(fragment.getResources().getString(R.string.txt_drink));

        actionButton.setTextColor(fragment.getResources().getColor(R.color.white));

        checkIcon.setVisibility(View.GONE);
        fragment.drinkButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_tv));

        // Posted after all the state above is set, because the first step reads it.
        fragment.fillHandler.postDelayed(fragment.new AnimationRunnable(), fragment.tickDelay);
        if (settings.isAllOz()) {
            fragment.amountText.setText("" + AppUtils.convertVolume(Integer.parseInt(settings.getFinalSuggestedWaterMl()), false));
        } else {
            fragment.amountText.setText("" + settings.getFinalSuggestedWaterMl());
        }

        // Today's drink JSON is cleared before the new day log is built.
        settings.setTodayDrinkJson("");
        DateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String selectedType = "water";
        String todayDate = sdf.format(calendar.getTime());
        int finalSuggestedWaterMl = AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
        String time = df.format(calendar.getTime());
        int finalValue = 0;

        // A water entry of 0 at the current time, logged against the suggested goal.
        String mJsonValue = AppUtils.buildDayLogJson(settings, todayDate, finalSuggestedWaterMl, selectedType, finalValue, 0, time, drinkHistory);
        // The second update stores the same zero values together with the log JSON.
        drinkHistory.updateStatistics(0, 0, sdf.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false, mJsonValue);
        ((HomeActivity) fragment.getActivity()).syncPendingLogs(sdf.format(calendar.getTime()));
    }
    /**
     * Container of the native or banner ad; onCreateView sets its height to five dialogPaddingY
     * plus 5 px.
     */
    private FrameLayout adContainer;
    /**
     * Unit flag for the bottle-size dialog, set by showChangeBottleDialog from settings and the
     * country code.
     */
    boolean inOunces;

    @Override
    public final void onAdFinished() {
        // Once the ad finishes, its container is hidden and, the first time only, a smart banner
        // is built in it with the ID from settings.
        adContainer.setVisibility(View.GONE);
        if (adNotShown) {
            adNotShown = false;
            AdView adView = new AdView(appContext);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(settings.getGoogleBannerId());
            adContainer.addView(adView);
            if (HomeActivity.adManager == null) {
                HomeActivity.adManager = new AdManager(appContext);
            }
            // The shared AdManager on HomeActivity loads the banner, and is created first if
            // missing. This fragment becomes its banner handler.
            HomeActivity.adManager.loadBannerAd(adView);
            HomeActivity.adManager.bannerHandler = this;
        }
    }

    /**
     * A reward makes the ad container visible again.
     */
    @Override
    public final void onRewardEarned() {
        adContainer.setVisibility(View.VISIBLE);
    }

    // Applies the bottle amount chosen by the user: updates the fill level, the remaining amount
    // for today and stores the difference to the previous amount as a drink entry.
    static void updateBottleLevel(HomeFragment fragment) {
        // Reached when an undo is confirmed (styleFour). The pointer amount becomes the bottle
        // amount, the wave rises to the pointer, and the difference to the previous amount is
        // logged as a negative water entry.
        int amount = fragment.consumedMl;
        int fillPercent;
        // Fill percent from the pointer's top, 50 at the midpoint. At 1280 px a top of -200 gives
        // 50 + 22 = 72; a negative amount counts as 0.
        if (amount < 0) {
            fillPercent = 0;
        } else if (fragment.bottleLayout.getTop() < fragment.bottleTop * -1) {
            fillPercent = Math.round((float) ((double) ((fragment.bottleLayout.getTop() - fragment.bottleTop * -1) * 50)
                    / (fragment.maxTop * -1 - fragment.bottleTop * -1)));
            if (fillPercent < 0) {
                fillPercent *= -1;
            }
            // Above the midpoint the scaled distance is added to 50.
            fillPercent += 50;
        } else {
            // Below the midpoint it is subtracted: a top of 0 gives 123 * 50 / -177 = -34.7,
            // rounded to -35, so 50 - 35 = 15.
            int offset = Math.round((float) ((double) ((fragment.bottleLayout.getTop() - fragment.bottleTop * -1) * 50)
                    / (fragment.maxTop * -1 - fragment.bottleTop * -1)));
            fillPercent = 50 - (offset < 0 ? offset * -1 : offset);
        }
        // The new bottle amount equals the chosen amount. A negative one becomes 0, and the label
        // then shows 0.
        if (fragment.ounceMode) {
            if (amount >= 0) {
                fragment.currentAmount2 = amount;
            } else {
                fragment.unitText.setText("0oz" + (fragment.showBottleHint ? "  Water In Your Bottle" : ""));
                fragment.currentAmount2 = 0;
            }
        } else if (amount >= 0) {
            fragment.currentAmount2 = amount;
        } else {
            fragment.unitText.setText("0ml" + (fragment.showBottleHint ? "  Water In Your Bottle" : ""));
            fragment.currentAmount2 = 0;
        }
        // fillDelta records the gap between the wave and the pointer.
        int waveGap = fragment.waveView.getTop() - fragment.bottleLayout.getTop();
        int waveDistance = waveGap < 0 ? waveGap * -1 : waveGap;
        // The pointer and its label become the targets for animateFill.
        fragment.bottleTopStart = fragment.bottleLayout.getTop();
        fragment.bottomOffset = fragment.bottomLayout.getTop();
        // The step counter restarts at 1, as in every other path that starts AnimationRunnable.
        fragment.animStep = 1;
        fragment.fillDelta = waveDistance;
        fragment.fillHandler.removeCallbacksAndMessages(null);
        fragment.tickHandler.removeCallbacksAndMessages(null);
        fragment.animating = true;
        // The distance to animate is the gap between the bottle label and the pointer label.
        int layoutGap = fragment.amountLayout.getTop() - fragment.bottomLayout.getTop();
        fragment.levelStepA = layoutGap < 0 ? layoutGap * -1 : layoutGap;
        fragment.tickHandler.removeCallbacksAndMessages(null);
        // Stored before the animation starts, so undo-mode checks in animateFill read the new
        // margins.
        settings.setWaveProgress(fillPercent);
        settings.setProgress(String.valueOf(fillPercent));
        settings.setWaveViewMargin("" + fragment.bottleLayout.getTop());
        settings.setFillLineMargin("" + fragment.bottomLayout.getTop());
        // The upward chain starts after all targets are set.
        fragment.fillHandler.postDelayed(fragment.new AnimationRunnable(), fragment.tickDelay);
        int remaining;
        try {
            // The remaining amount comes from the on-screen text, in the display unit.
            remaining = AppUtils.parseIntSafe(fragment.amountText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            remaining = 0;
        }
        // In all-oz mode the amount is converted with convertVolume(..., false), the display
        // conversion.
        if (settings.isAllOz()) {
            amount = AppUtils.convertVolume(amount, false);
        }
        WaterSettings todayRecord = null;
        Calendar now = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        // Today's row is read only if one exists.
        if (drinkHistory.hasStatisticsForDate("" + dateFormat.format(now.getTime()))) {
            todayRecord = drinkHistory.getStatisticsForDate("" + dateFormat.format(now.getTime()));
        }
        int left;
        // With an overtaken amount today, left = remaining - (amount - previous). Otherwise left =
        // remaining + (amount - previous), forced to 0 or below. Remaining 500, previous 300 and
        // amount 800 give 1000, stored as -1000.
        if (todayRecord != null) {
            if (AppUtils.parseIntSafe(todayRecord.overtaken) > 0) {
                left = remaining - (amount - fragment.dailyGoal2);
            } else {
                // Sign convention: zero or below means still to drink; the magnitude is shown.
                left = remaining + (amount - fragment.dailyGoal2);
                if (left > 0) {
                    left = -left;
                }
            }
        } else {
            // Without a row today the sum keeps its sign.
            left = remaining + (amount - fragment.dailyGoal2);
        }
        // Still to drink: the day is marked incomplete and the magnitude is shown.
        if (left <= 0) {
            settings.setComplete(false);
            fragment.messageText.setText(fragment.getString(R.string.txt_Today_msg));
            fragment.amountText.setText("" + Math.abs(left));
        } else {
            // Above the goal: the overtake message is shown and the amount is capped at the
            // suggested goal, compared after convertVolume(..., true) in ounce mode.
            fragment.messageText.setText(fragment.getString(R.string.overtake));
            if (settings.isAllOz()) {
                // In ounce mode the comparison with the stored goal uses convertVolume(left, true).
                // The cap is converted back with false, so amountText shows the capped value in
                // the displayed unit.
                if (AppUtils.convertVolume(left, true) >= AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl())) {
                    left = AppUtils.convertVolume(AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false);
                }
            } else if (left >= AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl())) {
                left = AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
            }
            // left is saved as the remaining amount, converted with convertVolume(..., true) in
            // ounce mode.
            fragment.amountText.setText(String.valueOf(left));
            if (settings.isAllOz()) {
                settings.setLeftWater("" + AppUtils.convertVolume(left, true));
            } else {
                settings.setLeftWater(String.valueOf(left));
            }
            settings.setComplete(true);
        }
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // The row is read again after the writes above.
        fragment.todayEntry = drinkHistory.getStatisticsForDate(String.valueOf(dateFormat.format(now.getTime())));
        // change is the new amount minus the previous one, and consumed becomes today's label
        // total minus change. A label of 1200 ml with a change of 500 gives 700.
        int change = amount - fragment.dailyGoal2;
        boolean ounces = settings.isAllOz();
        int consumed;
        // In ounce mode the label is converted with false before the subtraction. A failure counts
        // as 0 consumed.
        try {
            consumed = (ounces ? AppUtils.convertVolume(AppUtils.parseIntSafe(fragment.todayEntry.label), false)
                    : AppUtils.parseIntSafe(fragment.todayEntry.label)) - change;
        } catch (Exception e) {
            e.printStackTrace();
            consumed = 0;
        }
        int consumedShown;
        // In ounce mode the total and the change are converted with convertVolume(..., true)
        // before being stored.
        if (settings.isAllOz()) {
            consumedShown = AppUtils.convertVolume(consumed, true);
            change = AppUtils.convertVolume(change, true);
        } else {
            consumedShown = consumed;
        }
        int percent;
        // A remaining text of "0" counts as 100 %. Otherwise the percent is consumed * 100 / goal:
        // 700 * 100 / 2000 = 35.
        if (fragment.amountText.getText().toString().equals("0")) {
            percent = 100;
        } else {
            float ratio = 0.0F;
            float scaled = (float) (consumedShown * 100);
            try {
                ratio = scaled / AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
            } catch (Exception e) {
                e.printStackTrace();
            }
            percent = Math.round(ratio);
        }
        // Negative totals and percents are written as 0.
        if (consumedShown < 0) {
            consumedShown = 0;
        }
        int clampedPercent = percent < 0 ? 0 : percent;
        if (consumed - AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()) > 0) {
            AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
        }
        String today = dateFormat.format(now.getTime());
        int goal = AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
        // The log entry carries the difference negated, e.g. -500, so undoing reduces the day's
        // total.
        int logged = -change;
        String log = AppUtils.buildDayLogJson(settings, today, goal, "water", logged, logged,
                timeFormat.format(now.getTime()), drinkHistory);
        // A non-empty stored day JSON supplies the consume figure that is written below.
        if (!settings.getTodayDrinkJson().isEmpty()) {
            try {
                JSONObject progress = new JSONObject(settings.getTodayDrinkJson());
                consumedShown = progress.getInt("consume");
                progress.getInt("overtaken");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The row is updated, then HomeActivity syncs the day. The host must be a HomeActivity.
        drinkHistory.updateStatistics(consumedShown, clampedPercent, dateFormat.format(now.getTime()).toString(),
                AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false, log);
        ((HomeActivity) fragment.getActivity()).syncPendingLogs(dateFormat.format(now.getTime()));
        // The new amount becomes the baseline for the next drink. It is stored in ml after
        // convertVolume(..., true) in ounce mode, and as "0" when it is 0 or less.
        fragment.dailyGoal2 = amount;
        if (fragment.dailyGoal2 <= 0) {
            settings.setLastWaterMl("0");
        } else if (settings.isAllOz()) {
            settings.setLastWaterMl("" + AppUtils.convertVolume(fragment.dailyGoal2, true));
        } else {
            settings.setLastWaterMl("" + fragment.dailyGoal2);
        }
    }

    // Shows the dialog for changing the bottle size.
    static void showChangeBottleDialog(HomeFragment fragment) {
        // The dialog wraps its content. Its padding and width come from the same screen-based
        // units as the home screen.
        Dialog dialog = new Dialog(appContext, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_change_bottel_layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.llMain);
        // Twice baseUnit left and right, twice dialogPaddingY on top, dialogBottomPadding below.
        mainLayout.setPadding(fragment.baseUnit + fragment.baseUnit, fragment.dialogPaddingY + fragment.dialogPaddingY,
                fragment.baseUnit + fragment.baseUnit, fragment.dialogBottomPadding);
        mainLayout.getLayoutParams().width = fragment.baseUnit * 29;
        ((TextView) dialog.findViewById(R.id.tv_bottel)).setTypeface(headerFont);
        ((FrameLayout) dialog.findViewById(R.id.Linear_edt_bottel))
                .setPadding(0, fragment.dialogPaddingY, 0, fragment.dialogPaddingY);
        TextView unitLabel = (TextView) dialog.findViewById(R.id.tv_water_typeBottel);
        unitLabel.setTypeface(headerFont);
        unitLabel.setPadding(0, 0, 0, fragment.bottomPadding);
        ((FrameLayout) dialog.findViewById(R.id.Linear_edt_bottel))
                .setPadding(0, fragment.dialogPaddingY, 0, fragment.dialogPaddingY);
        TextView otherUnitLabel = (TextView) dialog.findViewById(R.id.tv_ozBottel);
        otherUnitLabel.setTypeface(headerFont);
        otherUnitLabel.getLayoutParams().width = fragment.baseUnit * 5;
        DiscreteSeekBar seekBar = (DiscreteSeekBar) dialog.findViewById(R.id.seekBar_bottel);
        BackAwareEditText sizeInput = (BackAwareEditText) dialog.findViewById(R.id.edt_bottel);
        sizeInput.setTypeface(bodyFont);
        // The unit starts from settings and may be switched below by country and by the labels'
        // layout text.
        fragment.inOunces = settings.isAllOz();
        // These country codes default to ounces
        if (settings.getUserCountryCode().equals("MM") || settings.getUserCountryCode().equals("US")
                || settings.getUserCountryCode().equals("LY")) {
            // For these codes, an oz label in the toggle means the layout starts in ml, so the
            // units swap and all-oz is stored.
            if (otherUnitLabel.getText().toString().equals("oz")) {
                otherUnitLabel.setText(fragment.getActivity().getResources().getString(R.string.txt_ml));
                unitLabel.setText("oz");
                fragment.inOunces = true;
                settings.setAllOz(true);
                if (!sizeInput.getText().toString().trim().equals("")) {
                    // ml to oz at 0.033814 per ml, never below 8: 500 ml gives 16.9, shown as 17.
                    float ounces = AppUtils.parseIntSafe(settings.getWaterBottleSize()) * 0.033814F;
                    // The cursor is moved to the end of the new text.
                    sizeInput.setText(ounces < 8.0F ? "8" : "" + Math.round(ounces));
                    sizeInput.setSelection(sizeInput.getText().toString().length());
                }
            }
        } else if (otherUnitLabel.getText().toString()
                .equals(fragment.getActivity().getResources().getString(R.string.txt_ml))) {
            // Other countries swap back to ml when the toggle reads ml, and the stored size is
            // shown unconverted.
            otherUnitLabel.setText("oz");
            unitLabel.setText(fragment.getActivity().getResources().getString(R.string.txt_ml));
            settings.setAllOz(false);
            fragment.inOunces = false;
            if (!sizeInput.getText().toString().trim().equals("")) {
                AppUtils.parseIntSafe(sizeInput.getText().toString());
                sizeInput.setText("" + settings.getWaterBottleSize());
                sizeInput.setSelection(sizeInput.getText().toString().length());
                // The ml range tops out at 2000.
                seekBar.setMax(2000);
            }
        }
        // The cursor is placed at the end before the listeners are attached.
        sizeInput.setSelection(sizeInput.getText().toString().length());
        // The click, touch, editor-action, back-key and text-change listeners all keep the
        // fragment; the text watcher also moves the seek bar.
        sizeInput.setOnClickListener(new CursorToEndClickListener(fragment, sizeInput));
        sizeInput.setOnTouchListener(new TouchListener(fragment));
        sizeInput.setOnEditorActionListener(new WaterQuantityEditorActionListener(fragment, sizeInput));
        sizeInput.setBackPressedListener(new WaterQuantityBackPressedListener(fragment, sizeInput));
        sizeInput.addTextChangedListener(new WaterQuantityTextWatcher(fragment, sizeInput, seekBar));
        int minimum;
        // The stored unit decides the final state: ounces range from 8 to 67 on the seek bar,
        // millilitres from 50 to 2000.
        if (settings.isAllOz()) {
            fragment.inOunces = true;
            sizeInput.setText(String.valueOf(AppUtils.convertVolume(AppUtils.parseIntSafe(settings.getWaterBottleSize()), false)));
            unitLabel.setText(fragment.getResources().getString(R.string.txt_oz));
            otherUnitLabel.setText(fragment.getResources().getString(R.string.txt_ml));
            seekBar.setMax(67);
            minimum = 8;
        } else {
            fragment.inOunces = false;
            sizeInput.setText("" + settings.getWaterBottleSize());
            unitLabel.setText(fragment.getResources().getString(R.string.txt_ml));
            otherUnitLabel.setText(fragment.getResources().getString(R.string.txt_oz));
            seekBar.setMax(2000);
            minimum = 50;
        }
        seekBar.setMin(minimum);
        // The seek bar starts at the number shown in the field.
        seekBar.setProgress(AppUtils.parseIntSafe(sizeInput.getText().toString().trim()));
        seekBar.setOnProgressChangeListener(new WaterSeekBarChangeListener(fragment, sizeInput));
        LinearLayout unitToggle = (LinearLayout) dialog.findViewById(R.id.Linear_ozBottel);
        unitToggle.setPadding(0, 0, 0, fragment.bottomPadding);
        unitToggle.setOnClickListener(new UnitToggleClickListener(fragment, otherUnitLabel, unitLabel, sizeInput));
        ((TextView) dialog.findViewById(R.id.tv_next)).setTypeface(headerFont);
        LinearLayout nextButton = (LinearLayout) dialog.findViewById(R.id.Linear_next);
        // This listener is replaced two lines below by ResetConfirmClickListener, the only one
        // left on the button.
        nextButton.setOnClickListener(fragment);
        nextButton.getLayoutParams().height = fragment.drinkButtonHeight;
        nextButton.setPadding(fragment.drinkButtonPadding, 0, fragment.drinkButtonPadding, 0);
        // The dismiss listener gets the field and the unit label, so it can act on what the user
        // typed.
        dialog.setOnDismissListener(new ResetDismissListener(fragment, sizeInput, unitLabel));
        nextButton.setOnClickListener(new ResetConfirmClickListener(fragment, dialog, sizeInput, unitLabel));
        dialog.show();
    }
    /**
     * Set while a rewarded video has been requested but is not yet loaded; onReset shows its
     * failure toast only in that case.
     */
    public static boolean videoLoading;
    private int minTop;
    private int waveLimitB;
    private int drinkAmount;
    private int drinkVolume;
    /**
     * True while the watch-video sheet is showing; showRefillDialog returns at once then, so two
     * sheets cannot open.
     */
    private boolean isAnimating;
    private ApiClient apiClient;
    private int pointerOffsetA;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
        // The view is inflated without attaching it to the container, as a fragment view must be.
        View view = inflater.inflate(R.layout.fragment_home, viewgroup, false);

        // Both loaders are the Universal Image Loader singleton. Only their options differ, in the
        // placeholder shown while loading and on failure.
        imageLoaderA = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.resetViewBeforeLoading(true);
        DisplayImageOptions.Builder temp = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        temp.showImageForEmptyUri(R.drawable.bg_bottle_1);
        temp.showImageOnFail(R.drawable.bg_bottle_1);
        temp.showImageOnLoading(R.drawable.bg_bottle_1);
        imageOptionsA = temp.build();

        imageLoaderB = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder2 = new DisplayImageOptions.Builder();
        optionsBuilder2.cacheInMemory(true);
        optionsBuilder2.cacheOnDisk(true);
        optionsBuilder2.resetViewBeforeLoading(true);
        DisplayImageOptions.Builder temp2 = optionsBuilder2.bitmapConfig(Bitmap.Config.RGB_565);
        temp2.showImageForEmptyUri(R.drawable.bg_bottle_2);
        temp2.showImageOnFail(R.drawable.bg_bottle_2);
        temp2.showImageOnLoading(R.drawable.bg_bottle_2);
        imageOptionsB = temp2.build();

        // The statics are assigned here, so the static helpers and the dialogs depend on
        // onCreateView having run.
        appContext = getContext();
        drinkHistory = new DbHelper(getActivity());
        settings = new AppPreferences(getActivity());
        apiClient = new ApiClient(appContext, settings.getToken());
        // These replace the typefaces passed to newInstance.
        HomeFragment.headerFont = AppUtils.getRegularTypeface(getContext());
        HomeFragment.accentFont = AppUtils.getBoldTypeface(getContext());
        HomeFragment.bodyFont = AppUtils.getSemiboldTypeface(getContext());
        HomeFragment.typefaceButton = AppUtils.getLightTypeface(getContext());

        // Width and height are in pixels; every size below is a fraction of one of them.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        HomeFragment.dialogScale = display.getWidth();
        HomeFragment.screenHeight = display.getHeight();
        // Cast to int, which truncates: 1920 * 0.8333 / 100 = 15.999 becomes 15.
        bottomPadding = (int) (screenHeight * 0.8333 / 100.0);
        iconSizeBase = (int) (dialogScale * 1.5625 / 100.0);
        bottomPadding2 = (int) (screenHeight * 1.042 / 100.0);
        dialogBottomPadding = (int) (screenHeight * 1.6667 / 100.0);
        // 3.125 % of the width: 33 at 1080 px and 22 at 720 px.
        baseUnit = (int) (dialogScale * 3.125 / 100.0);
        dialogPaddingY = (int) (screenHeight * 2.083 / 100.0);
        mlTextTopPadding = (int) (screenHeight * 3.125 / 100.0);
        drinkButtonPadding = (int) (dialogScale * 6.25 / 100.0);
        waveLimitB = (int) (screenHeight * 4.167 / 100.0);
        drinkButtonHeight = (int) (dialogScale * 12.5 / 100.0);
        levelTopA = (int) (screenHeight * 8.333 / 100.0);
        levelTopB = (int) (dialogScale * 14.0625 / 100.0);
        // 15 % of the width for the category button; the next line makes it square.
        levelTopD = dialogScale * 15 / 100;
        // The category button is square.
        menuButtonHeight = levelTopD;
        levelTopC = screenHeight * 10 / 100;
        // 395 reference px for the extra layers.
        levelTopE = screenHeight * 395 / 1280;
        // Fallback used until drawScale computes the real divisor.
        dragDivisor = 79;
        lastTop = screenHeight * 200 / 1280;
        // Midpoint offset, 123 reference px. Only two exact screens get a correction: 1776x1080
        // (170 + 3 = 173) and 1184x720 (113 + 2 + 3 = 118).
        bottleTop = screenHeight * 123 / 1280;
        // Small corrections for 1776x1080 and 1184x720 screens
        if (bottleTop != 123) {
            // Integer division: 3 * 1184 / 1776 = 2.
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
        // 390 px at a width of 1080.
        extraLeftMargin = dialogScale * 260 / 720;
        // The full line sits 300 reference px above the origin.
        maxTop = screenHeight * 300 / 1280;
        // Empty line, 49 reference px. 1776x1080 gives 67 - 10 = 57 and 1184x720 gives 45 - 16 =
        // 29.
        maxDownOffset = screenHeight * 49 / 1280;
        if (maxDownOffset != 49) {
            int correction = screenHeight * 10 / 1776;
            if (screenHeight < 1776) {
                correction = correction + 10;
            }
            if ((screenHeight == 1776)&&(dialogScale == 1080)) {
                maxDownOffset = maxDownOffset - correction;
            } else if ((screenHeight == 1184)&&(dialogScale == 720)) {
                maxDownOffset = maxDownOffset - correction;
            }
        }
        // Label anchor, 175 reference px. 1776x1080 gives 242 - 1 = 241 and 1184x720 gives 161 - 1
        // = 160.
        pointerOffsetA = screenHeight * 175 / 1280;
        if (pointerOffsetA != 175) {
            int correction = screenHeight / 1776;
            if (screenHeight < 1776) {
                correction = correction + 1;
            }
            if ((screenHeight == 1776)&&(dialogScale == 1080)) {
                pointerOffsetA = pointerOffsetA - correction;
            } else if ((screenHeight == 1184)&&(dialogScale == 720)) {
                pointerOffsetA = pointerOffsetA - correction;
            }
        }
        // Empty-bottle label margin, 348 reference px. 1776x1080 gives 482 - 10 = 472 and 1184x720
        // gives 321 - 16 = 305.
        baseOffset = screenHeight * 348 / 1280;
        if (baseOffset != 348) {
            int correction = screenHeight * 10 / 1776;
            if (screenHeight < 1776) {
                correction = correction + 10;
            }
            if ((screenHeight == 1776)&&(dialogScale == 1080)) {
                baseOffset = baseOffset - correction;
            } else if ((screenHeight == 1184)&&(dialogScale == 720)) {
                baseOffset = baseOffset - correction;
            }
        }

        // Marks the app settings as set before anything below reads them.
        settings.setAppSettingsJsonSet(true);
        // Label hints are on by default. They are shown only when one stored label date equals
        // today in yyyy/MM/dd.
        if (settings.prefs.getBoolean(settings.showLabel, true)) {
            Gson gson = new Gson();
            Type typ = new TypeToken<ArrayList<ShowLabelDates>>() {
            }.getType();
            ArrayList<ShowLabelDates> data = gson.fromJson(settings.getShowLabelDates(), typ);
            // fromJson gives null while no label dates are stored.
            for (int i = 0; data != null && i < data.size(); i++) {
                if (data.get(i).getLabelDate().equals(AppUtils.reformatDateOrEmpty(AppUtils.getCurrentTimestamp(), getResources().getString(R.string.currentDateFormat), "yyyy/MM/dd"))) {
                    showBottleHint = true;
                    break;
                }
            }
        }

        // Subscription prompt for users without a subscription who are not on the home tour.
        if (!settings.isSubscriptionActive() && !settings.isTakeTourHome()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
            // With no stored date, the prompt opens after 2 s and the date is stored.
            if (settings.getSubscriptionScreenShowDate().isEmpty()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Home left within the 2 s: the screen opens on Home's next visit.
                        if (!isAdded()) {
                            return;
                        }
                        String showDate = simpleDateFormat.format(Calendar.getInstance().getTime());
                        Intent intent = new Intent(appContext, SubscriptionActivity.class);
                        startActivity(intent);
                        settings.setSubscriptionScreenShowDate(showDate);
                    }
                }, 2000L);
            } else {
                // Later, the prompt reopens once the stored day plus subscriptionPopupStartDays
                // (default 5) is before now. A date stored on day D shows again from the start of
                // day D + 5, after the stored midnight plus five days.
                Calendar final_date = Calendar.getInstance();
                Calendar current_date = Calendar.getInstance();
                try {
                    final_date.setTime(simpleDateFormat.parse(settings.getSubscriptionScreenShowDate()));
                    final_date.add(Calendar.DATE, settings.prefs.getInt(settings.subscriptionPopupStartDays, 5));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (final_date.before(current_date)) {
                    String showDate = simpleDateFormat.format(current_date.getTime());
                    Intent intent = new Intent(appContext, SubscriptionActivity.class);
                    startActivity(intent);
                    settings.setSubscriptionScreenShowDate(showDate);
                }
            }
        }

        // Runs before the views are built; its popup is built on appContext.
        updateAchievements();

        // Five days after a weight change is recorded, a popup shows the old and the new weight
        // once. Clearing the date stops it from coming back.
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
        // Five dialogPaddingY plus 5 px tall, kept invisible until an ad starts.
        nativeParams.height = dialogPaddingY * 5 + 5;
        adContainer.setVisibility(View.INVISIBLE);

        // Ads are requested unless both the pro upgrade and the subscription are active.
        if (!settings.isAppUpgradedToPro() || !settings.isSubscriptionActive()) {
            if (HomeActivity.adManager == null) {
                HomeActivity.adManager = new AdManager(getContext());
            }
            // The shared AdManager on HomeActivity is created on demand; 1 is passed as the ad
            // space.
            HomeActivity.adManager.showAd(adContainer, this, this, 1);
        }

        // Views are set up only while attached, since setupViews reads resources and the activity.
        if (getActivity() != null && isAdded()) {
            setupViews(view);
        }

        if (getActivity() != null && isAdded()) {
            // onTouch feeds this detector; it exists only once this block has run.
            gestureDetector = new GestureDetectorCompat(getActivity(), this);
            gestureDetector.setOnDoubleTapListener(this);

            // The swipe tour starts 600 ms later, after the first layout.
            if (settings.isTakeTourHome()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeFragment.showSwipeTourGuide(HomeFragment.this);
                    }
                }, 600L);
            }
        }

        // adManager stays null when the ad block above was skipped.
        if (HomeActivity.adManager != null) {
            HomeActivity.adManager.nativeHandler = this;
        }
        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * All row backgrounds are cleared first, so at most one row is highlighted. The highlight and
     * full opacity of dialogDrinkButton apply only while the category panel is open; otherwise dialogDrinkButton
     * is dimmed to 0.4.
     */
    final void highlightCategory(LinearLayout mlalayout) {
        // Every row is reset first, so only the tapped row can end up highlighted.
        resetRowBackgrounds();
        if (categoryDialogShown) {
            mlalayout.setBackground(appContext.getResources().getDrawable(R.drawable.category_bg2));
            dialogDrinkButton.setAlpha(1.0f);
        } else {
            dialogDrinkButton.setAlpha(0.4f);
        }
    }

    /**
     * Runs a refill, reset or undo request. When HomeActivity.isResetDue says the action is locked
     * for refillType, it offers a video or a purchase; otherwise it asks Yes or No and runs the
     * matching action.
     */
    public final void showRefillDialog(String message, final int refillType) {
        // While the video sheet is on screen further requests are ignored.
        if (isAnimating)
            return;

        if (HomeActivity.isResetDue(refillType)) {

            // A bottom sheet without a title, dismissible by the user.
            final BottomSheetDialog dialog = new BottomSheetDialog(appContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // This fragment receives the reward callbacks, onSelect and onReset.
            HomeActivity.valueListener = this;
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }
            // Logo five units square; both buttons four levelTopB wide and levelTopA high.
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

            // isAnimating follows the sheet's visibility: set when it shows, cleared when it is
            // dismissed.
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

            // Purchase opens the subscription screen and closes the sheet.
            purchaseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(appContext, SubscriptionActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            // Watching a video either starts loading one or shows the loaded one. The sheet closes
            // in both cases.
            videoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    settings.getTodayVideoShow();
                    settings.getDailyVideoLimit();

                    // No loaded ad: offline shows a message; online records the reward type,
                    // starts loading, shows the loading dialog and sets videoLoading so a failure
                    // can be reported.
                    if (HomeActivity.rewardedAd == null) {
                        if (!AppUtils.isNetworkAvailable(appContext)) {
                            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                            builder.setMessage("Please Connect to Internet to Watch Video!").setPositiveButton("Ok", dialogListener).show();
                        } else {
                            // The reward type is stored first, so the reward callback knows which
                            // action to unlock.
                            HomeActivity.rewardType = refillType;

                            if (!HomeActivity.adManager.rewardedAd.isLoaded()) {
                                HomeActivity.adManager.loadRewardedAd();
                            }

                            sharedDialog = AppUtils.createAdsLoadDialog(appContext);
                            videoLoading = true;
                        }
                    } else {
                        // With an ad ready, the loading dialog shows for 1 s before the video
                        // plays.
                        sharedDialog = AppUtils.createAdsLoadDialog(appContext);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HomeActivity.rewardType = refillType;
                                HomeActivity.rewardedAd.show();
                            }
                        }, 1000L);
                    }

                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }

        // Yes dispatches by type: styleOne asks about the bottle size, styleTwo resets today's
        // log, styleFour performs the undo. No only closes.
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        if (refillType == AppUtils.styleOne) {
                            HomeFragment.confirmReset(HomeFragment.this);
                        } else if (refillType == AppUtils.styleTwo) {
                            HomeFragment.saveAndResetDrink(HomeFragment.this);
                        } else if (refillType == AppUtils.styleFour) {
                            HomeFragment.updateBottleLevel(HomeFragment.this);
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
        // A plain confirmation on appContext with Yes and No buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setMessage(message).setPositiveButton("Yes", dialogListener).setNegativeButton("No", dialogListener).show();
    }

    /**
     * Sets the half and full size labels for a beverage. Full is twice the half except for beer,
     * which is fixed at 500 ml. The third argument becomes drinkAmount and the full size becomes
     * drinkVolume.
     */
    final void setAmountLabels(String label, int halfAmount, int amount) {
        int fullAmount = halfAmount * 2;
        // Callers run toggleCategory first, so messageText2 already names the new category here.
        if (messageText2.equals("beer")) {
            fullAmount = 500;
        }

        // In ounces every figure goes through mlToFlOz and is rounded; 100 ml half becomes the
        // whole-ounce value the converter gives.
        if (settings.isAllOz()) {
            int halfOz = Math.round(Math.abs(AppUtils.mlToFlOz(halfAmount)));
            fullAmount = Math.round(Math.abs(AppUtils.mlToFlOz(fullAmount)));
            amount = Math.round(AppUtils.mlToFlOz(amount));
            firstBevText.setText("Half " + label + "\n" + halfOz + " oz");
            labelC.setText("Full " + label + "\n" + fullAmount + " oz");
        } else {
            firstBevText.setText("Half " + label + "\n" + halfAmount + " ml");
            labelC.setText("Full " + label + "\n" + fullAmount + " ml");
        }
        // These two values are what the dialog's drink button logs, after it adjusts them for the
        // selected size.
        drinkAmount = amount;
        drinkVolume = fullAmount;
    }

    /**
     * Opens, closes or switches the expandable size panel under a row group. The same category
     * closes it; another category closes and reopens it under its own group; a closed panel simply
     * opens.
     */
    final void toggleCategory(String msgText, LinearLayout mlalayout) {
        final LinearLayout mlalayoutF = mlalayout;
        // When already open, a tap on the same category attaches the panel to the tapped group and
        // collapses it.
        if (categoryDialogShown) {
            if (messageText2.equals(msgText)) {
                attachBottle(mlalayout);
                expandableDetails.setExpanded(false);
                categoryDialogShown = false;
                return;
            }
            // Switching categories collapses over 200 ms, then after those 200 ms moves the panel
            // and expands it over 500 ms.
            expandableDetails.setDuration(200);
            expandableDetails.toggle();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    expandableDetails.setDuration(500);
                    attachBottle(mlalayoutF);
                    expandableDetails.toggle();
                }
            }, 200L);

            // The key changes at once, while the move waits for the collapse to finish.
            messageText2 = msgText;
            try {
                // The Lottie animations are loaded by asset name: key + "_half.json" and key +
                // ".json". A missing asset is ignored, and the previous animation stays.
                firstAnimation.setAnimation(msgText + "_half.json");
                secondAnimation.setAnimation(msgText + ".json");
                firstAnimation.playAnimation();
                secondAnimation.playAnimation();
            } catch (Exception ignore) {
            }
        } else {
            // First open: the panel moves and expands without a delay.
            attachBottle(mlalayout);
            expandableDetails.setExpanded(true);
            categoryDialogShown = true;

            messageText2 = msgText;
            try {
                firstAnimation.setAnimation(msgText + "_half.json");
                secondAnimation.setAnimation(msgText + ".json");
                firstAnimation.playAnimation();
                secondAnimation.playAnimation();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Called when the video could not be provided. The toast appears only if a load was pending,
     * and the pending flag is then cleared.
     */
    @Override
    public final void onReset() {
        AppUtils.hideDialog(sharedDialog);
        if (videoLoading) {
            Toast.makeText(appContext, "Unable to Load Video! Try again later.", Toast.LENGTH_SHORT).show();
        }

        videoLoading = false;
    }

    /**
     * Called when a reward is earned. The matching action is unlocked on screen: refill icon,
     * reset icon, or the undo lock.
     */
    @Override
    public final void onSelect(int rewardType) {
        AppUtils.hideDialog(sharedDialog);

        videoLoading = false;
        if (rewardType == AppUtils.styleOne) {
            HomeActivity.refillIconView.setImageResource(R.drawable.icon_refill_bottle);
        } else if (rewardType == AppUtils.styleTwo) {
            HomeActivity.resetIconView.setImageResource(R.drawable.icon_reset);
        } else if (rewardType == AppUtils.styleFour) {
            checkIcon.setVisibility(View.GONE);
        }

    }

    /**
     * A started ad makes the container visible.
     */
    @Override
    public final void onAdStarted() {
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The first request to show an ad in the given space is honoured; later ones are ignored
     * through adNotShown.
     */
    @Override
    public final void onRewardAmount(int adSpace) {
        if (adNotShown) {
            adNotShown = false;
            if (HomeActivity.adManager != null) {
                HomeActivity.adManager.showAd(adContainer, this, this, adSpace);
                HomeActivity.adManager.nativeHandler = this;
            }
        }
    }
    LinearLayout glassGroup;
    LinearLayout firstBeverageOption, secondBeverageOption;
    LinearLayout contentLayout;
    /**
     * Drink-button taps counted towards the rating prompt.
     */
    int tapCount;
    private int layoutHeight;
    private int layoutWidth;
    /**
     * Handles taps on the drink button, the beverage options and the beverage popup.
     */
    @Override
    public final void onClick(View view) {
        // One handler serves the main button, the category rows, the size options, the dialog's
        // drink button and the close icon, told apart by view ID.
        int percentValue;
        String currentDateText;
        LinearLayout liquidLevelLayout;

        // Linear_drink_btn is the main button; ll_drink_btn further down is the button inside the
        // category dialog.
        switch (view.getId()) {
            case R.id.Linear_drink_btn:
                // Finish the home tour once the drink button is used
                if (settings.prefs.getBoolean(settings.takeTourHomeNext, false)) {
                    if (tourGuide != null) {
                        try {
                            tourGuide.cleanUp();
                        } catch (NullPointerException nullPointerException) {
                            nullPointerException.printStackTrace();
                        }
                    }
                    // Reset the flag so the tour is not shown again
                    settings.setTakeTourHomeNext(false);
                }

                // Without a profile the button does nothing beyond ending the tour.
                if (!settings.getAppSettingsJson().equals("")) {
                    // The first tap removes the hint suffixes by keeping the text before the two
                    // spaces, then turns the hints off.
                    if (showBottleHint) {
                        String unitlabel = unitText.getText().toString();
                        String[] strSplit = unitlabel.split("  ");
                        unitText.setText(strSplit[0]);

                        String amountLabel = amountText2.getText().toString();
                        String[] split = amountLabel.split("  ");
                        amountText2.setText(split[0]);

                        showBottleHint = false;
                    }

                    // When launched by an alarm, the alarm sound is stopped; the vibration is
                    // cancelled only if the sound is still playing.
                    if (HomeActivity.isAlarmLaunch && HomeActivity.mediaPlayer != null) {
                        if (HomeActivity.mediaPlayer.isPlaying()) {
                            HomeActivity.vibrator.cancel();
                        }
                        HomeActivity.mediaPlayer.stop();
                    }

                    // Fill the bottle to maxTop when tapped
                    if (actionButton.getText().toString().equals(getResources().getString(R.string.txt_fill))) {
                        // Fill: the bottle returns to full capacity with the upward animation;
                        // levelStepA is the current wave margin minus the full line, 349 from
                        // empty at 1280 px.
                        currentAmount2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
                        bottleTopStart = maxTop * -1;
                        bottomOffset = 0;
                        animStep = 1;
                        levelStepA = ((RelativeLayout.LayoutParams) waveView.getLayoutParams()).topMargin - (maxTop * -1);
                        // Stop ticker and animator then start filling to maxTop
                        fillHandler.removeCallbacksAndMessages(null);
                        tickHandler.removeCallbacksAndMessages(null);
                        animating = true;
                        // fillDelta is reset to baseOffset, as in saveAndResetDrink.
                        fillDelta = baseOffset;

                        // Storing the full-bottle margins now means a restart right after the tap
                        // restores a full bottle.
                        settings.setWaveProgress(100);
                        settings.setProgress("100");
                        settings.setWaveViewMargin((maxTop * -1) + "");
                        settings.setFillLineMargin(0 + "");

                        // The capacity becomes the new baseline, stored in ml after
                        // convertVolume(..., true) in ounce mode.
                        dailyGoal2 = currentAmount;
                        if (settings.isAllOz()) {
                            settings.setLastWaterMl("" + AppUtils.convertVolume(dailyGoal2, true));
                        } else {
                            settings.setLastWaterMl("" + dailyGoal2);
                        }
                        // Switch the button back to drinking
                        actionButton.setText(getResources().getString(R.string.txt_drink));
                        actionButton.setTextColor(getResources().getColor(R.color.white));
                        checkIcon.setVisibility(View.GONE);
                        drinkButton.setBackground(getResources().getDrawable(R.drawable.rounded_tv));
                        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                        DateFormat dayTimeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        // The upward chain starts after the state is stored.
                        fillHandler.postDelayed(new AnimationRunnable(), tickDelay);
                    } else {
                        // Undo asks for confirmation first; Yes leads to updateBottleLevel through
                        // showRefillDialog.
                        if (actionButton.getText().toString().equals("" + getResources().getString(R.string.txt_undo))) {
                            // Ask before undoing the last drink
                            showRefillDialog(HomeFragment.appContext.getResources().getString(R.string.txt_confirm_undo_water), AppUtils.styleFour);
                        } else {
                            // Drink: a log is written only when the chosen amount is below the
                            // previous bottle amount, compared in the same unit. A higher pointer
                            // logs nothing here.
                            if (consumedMl < (settings.isAllOz() ? AppUtils.convertVolume(dailyGoal2, true) : dailyGoal2)) {

                                // Compute the fill percent from the current bottle position
                                if (consumedMl < 0) {
                                    percentValue = 0;
                                } else {
                                    // Same percent formula as updateBottleLevel: at 1280 px a top
                                    // of -200 gives 72.
                                    if (bottleLayout.getTop() < (bottleTop * -1)) {
                                        int percent = Math.round((float) (((double) ((bottleLayout.getTop() - (bottleTop * -1)) * 50) / (double) ((maxTop * -1) - (bottleTop * -1)))));
                                        if (percent < 0) {
                                            percent = percent * -1;
                                        }
                                        percentValue = 50 + percent;
                                    } else {
                                        int percent = Math.round((float) (((double) ((bottleLayout.getTop() - (bottleTop * -1)) * 50) / (double) ((maxTop * -1) - (bottleTop * -1)))));
                                        if (percent < 0) {
                                            percent = percent * -1;
                                        }
                                        percentValue = 50 - percent;
                                    }
                                }
                                // Keep the bottle amount at zero or above
                                if (!ounceMode) {
                                    if (consumedMl < 0) {
                                        unitText.setText("0ml" + (showBottleHint ? "  Water In Your Bottle" : ""));
                                        currentAmount2 = 0;
                                    } else {
                                        currentAmount2 = consumedMl;
                                    }
                                } else {
                                    if (consumedMl < 0) {
                                        unitText.setText("0oz" + (showBottleHint ? "  Water In Your Bottle" : ""));
                                        currentAmount2 = 0;
                                    } else {
                                        currentAmount2 = consumedMl;
                                    }
                                }

                                // At 10 % or less the button switches to Fill for the next tap.
                                if (percentValue <= Math.round(10.0f)) {
                                    actionButton.setText(getResources().getString(R.string.txt_fill));
                                    actionButton.setTextColor(getResources().getColor(R.color.white));
                                    checkIcon.setVisibility(View.GONE);
                                    drinkButton.setBackground(getResources().getDrawable(R.drawable.rounded_tv));
                                }
                                // Start reverse animation to empty the bottle based on distance
                                int distance = waveView.getTop() - bottleLayout.getTop();
                                if (distance < 0) {
                                    distance = distance * -1;
                                }
                                // The drain starts at 1; updateFillLevel adds 10 per tick.
                                animDirection = 1;
                                animDistance = distance;
                                // Reset ticker and start countdown-driven emptying
                                fillHandler.removeCallbacksAndMessages(null);
                                tickHandler.removeCallbacksAndMessages(null);
                                // Pending steps of both chains are dropped just above, before the
                                // flag is set.
                                countdownLoopActive = true;
                                int amountLabelTop = amountLayout.getTop();
                                int unitLabelTop = bottomLayout.getTop();

                                // These margins are where updateFillLevel snaps the wave and the
                                // label on its last step.
                                settings.setWaveProgress(percentValue);
                                settings.setProgress(String.valueOf(percentValue));
                                settings.setWaveViewMargin(bottleLayout.getTop() + "");
                                settings.setFillLineMargin(bottomLayout.getTop() + "");
                                // The drain runs alongside the logging below.
                                tickHandler.postDelayed(new AnimationTicker(), tickDelay);
                                // y is the remaining amount currently shown, in the display unit.
                                int y = AppUtils.parseIntSafe(amountText.getText().toString());
                                // drankMl holds the pointer amount, converted with
                                // convertVolume(..., false) in ounce mode.
                                int drankMl = settings.isAllOz() ? AppUtils.convertVolume(consumedMl, false) : consumedMl;
                                Calendar calendar = Calendar.getInstance();
                                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                                WaterSettings historyEntry = null;
                                // Today's row is read only if one exists.
                                if (drinkHistory.hasStatisticsForDate("" + dateFormat.format(calendar.getTime()))) {
                                    historyEntry = drinkHistory.getStatisticsForDate("" + dateFormat.format(calendar.getTime()));
                                }
                                int remainingMl;
                                if (historyEntry != null) {
                                    // Already over the goal: remaining = previous - amount + y,
                                    // forced to 0 or below. Previous 1000, amount 750 and y 200
                                    // give 450, shown as 450 over.
                                    if (AppUtils.parseIntSafe(historyEntry.overtaken) > 0) {
                                        messageText.setText(getString(R.string.overtake));
                                        remainingMl = dailyGoal2 - drankMl + y;
                                        if (remainingMl > 0) {
                                            remainingMl = -remainingMl;
                                        }
                                    } else {
                                        messageText.setText(getString(R.string.txt_Today_msg));
                                        // Otherwise remaining = y - (previous - amount): y 1500
                                        // with 250 drunk leaves 1250.
                                        remainingMl = y - (dailyGoal2 - drankMl);
                                    }
                                } else {
                                    remainingMl = y - (dailyGoal2 - drankMl);
                                }

                                // Zero or below means the goal is met: the day is marked complete
                                // and the magnitude is shown with the overtake message.
                                if (remainingMl <= 0) {
                                    settings.setComplete(true);
                                    messageText.setText(getString(R.string.overtake));
                                    amountText.setText("" + Math.abs(remainingMl));
                                } else {
                                    // A positive remainder is shown and stored, in ml after
                                    // convertVolume(..., true) in ounce mode.
                                    amountText.setText(String.valueOf(remainingMl));
                                    if (settings.isAllOz()) {
                                        settings.setLeftWater("" + AppUtils.convertVolume(remainingMl, true));
                                    } else {
                                        settings.setLeftWater(String.valueOf(remainingMl));
                                    }

                                    settings.setComplete(false);
                                }
                                DateFormat dateFormat1 = new SimpleDateFormat("dd", Locale.ENGLISH);
                                DateFormat dateFormat2 = new SimpleDateFormat("MM", Locale.ENGLISH);
                                DateFormat dateFormat3 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                                DateFormat dateFormat4 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                                // The row is read again so that insert and update see the current
                                // state.
                                todayEntry = drinkHistory.getStatisticsForDate(String.valueOf(dateFormat.format(calendar.getTime())));
                                // No label yet today: a new row is inserted. The drink is previous
                                // minus new amount, converted with true in ounce mode together
                                // with y.
                                if (todayEntry.label == null) {
                                    int consumeValue = dailyGoal2 - drankMl;
                                    int loggedValue;
                                    if (settings.isAllOz()) {
                                        int consumeOz = AppUtils.convertVolume(consumeValue, true);
                                        y = AppUtils.convertVolume(y, true);
                                        loggedValue = AppUtils.convertVolume(consumeValue, true);
                                        consumeValue = consumeOz;
                                    } else {
                                        loggedValue = consumeValue;
                                    }
                                    // Over take number
                                    int overtakenValue = (consumeValue > y ? consumeValue - y : 0);
                                    // Current consume
                                    int consume = 0;
                                    // Only a non-negative drink counts as consumed; the overtaken
                                    // part is what exceeds y.
                                    if (consumeValue >= 0) {
                                        consume = consumeValue;
                                    }

                                    // The day log gets one water entry of the drink at the current
                                    // time, with y passed in the goal position.
                                    String jsondata = AppUtils.buildDayLogJson(settings, dateFormat.format(calendar.getTime()), y, "water", loggedValue, loggedValue,
                                            dateFormat4.format(calendar.getTime()), drinkHistory);

                                    // A non-empty stored day JSON replaces both consume and
                                    // overtaken.
                                    if (!settings.getTodayDrinkJson().isEmpty()) {
                                        try {
                                            JSONObject object = new JSONObject(settings.getTodayDrinkJson());
                                            consume = object.getInt("consume");
                                            overtakenValue = object.getInt("overtaken");
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    // The row holds day, month and year as numbers, then consume,
                                    // overtaken and y as strings, the yyyy/MM/dd key and the log
                                    // JSON.
                                    drinkHistory.insertStatistics(new WaterSettings(AppUtils.parseIntSafe(dateFormat1.format(calendar.getTime())), AppUtils.parseIntSafe(dateFormat2.format(calendar.getTime())), AppUtils.parseIntSafe(dateFormat3.format(calendar.getTime())), String.valueOf(consume), String.valueOf(overtakenValue), String.valueOf(y), dateFormat.format(calendar.getTime()), jsondata));
                                } else {
                                    // With a row today the drink is added to the stored label
                                    // total, which is converted with false first in ounce mode.
                                    int consumeValue = dailyGoal2 - drankMl;
                                    int totalValue;
                                    if (settings.isAllOz()) {
                                        // In ounce mode todayEntry.label is stored in ounces,
                                        // so it is turned back into ml before the ml drink is
                                        // added. consumeValue is then switched to ounces for the
                                        // log entry.
                                        totalValue = AppUtils.convertVolume(AppUtils.parseIntSafe(todayEntry.label), false) + consumeValue;
                                        consumeValue = AppUtils.convertVolume(consumeValue, true);
                                    } else {
                                        totalValue = AppUtils.parseIntSafe(todayEntry.label) + consumeValue;
                                    }
                                    int loggedTotal;
                                    if (settings.isAllOz()) {
                                        loggedTotal = AppUtils.convertVolume(totalValue, true);
                                    } else {
                                        loggedTotal = totalValue;
                                    }
                                    // Label 700 plus 250 drunk is 950; against a goal of 2000 that
                                    // is 47.5, rounded to 48 %. A remaining text of "0" counts as
                                    // 100.
                                    int finalPercentValue;
                                    if (amountText.getText().toString().equals("0")) {
                                        finalPercentValue = 100;
                                    } else {
                                        float ratio = 0.0F;
                                        float scaledTotal = (float) (double) (loggedTotal * 100);
                                        try {
                                            ratio = scaledTotal / AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        finalPercentValue = Math.round(ratio);
                                    }

                                    // A negative total is stored as 0.
                                    if (loggedTotal < 0) {
                                        loggedTotal = 0;
                                    }

                                    if (totalValue - AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()) > 0) {
                                        AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
                                    }
                                    // Here the log entry is logged against the suggested goal
                                    // rather than y.
                                    String jsondata = AppUtils.buildDayLogJson(settings, dateFormat.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), "water", consumeValue, consumeValue,
                                            dateFormat4.format(calendar.getTime()), drinkHistory);

                                    // A non-empty stored day JSON supplies the consume total.
                                    if (!settings.getTodayDrinkJson().isEmpty()) {
                                        try {
                                            JSONObject object = new JSONObject(settings.getTodayDrinkJson());
                                            loggedTotal = object.getInt("consume");
                                            object.getInt("overtaken");
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    drinkHistory.updateStatistics(loggedTotal, finalPercentValue, dateFormat.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false, jsondata);
                                }

                                ((HomeActivity) getActivity()).syncPendingLogs(dateFormat.format(calendar.getTime()));
                                // The new bottle amount becomes the baseline for the next drink,
                                // stored in ml after convertVolume(..., true) in ounce mode.
                                dailyGoal2 = drankMl;
                                if (dailyGoal2 > 0) {
                                    if (settings.isAllOz()) {
                                        settings.setLastWaterMl("" + AppUtils.convertVolume(dailyGoal2, true));
                                    } else {
                                        settings.setLastWaterMl("" + dailyGoal2);
                                    }
                                } else {
                                    // Bottle emptied
                                    settings.setLastWaterMl("0");
                                }
                            }
                        }

                    }
                    // Rating prompt, counted until a review is given. It needs an install time and
                    // at least two taps.
                    if (!settings.isGiveReview()) {
                        tapCount++;
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(appContext.getResources().getString(R.string.dateTimeFormat));
                        // The format comes from the dateTimeFormat resource, and the same format
                        // is used to parse the date back.
                        if (!settings.getInstallTime().equals("") && tapCount >= 2) {
                            if (settings.getLastRatePopupShowDate().isEmpty()) {
                                // The first eligible tap stores a time 60000 s (16 h 40 min) ahead
                                // and returns from onClick without prompting.
                                calendar.add(Calendar.SECOND, 60000);
                                settings.setLastRatePopupShowDate(simpleDateFormat.format(calendar.getTime()));
                                return;
                            }
                            // Once that stored time has passed, each eligible tap schedules
                            // ScheduleRunnable with this fragment and the formatter 2 s later.
                            if (calendar.getTime().getTime() - AppUtils.parseDateOrNow(settings.getLastRatePopupShowDate(), appContext.getResources().getString(R.string.dateTimeFormat)).getTime() > 0L) {
                                // Show the rating prompt after a short delay
                                new Handler().postDelayed(new ScheduleRunnable(this, simpleDateFormat), 2000L);
                            }
                        }
                    }
                }


                break;
            // Each category case sets the key, the group the panel attaches to, and the half size
            // in ml, then highlights its row.
            case R.id.ll_soft_drink:
                currentDateText = "softdrink";
                liquidLevelLayout = cupGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 100, AppUtils.softDrinkIcon);
                highlightCategory(cupLayoutG);
                break;
            case R.id.ll_smoothie:
                currentDateText = "smoothie";
                liquidLevelLayout = glassGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 100, AppUtils.smoothieIcon);
                highlightCategory(cupLayoutK);
                break;
            // Beer uses 350 ml for the half label; setAmountLabels fixes its full size at 500 ml.
            case R.id.ll_beer:
                currentDateText = "beer";
                liquidLevelLayout = glassGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 350, AppUtils.beerIcon);
                highlightCategory(cupLayoutH);
                break;
            // Wine uses 75 ml, so its full glass is 150 ml.
            case R.id.ll_wine:
                currentDateText = "wine";
                liquidLevelLayout = alcoholGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 75, AppUtils.wineIcon);
                highlightCategory(cupLayoutL);
                break;
            case R.id.ll_coconut:
                currentDateText = "coconut";
                liquidLevelLayout = alcoholGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 100, AppUtils.coconutIcon);
                highlightCategory(cupLayoutM);
                break;
            case R.id.ll_coffee:
                currentDateText = "coffee";
                liquidLevelLayout = cupGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Cup", 100, AppUtils.coffeeIcon);
                highlightCategory(cupLayoutF);
                break;
            case R.id.ll_tea:
                currentDateText = "tea";
                liquidLevelLayout = cupGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Cup", 100, AppUtils.teaIcon);
                highlightCategory(cupLayoutE);
                break;
            case R.id.ll_water:
                currentDateText = "water";
                liquidLevelLayout = cupGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 100, AppUtils.waterIcon);
                highlightCategory(cupLayoutD);
                break;
            case R.id.ll_juice:
                currentDateText = "juice";
                liquidLevelLayout = glassGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 100, AppUtils.juiceIcon);
                highlightCategory(cupLayoutI);
                break;
            case R.id.ll_milk:
                currentDateText = "milk";
                liquidLevelLayout = glassGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 100, AppUtils.milkIcon);
                highlightCategory(cupLayoutJ);
                break;
            // The dialog's drink button works only at full opacity, i.e. while a category panel is
            // open; otherwise it shows the "Select Drink" toast.
            case R.id.ll_drink_btn:
                if (dialogDrinkButton.getAlpha() == 1.0f) {
                    // Full size selected: drinkAmount is doubled. Half size selected: drinkVolume
                    // is halved back, 200 to 100 for water, while beer is set to 350.
                    if (!firstBeverageOption.isSelected()) {
                        drinkAmount *= 2;
                    } else {
                        drinkVolume /= 2;
                        if (messageText2.equalsIgnoreCase("beer")) {
                            drinkVolume = 350;
                        }
                    }
                    // For water the logged amount equals the shown volume, and the separate water
                    // line is hidden.
                    if (messageText2.equalsIgnoreCase("water")) {
                        drinkAmount = drinkVolume;
                        drunkWaterLayout.setVisibility(View.GONE);
                    }

                    TextView textView = drinkLabel;
                    StringBuilder stringBuilder = new StringBuilder();
                    String key = messageText2;
                    int i = -1;
                    // Maps the key to a display name through an index. An unknown key keeps the
                    // raw key.
                    switch (key) {
                        case "softdrink":
                            i = 5;
                            break;
                        case "coffee":
                            i = 2;
                            break;
                        case "smoothie":
                            i = 7;
                            break;
                        case "tea":
                            i = 1;
                            break;
                        case "beer":
                            i = 6;
                            break;
                        case "milk":
                            i = 4;
                            break;
                        case "wine":
                            i = 8;
                            break;
                        case "juice":
                            i = 3;
                            break;
                        case "water":
                            i = 0;
                            break;
                        case "coconut":
                            i = 9;
                            break;
                        default:
                            break;
                    }
                    switch (i) {
                        case 0:
                            key = "Water";
                            break;
                        case 1:
                            key = "Tea";
                            break;
                        case 2:
                            key = "Coffee";
                            break;
                        case 3:
                            key = "Juice";
                            break;
                        case 4:
                            key = "Milk";
                            break;
                        case 5:
                            key = "SoftDrink";
                            break;
                        case 6:
                            key = "Beer";
                            break;
                        case 7:
                            key = "Smoothie";
                            break;
                        case 8:
                            key = "Wine";
                            break;
                        case 9:
                            key = "Coconut Water";
                            break;
                        default:
                            break;
                    }
                    stringBuilder.append(key);
                    stringBuilder.append(" ");
                    stringBuilder.append(drinkVolume);
                    stringBuilder.append(" ");
                    stringBuilder.append(settings.isAllOz() ? "oz" : "ml");
                    textView.setText(stringBuilder.toString());
                    // The water-equivalent line shows drinkAmount with the unit.
                    drunkWaterAmountText.setText(new StringBuilder().append(drinkAmount).append(" ").append(settings.isAllOz() ? "oz" : "ml").toString());

                    int amount = drinkAmount;
                    String unitLabel = messageText2;
                    int volume = drinkVolume;
                    // adapValue is the remaining amount currently shown.
                    int adapValue = AppUtils.parseIntSafe(amountText.getText().toString());
                    Calendar calendar = Calendar.getInstance();
                    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                    WaterSettings waterDataEntry = null;
                    if (drinkHistory.hasStatisticsForDate("" + dateFormat.format(calendar.getTime()))) {
                        waterDataEntry = drinkHistory.getStatisticsForDate("" + dateFormat.format(calendar.getTime()));
                    }

                    int remainingValue;
                    // Already over the goal: remaining = shown + amount, forced to 0 or below; a
                    // negative amount is negated first.
                    if (waterDataEntry != null && AppUtils.parseIntSafe(waterDataEntry.overtaken) > 0) {
                        if (amount < 0) {
                            remainingValue = adapValue + amount;
                            remainingValue = -remainingValue;
                        } else {
                            remainingValue = adapValue + amount;
                            if (remainingValue > 0) {
                                remainingValue = -remainingValue;
                            }
                        }
                    } else {
                        // Otherwise the amount is subtracted from the shown remainder.
                        remainingValue = adapValue - amount;
                    }

                    // Zero or below marks the goal met and shows the magnitude with the overtake
                    // message.
                    if (remainingValue <= 0) {
                        settings.setComplete(true);
                        amountText.setText("" + Math.abs(remainingValue));
                        messageText.setText(getString(R.string.overtake));
                    } else {
                        messageText.setText(getString(R.string.txt_Today_msg));
                        amountText.setText(String.valueOf(remainingValue));
                        if (settings.isAllOz()) {
                            settings.setLeftWater("" + AppUtils.convertVolume(remainingValue, true));
                        } else {
                            settings.setLeftWater(String.valueOf(remainingValue));
                        }

                        settings.setComplete(false);
                    }
                    DateFormat dateFormat1 = new SimpleDateFormat("dd", Locale.ENGLISH);
                    DateFormat dateFormat2 = new SimpleDateFormat("MM", Locale.ENGLISH);
                    DateFormat dateFormat3 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
                    DateFormat dateFormat4 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    todayEntry = drinkHistory.getStatisticsForDate(String.valueOf(dateFormat.format(calendar.getTime())));
                    // No row today: a new row is inserted, with the drink clamped between 0 and
                    // the shown remainder.
                    if (todayEntry.label == null) {
                        int consumeValue;
                        // In ounce mode the amount and the remainder are converted with true
                        // before they are stored.
                        if (settings.isAllOz()) {
                            consumeValue = AppUtils.convertVolume(amount, true);
                            adapValue = AppUtils.convertVolume(adapValue, true);
                        } else {
                            consumeValue = amount;
                        }
                        if (consumeValue > adapValue) {
                            consumeValue = adapValue;
                        }
                        if (consumeValue < 0) {
                            consumeValue = 0;
                        }
                        int overtakenValue = consumeValue - adapValue;
                        overtakenValue = (overtakenValue > 0) ? overtakenValue : 0;
                        if (settings.isAllOz()) {
                            amount = AppUtils.convertVolume(amount, true);
                            volume = AppUtils.convertVolume(volume, true);
                        }

                        // The entry records the beverage key, the amount and the volume, converted
                        // in ounce mode.
                        String jsondata = AppUtils.buildDayLogJson(settings, dateFormat.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), unitLabel, amount, volume, dateFormat4.format(calendar.getTime()), drinkHistory);
                        // A non-empty stored day JSON replaces the consume and overtaken values.
                        if (!settings.getTodayDrinkJson().isEmpty()) {
                            try {
                                JSONObject object = new JSONObject(settings.getTodayDrinkJson());
                                consumeValue = object.getInt("consume");
                                overtakenValue = object.getInt("overtaken");
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Same row layout as the water insert: day, month and year, consume,
                        // overtaken and the remainder, then the key and the JSON.
                        drinkHistory.insertStatistics(new WaterSettings(AppUtils.parseIntSafe(dateFormat1.format(calendar.getTime())), AppUtils.parseIntSafe(dateFormat2.format(calendar.getTime())), AppUtils.parseIntSafe(dateFormat3.format(calendar.getTime())), String.valueOf(consumeValue), String.valueOf(overtakenValue), String.valueOf(adapValue), dateFormat.format(calendar.getTime()), jsondata));
                    } else {
                        // With a row today the drink is added to the stored label total, converted
                        // with false first in ounce mode.
                        int totalValue = (settings.isAllOz()
                                ? AppUtils.convertVolume(AppUtils.parseIntSafe(todayEntry.label), false)
                                : AppUtils.parseIntSafe(todayEntry.label)) + amount;
                        int loggedTotal;
                        if (settings.isAllOz()) {
                            loggedTotal = AppUtils.convertVolume(totalValue, true);
                            amount = AppUtils.convertVolume(amount, true);
                            volume = AppUtils.convertVolume(volume, true);
                        } else {
                            loggedTotal = totalValue;
                        }

                        // A remaining text of "0" counts as 100 %; otherwise the percent is the
                        // total over the suggested goal, rounded.
                        int finalPercentValue;
                        if (amountText.getText().toString().equals("0")) {
                            finalPercentValue = 100;
                        } else {
                            float ratio = 0.0F;
                            float scaledTotal = (float) (double) (loggedTotal * 100);
                            try {
                                ratio = scaledTotal / AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finalPercentValue = Math.round(ratio);
                        }
                        if (loggedTotal < 0) {
                            loggedTotal = 0;
                        }
                        if (totalValue - AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()) > 0) {
                            AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
                        }

                        String jsondata = AppUtils.buildDayLogJson(settings, dateFormat.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), unitLabel, amount, volume, dateFormat4.format(calendar.getTime()), drinkHistory);
                        if (!settings.getTodayDrinkJson().isEmpty()) {
                            try {
                                JSONObject object = new JSONObject(settings.getTodayDrinkJson());
                                loggedTotal = object.getInt("consume");
                                object.getInt("overtaken");
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                        // The row is updated with the total and the percent, then the day is
                        // synced.
                        drinkHistory.updateStatistics(loggedTotal, finalPercentValue, dateFormat.format(calendar.getTime()).toString(), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false, jsondata);
                    }

                    ((HomeActivity) getActivity()).syncPendingLogs(dateFormat.format(calendar.getTime()));


                    // Final confirmation tick
                    containerLayout.setVisibility(View.VISIBLE);
                    // The confirmation text appears after 1.5 s and the dialog closes 3 s later,
                    // 4.5 s after the tap.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cupLayoutB.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    categoryDialog.dismiss();
                                }
                            }, 3000);
                        }
                    }, 1500);
                    break;
                }
                // Reached only when the button was dimmed, because the logging path breaks out
                // before this line.
                Toast.makeText(appContext, "Select Drink", Toast.LENGTH_SHORT).show();
                break;
            // Closes the category dialog.
            case R.id.popup_close:
                categoryDialog.dismiss();
                break;
            // The two size options are mutually exclusive; tapping one also replays its animation.
            case R.id.ll_visible_bev_first:
                firstAnimation.playAnimation();
                firstBeverageOption.setSelected(true);
                secondBeverageOption.setSelected(false);
                break;
            case R.id.ll_visible_bev_second:
                secondAnimation.playAnimation();
                firstBeverageOption.setSelected(false);
                secondBeverageOption.setSelected(true);
                break;
        }
    }
    /**
     * Offsets between the finger's raw Y and the pointer's and label's top margins, recorded in
     * onDown.
     */
    private int offsetA;
    private int offsetB;

    @Override
    public final boolean onDoubleTap(MotionEvent arg0) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent arg0) {
        return false;
    }

    /**
     * Called at the start of each gesture on the bottle.
     */
    @Override
    public final boolean onDown(MotionEvent arg0) {
        int[] location = new int[2];
        bottleLayout.getLocationOnScreen(location);

        bottleLayout2.getLocationOnScreen(location);

        bottomLayout.getLocationOnScreen(new int[]{0, 0});

        // Remember where the touch started relative to both layouts so they can follow the finger.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bottleLayout.getLayoutParams();
        // Finger at raw Y 900 with the pointer margin at -150 gives offsetA 1050, so onScroll can
        // place the pointer at rawY - 1050 as the finger moves.
        this.offsetA = (int) arg0.getRawY() - layoutParams.topMargin;
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
        this.offsetB = (int) arg0.getRawY() - layoutParams2.topMargin;

        // Returning true lets the detector go on to report scrolls for this gesture.
        return true;
    }

    /**
     * A fling is consumed without moving anything.
     */
    @Override
    public final boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        bottleLayout.getLocationOnScreen(new int[]{0, 0});
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent arg0) {
    }

    // Dragging the bottle picks the amount to drink; the drag distance from bottleTop
    // is scaled by dragScale / dragDivisor and added to or taken from the base amount.
    @SuppressLint("SetTextI18n")
    @Override
    public final boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        bottleLayout.getLocationOnScreen(new int[]{0, 0});
        bottomLayout.getLocationOnScreen(new int[]{0, 0});

        // arg0 is the gesture's first down event and arg1 the current one, so this branch handles
        // a finger above its starting point. Equal positions match neither branch.
        if (arg0.getY()>arg1.getY())
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bottleLayout.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
            int consumedMlTemp;

            // The pointer follows the finger only strictly between the full line and the empty
            // line.
            if ((int) arg1.getRawY() - offsetA > this.maxTop * -1 && (int) arg1.getRawY() - offsetA < this.maxDownOffset)
            {
                // Both layers move by the same finger offset, keeping the label beside the
                // pointer.
                layoutParams.topMargin = (int) arg1.getRawY() - this.offsetA;
                layoutParams.leftMargin = this.extraLeftMargin;
                this.bottleLayout.setLayoutParams(layoutParams);
                layoutParams2.topMargin = (int)arg1.getRawY() - this.offsetB;
                this.bottomLayout.setLayoutParams(layoutParams2);

                // In ml the amount starts from baseAmount; in ounce mode it starts from half the
                // capacity in ml.
                int drinkAmount = 0;
                if (!ounceMode) drinkAmount = baseAmount;
                else{
                    drinkAmount = Math.round(AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()) /2);
                }

                // Below the midpoint the drag distance is subtracted from the half amount.
                if ((int) arg1.getRawY() - offsetA > this.bottleTop * -1)
                {
                    // At 1280 px with the pointer at 0: 0 + 123 = 123 px below the midpoint.
                    int constant = (int) arg1.getRawY() - this.offsetA - this.bottleTop * -1;
                    if(constant < 0) constant *= -1;
                    // 500 - round(200 * 123 / 70 = 351.4) = 149 ml for a 1000 ml bottle.
                    int v1 = drinkAmount - Math.round((float) ((double) (this.dragScale * constant) / this.dragDivisor));

                    // A negative result counts as 0. The result is then capped at the bottle's
                    // capacity.
                    if(v1<0) v1=0;
                    if(v1>AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()))
                        v1 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
                    consumedMlTemp = v1;

                    // The label shows ml directly, or the amount after convertVolume(..., false)
                    // in ounce mode.
                    if (!ounceMode){
                        amountText2.setText(v1 + "ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }else{
                        amountText2.setText(AppUtils.convertVolume(v1, false) + "oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }
                }
                else
                {
                    // Above the midpoint the distance is added: a pointer at -200 gives 77 px and
                    // 500 + round(220) = 720 ml.
                    int constant = this.bottleTop * -1 - ((int)arg1.getRawY()-this.offsetA);
                    if(constant<0) constant*=-1;
                    int v2 = drinkAmount + Math.round((float) ((double) (this.dragScale * constant) / this.dragDivisor));

                    if(v2<0) v2=0;
                    if(v2>AppUtils.parseIntSafe(settings.getFinalBottleWaterMl())) v2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
                    consumedMlTemp = v2;

                    if (!ounceMode){
                        amountText2.setText(v2 + "ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }else{
                        amountText2.setText(AppUtils.convertVolume(v2, false) + "oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }
                }
            }
            else
            {
                // Outside the range while moving up, the pointer snaps to the full line and the
                // label to 0.
                layoutParams.topMargin = this.maxTop * -1;
                layoutParams.leftMargin = this.extraLeftMargin;

                this.bottleLayout.setLayoutParams(layoutParams);
                layoutParams2.topMargin = 0;
                this.bottomLayout.setLayoutParams(layoutParams2);

                // The chosen amount becomes the whole capacity. In ounce mode it is shown in
                // ounces and stored after convertVolume(..., true).
                consumedMlTemp = dailyGoal;
                if (!ounceMode){
                    amountText2.setText(dailyGoal + "ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                }else{
                    amountText2.setText(dailyGoal + "oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    consumedMlTemp = AppUtils.convertVolume(consumedMlTemp, true);
                }
            }

            // The upward branch assigns consumedMl on both the in-range and the snapped path.
            consumedMl = consumedMlTemp;
        }

        // Finger below its starting point.
        if(arg0.getY()<arg1.getY())
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bottleLayout.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
            int consumedMlTemp;

            // Same range test and pixel scaling as the upward branch.
            if ((int) arg1.getRawY() - offsetA > this.maxTop * -1 && (int) arg1.getRawY() - offsetA < this.maxDownOffset)
            {
                layoutParams.topMargin = (int) arg1.getRawY() - this.offsetA;
                layoutParams.leftMargin = this.extraLeftMargin;
                this.bottleLayout.setLayoutParams(layoutParams);
                layoutParams2.topMargin = (int)arg1.getRawY() - this.offsetB;
                this.bottomLayout.setLayoutParams(layoutParams2);

                int drinkAmount = baseAmount;
                if (ounceMode) drinkAmount = Math.round(AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()) /2);

                if ((int) arg1.getRawY() - offsetA > this.bottleTop * -1)
                {
                    int constant = (int) arg1.getRawY() - this.offsetA - this.bottleTop * -1;
                    if(constant<0) constant*=-1;
                    int v1 = drinkAmount - Math.round((float) ((double) (this.dragScale * constant) / this.dragDivisor));

                    if(v1<0) v1=0;
                    if(v1>AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()))
                        v1 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
                    consumedMlTemp = v1;

                    if (!ounceMode){
                        amountText2.setText(v1 + "ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }else{
                        amountText2.setText(AppUtils.convertVolume(v1, false) + "oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }
                }
                else
                {
                    int constant = this.bottleTop * -1 - ((int)arg1.getRawY()-this.offsetA);
                    if(constant<0) constant*=-1;
                    int v2 = drinkAmount + Math.round((float) ((double) (this.dragScale * constant) / this.dragDivisor));

                    if(v2<0) v2=0;
                    if(v2>AppUtils.parseIntSafe(settings.getFinalBottleWaterMl())) v2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
                    consumedMlTemp = v2;

                    if (!ounceMode){
                        amountText2.setText(v2 + "ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }else{
                        amountText2.setText(AppUtils.convertVolume(v2, false) + "oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                    }
                }
                // consumedMl changes only when the pointer moved inside the range.
                consumedMl = consumedMlTemp;
            }
            else
            {
                // Outside the range while moving down, the pointer snaps to the empty line and the
                // label to baseOffset.
                layoutParams.topMargin = this.maxDownOffset;
                layoutParams.leftMargin = this.extraLeftMargin;

                this.bottleLayout.setLayoutParams(layoutParams);
                layoutParams2.topMargin = baseOffset;
                this.bottomLayout.setLayoutParams(layoutParams2);

                // An empty pointer chooses nothing.
                consumedMl = 0;
                if (!ounceMode){
                    amountText2.setText("0ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                }else{
                    amountText2.setText("0oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
                }
            }
        }

        // The chosen amount is compared with the previous bottle amount in the same unit; in ounce
        // mode the baseline goes through convertVolume(..., true).
        int goal = dailyGoal2;
        if(settings.isAllOz()) goal = AppUtils.convertVolume(dailyGoal2, true);

        // Choosing more than is in the bottle means adding water back, so the button turns into
        // Undo.
        if(consumedMl>goal)
        {
            actionButton.setText(getResources().getString(R.string.txt_undo)+"");
            actionButton.setTextColor(getResources().getColor(R.color.color_blue));

            String todaysDate = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(),
                    appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
            // The undo lock is hidden after today's video or with a subscription.
            if(settings.getUndoWaterVideoWatchDate().equals(todaysDate) || settings.isSubscriptionActive())
                checkIcon.setVisibility(View.GONE);
            else
                checkIcon.setVisibility(View.VISIBLE);

            drinkButton.setBackground(getResources().getDrawable(R.drawable.undo_tv));
        }
        else
        {
            // Otherwise: Fill when the stored progress is 10 or less, else Drink when more than 10
            // % of the capacity is left, else Fill. With 1000 ml, 100 ml left means Fill and 101
            // ml means Drink.
            if(AppUtils.parseIntSafe(settings.getProgress())<= 10)
                actionButton.setText(getResources().getString(R.string.txt_fill)+"");
            else if(currentAmount2 > AppUtils.parseIntSafe(settings.getFinalBottleWaterMl())*10/100)
                actionButton.setText(getResources().getString(R.string.txt_drink)+"");
            else actionButton.setText(getResources().getString(R.string.txt_fill)+"");

            actionButton.setTextColor(getResources().getColor(R.color.white));
            checkIcon.setVisibility(View.GONE);
            drinkButton.setBackground(getResources().getDrawable(R.drawable.rounded_tv));
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent arg0) {

    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent arg0) {
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the detector first, which calls onDown and onScroll.
        gestureDetector.onTouchEvent(event);

        // Lifting the finger ends the swipe step of the tour.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if(settings.isTakeTourHome())
            {
                // The flags switch from the swipe step to the tap step, which onClick finishes.
                settings.setTakeTourHome(false);
                settings.setTakeTourHomeNext(true);

                if (HomeFragment.tourGuide != null)
                {
                    try
                    {
                        HomeFragment.tourGuide.cleanUp();
                        // The same tourGuide object is reused as a click tour with a pointer on
                        // the main button. Its text depends on whether the stored progress is 0.
                        HomeFragment.tourGuide.motionType(TourGuide.MotionType.CLICK_ONLY);
                        HomeFragment.tourGuide.setPointer(
                                new Pointer()).setToolTip(new ToolTip()
                                .setTitle("Tap")
                                .setDescription( AppUtils.parseIntSafe(settings.getProgress()) == 0 ?"to fill bottel":"to log water")
                                .setGravity(Gravity.TOP).setBackgroundColor(getActivity().getResources().getColor(R.color.color_blue))
                                .setTextColor(getActivity().getResources().getColor(R.color.color_White)))
                                .playOn(HomeFragment.this.drinkButton);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        // All events on the bottle picture are consumed, so views beneath it do not receive them.
        return true;
    }

    /**
     * Reloads the ad after a low-memory signal, once per signal.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so a later resume does not repeat it.
        if (GlobalApplication.isMemoryLow())
        {
            GlobalApplication.clearMemoryLow();
            if (HomeActivity.adManager != null) {
                HomeActivity.adManager.showAd(adContainer, this, this, 1);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        // The label animators repeat forever; the next view starts its own in setupViews.
        for (ValueAnimator animator : labelAnimators) {
            animator.cancel();
        }
        labelAnimators.clear();
        // A drain tick on a detached fragment would repost itself forever.
        tickHandler.removeCallbacksAndMessages(null);
        // The drain chain is stopped and the label animators are released before the view is torn
        // down.
        super.onDestroyView();
    }

    @Override
    public final void onStop() {
        // A collection is requested on every stop, before the superclass runs.
        System.gc();
        super.onStop();
    }
}
