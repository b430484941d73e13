/*
 * Feeds a list of received notifications, each row showing the message text and its date string.
 * Rows are reused through a holder stored in the view's tag. Messages that AppUtils.isValidUrl
 * accepts get clickable web links in dark blue.
 */
package com.brivodex.waterreminder.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.model.Notification;
import com.brivodex.waterreminder.utility.AppUtils;

import java.util.ArrayList;

public final class NotificationAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Notification> notifications;

    public static final class NotificationViewHolder {
        TextView messageText;
        TextView dateText;
    }

    public NotificationAdapter(Context context, ArrayList<Notification> notifications_list) {
        this.context = context;
        this.notifications = notifications_list;
    }

    @Override
    public int getCount() {
        return this.notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return this.notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View convertView = view;
        // This new holder is filled only for a fresh view; for a recycled view it is replaced by
        // the one in the tag.
        NotificationViewHolder holder = new NotificationViewHolder();
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        if (convertView == null) {
            // With a null parent, the layout's root layout_* attributes are not applied to the
            // row.
            convertView = inflater.inflate(R.layout.row_notification, null);
            holder.messageText = convertView.findViewById(R.id.txtNotification);
            holder.dateText = convertView.findViewById(R.id.txtDate);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }
        Notification item = (Notification) getItem(position);
        // The displayed text is trimmed, but the URL check below uses the untrimmed text.
        holder.messageText.setText(item.getNotificationText().trim());

        if (AppUtils.isValidUrl(item.getNotificationText())) {
            Linkify.addLinks(holder.messageText, Linkify.WEB_URLS);
            holder.messageText.setLinkTextColor(this.context.getResources().getColor(R.color.colorDarkBlue));
        }
        // The date string is shown as stored, with no formatting here.
        holder.dateText.setText(item.getDateTime());
        return convertView;
    }
}
