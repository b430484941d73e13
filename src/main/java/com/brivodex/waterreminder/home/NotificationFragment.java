/*
 * Shows the user's server notifications as a list, falling back to a "no data" layout when there
 * are none. Creating the view marks the notification entry as selected in HomeActivity's menu. If
 * the network is available, it then asks ApiClient for notifications, turns each JSON entry into a
 * Notification with a local-time date, and sorts them newest first. The list, adapter and views
 * are static so that updateEmptyView can switch between list and empty layout without an instance,
 * which means onCreateView must run before anything calls it.
 */
package com.brivodex.waterreminder.home;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.adapter.NotificationAdapter;
import com.brivodex.waterreminder.model.Notification;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class NotificationFragment extends Fragment
{
	
	/**************************************************************************************
	Class Level Members And Declaration
	**************************************************************************************/
	String logTag = "NotificationFragment";
	Context context;
	Resources resources;
	Dialog progressDialog;
	/**
	 * Static so the static updateEmptyView can reach it; it stays null until onCreateView runs, so
	 * calling updateEmptyView earlier throws a NullPointerException.
	 */
	private static LinearLayout noDataLayout;
	static ListView notificationList;
	static int selectedMenuId;
	
	/**
	 * These static values are written by newInstance, so every instance shares them and each
	 * newInstance call overwrites the previous values.
	 */
	static int loadingMessageId;
	static Typeface typefaceRegular, typefaceBold, typefaceLight, typefaceMedium;
	private AppPreferences userPreferences;
	private ApiClient apiClient;
	/**************************************************************************************/
	
	/**************************************************************************************
	Notification Variables
	**************************************************************************************/
	public static ArrayList<Notification> notifications;
	/**
	 * The adapter wraps the same list object held in notifications, so any change to that list
	 * needs notifyDataSetChanged before the ListView shows it.
	 */
	public static NotificationAdapter notificationAdapter;
	/**************************************************************************************/
	
	/**************************************************************************************
	New Instance To Create Fragment
	**************************************************************************************/
	public static Fragment newInstance(int progressMessageId, int menuId, Typeface regular,
		Typeface bold, Typeface light, Typeface medium)
	{
		// The values are stored in static fields rather than passed to the constructor, because
		// the fragment is built with the no-argument constructor on the next line.
		loadingMessageId = progressMessageId;
		selectedMenuId = menuId;
		typefaceBold = bold;
		typefaceMedium = medium;
		typefaceRegular = regular;
		typefaceLight = light;
		
		return new NotificationFragment();
	}
	/**************************************************************************************/
	
	/**************************************************************************************
	Override Attach Method
	**************************************************************************************/
	@Override public void onAttach(Context context)
	{
		super.onAttach(context);
	}
	/**************************************************************************************/
	
	/**************************************************************************************
	Create View Method To Handle Different Cases
	**************************************************************************************/
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		/**
		 * Inflating Main View
		 * This View Contain ListView And NoData Layout
		 */
		final View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
		
		/**
		 * Getting Context -
		 * Context Is Used As A Parameter In A Number Of Functions
		 * We Also Get Resources From Context
		 */
		context = getContext();
		resources = context.getResources();
		
		/**
		 * Getting Preferences And Creating Api Client With The Stored Token
		 */
		userPreferences = new AppPreferences(context);
		// The token is read once for each view creation, so a token changed later is only used the
		// next time this view is created.
		apiClient = new ApiClient(context, userPreferences.getToken());
		
		// The bottom bar is hidden and the menu icons and colours are reset first, so the blue
		// tint applied below is the last colour set on the notification entry.
		HomeActivity.bottomBar.setVisibility(View.GONE);
		HomeActivity.resetBottomBarIcons();
        HomeActivity.resetMenuColors();
		
		// Any existing filter is cleared before the blue SRC_ATOP tint is applied.
		HomeActivity.notificationIcon.setColorFilter(null);
		HomeActivity.notificationIcon.setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
		
		HomeActivity.notificationLabel.setTextColor(getResources().getColor(R.color.color_blue));
		HomeActivity.selectionBackground.setBackgroundColor(getResources().getColor(R.color.color_menuSelection));
		
		// A new list is built on every view creation and a new adapter wraps it, so the static
		// fields always point at the current view's data.
		notifications = new ArrayList<>();
		notifications.clear();
		
		notificationList = rootView.findViewById(R.id.listViewNotification);
		notificationAdapter = new NotificationAdapter(context, notifications);
		notificationList.setAdapter(notificationAdapter);
		
		noDataLayout = rootView.findViewById(R.id.linearNoData);
		// The empty layout starts hidden; updateEmptyView decides which view to show once the
		// request result or the network check is known.
		noDataLayout.setVisibility(View.GONE);
		
		if (AppUtils.isNetworkAvailable(context))
		{
			// Show Progress And Call Web Service
			progressDialog = AppUtils.createProgressDialog(context, resources.getDisplayMetrics().widthPixels);
			// The callback runs after onCreateView has returned. On every outcome it dismisses the
			// progress dialog and calls updateEmptyView, so the dialog never stays open and the
			// list or empty state is always settled.
			apiClient.getServerNotifications(context, new ResponseCallback()
			{
				@Override public void onError(Throwable error)
				{
					AppUtils.dismissDialog(progressDialog);
					Toast.makeText(context.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
					updateEmptyView();
				}
				
				@Override public void onSuccess(Header[] headers, String json)
				{
					try
					{
						try
						{
							JSONObject jsonObject = new JSONObject(json);
							// When status is false, the server's message is shown as a toast and
							// logged, and the list stays empty.
							boolean status = jsonObject.getBoolean("status");
							String message = jsonObject.getString("message");
							
							if (status)
							{
								JSONArray jsonArray = jsonObject.getJSONArray("data");
								
								// The list is cleared before filling so that it holds only the
								// entries from this response.
								notifications.clear();
								for (int index = 0; index < jsonArray.length(); index++)
								{
									JSONObject jsonData = jsonArray.getJSONObject(index);
									
									// Only the first 19 characters of createdAt are kept. A
									// shorter value throws StringIndexOutOfBoundsException, which
									// the Throwable handler below catches.
									String serverDate = jsonData.getString("createdAt").substring(0, 19);
									
									// Server Dates Are In UTC, Convert Them To The Local Time Zone
									SimpleDateFormat inputDateFormat = new SimpleDateFormat(resources.getString(R.string.serverDateFormat), Locale.ENGLISH);
									// The same formatter parses the text as UTC and then formats
									// it in the device zone. For example, 10:00 UTC becomes 12:00
									// on a device set to UTC+2.
									inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
									Date inputDate = inputDateFormat.parse(serverDate);
									inputDateFormat.setTimeZone(TimeZone.getDefault());
									String localDate = inputDateFormat.format(inputDate);
									String outputFormatString = AppUtils.reformatDate(localDate, resources.getString(R.string.serverDateFormat),resources.getString(R.string.dateTimeFormat));
									// The sort key is parsed back from the display string, so
									// entries are ordered only as precisely as dateTimeFormat
									// records them.
									Date sortingDate = AppUtils.parseDateFormat(outputFormatString, resources.getString(R.string.dateTimeFormat));
									
									String notificationMessage = jsonData.getString("message");
									notifications.add(new Notification("", notificationMessage, outputFormatString, sortingDate));
								}
								// Newest first.
								Collections.sort(notifications, (first, second) -> second.getNotificationDate().compareTo(first.getNotificationDate()));
								notificationAdapter.notifyDataSetChanged();
								
								AppUtils.dismissDialog(progressDialog);
								updateEmptyView();
							}
							else
							{
								AppUtils.dismissDialog(progressDialog);
								Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
								AppLog.logError(logTag, "Else -> " + message);
								updateEmptyView();
							}
						}
						catch (Throwable t)
						{
							// A parse failure part-way through the loop leaves the entries already
							// added in the list, so the adapter is refreshed to show them before
							// the error toast appears.
							notificationAdapter.notifyDataSetChanged();
							AppUtils.dismissDialog(progressDialog);
							Toast.makeText(context.getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
							AppLog.logError(logTag, "Throwable -> " + t.getMessage());
							updateEmptyView();
						}
					}
					catch (Exception ex)
					{
						AppUtils.dismissDialog(progressDialog);
						Toast.makeText(context.getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
						AppLog.logError(logTag, "Exception -> " + ex.getMessage());
						updateEmptyView();
					}
				}
			});
		}
		else
		{
			Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.NoNetwork), Toast.LENGTH_LONG).show();
			updateEmptyView();
		}
		
		return rootView;
	}
	/**************************************************************************************/
	
	/**************************************************************************************
	Updating ListView And NoData View
	**************************************************************************************/
	public static void updateEmptyView()
	{
		// A non-empty list shows the ListView and hides the no-data layout; an empty one does the
		// reverse.
		if (notifications.size() > 0)
		{
			noDataLayout.setVisibility(View.GONE);
			notificationList.setVisibility(View.VISIBLE);
		}
		else
		{
			noDataLayout.setVisibility(View.VISIBLE);
			notificationList.setVisibility(View.GONE);
		}
	}
	/**************************************************************************************/
}
