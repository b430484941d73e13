/*
 * Shows ringtones as rows, each with a name and a radio button, and lets the user pick one.
 * Tapping the radio or the row flags that model as selected, clears the flag on every other model,
 * and plays a preview through SettingsFragment.previewPlayer. The choice is kept twice: in the
 * static selectedPosition and in each model's is_Selected flag. getView checks selectedPosition
 * first. Because selectedPosition is static, its value outlasts this adapter and is seen by later
 * instances.
 */
package com.brivodex.waterreminder.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.home.SettingsFragment;
import com.brivodex.waterreminder.model.RingTone_Model;
import com.brivodex.waterreminder.preferences.AppPreferences;

import java.util.ArrayList;

public final class RingToneAdapter extends BaseAdapter {
    // -1 means no row was picked yet, so the model's own selection flag is shown
    public static Integer selectedPosition = -1;
    Context context;

    /**
     * This is the caller's list itself, so the flag changes made by the click handlers are visible
     * to the caller.
     */
    ArrayList<RingTone_Model> ringtones;
    Typeface titleFont, boldFont, italicFont, lightFont;
    int screenWidth, screenHeight;
    AppPreferences prefs;

    int marginSmall, titleWidth, wideWidth, mediumWidth, iconWidth, buttonWidth;
    int heightLarge, heightTiny, heightMedium, spacingWidth;
    int paddingVertical, paddingHorizontal;

    public RingToneAdapter(Context c, ArrayList<RingTone_Model> ringtone, int screenwidth, int screenheight, Typeface titlefont, Typeface boldfont, Typeface italicfont, Typeface lightfont) {
        this.context = c;
        this.ringtones = ringtone;
        this.titleFont = titlefont;
        this.boldFont = boldfont;
        this.lightFont = lightfont;
        this.italicFont = italicfont;
        this.screenWidth = screenwidth;
        this.screenHeight = screenheight;
        prefs = new AppPreferences(context);

        // sizes are percentages of the screen dimensions
        marginSmall = (int) ((screenWidth * 3.125) / 100);
        titleWidth = (int) ((screenWidth * 21.875) / 100);
        wideWidth = (int) ((screenWidth * 42.8125) / 100);
        mediumWidth = (int) ((screenWidth * 40.625) / 100);

        heightLarge = (int) ((screenHeight * 15.625) / 100);
        heightTiny = (int) ((screenHeight * 2.0833) / 100);
        heightMedium = (int) ((screenHeight * 22.9167) / 100);
        // The int cast truncates. For a 1280-pixel height, 1280 * 1.0417 / 100 = 13.33, which
        // gives 13 pixels of vertical padding.
        paddingVertical = (int) ((screenHeight * 1.0417) / 100);

        iconWidth = (int) ((screenWidth * 31.25) / 100);
        buttonWidth = (int) ((screenWidth * 32.8125) / 100);
        spacingWidth = (int) ((screenWidth * 15.625) / 100);
        // For a 720-pixel width, 720 * 1.5625 / 100 = 11.25, which becomes 11. This padding and
        // the vertical one are the sizes getView applies to each row.
        paddingHorizontal = (int) ((screenWidth * 1.5625) / 100);

    }

    @Override
    public int getCount() {
        return ringtones.size();
    }

    @Override
    public Object getItem(int position) {
        return ringtones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf compares with equals and returns the first match, so the id equals position
        // unless an earlier element is equal to this one.
        return ringtones.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;
        // Views are inflated and looked up only for a new row. A recycled convertView carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.row_rington, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.Linear_Main);
            holder.container.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.title.setTypeface(titleFont);

            holder.radio = (RadioButton) convertView.findViewById(R.id.radio_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RingTone_Model item = (RingTone_Model) getItem(position);
        holder.title.setText(item.getTitle());

        // Cleared first because a recycled row may still show the check from the item it displayed
        // before.
        holder.radio.setChecked(false);

        // Once any row is tapped, selectedPosition alone decides the check. Before that (value
        // -1), the flagged model's row is checked. Example: with no tap yet and item 2 flagged,
        // row 2 is checked; after a tap on row 4, only row 4 is.
        if (selectedPosition == position) {
            holder.radio.setChecked(selectedPosition == position);
        } else if (item.is_Selected() && (selectedPosition == -1)) {
            holder.radio.setChecked(true);
        }

        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // commit() writes this synchronously. The row-container handler below does not set
                // this preference.
                prefs.editor.putBoolean(prefs.setDefaultRingTones, true).commit();

                AppLog.logError("onclick", "is_selected => " + item.is_Selected());
                // Tapping a tone that is already selected keeps it as selectedPosition and keeps
                // its flag, so it stays checked and Done reads it back.
                if (!item.is_Selected()) {
                    for (int i = 0; i < ringtones.size(); i++) ringtones.get(i).setIs_Selected(false);
                    selectedPosition = position;
                    item.setIs_Selected(true);
                    holder.radio.setChecked(true);
                } else {
                    selectedPosition = position;
                }
                // Redraws the visible rows so the reset in getView unchecks the previously chosen
                // row.
                notifyDataSetChanged();

                // Releases the old preview before creating the next, so only one tone plays at a
                // time.
                if (SettingsFragment.previewPlayer != null) {
                    SettingsFragment.previewPlayer.reset();
                    SettingsFragment.previewPlayer.release();
                }
                // MediaPlayer.create returns null when the URI cannot be prepared, so start() is
                // guarded.
                SettingsFragment.previewPlayer = MediaPlayer.create(context, Uri.parse(item.getUri_Ringtone()));
                if (SettingsFragment.previewPlayer != null) {
                    SettingsFragment.previewPlayer.start();
                }
            }
        });


        // Same selection and preview steps as the radio handler, but without the preference write.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppLog.logError("onclick", "is_selected => " + item.is_Selected());
                if (!item.is_Selected()) {
                    for (int i = 0; i < ringtones.size(); i++) ringtones.get(i).setIs_Selected(false);
                    selectedPosition = position;
                    item.setIs_Selected(true);
                    holder.radio.setChecked(true);
                } else {
                    selectedPosition = position;
                }
                notifyDataSetChanged();

                if (SettingsFragment.previewPlayer != null) {
                    SettingsFragment.previewPlayer.reset();
                    SettingsFragment.previewPlayer.release();
                }
                SettingsFragment.previewPlayer = MediaPlayer.create(context, Uri.parse(item.getUri_Ringtone()));
                if (SettingsFragment.previewPlayer != null) {
                    SettingsFragment.previewPlayer.start();
                }
            }
        });


        return convertView;
    }


    public final class ViewHolder {
        TextView title;
        LinearLayout container;
        RadioButton radio;
    }
}
