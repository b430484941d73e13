package com.brivodex.waterreminder.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ValueListener;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.john.waveview.WaveView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import tourguide.tourguide.TourGuide;

/**
 * Home screen fragment for the bottle button, the beverage popup and today's water log. The text
 * on actionButton acts as the button's state: Fill refills, Undo asks for confirmation, and
 * anything else logs a drink.
 */
public final class HomeFragment extends androidx.fragment.app.d_2 implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener,
        View.OnClickListener,
        View.OnTouchListener,
        AdCallback,
        RewardAdCallback,
        ValueListener {
    /**
     * Static, so one value is shared by every instance of this fragment.
     */
    public static AppPreferences settings;
    public static ImageView checkIcon;
    public static TextView actionButton;
    public static Context appContext;
    static int screenHeight;
    static int dialogScale;
    static Typeface headerFont;
    static Typeface accentFont;
    static Typeface bodyFont;
    public static TourGuide tourGuide;
    public static DbHelper drinkHistory;
    public TextView messageText;
    public Dialog categoryDialog;
    WaveView waveView;
    LottieAnimationView firstAnimation, secondAnimation;
    LinearLayout containerLayout, drinkButton;
    private LinearLayout bottleLayout, bottomLayout;
    LinearLayout waterOption, teaOption, coffeeOption, softDrinkOption, beerOption, juiceOption, milkOption,
            smoothieOption, wineOption, coconutOption;
    LinearLayout doneTickLayout, portionLayout, cupGroup, glassGroup, alcoholGroup;
    LinearLayout firstBeverageOption, secondBeverageOption, addDrinkButton;
    LinearLayout contentLayout;
    TextView drinkLabel, drunkWaterAmountText;
    /**
     * Selected beverage key, compared against lower-case keys such as "beer" and "water".
     */
    private String messageText2 = "";
    /**
     * Delay in milliseconds between animation steps, used by both handlers.
     */
    int tickDelay = 1;
    int animStep = 0;
    int levelStepA;
    int fillDelta, currentAmount2, bottleTopStart, bottomOffset;
    int maxTop;
    int baseOffset;
    private int bottleTop;
    /**
     * Content the bottle is reset to by Fill.
     */
    int currentAmount = 1000;
    /**
     * Current bottle content. A drink is logged only while the new level is below it.
     */
    int dailyGoal2 = 1000;
    int tapCount;
    private int animDirection;
    private int animDistance;
    private int layoutHeight;
    private int layoutWidth;
    boolean animating=false;
    private int drinkAmount;
    private int drinkVolume;
    /**
     * fillHandler drives AnimationRunnable and tickHandler drives AnimationTicker. Both use the
     * Looper of the thread that constructs the fragment.
     */
    Handler fillHandler=new Handler();
    Handler tickHandler=new Handler();
    private boolean countdownLoopActive=false;
    private TextView amountText, unitText, amountText2;
    private LinearLayout amountLayout;
    /**
     * When showBottleHint is true, the unit and amount labels carry a suffix after two spaces,
     * which the first drink tap strips.
     */
    private boolean ounceMode, showBottleHint=false;
    private int consumedMl;
    private WaterSettings todayEntry=new WaterSettings();
    private ArrayList<String> labelsDay=new ArrayList<>();
    private ArrayList<String> labelsWeek=new ArrayList<>();
    /**
     * Handles taps on the drink button, the beverage options and the beverage popup.
     */
    @Override
    public final void onClick(View view) {
        int percentValue;
        String currentDateText;
        LinearLayout liquidLevelLayout;

        switch (view.getId()) {
            case R.id.Linear_drink_btn:
                // Finish the home tour once the drink button is used
                if (settings.prefs.getBoolean(settings.takeTourHomeNext, false)) {
                    if (tourGuide != null) {
                        // A NullPointerException from cleanUp is only logged, and the flag is
                        // still cleared.
                        try {
                            tourGuide.cleanUp();
                        } catch (NullPointerException nullPointerException) {
                            nullPointerException.printStackTrace();
                        }
                    }
                    // Reset the flag so the tour is not shown again
                    settings.setTakeTourHomeNext(false);
                }

                // The drink, fill and rating logic runs only when the stored app settings JSON is
                // non-empty. Otherwise the tap does nothing.
                if (!settings.getAppSettingsJson().equals("")) {
                    if (showBottleHint) {
                        String unitlabel = unitText.getText().toString();
                        // Splitting on two spaces keeps the text before the hint suffix, and a
                        // label without it stays whole.
                        String[] strSplit = unitlabel.split("  ");
                        unitText.setText(strSplit[0]);

                        String amountLabel = amountText2.getText().toString();
                        String[] split = amountLabel.split("  ");
                        amountText2.setText(split[0]);

                        showBottleHint = false;
                    }

                    // A tap stops the sound started by an alarm launch. The vibration is cancelled
                    // only while the sound is still playing.
                    if (HomeActivity.isAlarmLaunch && HomeActivity.mediaPlayer != null) {
                        if (HomeActivity.mediaPlayer.isPlaying()) {
                            HomeActivity.vibrator.cancel();
                        }
                        HomeActivity.mediaPlayer.stop();
                    }

                    // Fill the bottle to maxTop when tapped
                    if (actionButton.getText().toString().equals(l().getString(R.string.txt_fill))) {
                        // Fill starts from the stored final bottle amount and targets the full
                        // position -maxTop.
                        currentAmount2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
                        bottleTopStart = maxTop * -1;
                        bottomOffset = 0;
                        animStep = 1;
                        // Distance from the current wave margin to the full position.
                        levelStepA = ((RelativeLayout.LayoutParams) waveView.getLayoutParams()).topMargin - (maxTop * -1);
                        // Stop ticker and animator then start filling to maxTop
                        fillHandler.removeCallbacks(new AnimationRunnable());
                        tickHandler.removeCallbacks(new AnimationTicker());
                        // Must be set before the first post, because AnimationRunnable stops as
                        // soon as it sees false.
                        animating = true;
                        fillDelta = baseOffset;

                        // The full state is saved before the animation runs.
                        settings.setWaveProgress(100);
                        settings.setProgress("100");
                        settings.setWaveViewMargin((maxTop * -1) + "");
                        settings.setFillLineMargin(0 + "");

                        dailyGoal2 = currentAmount;
                        // In ounce mode lastWaterMl is stored converted with convertVolume(...,
                        // true). The same rule applies after a drink.
                        if (settings.isAllOz()) {
                            settings.setLastWaterMl("" + AppUtils.convertVolume(dailyGoal2, true));
                        } else {
                            settings.setLastWaterMl("" + dailyGoal2);
                        }
                        // Switch the button back to drinking
                        actionButton.setText(l().getString(R.string.txt_drink));
                        actionButton.setTextColor(l().getColor(R.color.white));
                        checkIcon.setVisibility(View.GONE);
                        drinkButton.setBackground(l().getDrawable(R.drawable.rounded_tv));
                        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                        DateFormat dayTimeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        fillHandler.postDelayed(new AnimationRunnable(), tickDelay);
                    } else {
                        if (actionButton.getText().toString().equals("" + l().getString(R.string.txt_undo))) {
                            // Ask before undoing the last drink
                            showRefillDialog(HomeFragment.appContext.getResources().getString(R.string.txt_confirm_undo_water), AppUtils.undoDialog);
                        } else {
                            // consumedMl holds the bottle level after this drink, not the amount
                            // drunk, so dailyGoal2 - drankMl below is what gets logged. A level at
                            // or above what the bottle held logs nothing. Example: bottle 1000 ml,
                            // level 750 logs 250 ml.
                            if (consumedMl < (settings.isAllOz() ? AppUtils.convertVolume(dailyGoal2, true) : dailyGoal2)) {

                                // Compute the fill percent from the current bottle position
                                if (consumedMl < 0) {
                                    percentValue = 0;
                                } else {
                                    if (bottleLayout.getTop() < (bottleTop * -1)) {
                                        // -bottleTop is the 50% position and -maxTop the 100%
                                        // position, and the offset from the midpoint is scaled to
                                        // 50 points. Example: bottleTop 200, maxTop 400, top -300
                                        // gives 25, so 75%.
                                        int percent = Math.round((float) (((double) ((bottleLayout.getTop() - (bottleTop * -1)) * 50) / (double) ((maxTop * -1) - (bottleTop * -1)))));
                                        if (percent < 0) {
                                            percent = percent * -1;
                                        }
                                        percentValue = 50 + percent;
                                    } else {
                                        // Below the midpoint the same offset is subtracted.
                                        // Example: bottleTop 200, maxTop 400, top -100 gives -25,
                                        // flipped to 25, so 25%.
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

                                // At 10% or less the button turns into Fill, so the next tap
                                // refills instead of drinking.
                                if (percentValue <= Math.round(10.0f)) {
                                    actionButton.setText(l().getString(R.string.txt_fill));
                                    actionButton.setTextColor(l().getColor(R.color.white));
                                    checkIcon.setVisibility(View.GONE);
                                    drinkButton.setBackground(l().getDrawable(R.drawable.rounded_tv));
                                }
                                // Start reverse animation to empty the bottle based on distance
                                int distance = waveView.getTop() - bottleLayout.getTop();
                                if (distance < 0) {
                                    distance = distance * -1;
                                }
                                animDirection = 1;
                                animDistance = distance;
                                // Reset ticker and start countdown-driven emptying
                                fillHandler.removeCallbacks(new AnimationRunnable());
                                tickHandler.removeCallbacks(new AnimationTicker());
                                // Must be set before posting, because AnimationTicker stops as
                                // soon as it sees false.
                                countdownLoopActive = true;
                                int amountLabelTop = amountLayout.getTop();
                                int unitLabelTop = bottomLayout.getTop();

                                // The new level is saved before the drain runs.
                                settings.setWaveProgress(percentValue);
                                settings.setProgress(String.valueOf(percentValue));
                                settings.setWaveViewMargin(bottleLayout.getTop() + "");
                                settings.setFillLineMargin(bottomLayout.getTop() + "");
                                tickHandler.postDelayed(new AnimationTicker(), tickDelay);
                                int y = AppUtils.parseIntSafe(amountText.getText().toString());
                                int drankMl = settings.isAllOz() ? AppUtils.convertVolume(consumedMl, false) : consumedMl;
                                Calendar calendar = Calendar.getInstance();
                                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                                WaterSettings historyEntry = null;
                                // Dates use Locale.ENGLISH so the yyyy/MM/dd key has the same
                                // digits whatever the device locale.
                                if (drinkHistory.hasEntry("" + dateFormat.format(calendar.getTime()))) {
                                    historyEntry = drinkHistory.getEntry("" + dateFormat.format(calendar.getTime()));
                                }
                                int remainingMl;
                                if (historyEntry != null) {
                                    if (AppUtils.parseIntSafe(historyEntry.overtaken) > 0) {
                                        messageText.setText(a(R.string.overtake));
                                        // Once today is overtaken, amountText shows the surplus,
                                        // so the new surplus is what was drunk plus that figure,
                                        // kept negative. Example: 1000 - 750 + 200 gives -450,
                                        // shown as 450.
                                        remainingMl = dailyGoal2 - drankMl + y;
                                        if (remainingMl > 0) {
                                            remainingMl = -remainingMl;
                                        }
                                    } else {
                                        messageText.setText(a(R.string.txt_Today_msg));
                                        // Otherwise amountText shows what is left to the goal.
                                        // Example: 1500 left and 250 drunk leaves 1250, and zero
                                        // or less means the goal is reached.
                                        remainingMl = y - (dailyGoal2 - drankMl);
                                    }
                                } else {
                                    remainingMl = y - (dailyGoal2 - drankMl);
                                }

                                // Zero or below marks the day complete and shows the surplus as a
                                // positive number. leftWater keeps its previous value in that
                                // case.
                                if (remainingMl <= 0) {
                                    settings.setComplete(true);
                                    messageText.setText(a(R.string.overtake));
                                    amountText.setText("" + Math.abs(remainingMl));
                                } else {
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
                                todayEntry = drinkHistory.getEntry(String.valueOf(dateFormat.format(calendar.getTime())));
                                // A null consumed means there is no row for today yet, so a new
                                // row is added. Otherwise today's row is updated.
                                if (todayEntry.consumed == null) {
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
                                    if (consumeValue >= 0) {
                                        consume = consumeValue;
                                    }

                                    String jsondata = AppUtils.buildDayLogEntry(settings, dateFormat.format(calendar.getTime()), y, "water", loggedValue, loggedValue,
                                            dateFormat4.format(calendar.getTime()), drinkHistory);

                                    // A non-empty today drink JSON takes over consume and
                                    // overtaken. If parsing or a key lookup fails, a value read
                                    // before the failure stays and the rest keep the computed
                                    // values.
                                    if (!settings.getTodayDrinkJson().isEmpty()) {
                                        try {
                                            JSONObject object = new JSONObject(settings.getTodayDrinkJson());
                                            consume = object.getInt("consume");
                                            overtakenValue = object.getInt("overtaken");
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    // Row fields are day, month and year as numbers, consume,
                                    // overtaken, the amountText figure read before this drink, the
                                    // date key and the log JSON.
                                    drinkHistory.addEntry(new WaterSettings(AppUtils.parseIntSafe(dateFormat1.format(calendar.getTime())), AppUtils.parseIntSafe(dateFormat2.format(calendar.getTime())), AppUtils.parseIntSafe(dateFormat3.format(calendar.getTime())), String.valueOf(consume), String.valueOf(overtakenValue), String.valueOf(y), dateFormat.format(calendar.getTime()), jsondata));
                                } else {
                                    int consumeValue = dailyGoal2 - drankMl;
                                    int totalValue;
                                    if (settings.isAllOz()) {
                                        // In ounce mode todayEntry.consumed is stored in ounces,
                                        // so it is turned back into ml before the ml drink is
                                        // added. consumeValue is then switched to ounces for the
                                        // log entry.
                                        totalValue = AppUtils.convertVolume(AppUtils.parseIntSafe(todayEntry.consumed), false) + consumeValue;
                                        consumeValue = AppUtils.convertVolume(consumeValue, true);
                                    } else {
                                        totalValue = AppUtils.parseIntSafe(todayEntry.consumed) + consumeValue;
                                    }
                                    int loggedTotal;
                                    if (settings.isAllOz()) {
                                        loggedTotal = AppUtils.convertVolume(totalValue, true);
                                    } else {
                                        loggedTotal = totalValue;
                                    }
                                    int finalPercentValue;
                                    // amountText was rewritten above, so "0" here means this drink
                                    // reached the goal exactly.
                                    if (amountText.getText().toString().equals("0")) {
                                        finalPercentValue = 100;
                                    } else {
                                        float ratio = 0.0F;
                                        // Percent of the suggested goal. Example: 1250 logged of
                                        // 2500 gives 50.
                                        float scaledTotal = (float) (double) (loggedTotal * 100);
                                        try {
                                            ratio = scaledTotal / AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        finalPercentValue = Math.round(ratio);
                                    }

                                    // The clamp runs after the percent is taken, so the percent
                                    // uses the unclamped total.
                                    if (loggedTotal < 0) {
                                        loggedTotal = 0;
                                    }

                                    if (totalValue - AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()) > 0) {
                                        AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
                                    }
                                    String jsondata = AppUtils.buildDayLogEntry(settings, dateFormat.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), "water", consumeValue, consumeValue,
                                            dateFormat4.format(calendar.getTime()), drinkHistory);

                                    if (!settings.getTodayDrinkJson().isEmpty()) {
                                        try {
                                            JSONObject object = new JSONObject(settings.getTodayDrinkJson());
                                            // A consume value from the today drink JSON replaces
                                            // the clamped total.
                                            loggedTotal = object.getInt("consume");
                                            object.getInt("overtaken");
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    drinkHistory.updateEntry(loggedTotal, finalPercentValue, dateFormat.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false, jsondata);
                                }

                                ((HomeActivity) k()).refreshHistory(dateFormat.format(calendar.getTime()));
                                // The new level becomes the bottle content that the next drink is
                                // compared against.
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
                    if (!settings.isGiveReview()) {
                        tapCount++;
                        Calendar calendar = Calendar.getInstance();
                        // This format uses the device locale, and the same pattern is used to
                        // parse the stored date back.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(appContext.getResources().getString(R.string.dateTimeFormat));
                        // The rating prompt needs at least two taps in this fragment instance,
                        // because tapCount is not stored, plus a recorded install time.
                        if (!settings.getInstallTime().equals("") && tapCount >= 2) {
                            if (settings.getLastRatePopupShowDate().isEmpty()) {
                                // The first time through, only a show date is stored, 60000
                                // seconds (16 h 40 min) ahead, and the tap ends here.
                                calendar.add(Calendar.SECOND, 60000);
                                settings.setLastRatePopupShowDate(simpleDateFormat.format(calendar.getTime()));
                                return;
                            }
                            // Later taps post the prompt 2 seconds later once the stored date has
                            // passed. The stored date is not changed here.
                            if (calendar.getTime().getTime() - AppUtils.parseDateOrNow(settings.getLastRatePopupShowDate(), appContext.getResources().getString(R.string.dateTimeFormat)).getTime() > 0L) {
                                // Show the rating prompt after a short delay
                                new Handler().postDelayed(new RatePopupTask(this, simpleDateFormat), 2000L);
                            }
                        }
                    }
                }


                break;
            // currentDateText holds the beverage key here. Each option picks its portion group, a
            // default amount of 100 (beer 350, wine 75) and its icon, then highlights itself.
            case R.id.ll_soft_drink:
                currentDateText = "softdrink";
                liquidLevelLayout = cupGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 100, AppUtils.softDrinkIcon);
                highlightCategory(softDrinkOption);
                break;
            case R.id.ll_smoothie:
                currentDateText = "smoothie";
                liquidLevelLayout = glassGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 100, AppUtils.smoothieIcon);
                highlightCategory(smoothieOption);
                break;
            case R.id.ll_beer:
                currentDateText = "beer";
                liquidLevelLayout = glassGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 350, AppUtils.beerIcon);
                highlightCategory(beerOption);
                break;
            case R.id.ll_wine:
                currentDateText = "wine";
                liquidLevelLayout = alcoholGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 75, AppUtils.wineIcon);
                highlightCategory(wineOption);
                break;
            case R.id.ll_coconut:
                currentDateText = "coconut";
                liquidLevelLayout = alcoholGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 100, AppUtils.coconutIcon);
                highlightCategory(coconutOption);
                break;
            case R.id.ll_coffee:
                currentDateText = "coffee";
                liquidLevelLayout = cupGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Cup", 100, AppUtils.coffeeIcon);
                highlightCategory(coffeeOption);
                break;
            case R.id.ll_tea:
                currentDateText = "tea";
                liquidLevelLayout = cupGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Cup", 100, AppUtils.teaIcon);
                highlightCategory(teaOption);
                break;
            case R.id.ll_water:
                currentDateText = "water";
                liquidLevelLayout = cupGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 100, AppUtils.waterIcon);
                highlightCategory(waterOption);
                break;
            case R.id.ll_juice:
                currentDateText = "juice";
                liquidLevelLayout = glassGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 100, AppUtils.juiceIcon);
                highlightCategory(juiceOption);
                break;
            case R.id.ll_milk:
                currentDateText = "milk";
                liquidLevelLayout = glassGroup;
                toggleCategory(currentDateText, liquidLevelLayout);
                setAmountLabels("Glass", 100, AppUtils.milkIcon);
                highlightCategory(milkOption);
                break;
            case R.id.ll_drink_btn:
                // Only an alpha of exactly 1.0 logs a drink. Any other alpha falls through to the
                // Select Drink toast.
                if (addDrinkButton.getAlpha() == 1.0f) {
                    // With the first option unselected the amount doubles. With it selected the
                    // volume halves, except beer, which is reset to 350. Example: volume 100
                    // becomes 50.
                    if (!firstBeverageOption.isSelected()) {
                        drinkAmount *= 2;
                    } else {
                        drinkVolume /= 2;
                        if (messageText2.equalsIgnoreCase("beer")) {
                            drinkVolume = 350;
                        }
                    }
                    // For water the logged amount is the volume itself, and the portion picker is
                    // hidden.
                    if (messageText2.equalsIgnoreCase("water")) {
                        drinkAmount = drinkVolume;
                        portionLayout.setVisibility(View.GONE);
                    }

                    TextView textView = drinkLabel;
                    StringBuilder stringBuilder = new StringBuilder();
                    String key = messageText2;
                    // The raw key is mapped to an index and then to a display name, and an unknown
                    // key stays as it is. "coconut" is shown as "Coconut Water".
                    int i = -1;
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
                    drunkWaterAmountText.setText(new StringBuilder().append(drinkAmount).append(" ").append(settings.isAllOz() ? "oz" : "ml").toString());

                    int amount = drinkAmount;
                    String unitLabel = messageText2;
                    int volume = drinkVolume;
                    // adapValue is the figure in amountText: what is left to the goal, or the
                    // surplus once the day is overtaken.
                    int adapValue = AppUtils.parseIntSafe(amountText.getText().toString());
                    Calendar calendar = Calendar.getInstance();
                    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                    WaterSettings waterDataEntry = null;
                    if (drinkHistory.hasEntry("" + dateFormat.format(calendar.getTime()))) {
                        waterDataEntry = drinkHistory.getEntry("" + dateFormat.format(calendar.getTime()));
                    }

                    int remainingValue;
                    // Same rule as the water branch: with an overtaken day the result is kept
                    // negative as a surplus. A negative amount is negated unconditionally.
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
                        // Example: 1500 left and 200 drunk leaves 1300.
                        remainingValue = adapValue - amount;
                    }

                    if (remainingValue <= 0) {
                        settings.setComplete(true);
                        amountText.setText("" + Math.abs(remainingValue));
                        messageText.setText(a(R.string.overtake));
                    } else {
                        messageText.setText(a(R.string.txt_Today_msg));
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
                    todayEntry = drinkHistory.getEntry(String.valueOf(dateFormat.format(calendar.getTime())));
                    if (todayEntry.consumed == null) {
                        int consumeValue;
                        if (settings.isAllOz()) {
                            consumeValue = AppUtils.convertVolume(amount, true);
                            adapValue = AppUtils.convertVolume(adapValue, true);
                        } else {
                            consumeValue = amount;
                        }
                        // consumeValue is capped to what was left and floored at zero, so
                        // overtakenValue below is non-zero only when adapValue is negative.
                        if (consumeValue > adapValue) {
                            consumeValue = adapValue;
                        }
                        if (consumeValue < 0) {
                            consumeValue = 0;
                        }
                        int overtakenValue = consumeValue - adapValue;
                        overtakenValue = (overtakenValue > 0) ? overtakenValue : 0;
                        // Amount and volume switch to ounces only after the overtaken math, and
                        // only for the log entry.
                        if (settings.isAllOz()) {
                            amount = AppUtils.convertVolume(amount, true);
                            volume = AppUtils.convertVolume(volume, true);
                        }

                        String jsondata = AppUtils.buildDayLogEntry(settings, dateFormat.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), unitLabel, amount, volume, dateFormat4.format(calendar.getTime()), drinkHistory);
                        if (!settings.getTodayDrinkJson().isEmpty()) {
                            try {
                                JSONObject object = new JSONObject(settings.getTodayDrinkJson());
                                consumeValue = object.getInt("consume");
                                overtakenValue = object.getInt("overtaken");
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                        drinkHistory.addEntry(new WaterSettings(AppUtils.parseIntSafe(dateFormat1.format(calendar.getTime())), AppUtils.parseIntSafe(dateFormat2.format(calendar.getTime())), AppUtils.parseIntSafe(dateFormat3.format(calendar.getTime())), String.valueOf(consumeValue), String.valueOf(overtakenValue), String.valueOf(adapValue), dateFormat.format(calendar.getTime()), jsondata));
                    } else {
                        // In ounce mode the prior total is turned back to ml before the ml amount
                        // is added. It is converted back to ounces for the log below.
                        int totalValue = (settings.isAllOz()
                                ? AppUtils.convertVolume(AppUtils.parseIntSafe(todayEntry.consumed), false)
                                : AppUtils.parseIntSafe(todayEntry.consumed)) + amount;
                        int loggedTotal;
                        if (settings.isAllOz()) {
                            loggedTotal = AppUtils.convertVolume(totalValue, true);
                            amount = AppUtils.convertVolume(amount, true);
                            volume = AppUtils.convertVolume(volume, true);
                        } else {
                            loggedTotal = totalValue;
                        }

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

                        String jsondata = AppUtils.buildDayLogEntry(settings, dateFormat.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), unitLabel, amount, volume, dateFormat4.format(calendar.getTime()), drinkHistory);
                        if (!settings.getTodayDrinkJson().isEmpty()) {
                            try {
                                JSONObject object = new JSONObject(settings.getTodayDrinkJson());
                                loggedTotal = object.getInt("consume");
                                object.getInt("overtaken");
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                        drinkHistory.updateEntry(loggedTotal, finalPercentValue, dateFormat.format(calendar.getTime()).toString(), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), false, jsondata);
                    }

                    ((HomeActivity) k()).refreshHistory(dateFormat.format(calendar.getTime()));


                    // Final confirmation tick
                    containerLayout.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doneTickLayout.setVisibility(View.VISIBLE);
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
                Toast.makeText(appContext, "Select Drink", Toast.LENGTH_SHORT).show();
                break;
            case R.id.popup_close:
                categoryDialog.dismiss();
                break;
            case R.id.ll_visible_bev_first:
                // Selecting one of the two options always deselects the other. The first option's
                // state decides halving or doubling in ll_drink_btn.
                firstAnimation.a();
                firstBeverageOption.setSelected(true);
                secondBeverageOption.setSelected(false);
                break;
            case R.id.ll_visible_bev_second:
                secondAnimation.a();
                firstBeverageOption.setSelected(false);
                secondBeverageOption.setSelected(true);
                break;
        }
    }

    /**
     * Runs one fill step and schedules the next one while the fill animation is active.
     */
    final class AnimationRunnable implements Runnable {
        @Override
        public final void run() {
            // The loop ends only when animating is false at a run. Each step posts a fresh
            // instance tickDelay ms later.
            if (animating) {
                HomeFragment.this.stepFillAnimation();
                fillHandler.postDelayed(new AnimationRunnable(), tickDelay);
            }
        }
    }

    /**
     * Runs one emptying step and schedules the next one while the emptying animation is active.
     */
    final class AnimationTicker implements Runnable {
        @Override
        public final void run() {
            // The loop ends only when countdownLoopActive is false at a run. Each step posts a
            // fresh instance tickDelay ms later.
            if (countdownLoopActive) {
                HomeFragment.this.stepDrainAnimation();
                tickHandler.postDelayed(new AnimationTicker(), tickDelay);
            }
        }
    }

}
