package com.brivodex.waterreminder.home;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.github.clans.fab.FloatingActionButton;
import com.john.waveview.WaveView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

// Home screen: the bottle and wave views, the animated fill levels and the drink category dialog.
public final class HomeFragment extends androidx.fragment.app.d_2 implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,
        AdCallback, RewardAdCallback, ValueListener {

    static int screenHeight;
    public static Context appContext;
    static int dialogScale;
    static Typeface headerFont;
    static Typeface accentFont;
    static Typeface bodyFont;
    public Dialog categoryDialog;
    public TextView messageText;
    View dialogContentView;
    WaveView waveView;
    LinearLayout drinkButton;
    public static TextView actionButton;
    public static ImageView checkIcon;
    public static AppPreferences settings;
    public static DbHelper drinkHistory;
    ImageView closeIcon;
    LinearLayout beveragesContainer;
    LinearLayout alcoholGroup;
    LinearLayout cupGroup;

    TextView drunkWaterAmountText;
    TextView drinkLabel;
    LinearLayout beveragesLayout;
    LinearLayout opacityMainLayout;
    LinearLayout amountRowA;
    LinearLayout amountRowB;
    LinearLayout amountRowC;
    LinearLayout animPlaceholderOne;
    LinearLayout animPlaceholderTwo;
    LinearLayout animPlaceholderThree;
    LinearLayout drunkWaterLayout;
    LinearLayout dialogDrinkButton;
    LinearLayout cupLayoutB;
    LinearLayout cupLayoutC;
    LinearLayout cupLayoutD;
    LinearLayout cupLayoutF;
    LinearLayout cupLayoutH;
    LinearLayout cupLayoutJ;
    LinearLayout cupLayoutK;
    LinearLayout cupLayoutL;
    LinearLayout cupLayoutM;
    ExpandableLayout expandableDetails;


    TextView dialogDrinkButtonText;
    TextView firstBevText;



    private LinearLayout bottleLayout;
    private LinearLayout bottomLayout;
    private LinearLayout amountLayout;


    private RelativeLayout bottleLayout2;
    private RelativeLayout bottleLayoutB;

    private TextView amountText;
    private TextView unitText;
    private TextView amountText2;


    LottieAnimationView firstAnimation;
    LottieAnimationView secondAnimation;
    LinearLayout containerLayout;
    LottieAnimationView animPlayC;
    TextView labelC;
    LinearLayout cupLayoutI;
    LinearLayout cupLayoutE;
    LinearLayout cupLayoutG;

    private com.e.a.b.d_2 imageLoaderA;
    private com.e.a.b.c_2 imageOptionsA;
    private com.e.a.b.d_2 imageLoaderB;
    private com.e.a.b.c_2 imageOptionsB;



    private ImageView drinkBgOne;
    private ImageView drinkBgTwo;
    private ImageView fillBgOne;
    private ImageView fillBgTwo;

    private ImageView drinkTopBgOne;
    private ImageView drinkTopBgTwo;
    private ImageView drinkBottomBgOne;
    private ImageView drinkBottomBgTwo;
    private ImageView backgroundImage;

    private Canvas canvas;
    /**
     * Copied from isAllOz in setupViews. It decides the label unit and which consumedMl rule
     * applies.
     */
    private boolean ounceMode;
    int waterStep;
    private int baseAmount;
    private int iconSizeBase;
    int dialogBottomPadding;
    private int bottomPadding2;
    int baseUnit;
    int levelTopC;
    private int mlTextTopPadding;
    int drinkButtonPadding;
    int drinkButtonHeight;
    private int menuButtonHeight;
    private int levelTopD;
    private int levelTopE;
    private int consumedMl;
    int levelStepA;
    int fillDelta;
    int currentAmount2;
    int RoundToInt2;
    int RoundToInt;
    private int extraLeftMargin;
    int maxTop;
    private int maxDownOffset;
    int baseOffset;
    boolean categoryDialogShown = false;
    /**
     * These defaults hold until setupViews replaces them with the stored bottle amount.
     */
    private int dailyGoal = 1000;
    int currentAmount = 1000;
    int dailyGoal2 = 1000;
    Handler fillHandler = new Handler();
    Handler tickHandler = new Handler();
    int samplePosition = 0;
    boolean animating = false;
    private boolean showBottleHint = false;


    /**
     * Redraws the scale every tickDelay while countdownLoopActive is set. Each tick posts a fresh
     * instance, so clearing the flag is what ends the loop.
     */
    final class AnimationTicker implements Runnable {
        @Override
        public final void run() {
            if (countdownLoopActive) {
                drawScale();
                tickHandler.postDelayed(new AnimationTicker(), tickDelay);
            }
        }
    }

    /**
     * This is the same self-reposting loop for the level view, driven by animating.
     */
    final class AnimationRunnable implements Runnable {
        @Override
        public final void run() {
            if (animating) {
                updateLevelView();
                fillHandler.postDelayed(new AnimationRunnable(), tickDelay);
            }
        }
    }

    /**
     * Lays out the home screen for the current screen height, restores today's bottle level and
     * labels from settings and history, and wires the drink, category, refill and reset controls.
     */
    @SuppressLint("SetTextI18n")
    private void setupViews(View view) {

        // Posted so the scroll runs after the current layout pass.
        HomeActivity.scrollView.post(new Runnable() {
            @Override
            public final void run() {
                HomeActivity.scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        HomeActivity.bottomBar.setVisibility(View.VISIBLE);
        HomeActivity.homeContainer.setVisibility(View.VISIBLE);
        HomeActivity.titleText.setText(l().getString(R.string.txt_home));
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

        TranslateAnimation ta = new TranslateAnimation(
                GlobalApplication.getSlideOffset(),
                0,
                0,
                0
        );

        // setFillAfter keeps the content at its end position, 0, after the 400 ms slide.
        ta.setDuration(400);
        ta.setFillAfter(true);
        HomeActivity.contentLayout.startAnimation(ta);

        // An offset of 0 means there is no slide-in, so the header is restyled at once. Otherwise
        // padding resets after 150 ms and the header styling follows after 350 ms, both within the
        // 400 ms slide.
        if (GlobalApplication.getSlideOffset() == 0) {
            HomeActivity.resetMenuPadding();
            HomeActivity.headerLayout.setPadding(0, dialogBottomPadding, 0, bottomPadding2);
            HomeActivity.homeIcon.getLayoutParams().width = iconSizeBase * 5;
            HomeActivity.homeIcon.getLayoutParams().height = iconSizeBase * 5;
            HomeActivity.homeIcon.setColorFilter(null);
            HomeActivity.homeIcon.setColorFilter(l().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
            HomeActivity.homeLabel.setTextColor(l().getColor(R.color.color_blue));

        } else {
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
                        // Restyling happens only if k() is non-null and m() is true at that later
                        // moment.
                        if ((k() != null) && (m())) {
                            HomeActivity.headerLayout.setPadding(0, dialogBottomPadding, 0, bottomPadding2);
                            HomeActivity.homeIcon.getLayoutParams().width = iconSizeBase * 5;
                            HomeActivity.homeIcon.getLayoutParams().height = iconSizeBase * 5;
                            HomeActivity.homeIcon.setColorFilter(null);
                            HomeActivity.homeIcon.setColorFilter(l().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
                            HomeActivity.homeLabel.setTextColor(l().getColor(R.color.color_blue));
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
        HomeActivity.settingIcon.setColorFilter(l().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
        HomeActivity.settingLabel.setTextColor(l().getColor(R.color.color_blue));
        HomeActivity.selectionBar.setBackgroundColor(l().getColor(R.color.color_menuSelection));

        HomeActivity.scrollView.post(new Runnable() {
            @Override
            public final void run() {
                HomeActivity.scrollView.scrollTo(0, 0);
            }
        });


        int fillTop0;
        int fillTop1;
        // These are reference heights for scaling the top offset. Heights of 800 or less, and
        // exactly 1800, fall to the last branch (1260); the second table below puts 1800 in the
        // middle bucket instead. A 1920-high screen uses 1200, so fillTop = 1920 * 300.7492 / 1200
        // ≈ 481.2.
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

        float fillTop = fillTop0 * 300.7492F / fillTop1;
        // This scales 357 px at a 1280 reference height linearly. A 1920-high screen gives 685440
        // / 1280 = 535 after integer division.
        int labelHeight = screenHeight * 357 / 1280;

        // The offset is reset only after the animation and the branch above have read it. Moving
        // this line earlier would make every entry look like a no-slide entry.
        GlobalApplication.setSlideOffset(0.0F);

        backgroundImage = view.findViewById(R.id.img_Bg);
        try {
            imageLoaderB.a("assets://bg_bottle_2.png", backgroundImage, imageOptionsB);
        } catch (Exception e) {
            e.printStackTrace();
        }


        checkIcon = view.findViewById(R.id.img_lock);
        // The undo lock icon is three base units square and stays hidden until the undo state is
        // shown.
        checkIcon.getLayoutParams().height = baseUnit * 3;
        checkIcon.getLayoutParams().width = baseUnit * 3;
        checkIcon.setPadding(baseUnit, 0, 0, 0);
        checkIcon.setVisibility(View.GONE);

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

        RelativeLayout scrollExtra = view.findViewById(R.id.Linear_scroll_extra);
        scrollExtra.getLayoutParams().height = levelTopE;
        scrollExtra.setY(fillTop);

        LinearLayout layer3Extra = view.findViewById(R.id.Linear_Layer3_extra);
        layer3Extra.getLayoutParams().height = levelTopE;
        layer3Extra.getLayoutParams().width = baseUnit * 10;
        int extraTopMargin = (screenHeight * 357 / 1280);
        // The cast requires the view's parent to be a RelativeLayout; any other parent type throws
        // ClassCastException here.
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) (layer3Extra.getLayoutParams());
        params5.topMargin = extraTopMargin;
        params5.leftMargin = extraLeftMargin;
        layer3Extra.setLayoutParams(params5);

        int fillTop2a;
        float fillTop3;
        // This second reference table is for the lower layers. Its middle bucket starts at 1800
        // inclusive and uses 1140, and fillTop0 is reused as the divisor.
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
        // For 1920 the result is 1920 * 262.7492 / 1140 ≈ 442.5. At 1280 it is the constant
        // itself, 262.7492.
        fillTop3 = fillTop2a * 262.7492F / fillTop0;

        RelativeLayout frame_Fill = view.findViewById(R.id.Relative_Fill);
        frame_Fill.getLayoutParams().height = levelTopE;
        frame_Fill.setY(fillTop3);


        amountLayout = view.findViewById(R.id.Linear_waterFill);
        amountLayout.setPadding((int) (2.3 * baseUnit), 0, 0, 0);
        amountLayout.setVisibility(View.INVISIBLE);

        int labelRowHeight = screenHeight * 44 / 1280;
        LinearLayout labelFill = view.findViewById(R.id.Linear_labelFill);
        labelFill.getLayoutParams().height = labelRowHeight;

        unitText = view.findViewById(R.id.tv_FillValue);
        unitText.setTypeface(headerFont);
        unitText.setText(1000 + "ml" + (!showBottleHint ? "" : "  Water In Your Bottle"));
        FrameLayout frame1Fill = view.findViewById(R.id.Frame_Fill);
        frame1Fill.getLayoutParams().width = baseUnit * 14;

        fillBgOne = view.findViewById(R.id.background_oneFill);
        fillBgOne.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fillBgTwo = view.findViewById(R.id.background_twoFill);
        fillBgTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Two copies of the same strip scroll right as the value runs from 1 to 0 over 7 s. The
        // second copy sits one width to the left of the first, so together they cover the frame
        // without a gap. With width 200 at progress 0.5, the first is at 100 and the second at
        // -100. Width is read on every frame because it is 0 until layout.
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


        LinearLayout drinkTop = view.findViewById(R.id.Linear_waterDrinkTop);
        drinkTop.getLayoutParams().height = levelTopE;
        drinkTop.setPadding((int) (6.3 * baseUnit), 0, 0, 0);
        drinkTop.setY(fillTop3);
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

        // This is the same two-strip loop as the fill layer, for the top drink label.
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

        LinearLayout drinkBottom = view.findViewById(R.id.Linear_waterDrinkBottom);
        drinkBottom.getLayoutParams().height = levelTopE;


        LinearLayout labelBottom = view.findViewById(R.id.Linear_labelBottom);
        labelBottom.getLayoutParams().height = labelRowHeight;

        // For heights 1280 to 1283 the value comes out exactly 352 and is not adjusted. Otherwise
        // it is reduced by 10 * h / 1776, plus 10 more below 1776. For 1920 this gives 528 - 10 =
        // 518; for 1080 it gives 297 - (6 + 10) = 281.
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

        // This is the same two-strip loop, for the bottom drink label.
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

        bottleLayout2 = view.findViewById(R.id.Linear_layout);
        bottleLayout2.getLayoutParams().height = levelTopE;
        bottleLayout2.setY(fillTop3);


        bottomLayout = view.findViewById(R.id.Linear_waterDrink);
        bottomLayout.setPadding((int) (2.3 * baseUnit), 0, 0, 0);

        LinearLayout label = view.findViewById(R.id.Linear_label);
        label.getLayoutParams().height = labelRowHeight;

        FrameLayout frame1Draw = view.findViewById(R.id.Frame_drink);
        frame1Draw.getLayoutParams().width = baseUnit * 14;

        amountText2 = view.findViewById(R.id.tv_DrinkValue);
        amountText2.setTypeface(headerFont);

        drinkBgOne = view.findViewById(R.id.background_one);
        drinkBgOne.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        drinkBgTwo = view.findViewById(R.id.background_two);
        drinkBgTwo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // This is the same two-strip loop, for the drink amount label.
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


        ImageView main2 = view.findViewById(R.id.Linear_Layer4);
        try {
            imageLoaderA.a("assets://bg_bottle_1.png", main2, imageOptionsA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        main2.setOnTouchListener(this);


        LinearLayout top = view.findViewById(R.id.Linear_top_text);
        top.setPadding(0, levelTopC * 3, 0, 0);

        LinearLayout txtML = view.findViewById(R.id.Linear_txt_ml);
        txtML.setPadding(0, mlTextTopPadding, 0, 0);

        LinearLayout bottom = view.findViewById(R.id.Linear_btn_bottom);
        bottom.setPadding(0, 0, 0, levelTopC * 6);

        LinearLayout bottom2 = view.findViewById(R.id.Linear_space);
        bottom2.setPadding(0, 0, 0, levelTopC * 2);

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

        waveView.setProgress(100);
        // The top margin, not setY, moves the wave down by maxDownOffset. The cast again needs a
        // RelativeLayout parent.
        RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) (waveView.getLayoutParams());
        params10.topMargin = maxDownOffset;
        waveView.setLayoutParams(params10);

        RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) (amountLayout.getLayoutParams());
        params11.topMargin = baseOffset;
        amountLayout.setLayoutParams(params11);

        String today = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(),
                appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");


        FloatingActionButton menuCategory = view.findViewById(R.id.menu_category);
        menuCategory.getLayoutParams().height = menuButtonHeight;
        menuCategory.getLayoutParams().width = levelTopD;
        menuCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Cleared each time the dialog is opened.
                categoryDialogShown = false;
                // A new dialog and a new set of view fields are created on every tap, so the
                // fields always refer to the most recently opened dialog.
                categoryDialog = new Dialog(appContext, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                categoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (categoryDialog.getWindow() != null) {
                    categoryDialog.getWindow().setGravity(Gravity.BOTTOM);
                    categoryDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                }
                // The setCanceledOnTouchOutside(true) call below turns cancelling back on, because
                // Dialog makes itself cancelable when asked to cancel on outside touch.
                categoryDialog.setCancelable(false);
                dialogContentView = k().getLayoutInflater().inflate(R.layout.dialog_drink_category_layout, null);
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


                beveragesContainer = categoryDialog.findViewById(R.id.ll_visible_bev_first);
                alcoholGroup = categoryDialog.findViewById(R.id.ll_visible_bev_second);
                cupGroup = categoryDialog.findViewById(R.id.ll_options_baverages_container);
                opacityMainLayout = categoryDialog.findViewById(R.id.ll_opacity_main);
                amountRowA = categoryDialog.findViewById(R.id.ll_opacity_first);
                amountRowB = categoryDialog.findViewById(R.id.ll_opacity_second);
                amountRowC = categoryDialog.findViewById(R.id.ll_opacity_third);
                animPlaceholderOne = categoryDialog.findViewById(R.id.ll_anim_placeholder1);
                animPlaceholderTwo = categoryDialog.findViewById(R.id.ll_anim_placeholder2);
                animPlaceholderThree = categoryDialog.findViewById(R.id.ll_anim_placeholder3);
                expandableDetails = categoryDialog.findViewById(R.id.expandable_layout);

                beveragesLayout = categoryDialog.findViewById(R.id.ll_beverages);
                containerLayout = categoryDialog.findViewById(R.id.ll_drunk_animation);
                cupLayoutB = categoryDialog.findViewById(R.id.ll_drunk_text);
                cupLayoutC = categoryDialog.findViewById(R.id.ll_drunk_beverage);
                drunkWaterLayout = categoryDialog.findViewById(R.id.ll_drunk_water);
                drunkWaterAmountText = categoryDialog.findViewById(R.id.txt_drunk_waterAmount);
                drinkLabel = categoryDialog.findViewById(R.id.txt_drunk_beverageAmount);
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
                beveragesContainer.setOnClickListener(HomeFragment.this);
                alcoholGroup.setOnClickListener(HomeFragment.this);
                dialogDrinkButton.setOnClickListener(HomeFragment.this);

                // The first beverage group starts selected and the second unselected, matching the
                // water default applied after show().
                beveragesContainer.setSelected(true);
                alcoholGroup.setSelected(false);

                categoryDialog.setCanceledOnTouchOutside(true);
                categoryDialog.show();


                // Every opening resets the dialog to water, a 100 Glass amount and the full
                // percent, whatever was chosen before.
                toggleCategory("water", animPlaceholderOne);
                setAmountLabels("Glass", 100, AppUtils.fullPercent);
                highlightCategory(cupLayoutD);

            }
        });


        // The refill icon stays locked unless today's yyyy-MM-dd string equals the stored refill
        // video date or a subscription is active. The reset icon below follows the same rule with
        // its own date.
        if (!settings.getResetBottleVideoWatchDate().equals(today) && !settings.isSubscriptionActive()) {
            HomeActivity.refillIconView.setImageResource(R.drawable.icon_bottle_locked);
        } else {
            HomeActivity.refillIconView.setImageResource(R.drawable.icon_refill_bottle);
        }
        HomeActivity.refillIconView.getLayoutParams().height = 2 * baseUnit;
        HomeActivity.refillIconView.getLayoutParams().width = 2 * baseUnit;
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

        // An empty settings JSON skips only the unit label and this first read of the bottle
        // amount. The lines below read the bottle amount again either way.
        if (!settings.getAppSettingsJson().equals("")) {
            try {
                boolean useOz2 = !settings.isMl();
                currentAmount = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
                dailyGoal2 = currentAmount;
                type.setText(useOz2 ? "oz" : l().getString(R.string.txt_ml));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // dailyGoal and currentAmount always come from the stored bottle amount here, overriding
        // the values set above. In all-ounce mode, convertVolume(..., false) gives the figure
        // shown with the "oz" suffix.
        int defaultDailyWater =
                settings.isAllOz()
                        ? AppUtils.convertVolume(AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()), false)
                        : AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
        int minDailyWater = defaultDailyWater;
        dailyGoal = minDailyWater;
        currentAmount = dailyGoal;

        ounceMode = settings.isAllOz();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df3 = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        String dateStr = "" + df3.format(c.getTime());
        // The English locale keeps the date digits ASCII, so the key has the same yyyy/MM/dd form
        // whatever the device locale.
        WaterSettings value = drinkHistory.getStatisticsForDate(dateStr);

        if (AppUtils.parseIntSafe(value.note) > 0)
            messageText.setText(a(R.string.overtake));

        if (!settings.getAppSettingsJson().equals("")) {
            samplePosition = 0;
            if (ounceMode) {

                // No source for today means nothing has been recorded yet. The bottle is treated
                // as full: last amount equals the bottle size, progress is 100, the wave margin is
                // -maxTop and the fill line is 0.
                if (value.source == null) {
                    settings.setLastWaterMl(settings.getFinalBottleWaterMl());
                    settings.setProgress("100");
                    settings.setWaveViewMargin("" + (maxTop * -1));
                    settings.setFillLineMargin("" + 0);
                } else {
                    // With a record for today, the level resumes from the stored last amount, if
                    // one exists.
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

            if (ounceMode) {

                drinkTopText.setText(currentAmount + "oz");

                // Progress of 10 or less: undo is shown when more was consumed than is left.
                // Otherwise progress is reset to 100 and the normal drink button returns. A
                // progress of exactly 100 leaves the button as the layout defines it.
                if (AppUtils.parseIntSafe(settings.getProgress()) <= 10) {
                    if (k() != null && m()) {
                        // consumedMl still holds whatever the previous setupViews call left,
                        // because it is reassigned only at the end of this method. On a fresh
                        // instance it starts at 0.
                        if (consumedMl > AppUtils.parseIntSafe(settings.getLastWaterMl())) {
                            actionButton.setText("" + l().getString(R.string.txt_undo));

                            actionButton.setTextColor(l().getColor(R.color.color_blue));
                            String todayDate = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(),
                                    appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
                            // The undo lock icon is hidden when today's yyyy-MM-dd string equals
                            // the stored undo video date, or when a subscription is active.
                            if (settings.getUndoWaterVideoWatchDate().equals(todayDate) || settings.isSubscriptionActive()) {
                                checkIcon.setVisibility(View.GONE);
                            } else {
                                checkIcon.setVisibility(View.VISIBLE);
                            }
                            drinkButton.setBackground(l().getDrawable(R.drawable.undo_tv));
                        } else {
                            settings.setProgress("100");
                            actionButton.setText(l().getString(R.string.txt_drink));
                            actionButton.setTextColor(l().getColor(R.color.white));
                            checkIcon.setVisibility(View.GONE);
                            drinkButton.setBackground(l().getDrawable(R.drawable.rounded_tv));
                        }

                    }
                } else if (AppUtils.parseIntSafe(settings.getProgress()) != 100) {
                    if (k() != null && m()) {
                        if (consumedMl > AppUtils.parseIntSafe(settings.getLastWaterMl())) {
                            actionButton.setText("" + l().getString(R.string.txt_undo));
                            actionButton.setTextColor(l().getColor(R.color.color_blue));
                            String todayDate = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(),
                                    appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
                            if (settings.getUndoWaterVideoWatchDate().equals(todayDate) || settings.isSubscriptionActive()) {
                                checkIcon.setVisibility(View.GONE);
                            } else {
                                checkIcon.setVisibility(View.VISIBLE);
                            }
                            drinkButton.setBackground(l().getDrawable(R.drawable.undo_tv));
                        } else {
                            actionButton.setText(l().getString(R.string.txt_drink));
                            actionButton.setTextColor(l().getColor(R.color.white));
                            checkIcon.setVisibility(View.GONE);
                            drinkButton.setBackground(l().getDrawable(R.drawable.rounded_tv));
                        }

                    }
                }
            } else {
                drinkTopText.setText(currentAmount + "ml");

                if (AppUtils.parseIntSafe(settings.getProgress()) <= 10) {
                    if (k() != null && m()) {
                        if (consumedMl > AppUtils.parseIntSafe(settings.getLastWaterMl())) {
                            actionButton.setText("" + l().getString(R.string.txt_undo));
                            actionButton.setTextColor(l().getColor(R.color.color_blue));
                            String todayDate = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(),
                                    appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
                            if (settings.getUndoWaterVideoWatchDate().equals(todayDate) || settings.isSubscriptionActive()) {
                                checkIcon.setVisibility(View.GONE);
                            } else {
                                checkIcon.setVisibility(View.VISIBLE);
                            }

                            drinkButton.setBackground(l().getDrawable(R.drawable.undo_tv));
                        } else {
                            settings.setProgress("100");
                            actionButton.setText(l().getString(R.string.txt_drink));
                            actionButton.setTextColor(l().getColor(R.color.white));
                            checkIcon.setVisibility(View.GONE);
                            drinkButton.setBackground(l().getDrawable(R.drawable.rounded_tv));
                        }
                    }
                } else if (AppUtils.parseIntSafe(settings.getProgress()) != 100) {
                    if (k() != null && m()) {
                        if (consumedMl > AppUtils.parseIntSafe(settings.getLastWaterMl())) {
                            actionButton.setText("" + l().getString(R.string.txt_undo));
                            actionButton.setTextColor(l().getColor(R.color.color_blue));

                            String todayDate = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(),
                                    appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
                            if (settings.getUndoWaterVideoWatchDate().equals(todayDate) || settings.isSubscriptionActive()) {
                                checkIcon.setVisibility(View.GONE);
                            } else {
                                checkIcon.setVisibility(View.VISIBLE);
                            }

                            drinkButton.setBackground(l().getDrawable(R.drawable.undo_tv));
                        } else {
                            actionButton.setText(l().getString(R.string.txt_drink));
                            actionButton.setTextColor(l().getColor(R.color.white));
                            checkIcon.setVisibility(View.GONE);
                            drinkButton.setBackground(l().getDrawable(R.drawable.rounded_tv));
                        }
                    }
                }
            }


            if (value.source != null) {

                // The non-short-circuit | evaluates both getters. If either stored value is empty,
                // the bottle goes back to full, with the wave margin at -maxTop and the fill line
                // at 0.
                if (settings.getFaqData().equals("") | settings.getFillLineMargin().equals("")) {
                    settings.setWaveViewMargin("" + (maxTop * -1));
                    settings.setFillLineMargin("" + 0);
                    samplePosition = 1;
                    RoundToInt = 0;
                    RoundToInt2 = maxTop * -1;
                    currentAmount2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
                    // levelStepA is the distance between the full wave margin and maxDownOffset.
                    // For example, maxTop 300 and maxDownOffset 50 give |-300 - 50| = 350.
                    levelStepA = ((maxTop * -1) - maxDownOffset);
                    if (levelStepA < 0) {
                        levelStepA = (levelStepA * -1);
                    }
                    fillDelta = baseOffset;
                } else {
                    // A level equal to the full bottle is drawn as full even when stored margins
                    // exist.
                    if (currentAmount2 == AppUtils.parseIntSafe(settings.getFinalBottleWaterMl())) {

                        RoundToInt2 = (maxTop * -1);
                        RoundToInt = 0;
                        samplePosition = 1;
                        levelStepA = ((maxTop * -1) - maxDownOffset);
                        if (levelStepA < 0) {
                            levelStepA = (levelStepA * -1);
                        }

                    } else {
                        // Otherwise the stored margins are restored, RoundToInt2 from getFaqData
                        // and RoundToInt from getFillLineMargin, and both are written back below.
                        RoundToInt2 = AppUtils.parseIntSafe(settings.getFaqData());
                        RoundToInt = AppUtils.parseIntSafe(settings.getFillLineMargin());
                        samplePosition = 1;
                        levelStepA = ((RoundToInt2) - maxDownOffset);
                        if (levelStepA < 0) {
                            levelStepA = (levelStepA * -1);
                        }
                    }
                    settings.setWaveViewMargin("" + RoundToInt2);
                    settings.setFillLineMargin("" + RoundToInt);

                    // fillDelta is the absolute gap between baseOffset and the stored fill line.
                    // For example, baseOffset 40 and RoundToInt 60 give 20.
                    fillDelta = (baseOffset - RoundToInt);
                    fillDelta = (fillDelta < 0) ? (fillDelta * -1) : fillDelta;
                }
            } else {
                settings.setWaveViewMargin("" + (maxTop * -1));
                settings.setFillLineMargin("" + 0);
                RoundToInt = 0;
                RoundToInt2 = maxTop * -1;
                samplePosition = 1;
                levelStepA = ((maxTop * -1) - maxDownOffset);
                if (levelStepA < 0) {
                    levelStepA = (levelStepA * -1);
                }
                fillDelta = baseOffset;
                currentAmount2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
            }

            fillHandler.removeCallbacks(new AnimationRunnable());
            tickHandler.removeCallbacks(new AnimationTicker());
            // The flag is set before the first updateLevelView call. AnimationRunnable keeps
            // reposting only while it stays true.
            animating = true;
            updateLevelView();
        } else {
            // Without settings the bottle is shown full, labelled with dailyGoal and the unit
            // chosen by isAllOz.
            waveView.setProgress(100);
            amountLayout.setPadding((int) (3.3 * baseUnit), 0, 0, 0);
            waveView.setVisibility(View.VISIBLE);
            amountLayout.setVisibility(View.VISIBLE);
            if (settings.isAllOz())
                unitText.setText(dailyGoal + "oz" + (!showBottleHint ? "" : "  Water In Your Bottle"));
            else
                unitText.setText(dailyGoal + "ml" + (!showBottleHint ? "" : "  Water In Your Bottle"));
        }

        if (settings.isAllOz()) {
            if (!settings.getLeftWater().equals("")) {
                if (value.source != null && value.label != null) {

                    int previousWaterAmount = AppUtils.parseIntSafe(value.label);
                    int finalWaterAmount = AppUtils.parseIntSafe(value.source);

                    // This subtracts source from label. Zero or less shows the difference the
                    // other way: label 1500 and source 2000 show 500. A positive value shows the
                    // surplus and marks the day complete: 2200 and 2000 show 200.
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
                    amountText
                            .setText(AppUtils.convertVolume(AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false) + "");
                }
            } else {

                if (value.source != null) {
                    // Without a left-water record, the remaining amount is the suggested total
                    // minus the label amount. Once the label reaches the suggestion, the note is
                    // shown and the day is marked complete.
                    if (AppUtils.parseIntSafe(value.label) < AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl())) {
                        int remainingWater = AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()) - AppUtils.parseIntSafe(value.label);
                        amountText.setText("" + AppUtils.convertVolume(remainingWater, false));
                    } else {
                        amountText.setText(AppUtils.convertVolume(AppUtils.parseIntSafe(value.note), false) + "");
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

            // When today has an entry, dailyGoal2 resumes from the last stored amount. With no
            // entry, the last amount is reset to the full bottle and currentAmount is used.
            if (value.source != null) {
                if (!settings.getLastWaterMl().equals(""))
                    dailyGoal2 = AppUtils.convertVolume(AppUtils.parseIntSafe(settings.getLastWaterMl()), false);
                else
                    dailyGoal2 = currentAmount;
            } else {
                settings.setLastWaterMl(settings.getFinalBottleWaterMl());
                settings.setWaveViewMargin("" + (maxTop * -1));
                settings.setFillLineMargin("" + 0);
                dailyGoal2 = currentAmount;
            }
        } else {
            if (!settings.getLeftWater().equals("")) {
                if (value.source != null && value.label != null) {

                    int previousWaterAmount = AppUtils.parseIntSafe(value.label);
                    int finalWaterAmount = AppUtils.parseIntSafe(value.source);

                    int finalDivideResult = (previousWaterAmount - finalWaterAmount);
                    // This is the same comparison in ml. Only this branch clears the complete flag
                    // when the result is zero or less.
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
                        // value.note is shown as stored, without the conversion the ounce branch
                        // applies.
                        amountText.setText(value.note);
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

        ImageView canvasImage = view.findViewById(R.id.ImageView_Draw);
        try {
            // The bitmap is dialogScale wide and screenHeight tall, and drawScale paints into it
            // through canvas. Each step has its own try, so a failed Canvas or setImageBitmap
            // still lets the rest run. The outer try skips drawing if creating the bitmap throws.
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

            drawScale();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!ounceMode) {
            var chargedHeight = dailyGoal / 2;
            // The starting offset is the current bottle amount less a fifth of the goal. With
            // dailyGoal 1000 and currentAmount2 1000 it is 1000 - 200 = 800; fillPercent is also
            // 800 and chargedHeight is 500.
            var progressOffset = (currentAmount2) - (dailyGoal * 20 / 100);
            baseAmount = dailyGoal / 2;
            amountText2.setText((progressOffset) + "ml" + (!showBottleHint ? "" : "  Water You Want To Drink"));
            consumedMl = progressOffset;
            int fillPercent = dailyGoal - (dailyGoal * 20 / 100);
            updateWaterLevel(fillPercent, chargedHeight, progressOffset);
        } else {
            var chargedHeight = dailyGoal / 2;
            // This is the same arithmetic as the ml branch, but currentAmount2 is first put
            // through convertVolume(..., false). The three results passed to updateWaterLevel go
            // through convertVolume(..., true), while the label shows the unconverted ounce
            // figure.
            var progressOffset = AppUtils.convertVolume(currentAmount2, false) - (dailyGoal * 20 / 100);
            baseAmount = dailyGoal / 2;
            amountText2.setText((progressOffset) + "oz" + (!showBottleHint ? "" : "  Water You Want To Drink"));
            // In ounce mode, consumedMl holds half the stored bottle amount, not the offset shown
            // in the label. The division is on ints, so 1501 becomes 750 before Math.round sees
            // it.
            consumedMl = Math.round(AppUtils.parseIntSafe(settings.getFinalBottleWaterMl()) / 2);
            int fillPercent = dailyGoal - (dailyGoal * 20 / 100);
            updateWaterLevel(AppUtils.convertVolume(fillPercent, true), AppUtils.convertVolume(chargedHeight, true), AppUtils.convertVolume(progressOffset, true));
        }
    }

}
