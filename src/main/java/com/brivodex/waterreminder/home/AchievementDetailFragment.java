/*
 * Builds the detail screen for one achievement held in static fields that the caller fills before
 * the view is created. onCreateView sizes the images and padding from the screen dimensions and
 * switches the toolbar to a back-only state. It then fills one of two layouts. An enabled
 * achievement shows its trophy, a spinning circle and its description. A disabled one shows its
 * locked image and hint text, plus a progress line when an install time is stored; formatProgress
 * builds that line from the achievement id and either a day count or stored totals.
 */
package com.brivodex.waterreminder.home;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.model.Achievement_Model;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class AchievementDetailFragment extends Fragment {
    /**
     * These are static, so every instance shares them. They must be assigned before onCreateView
     * runs: achievement and preferences are dereferenced there without a null check, and
     * formatProgress reads userStats for ids 11 to 15.
     */
    static Achievement_Model achievement;
    static int screenWidth;
    static int screenHeight;
    static AppPreferences preferences;
    static DbHelper userStats;
    DateFormat dateFormat;
    private ImageView trophyImage, circleImage;
    private TextView titleView, descriptionView, progressHeadingView;
    private int smallSpacing, largeSpacing, mediumSpacing;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private Typeface regularTypeface;
    private Typeface boldTypeface;

    /**
     * Maps an achievement id to a progress line. Ids 1 to 9 compare the days argument with a fixed
     * day target, and id 10 gives a fixed sentence. Ids 11 to 13 use
     * userStats.countTargetReached() instead of days, and ids 14 and 15 use the total consumed
     * divided by 1000. For example, id 3 with days 4 gives "4 / 15 days".
     */
    private static String formatProgress(int achievementId, int days) {
        String progress = "";
        switch (achievementId) {
            case 1:
                progress = days + " / 1 day";
                break;
            case 2:
                progress = days + " / 7 days";
                break;
            case 3:
                progress = days + " / 15 days";
                break;
            case 4:
                progress = days + " / 30 days";
                break;
            case 5:
                progress = days + " / 60 days";
                break;
            case 6:
                progress = days + " / 90 days";
                break;
            case 7:
                progress = days + " / 180 days";
                break;
            case 8:
                progress = days + " / 270 days";
                break;
            case 9:
                progress = days + " / 365 days";
                break;
            case 10:
                progress = "Still you have not rate this App.";
                break;
            case 11:
                progress = userStats.countTargetReached() + " / 7 days";
                break;
            case 12:
                progress = userStats.countTargetReached() + " / 30 days";
                break;
            case 13:
                progress = userStats.countTargetReached() + " / 90 days";
                break;
            case 14:
                // The stored total is divided by 1000 before it is shown against a target in
                // liters. The days argument is ignored for these ids.
                progress = (userStats.getTotalConsumed() / 1000) + " / 500 Liters";
                break;
            case 15:
                progress = (userStats.getTotalConsumed() / 1000) + " / 1000 Liters";
                break;
        }
        // Any id outside 1 to 15 falls through to the empty string, which the length check at the
        // end of onCreateView treats as no progress.
        return progress;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_achievement_detail, container, false);
        imageLoader = ImageLoader.getInstance();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Images are cached in memory and on disk, and the view is cleared before each load.
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.resetViewBeforeLoading(true);
        DisplayImageOptions.Builder configuredBuilder = builder.bitmapConfig(Bitmap.Config.RGB_565);
        // bg_achievement is used for an empty URI, on failure and while loading, so the same
        // background appears in all three cases.
        configuredBuilder.showImageForEmptyUri(R.mipmap.bg_achievement);
        configuredBuilder.showImageOnFail(R.mipmap.bg_achievement);
        configuredBuilder.showImageOnLoading(R.mipmap.bg_achievement);

        displayOptions = configuredBuilder.build();

        regularTypeface= AppUtils.getRegularTypeface(getContext());
        boldTypeface = AppUtils.getBoldTypeface(getContext());

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();


        // Spacing is a percentage of the screen size. On a 1080 x 1920 screen, smallSpacing is
        // (int) 20.006 = 20, mediumSpacing is (int) 39.99 = 39 and largeSpacing is (int) 33.75 =
        // 33. The trophy below then becomes 20 * 33 = 660 pixels square and the circle 28 * 33 =
        // 924.
        smallSpacing = (int) (1.042 * screenHeight / 100);
        largeSpacing = (int) (3.125 * screenWidth / 100);
        mediumSpacing = (int) (2.083 * screenHeight / 100);
        GlobalApplication.setWaterIntake(GlobalApplication.LEVEL_MEDIUM);
        GlobalApplication.setInnerScreen(true);
        // The toolbar shows only the back icon, plus the share icon when the achievement is
        // enabled.
        HomeActivity.toolbarMenuIcon.setVisibility(View.GONE);
        HomeActivity.toolbarTitle.setVisibility(View.GONE);

        HomeActivity.toolbarSettingsIcon.setVisibility(View.GONE);
        HomeActivity.toolbarAddIcon.setVisibility(ImageView.GONE);
        HomeActivity.toolbarBackIcon.setVisibility(View.VISIBLE);
        HomeActivity.toolbarHistoryIcon.setVisibility(ImageView.GONE);
        if (achievement.is_enable()) {
            HomeActivity.toolbarShareIcon.setVisibility(View.VISIBLE);
        } else {
            HomeActivity.toolbarShareIcon.setVisibility(View.GONE);
        }
        // Locale.ENGLISH keeps the formatted digits independent of the device locale, so
        // parseSlashDate receives the same yyyy/MM/dd form on every device.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        //Bg image
        ImageView bgImage = rootView.findViewById(R.id.img_Bg);
        imageLoader.displayImage("assets://bg_achievement.png", bgImage, displayOptions);
        LinearLayout linearDetailLayout = rootView.findViewById(R.id.linearDetail);
        linearDetailLayout.setPadding(largeSpacing, mediumSpacing, largeSpacing, 6 * mediumSpacing);
        FrameLayout frameImage = rootView.findViewById(R.id.frameImage);
        frameImage.getLayoutParams().height = 20 * largeSpacing;
        trophyImage = rootView.findViewById(R.id.imgTrophy);
        trophyImage.getLayoutParams().width = 20 * largeSpacing;
        trophyImage.getLayoutParams().height = 20 * largeSpacing;
        circleImage = rootView.findViewById(R.id.imgCircle);
        circleImage.getLayoutParams().width = 28 * largeSpacing;
        circleImage.getLayoutParams().height = 28 * largeSpacing;
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        // Keeps the rotated state after the animation ends instead of snapping back.
        anim.setFillAfter(true);
        circleImage.startAnimation(anim);
        titleView = rootView.findViewById(R.id.txtTitle);
        progressHeadingView = rootView.findViewById(R.id.txtProgressHeading);
        titleView.setTypeface(boldTypeface);
        progressHeadingView.setTypeface(boldTypeface);
        titleView.setPadding(0, mediumSpacing, 0, mediumSpacing);
        descriptionView = rootView.findViewById(R.id.txtDescription);
        descriptionView.setTypeface(boldTypeface);
        descriptionView.setPadding(0, smallSpacing, 0, smallSpacing);
        // An enabled achievement shows its image, the circle and its description, and hides the
        // progress title and heading.
        if (achievement.is_enable()) {
            trophyImage.setImageResource(achievement.getArchiveImage());
            GlobalApplication.setDailyGoal(achievement.getArchiveImage());
            GlobalApplication.setStatusText(achievement.getShareText());
            circleImage.setVisibility(View.VISIBLE);
            descriptionView.setText("" + achievement.getArchiveDescription());
            descriptionView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            progressHeadingView.setVisibility(View.GONE);
        } else {
            // A disabled achievement shows progress only when an install time is stored and the
            // install date is not later than today. Otherwise the title and heading are hidden.
            Achievement_Model item = achievement;
            if (!preferences.getInstallTime().isEmpty()) {
                // Today is formatted with the day-only pattern and parsed back, which drops the
                // time of day before the comparison with the install date.
                Date currentDateTime = Calendar.getInstance().getTime();
                Date dateInMilis = AppUtils.parseSlashDate(dateFormat.format(currentDateTime));
                Date dateToCompare = AppUtils.parseSlashDate(preferences.getInstallDate());
                if (dateInMilis.after(dateToCompare)) {
                    AppLog.logError("after", " after Date --> " + dateInMilis + "  -- Install Date ---> " + dateToCompare);
                    // whole days since the install date, rounded over a daylight-saving hour
                    int diffInDays = (int) Math.round((dateInMilis.getTime() - dateToCompare.getTime()) / 86400000d);
                    // For example, a gap of four days minus one hour is 342000000 ms / 86400000 =
                    // 3.958, which rounds to 4, so id 2 shows "4 / 7 days".
                    String progress = formatProgress(item.getArchiveID(), diffInDays);
                    titleView.setText(progress);
                } else if (dateInMilis.equals(dateToCompare)) {
                    String progress = formatProgress(item.getArchiveID(), 0);
                    titleView.setText(progress);
                } else {
                    titleView.setVisibility(View.GONE);
                    progressHeadingView.setVisibility(View.GONE);
                }
            } else {
                titleView.setVisibility(View.GONE);
                progressHeadingView.setVisibility(View.GONE);
            }
            trophyImage.setImageResource(achievement.getDisable_img());
            circleImage.setVisibility(View.GONE);
            descriptionView.setText("" + achievement.getDisableText());
            // The title and heading are shown again only when a progress line was set. An empty
            // result from formatProgress leaves their visibility as it was.
            if (titleView.length() > 0) {
                titleView.setVisibility(View.VISIBLE);
                progressHeadingView.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

}
