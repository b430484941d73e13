package com.brivodex.waterreminder.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.d_2;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ValueListener;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.model.ML_WaterLevel;
import com.brivodex.waterreminder.model.Model_Oz;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.john.waveview.WaveView;
import java.util.ArrayList;
import java.util.Collections;

public final class HomeFragment extends d_2
        implements
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener,
        View.OnClickListener,
        View.OnTouchListener,
        AdCallback,
        RewardAdCallback,
        ValueListener {
    public static AppPreferences settings;
    public static Context appContext;
    public static TextView actionButton;
    public static ImageView checkIcon;
    static Typeface bodyFont;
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
    int currentAmount2;
    int bottleTopStart;
    int bottomOffset;
    LinearLayout drinkButton;
    WaveView waveView;
    /**
     * drawScale picks its branch from this flag, while updateLevelView reads settings.isAllOz();
     * nothing here keeps the two in step.
     */
    private boolean ounceMode;
    private LinearLayout bottleLayout;
    private TextView unitText;
    private LinearLayout amountLayout;
    private ArrayList<ML_WaterLevel> mlLevels = new ArrayList<>();
    private ArrayList<Model_Oz> ozLevels = new ArrayList<>();
    /**
     * Goal in ml. At 1000 the ml scale reads 0 to 1000 in steps of 200.
     */
    private int dailyGoal = 1000;
    private Canvas canvas;
    private boolean showBottleHint = false;

    @SuppressLint("SetTextI18n")
    private void updateLevelView() {
        if (k() == null || !m()) {
            return;
        }
        waveView.setVisibility(android.view.View.VISIBLE);
        amountLayout.setVisibility(android.view.View.VISIBLE);
        // The button's current text serves as state. When it reads the undo label, the wave and
        // the amount row go to the margins saved in settings. Any other text takes the else
        // branch, which uses bottleTopStart and bottomOffset.
        if (actionButton.getText().toString().equals(l().getString(R.string.txt_undo) + "")) {
            // Progress stays at 100 in both branches, so the level shown comes from the top margin
            // alone.
            waveView.setProgress(100);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
            layoutParams.topMargin = AppUtils.parseIntSafe(settings.getWaveViewMargin());
            waveView.setLayoutParams(layoutParams);
            if (settings.isAllOz()) {
                // The amount is held in ml and converted only for display.
                unitText.setText(AppUtils.convertVolume(currentAmount2, false) + "oz" + (showBottleHint ? "  Water In Your Bottle" : ""));
            } else {
                unitText.setText(currentAmount2 + "ml" + (showBottleHint ? "  Water In Your Bottle" : ""));
            }
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) amountLayout.getLayoutParams();
            layoutParams1.topMargin = AppUtils.parseIntSafe(settings.getFillLineMargin());
            amountLayout.setLayoutParams(layoutParams1);
            // Once the bottle's top reaches the saved wave margin, the button goes back to the
            // drink label, so the next call takes the else branch.
            if (bottleLayout.getTop() >= AppUtils.parseIntSafe(settings.getWaveViewMargin())) {
                actionButton.setText(l().getString(R.string.txt_drink) + "");
                actionButton.setTextColor(l().getColor(R.color.white));
                checkIcon.setVisibility(android.view.View.GONE);
                drinkButton.setBackground(l().getDrawable(R.drawable.rounded_tv));

            }
        } else {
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

    private int dragScale;
    private int dragDivisor;

    private void drawScale() {
        // Sizes are scaled from a 1280-pixel-high reference; at 1920 px the scale spans 601 px
        // starting at y=525.
        int height = 401 * screenHeight / 1280;
        int top = 350 * screenHeight / 1280;
        int lastTop = top + height;
        int lineColor = Color.rgb(33, 150, 243);
        Paint paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(5);
        // A failed draw is printed and skipped, so the remaining ticks and labels are still
        // attempted.
        try {

            // The vertical line sits at 600/720 of dialogScale. With 1080 that is x=900, ticks run
            // from 840 to 903, and labels start at 780.
            canvas.drawLine(600 * dialogScale / 720, top, 600 * dialogScale / 720, lastTop, paint);

        } catch (Exception e) {
            e.printStackTrace();
        }
        int lstart = 560 * dialogScale / 720;
        int lx = 520 * dialogScale / 720;
        int lend = 602 * dialogScale / 720;
        if (!ounceMode) {
            //als gegevens in "ml" getoond moeten worden.
            int dailyTarget = dailyGoal;
            int tempFifthPart = Math.round((dailyTarget / 5));
            // Integer division has already truncated the fifth, so Math.round changes nothing. A
            // step not ending in 0 or 5 is moved to a multiple of 5: endings 1-3 drop to 0, 7-9
            // rise to the next 10, and 4 or 6 move to 5. Goal 2070 gives 414, which becomes 415;
            // goal 1030 gives 206, which becomes 205.
            if (tempFifthPart % 5 != 0) {
                String stepStr = String.valueOf(tempFifthPart);
                int lastNumber = AppUtils.parseIntSafe((stepStr.substring(stepStr.length() - 1)));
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
            dragScale = tempFifthPart;
            // The division happens in int before Math.round: 70 reference pixels, truncated, so
            // 1920 px gives 105.
            dragDivisor = Math.round((screenHeight * 70) / 1280);
            mlLevels.clear();
            mlLevels.add(new ML_WaterLevel("0"));
            // Labels start at 0 and climb by the step while they stay within the goal. When the
            // next step would pass the goal, the goal becomes the last label. It replaces the
            // previous label if that label is within half a step (integer-halved) of the goal or
            // six labels already exist, and is appended otherwise. Goal 1030 with step 205 gives
            // 0, 205, 410, 615, 820, 1025, and then 1025 is replaced by 1030.
            for (int i = 0; i < dailyTarget; i = i + tempFifthPart) {
                ML_WaterLevel wateroz;
                int lev = i + (tempFifthPart);
                if (lev > dailyTarget) {
                    if (dailyTarget - (AppUtils.parseIntSafe(mlLevels.get(mlLevels.size() - 1).getMl())) <= Math.round((tempFifthPart) / 2)) {
                        wateroz = new ML_WaterLevel(String.valueOf(dailyTarget));
                        mlLevels.set(mlLevels.size() - 1, wateroz);
                    } else if (mlLevels.size() >= 6) {
                        wateroz = new ML_WaterLevel(String.valueOf(dailyTarget));
                        mlLevels.set(mlLevels.size() - 1, wateroz);
                    } else {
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
            ArrayList<ML_WaterLevel> reverseMl = new ArrayList<>(mlLevels);
            Collections.reverse(reverseMl);

            // Labels are reversed so the goal sits at the top. The height is split into size-1
            // equal gaps, which needs at least two labels; that holds whenever the goal and the
            // step are positive.
            int nDiv = (reverseMl.size() - 1);
            int devider = height / nDiv;
            // Label baselines start 5 reference pixels above the first tick, so each text sits
            // just above its line. Only the top label carries the " ml" unit.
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
                txt.setTextSize(k().getResources().getDimension(R.dimen.fontsize_11));
                txt.setTypeface(bodyFont);
                // text alignment
                txt.setTextAlign(Paint.Align.LEFT);
                try {
                    if (j == 0)
                        canvas.drawText(reverseMl.get(j).getMl() + " ml", lx, y, txt);
                    else
                        canvas.drawText(reverseMl.get(j).getMl(), lx, y, txt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                top = top + devider;
                y = y + devider;
            }

        } else {
            //als gegevens in "oz" getoond moeten worden
            int dailyTarget = dailyGoal;
            // The oz scale steps by an eighth of the goal and has no six-label cap. Goal 1000
            // gives 0, 125, ... 1000, which is nine labels.
            int tempFifthPart = (int) Math.round((dailyTarget / 8.0f));
            // This is a fifth of the converted goal, while the ticks drawn below are eighths.
            dragScale = Math.round((AppUtils.convertVolume(dailyGoal, true)) / 5);
            dragDivisor = Math.round((screenHeight * 70) / 1280);
            ozLevels.clear();

            ozLevels.add(new Model_Oz("" + (0)));

            for (int i = 0; i < dailyTarget; i = i + tempFifthPart) {
                Model_Oz wateroz;

                int lev = i + (tempFifthPart);
                if (lev > dailyTarget) {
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
            // Here y is the spacing between ticks, not a position.
            int y = height / (reverseOz.size() - 1);

            // Small offset correction of the scale's top on screens below 1920 px high
            if (top != 350) {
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
                // The bottom tick gets its own nudge. screenHeight*2/1776, less 2, gives -2 below
                // 888 px and -1 from 888 to 1775 px; from 1776 to 1919 px it gives +2. Only the
                // line moves, while its label stays at tempTop.
                if (j == reverseOz.size() - 1 && top != 350) {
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
                int yLoc = 345 * screenHeight / 1280;

                Paint txt = new Paint();
                txt.setColor(0xff000000);
                txt.setTextSize(k().getResources().getDimension(R.dimen.fontsize_11));
                txt.setTypeface(bodyFont);
                // text alignment
                txt.setTextAlign(Paint.Align.LEFT);
                float x1 = lx;

                try {

                    // The top label uses the fixed 345-based height. The others sit on their
                    // tick's tempTop without the lift used on the ml scale.
                    if (j == 0)
                        canvas.drawText(reverseOz.get(j).getOz() + " oz", x1, yLoc, txt);
                    else
                        canvas.drawText(reverseOz.get(j).getOz(), x1, tempTop, txt);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                tempTop = tempTop + y;

            }

        }

    }

    /**
     * Sets all ten amount rows back to white; any row left out here keeps its old background.
     */
    private void resetRowBackgrounds() {
        amountRowD.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        amountRowF.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        amountRowI.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        amountRowJ.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        amountRowG.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        amountRowH.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        amountRowK.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        amountRowM.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        amountRowL.setBackgroundColor(appContext.getResources().getColor(R.color.white));
        amountRowE.setBackgroundColor(appContext.getResources().getColor(R.color.white));
    }

    /**
     * screenHeight is scaled against a 1280 reference and dialogScale against 720.
     */
    static int screenHeight;
    static int dialogScale;


    /**
     * The first attempt is ARGB_8888 at 4 bytes per pixel, which is 3,686,400 bytes at 720x1280.
     * After an OutOfMemoryError it requests collection and retries with ALPHA_8, at 1 byte per
     * pixel with no colour channels. It returns null if the retry also fails, so callers must
     * check.
     */
    private static Bitmap createBitmapSafely(final int width, final int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // Free memory and retry with a lower-memory bitmap config
            System.runFinalization();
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
                decodedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
            }
            return decodedBitmap;

        }
    }


    /**
     * Each run refreshes the level view and posts a new ticker after tickDelay. Clearing
     * countdownLoopActive ends the chain at the next run.
     */
    final class AnimationTicker implements Runnable {
        @Override
        public final void run() {
            if (countdownLoopActive) {
                updateLevelView();
                // Reschedule the next run
                tickHandler.postDelayed(new AnimationTicker(), tickDelay);

            }
        }
    }
}
