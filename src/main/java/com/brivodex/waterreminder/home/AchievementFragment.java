/*
 * Shows the user's stored achievements in a grid and unlocks some of them from consumption and
 * target history before showing them. onCreateView computes pixel sizes from the screen, sets up
 * HomeActivity's static bars and buttons for this tab, and parses the achievement JSON from
 * DbHelper. It then unlocks entries 13 and 14 by total consumed and entries 10 to 12 by days the
 * target was reached, and writes the list back. loadAchievements then re-reads that JSON into the
 * adapter. A tap passes the chosen model through static fields of AchievementDetailFragment and
 * swaps it in, and a one-time guided tour may run shortly after the view is built.
 */
package com.brivodex.waterreminder.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.adapter.AchievementAdapter;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.model.Achievement_Model;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public final class AchievementFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Static, so every instance shares the size: newInstance sets it, onCreateView overwrites it
     * with the display size, and onItemClick copies it to the detail fragment.
     */
    static int screenWidth;
    static int screenHeight;
    @SuppressLint("StaticFieldLeak")
    public static TourGuide tourGuide=null;
    int heightTwoThirds;
    int heightQuarter;
    int widthSixty;
    Typeface typefaceRegular;
    Typeface typefaceMedium;
    Typeface typefaceBold;
    Typeface typefaceItalic;
    LinearLayout layoutMain;
    FrameLayout layoutHistory;
    GridView gridHistory;
    ImageView imageBackground;
    ImageLoader imageLoader;
    // Model Object
    DbHelper userData;
    ArrayList<Achievement_Model> achievements;
    AppPreferences prefs;
    //Adapter and data related objects
    AchievementAdapter adapter;
    Resources resources;
    Context context;
    DateFormat dateFormat;
    int spacingTiny;
    int widthTiny;
    int widthXxs;
    int widthSpacingXxs;
    int widthSpacingXs;
    int widthSpacingS;
    int widthSpacingM;
    int heightSpacingXs;
    int heightPaddingTop;
    int heightMarginL;
    int widthMarginM;
    int heightMarginM;
    int heightMarginXl;
    int heightOffsetE;
    int widthOffsetE;
    int widthOffsetA;
    int widthOffsetB;
    int heightOffsetA;
    int heightOffsetB;
    int widthOffsetC;
    int heightOffsetC;
    int widthOffsetD;
    int heightOffsetD;
    /**
     * Horizontal end position in pixels for the content slide animation; it is also stored as the
     * progress ratio that the next slide starts from.
     */
    float slideOffset;
    DisplayImageOptions imageOptions;

    /**
     * The sizes go into static fields, not into a Bundle, so they apply to all instances;
     * onCreateView replaces them with the display size anyway.
     */
    public static Fragment newInstance(int screenwidth, int screenheight) {
        screenWidth = screenwidth;
        screenHeight = screenheight;
        return new AchievementFragment();
    }

    // setting arraylist to adapter
    private void loadAchievements() {
        Gson gsonObject = new Gson();
        Type typeToken = new TypeToken<ArrayList<Achievement_Model>>() {
        }.getType();
        achievements = gsonObject.fromJson(userData.getUserSettings().achievementData, typeToken);
        // set the stored achievement list to the adapter
        adapter = new AchievementAdapter(context, achievements, screenWidth, screenHeight);
        gridHistory.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // Show tutorial over the views
    public static void showTour(Context context) {
        // the animation with which the tutorial appears
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        // 600 ms fade; setFillAfter keeps the end alpha after the animation finishes.
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        // the animation with which the tutorial hides
        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        // applying properties over tutorial
        tourGuide = TourGuide.init((Activity) context).with(TourGuide.Technique.CLICK)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("Tap")
                        .setDescription("to view achievement detail")
                        .setGravity(Gravity.CENTER)
                        .setBackgroundColor(context.getResources()
                        .getColor(R.color.color_blue))
                        .setTextColor(context.getResources()
                        .getColor(R.color.color_White)))
                .setOverlay(new Overlay()
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation));
        // Start the tutorial instantly on the desired item.
        tourGuide.playOn(AchievementAdapter.firstRowView);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_achievement, container, false);
        imageLoader = ImageLoader.getInstance();
        // DisplayImageOptions for android/assets
        DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
        imageOptionsBuilder.cacheInMemory(true);
        imageOptionsBuilder.cacheOnDisk(true);
        imageOptionsBuilder.resetViewBeforeLoading(true);
        // RGB_565 stores 2 bytes per pixel and no alpha channel.
        imageOptionsBuilder = imageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        imageOptionsBuilder.showImageForEmptyUri(R.mipmap.bg_achievement);
        imageOptionsBuilder.showImageOnFail(R.mipmap.bg_achievement);
        imageOptionsBuilder.showImageOnLoading(R.mipmap.bg_achievement);
        imageOptions = imageOptionsBuilder.build();

        // reference to resource bundle
        context = getActivity();
        resources = getActivity().getResources();
        //referencing to application shared preference
        prefs = new AppPreferences(context);
        //referencing to application user stats
        userData = new DbHelper(context);
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // Font face using in application
        typefaceMedium = AppUtils.getSemiboldTypeface(context);
        typefaceItalic = AppUtils.getItalicTypeface(context);
        typefaceRegular = AppUtils.getRegularTypeface(context);
        typefaceBold = AppUtils.getBoldTypeface(context);

        // get screen width and height (for creating dynamic width and height) and some calculation of width height
        Display displayMetric = getActivity().getWindowManager().getDefaultDisplay();
        // Default display size in pixels; this replaces whatever newInstance stored.
        screenWidth = displayMetric.getWidth();
        screenHeight = displayMetric.getHeight();

        // Each size is a percentage of a screen dimension, truncated to int. For a 720 px wide
        // screen this gives 720 × 0.5625 / 100 = 4.05, so 4 px.
        widthSpacingXxs = (int) (screenWidth * 0.5625 / 100);
        widthSpacingXs = (int) (screenWidth * 1.125 / 100);
        widthSpacingM = (int) (screenWidth * 1.6875 / 100);
        widthTiny = (int) (screenWidth * 0.15625 / 100);
        widthXxs = (int) (screenWidth * 0.3125 / 100);
        heightSpacingXs = (int) (screenHeight * 0.625 / 100);
        spacingTiny = (int) (screenWidth * 0.9375 / 100);
        widthSpacingS = (int) (screenWidth * 1.5625 / 100);
        heightPaddingTop = (int) (screenHeight * 1.0420 / 100);
        heightMarginL = (int) (screenHeight * 1.6667 / 100);
        widthMarginM = (int) (screenWidth * 3.1250 / 100);
        heightMarginM = (int) (screenHeight * 2.0830 / 100);
        heightMarginXl = (int) (screenHeight * 3.1250 / 100);
        widthOffsetA = (int) (screenWidth * 5.3125 / 100);
        widthOffsetB = (int) (screenWidth * 6.25 / 100);
        heightOffsetA = (int) (screenHeight * 4.1670 / 100);
        heightOffsetB = (int) (screenHeight * 6.8750 / 100);
        widthOffsetC = (int) (screenWidth * 12.500 / 100);
        heightOffsetC = (int) (screenHeight * 8.3330 / 100);
        widthOffsetD = (int) (screenWidth * 14.0625 / 100);
        heightOffsetD = (int) (screenHeight * 9.3750 / 100);
        // This line and the next three use integer arithmetic only, so the division truncates: a
        // width of 1080 gives 1080 × 15 / 100 = 162.
        widthOffsetE = (int) (screenWidth * 15 / 100);
        heightOffsetE = (int) (screenHeight * 10 / 100);
        heightQuarter = (int) (screenHeight * 25 / 100);
        widthSixty = (int) (screenWidth * 62.500 / 100);
        heightTwoThirds = (int) (screenHeight * 66.6700 / 100);
        // Computed in int and then widened to float, so the value truncates toward zero. A width
        // of 720 gives −290, and a width of 1000 gives −290000 / 720 = −402.77, stored as −402.
        slideOffset = (screenWidth * -290) / 720;




        // If the fragment is not attached, none of the setup below runs and the bare inflated view
        // is returned.
        if (getActivity() != null && isAdded()) {

            // show viewbuttom Bar
            HomeActivity.bottomBar.setVisibility(View.VISIBLE);
            HomeActivity.homeScreen.setVisibility(View.VISIBLE);

            // Show side Menu button and show tab bar
            HomeActivity.addButton.setVisibility(View.GONE);
            HomeActivity.menuButton.setVisibility(View.VISIBLE);
            HomeActivity.settingButton.setVisibility(View.GONE);
            HomeActivity.resetButton.setVisibility(View.GONE);
            HomeActivity.refillButton.setVisibility(View.GONE);
            HomeActivity.backButton.setVisibility(View.GONE);
            HomeActivity.shareButton.setVisibility(View.GONE);
            HomeActivity.graphButton.setVisibility(View.GONE);
            HomeActivity.titleBar.setVisibility(View.VISIBLE);
            HomeActivity.backHeader.setVisibility(View.GONE);
            // Change selected color of menu
            HomeActivity.resetMenuColors();
            HomeActivity.tabIcon.setColorFilter(null);
            HomeActivity.tabIcon.setColorFilter(resources.getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
            HomeActivity.tabLabel.setTextColor(resources.getColor(R.color.color_blue));
            HomeActivity.tabBackground.setBackgroundColor(resources.getColor(R.color.color_menuSelection));
            HomeActivity.titleLabel.setText(resources.getString(R.string.txtAchievement));

            // Both branches leave the first-launch flag false. Only the branch where it was
            // already false animates the content and restyles the achievement tab.
            if(!GlobalApplication.isFirstLaunch()) {

                GlobalApplication.setFirstLaunch(false);
                HomeActivity.resetBottomBarIcons();
                // Slides the content horizontally from the last stored progress ratio to
                // slideOffset over 400 ms; fill-after keeps it at the end position.
                TranslateAnimation progressAnimation = new TranslateAnimation(GlobalApplication.getProgressRatio(), slideOffset, 0, 0);
                progressAnimation.setDuration(400);
                progressAnimation.setFillAfter(true);
                HomeActivity.contentLayout.startAnimation(progressAnimation);

                // Saves the end position so that the next tab's slide starts from here.
                GlobalApplication.setProgressRatio(slideOffset);

                // This 150 ms task runs before the 350 ms task below, so the padding reset comes
                // before the achievement tab is restyled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.resetMenuPadding();
                    }
                }, 150);
               try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fragment may have been detached during the
                            // 350 ms delay.
                            if (getActivity() != null && isAdded()) {

                                HomeActivity.achievementTab.setPadding(0, heightPaddingTop, 0, heightSpacingXs);
                                HomeActivity.achievementLabel.setText("Achieve\nment");
                                // The icon is five times widthSpacingS: a 720 px wide screen gives
                                // 11 × 5 = 55 px.
                                HomeActivity.achievementIcon.getLayoutParams().width = widthSpacingS * 5;
                                HomeActivity.achievementIcon.getLayoutParams().height = widthSpacingS * 5;
                                HomeActivity.achievementIcon.setColorFilter(null);
                                HomeActivity.achievementIcon.setColorFilter(resources.getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);

                                HomeActivity.achievementLabel.setTextColor(resources.getColor(R.color.color_blue));
                            }
                        }
                    },350);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else{
                GlobalApplication.setFirstLaunch(false);
            }

            // Hide tabbar view for non selected menu
            HomeActivity.tabBar.setVisibility(View.INVISIBLE);

            // Define background layout
            layoutMain = (LinearLayout) rootView.findViewById(R.id.layout_main);
            layoutHistory = (FrameLayout) rootView.findViewById(R.id.layout_history);
            imageBackground = (ImageView) rootView.findViewById(R.id.img_Bg);
            imageLoader.displayImage("assets://bg_achievement.png", imageBackground, imageOptions);

            // Achievement grid
            gridHistory = (GridView) rootView.findViewById(R.id.gridView_history);
            gridHistory.setOnItemClickListener(this);

            // Get stored achievement data
            Gson gson = new Gson();
            Type typeToken = new TypeToken<ArrayList<Achievement_Model>>() {
            }.getType();
            // The list is parsed fresh here and its entries are reached by fixed index, so the
            // stored JSON must hold at least 15 achievements or get() throws
            // IndexOutOfBoundsException.
            ArrayList<Achievement_Model> arrayList = gson.fromJson(userData.getUserSettings().achievementData, typeToken);
            // check total amount consumed by the user and unlock the related achievements
            if (!arrayList.get(13).is_enable() || !arrayList.get(14).is_enable()) {
                int totalConsumed = userData.getTotalConsumed();
                if (totalConsumed > 500000) {
                    arrayList.get(13).setIs_enable(true);
                }
                if (totalConsumed > 1000000) {
                    arrayList.get(14).setIs_enable(true);
                }
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson builtGson = gsonBuilder.create();
                JsonElement tree = builtGson.toJsonTree(arrayList);
                JsonArray obj = tree.getAsJsonArray();
                // Saves the list as soon as the consumption unlocks are applied; the write below
                // saves it again along with any unlocks by days.
                userData.updateAchievementData(obj.toString());
            }

            // check number of days the target was reached and unlock the related achievements
            if (!arrayList.get(10).is_enable() || !arrayList.get(11).is_enable() || !arrayList.get(12).is_enable()) {
                int totalDays = userData.countTargetReached();
                if (totalDays >= 7) {
                    arrayList.get(10).setIs_enable(true);
                }
                if (totalDays >= 30) {
                    arrayList.get(11).setIs_enable(true);
                }
                if (totalDays >= 90) {
                    arrayList.get(12).setIs_enable(true);
                }
            }
            // The whole list is written back on every view creation, even when nothing changed.
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson builtGson = gsonBuilder.create();
            JsonElement tree = builtGson.toJsonTree(arrayList);
            JsonArray obj = tree.getAsJsonArray();
            userData.updateAchievementData(obj.toString());

            // calling function for set achievement array list to data adapters
            loadAchievements();
            AppLog.logError("Achievement","Take Tour => "+prefs.isTakeTourAchievement());
            // check application is ready for take a tour?
            if (prefs.isTakeTourAchievement()) {
                // Marks the app ready before posting the tour. The post re-checks that the
                // fragment is attached, since it may have left during the 500 ms delay.
                GlobalApplication.markReady();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() != null && isAdded()) {
                            showTour(getActivity());
                        }
                    }
                }, 500);
            }
        }
        return rootView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // stop tour tutorial if playing
        if (prefs.isTakeTourAchievement()) {
            prefs.setTakeTourAchievement(false);
            // the tour is shown with a delay, so it may not exist yet
            if (tourGuide != null) {
                tourGuide.cleanUp();
            }
        }
        // The position indexes the list that loadAchievements gave to the adapter, so it matches
        // the order of the grid.
        Achievement_Model selectedObject = achievements.get(position);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The detail fragment receives its data through static fields, which must be set before it
        // is created; each tap overwrites them.
        AchievementDetailFragment.screenWidth = screenWidth;
        AchievementDetailFragment.screenHeight = screenHeight;
        AchievementDetailFragment.achievement = selectedObject;
        AchievementDetailFragment.preferences = prefs;
        AchievementDetailFragment.userStats = userData;
        AchievementDetailFragment fragment = new AchievementDetailFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace is committed without addToBackStack, so the back stack gets no entry for this
        // grid.
        fragmentTransaction.replace(R.id.home_container, fragment, "ARCHIEVEMENT_DETAIL_FRAGMENT");
        fragmentTransaction.commit();

    }

    @Override
    public final void onResume() {
        AppLog.logError("Fragment_Achievement", "onresume");
        // Reloads only while the flag is set, then clears it so later calls of onResume skip the reload
        // until it is set again.
        if(GlobalApplication.isSoundEnabled()) {
            // The reload uses the sound flag as its trigger, and it runs before super.onResume().
            loadAchievements();
            GlobalApplication.setSoundEnabled(false);
        }
        super.onResume();
    }
}
