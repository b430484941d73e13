/*
 * A two-tab screen that hosts SetMyWaterFragment2 and SetMyWaterFragment3 in a pager whose page
 * changes only when a tab header is tapped. onCreateView stores the context, fonts and display
 * size in static fields and sets the host activity's toolbar and side menu based on whether a user
 * name is saved. It then builds both tab headers, selects the first one and attaches the pager.
 * onClick recolors the headers through resetTabIndicators, moves the pager, records the chosen tab
 * in GlobalApplication and cleans up tour guides shown by the child fragments.
 */
package com.brivodex.waterreminder.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.adapter.FragmentsPagerAdapter;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.NonSwipeableViewPager;
import com.brivodex.log.AppLog;

import java.util.ArrayList;

public final class SetMyWaterFragment extends androidx.fragment.app.Fragment implements
		View.OnClickListener {
	private AppPreferences preferences;

	static Typeface regularTypeface, boldTypeface, lightTypeface, mediumTypeface;
	private LinearLayout personalInfoTab, notificationTab;

	/**
	 * Stores the size and fonts in static fields before creating the fragment, but onCreateView
	 * overwrites all six values from AppUtils and the display, so these arguments only last until
	 * the view is built.
	 */
	public static androidx.fragment.app.Fragment newInstance(int width, int height,
			Typeface regular, Typeface bold, Typeface light, Typeface medium) {
		screenWidth = width;
		screenHeight = height;
		boldTypeface = bold;
		mediumTypeface = medium;
		regularTypeface = regular;
		lightTypeface = light;

		return new SetMyWaterFragment();
	}
	// tab titles and their indicators
	static TextView personalInfoText, notificationText;
	/**
	 * Static so resetTabIndicators can run without an instance; after each onCreateView these
	 * point at the newest view, replacing any earlier one.
	 */
	static View personalInfoIndicator, notificationIndicator;
	private ArrayList<androidx.fragment.app.Fragment> fragments = new ArrayList<androidx.fragment.app.Fragment>();
	/**
	 * Holds the pager of the most recently created view and is reachable without a reference to
	 * this fragment.
	 */
	public static NonSwipeableViewPager viewPager;
	static int screenHeight, screenWidth;
	/**
	 * Percentages of the screen size, computed in onCreateView and applied as padding on both tab
	 * titles.
	 */
	private int horizontalPadding, verticalPadding;
	static Context context;

	// present all tabs selections false

	public static void resetTabIndicators() {
		// onCreateView must run first, because context and the four tab views stay null until then
		// and this line would throw NullPointerException.
		personalInfoText.setTextColor(context.getResources().getColor(R.color.color_gray));
		personalInfoIndicator.setVisibility(View.INVISIBLE);
		notificationText.setTextColor(context.getResources().getColor(R.color.color_gray));
		notificationIndicator.setVisibility(View.INVISIBLE);
	}

	@Override
	public final View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View view = paramLayoutInflater.inflate(
				R.layout.activity_set_my_water, paramViewGroup, false);
		context = getContext();
		preferences = new AppPreferences(getContext());

		regularTypeface = AppUtils.getRegularTypeface(getContext());
		boldTypeface = AppUtils.getBoldTypeface(getContext());
		lightTypeface = AppUtils.getLightTypeface(getContext());
		mediumTypeface = AppUtils.getSemiboldTypeface(getContext());

		Display display = getActivity()
				.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// 3.125% is one thirty-second of the width: 1080 px gives 33.75, and the cast truncates it
		// to 33; a height of 1920 gives 1920 * 2.083 / 100 = 39.99, which truncates to 39.
		horizontalPadding = (int) ((screenWidth * 3.125) / 100);
		verticalPadding = (int) ((screenHeight * 2.083) / 100);

		// With an empty user name, every toolbar item is hidden. Otherwise the menu icon is shown
		// and the side-menu entry for this screen is highlighted.
		if (preferences.getUserName().equals("")) {
			HomeActivity.menuIcon.setVisibility(View.GONE);
			HomeActivity.backIcon.setVisibility(View.INVISIBLE);
			HomeActivity.titleText.setVisibility(View.INVISIBLE);
			HomeActivity.titleLogo.setVisibility(View.INVISIBLE);
			HomeActivity.addIcon.setVisibility(View.GONE);
			HomeActivity.editIcon.setVisibility(View.GONE);
			HomeActivity.searchIcon.setVisibility(View.GONE);
			HomeActivity.shareIcon.setVisibility(View.GONE);
			HomeActivity.doneIcon.setVisibility(View.GONE);

		} else {
			HomeActivity.searchIcon.setVisibility(View.GONE);
			HomeActivity.menuIcon.setVisibility(View.VISIBLE);
			HomeActivity.backIcon.setVisibility(View.GONE);
			HomeActivity.titleText.setVisibility(View.GONE);
			HomeActivity.titleLogo.setVisibility(View.GONE);
			HomeActivity.addIcon.setVisibility(View.GONE);
			HomeActivity.editIcon.setVisibility(View.GONE);
			HomeActivity.shareIcon.setVisibility(View.GONE);
			HomeActivity.doneIcon.setVisibility(View.GONE);
			HomeActivity.resetMenuIcons();
			HomeActivity.resetMenuBackgrounds();
			// Clears any earlier tint before the blue SRC_ATOP tint goes on, after resetMenuIcons
			// has reset the other entries.
			HomeActivity.setMyWaterMenuIcon.setColorFilter(null);
			HomeActivity.setMyWaterMenuIcon.setColorFilter(getResources().getColor(R.color.color_blue),
					PorterDuff.Mode.SRC_ATOP);

			HomeActivity.setMyWaterMenuText.setTextColor(getResources().getColor(R.color.color_blue));
			HomeActivity.setMyWaterMenuItem.setBackgroundColor(getResources().getColor(
					R.color.color_menuSelection));

			// Posted to the view's queue so the scroll to the top runs later, after the view's
			// pending layout.
			HomeActivity.contentScrollView.post(new Runnable() {

				@Override
				public void run() {
					HomeActivity.contentScrollView.scrollTo(0, 0);

				}
			});

		}

		personalInfoTab = (LinearLayout) view.findViewById(R.id.Linear_pesonalInfo);
		personalInfoTab.setOnClickListener(this);

		// pesonal Information
		personalInfoText = (TextView) view.findViewById(R.id.txt_address);
		personalInfoText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		personalInfoText.setTypeface(regularTypeface);
		personalInfoIndicator = (View) view.findViewById(R.id.indicator_address);

		// notifications
		notificationTab = (LinearLayout) view.findViewById(R.id.Linear_noti);
		notificationTab.setOnClickListener(this);
		notificationText = (TextView) view.findViewById(R.id.txt_way_to_salon);
		notificationText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		notificationText.setTypeface(regularTypeface);
		notificationIndicator = (View) view.findViewById(R.id.indicator_way_to_salon);

		// present all tabs selections false
		resetTabIndicators();

		// select the first tab
		personalInfoText.setTextColor(getResources().getColor(
				R.color.color_blue));
		personalInfoIndicator.setVisibility(View.VISIBLE);

		// add all fragments In ArrayList
		fragments.clear();
		// The child fragments get the same size and font values; their order sets the page index,
		// so 0 is personal info and 1 is notifications.
		fragments.add(SetMyWaterFragment2.newInstance(screenWidth, screenHeight, regularTypeface, boldTypeface, lightTypeface, mediumTypeface));
		fragments.add(SetMyWaterFragment3.newInstance(screenWidth, screenHeight, regularTypeface, boldTypeface, lightTypeface, mediumTypeface));

		viewPager = (NonSwipeableViewPager) view.findViewById(R.id.pager);
		viewPager.setAdapter(new FragmentsPagerAdapter(
				getChildFragmentManager(), fragments));

		return view;
	}

	@Override
	public final void onClick(View paramView) {

		if (paramView == personalInfoTab) {
			AppLog.logError("FragisChanges", "isChanghes -->" + GlobalApplication.isVibrationEnabled());
			resetTabIndicators();
			personalInfoText.setTextColor(getResources().getColor(R.color.color_blue));
			personalInfoIndicator.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(0);
			// Applies only when the notification tab was last selected. A finished tour closes any
			// open guides and records tab 0; otherwise the selection is set to -1.
			if (GlobalApplication.getSelectedTab() == 1) {
				if (preferences.isTourFinished()) {
					try {
						if (SetMyWaterFragment3.tourGuide != null) {
							SetMyWaterFragment3.tourGuide.cleanUp();
						}
						if (SetMyWaterFragment2.tourGuide != null) {
							SetMyWaterFragment2.tourGuide.cleanUp();
						}

					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					GlobalApplication.setSelectedTab(0);

				} else {

					GlobalApplication.setSelectedTab(-1);
				}

			}

		} else if (paramView == notificationTab) {
			AppLog.logError("FragisChanges", "isChanghes -->" + GlobalApplication.isVibrationEnabled());
			// Opening the notification tab clears the pending flag for the notification tour.
			preferences.setNotificationTourPending(false);
			resetTabIndicators();
			notificationText.setTextColor(getResources().getColor(R.color.color_blue));
			notificationIndicator.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(1);
			GlobalApplication.setSelectedTab(1);
			// A tour still running on the first page is marked inactive and closed, since that
			// page is no longer visible.
			if (SetMyWaterFragment2.tourActive) {
				if ((SetMyWaterFragment2.tourGuide != null)) {
					SetMyWaterFragment2.tourActive = false;
					SetMyWaterFragment2.tourGuide.cleanUp();
				}
			}

			viewPager.setCurrentItem(1);

		}
	}

}
