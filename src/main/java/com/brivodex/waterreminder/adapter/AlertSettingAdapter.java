/*
 * Backs the RecyclerView of drink-reminder times. Each ReminderEntry becomes a row with its time,
 * its AM/PM marker, the shared notification message and an on/off switch, while an entry carrying
 * a nativeAd becomes an ad slot in the same row layout. Binding attaches AlertSwitchClickListener
 * and AlertTimeClickListener, which edit the entry in place. Through the picker listeners, they
 * update the database and call sortAlerts to reorder and refresh the list. Those listeners read
 * the DbHelper, AppPreferences and context held here through package access, and static fields
 * publish views and a flag for code outside the adapter.
 */
package com.brivodex.waterreminder.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.log.model.ReminderEntry;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class AlertSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set to the first reminder row bound while the tour preference is on; shared by all
     * instances.
     */
    public static View firstAlertView;
    /**
     * Every holder constructor overwrites this, so it ends up holding the text container of the
     * most recently created row.
     */
    public static LinearLayout txtContainer;
    /**
     * Set true by AlertSwitchClickListener on any switch tap and by AlertTimeSetListener when a
     * time is picked.
     */
    public static boolean firstAlertShown;
    DbHelper alertDb;
    AppPreferences settings;
    Context context;
    ArrayList<ReminderEntry> alerts;
    private Typeface boldFont;
    private Typeface regularFont;
    private Typeface timeFont;
    private Typeface labelFont;
    private int screenWidth;
    private int screenHeight;
    private int unitWidth;
    private int largeWidth;
    private int mediumWidth;
    private int wideWidth;
    private int titleHeight;
    private int smallSpacing;
    private int rowHeight;
    private int paddingVertical;
    private int switchWidth;
    private int timeWidth;
    private int tinyWidth;
    private int tinySpacing;
    private View rowView;
    /**
     * Per instance: lets firstAlertView be assigned once, on the first reminder row bound while
     * the tour preference is on.
     */
    private boolean firstBind;

    public AlertSettingAdapter(Context context, ArrayList<ReminderEntry> alertEntries, int screenWidth, int screenHeight, Typeface boldFont, Typeface regularFont, Typeface timeFont, Typeface labelFont) {

        this.context = context;
        this.alerts = alertEntries;
        this.boldFont = boldFont;
        this.regularFont = regularFont;
        this.timeFont = timeFont;
        this.labelFont = labelFont;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // All sizes are percentages of the screen. For example, with a 1080 px width unitWidth is
        // 33 (33.75 truncated), which the holder turns into a 264 px time column.
        this.unitWidth = (int) (((double) screenWidth) * 3.125d / 100.0d);
        this.largeWidth = (int) (((double) screenWidth) * 21.875d / 100.0d);
        this.mediumWidth = (int) (((double) screenWidth) * 42.8125d / 100.0d);
        this.wideWidth = (int) (((double) screenWidth) * 40.625d / 100.0d);
        this.titleHeight = (int) (((double) screenHeight) * 15.625d / 100.0d);
        this.smallSpacing = (int) (((double) screenHeight) * 2.0833d / 100.0d);
        this.rowHeight = (int) (((double) screenHeight) * 22.9167d / 100.0d);
        this.paddingVertical = (int) (((double) screenHeight) * 1.0417d / 100.0d);
        this.switchWidth = (int) (((double) screenWidth) * 31.25d / 100.0d);
        this.timeWidth = (int) (((double) screenWidth) * 32.8125d / 100.0d);
        this.tinyWidth = (int) (((double) screenWidth) * 15.625d / 100.0d);
        this.tinySpacing = (int) (((double) screenWidth) * 1.5625d / 100.0d);
        // The listeners reach these package-private fields to query and update reminders and to
        // read the tour preference.
        this.alertDb = new DbHelper(this.context);
        this.settings = new AppPreferences(this.context);
        this.firstBind = true;
    }

    // Sorts the alerts by their time of day and refreshes the list
    static void sortAlerts(AlertSettingAdapter adapter) {
        // The pattern must match the entry text: date "03:05" and time "PM" join to "03:05 PM".
        // Locale.ENGLISH keeps AM/PM parseable whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // The sort reorders the adapter's own list, which is the same list the constructor
        // received, and then the whole list is redrawn.
        Collections.sort(adapter.alerts, new AlertTimeComparator(adapter, format));
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.alerts.size();
    }

    /**
     * Type 0 is a reminder row and type 1 an ad slot, chosen only by whether nativeAd is null.
     */
    @Override
    public int getItemViewType(int position) {

        if (this.alerts.get(position).nativeAd == null) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Both view types inflate the same row layout, and onBindViewHolder shows either its item part
     * or its ad frame. rowView keeps only the latest inflated view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_alert_setting, parent, false);
        rowView = view1;
        return new AlertViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        int position = i;

        final int viewType = getItemViewType(position);

        // The cast holds for every type because onCreateViewHolder always returns an
        // AlertViewHolder.
        final AlertViewHolder viewHolder = (AlertViewHolder) holder;
        AppLog.logError("Adapter_AlertSetting"," === "+viewType);

        switch (viewType) {
            case 0:

                // Visibilities are set on every bind because the holder may last have shown an ad.
                viewHolder.nativeAdFrame.setVisibility(View.GONE);
                viewHolder.itemLayout.setVisibility(View.VISIBLE);
                final ReminderEntry reminderEntry = alerts.get(i);

                // The row being bound; the tour points at the first one.
                View rowView = viewHolder.itemView;
                viewHolder.drinkText.setText(this.settings.getNotificationMessage());
                if (this.settings.isTakeTourAlertModify() && this.firstBind) {
                    firstAlertView = rowView;
                    this.firstBind = false;
                }
                viewHolder.timeText.setText(reminderEntry.date);
                viewHolder.timeTypeText.setText(reminderEntry.time);
                viewHolder.timeTypeText.setAllCaps(true);
                // Checked and black are set first and then overridden for disabled entries, so a
                // recycled holder never keeps the previous row's state.
                viewHolder.alertSwitch.setChecked(true);
                viewHolder.timeTypeText.setTextColor(this.context.getResources().getColor(R.color.color_black));
                viewHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.color_black));
                if (!reminderEntry.enabled) {
                    viewHolder.alertSwitch.setChecked(false);
                    viewHolder.timeTypeText.setTextColor(this.context.getResources().getColor(R.color.color_gray));
                    viewHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.color_gray));
                }
                // New listeners are made on each bind and capture this entry and holder, so taps
                // act on the row currently shown.
                viewHolder.alertSwitch.setOnClickListener(new AlertSwitchClickListener(this, reminderEntry, viewHolder));
                viewHolder.mainLayout.setOnClickListener(new AlertTimeClickListener(this, position, reminderEntry, viewHolder));
                break;
            case 1:

                viewHolder.nativeAdFrame.setVisibility(View.VISIBLE);
                viewHolder.itemLayout.setVisibility(View.GONE);


                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Clearing the frame before inflating keeps repeated binds of the same holder from
                // stacking banner layouts.
                viewHolder.nativeAdFrame.removeAllViews();
                inflater.inflate(R.layout.native_banner_layout, viewHolder.nativeAdFrame);

                break;
        }
    }

    public final class AlertViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView timeText;
        TextView timeTypeText;
        TextView drinkText;
        SwitchButton alertSwitch;
        LinearLayout itemLayout;
        FrameLayout nativeAdFrame;

        /**
         * Sizing, fonts and view lookups happen once per holder here rather than on every bind.
         */
        public AlertViewHolder(View view) {
            super(view);
            AlertSettingAdapter.txtContainer = (LinearLayout) view.findViewById(R.id.Linear_txt);
            this.mainLayout = (LinearLayout) view.findViewById(R.id.Linear_main);
            this.mainLayout.setPadding(0, AlertSettingAdapter.this.paddingVertical, 0, AlertSettingAdapter.this.paddingVertical);
            this.timeText = (TextView) view.findViewById(R.id.tv_Time);
            this.timeText.setTypeface(AlertSettingAdapter.this.timeFont);
            this.timeText.getLayoutParams().width = AlertSettingAdapter.this.unitWidth * 7 + AlertSettingAdapter.this.unitWidth;
            this.timeTypeText = (TextView) view.findViewById(R.id.tv_Time_type);
            this.timeTypeText.setTypeface(AlertSettingAdapter.this.timeFont);
            this.drinkText = (TextView) view.findViewById(R.id.tv_timeto_drink);
            this.drinkText.setTypeface(AlertSettingAdapter.this.boldFont);
            this.alertSwitch = (SwitchButton) view.findViewById(R.id.switch_alert);
            // With zero animation duration, the checked state changes at once whenever bind or the
            // click listener sets it.
            this.alertSwitch.setAnimationDuration(0);
            this.alertSwitch.clearAnimation();
            this.alertSwitch.setClickable(false);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.llItem);
            this.nativeAdFrame = (FrameLayout) view.findViewById(R.id.frame_native);

            // Swallow drag gestures on the switch
            this.alertSwitch.setOnTouchListener(new View.OnTouchListener() {

                // Returning true for ACTION_MOVE consumes drags so the switch cannot be slid. Down
                // and up events still pass through, so a tap reaches the click listener.
                @Override
                public boolean onTouch(View view, MotionEvent event) {

                    if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        return true;
                    } else {
                        return false;
                    }

                }
            });
        }
    }
}
