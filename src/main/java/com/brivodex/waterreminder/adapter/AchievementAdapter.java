/*
 * Feeds a list of achievement rows, each showing one image: the model's enabled picture or its
 * disabled one, depending on its flag. Row sizes are fractions of the screen dimensions passed in.
 * They are worked out once in the constructor and applied only when a row view is first inflated;
 * reused views keep them through the ViewHolder stored in their tag. The first view returned by
 * getView is published in the static firstRowView, where other classes can read it.
 */
package com.brivodex.waterreminder.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.model.Achievement_Model;
import com.brivodex.waterreminder.utility.AppUtils;

import java.util.ArrayList;

public final class AchievementAdapter extends BaseAdapter {

    public static final class ViewHolder {
        ImageView image;
        LinearLayout layout;
    }

    /**
     * Static, so every adapter instance shares it; each new adapter overwrites it on its first
     * getView call.
     */
    public static View firstRowView;
    Context context;
    ArrayList<Achievement_Model> achievements = new ArrayList<>();
    Typeface boldFont;
    Typeface regularFont;
    Typeface lightFont;
    Typeface mediumFont;
    int screenWidth;
    int screenHeight;
    int horizontalPadding;
    int smallSpacing;
    int largeSpacing;
    int verticalPadding;
    int imageSize;
    /**
     * True from construction until the first getView call of this instance, then false for good.
     */
    boolean firstRowPending;

    public AchievementAdapter(Context context, ArrayList<Achievement_Model> achievements, int screenWidth, int screenHeight) {

        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        this.achievements = achievements;

        this.boldFont = AppUtils.getRegularTypeface(context);
        this.regularFont = AppUtils.getBoldTypeface(context);
        this.lightFont = AppUtils.getSemiboldTypeface(context);
        this.mediumFont = AppUtils.getLightTypeface(context);

        firstRowPending = true;

        // Worked example for a 1080 x 1920 screen: horizontalPadding 16 (16.875 truncated),
        // smallSpacing 33, largeSpacing 270, verticalPadding 19 and imageSize 39.
        horizontalPadding = (int) (screenWidth * 1.5625 / 100);
        smallSpacing = (int) (screenWidth * 3.125 / 100);
        largeSpacing = (screenWidth * 25) / 100;
        verticalPadding = (int) (screenHeight * 1.0416 / 100);
        imageSize = (int) (screenHeight * 2.0833 / 100);
    }

    @Override
    public int getCount() {
        return this.achievements.size();
    }

    @Override
    public Object getItem(int position) {
        return this.achievements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View convertView = view;
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // Only a new view is looked up and sized; a recycled view already carries its holder in
        // the tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_archievement, null);
            holder.layout = convertView.findViewById(R.id.layout_main);
            holder.layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            holder.image = convertView.findViewById(R.id.imgArchievement);
            // The image is a square 6.5 times imageSize, e.g. 39 * 6.5 = 253.5, truncated to 253
            // px.
            holder.image.getLayoutParams().width = (int) (imageSize * 6.5);
            holder.image.getLayoutParams().height = (int) (imageSize * 6.5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Achievement_Model achievement = (Achievement_Model) getItem(position);
        // A failure while setting the image resource is printed and the row is still returned,
        // keeping whatever image the view had before.
        try {
            if (achievement.is_enable()) {
                holder.image.setImageResource(achievement.getArchiveImage());
            } else {
                holder.image.setImageResource(achievement.getDisable_img());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Remember the first row view that was created
        if (firstRowPending) {
            firstRowPending = false;
            firstRowView = convertView;
        }
        return convertView;
    }
}
