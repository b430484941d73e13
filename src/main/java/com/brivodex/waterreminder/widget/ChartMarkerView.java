/*
 * Popup marker for an MPAndroidChart chart, inflated from custom_marker_view. It shows the
 * highlighted entry's x value, formatted by AppUtils.formatDayCountAsMonth, with the entry's value
 * on a line below. For candle entries, the high value replaces y. getOffset places the popup
 * centred above the touched point.
 */
package com.brivodex.waterreminder.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.utility.AppUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public final class ChartMarkerView extends MarkerView {
    /**
     * Field initializers run after the super constructor has inflated the layout, so these lookups
     * find the inflated views.
     */
    LinearLayout container = (LinearLayout) findViewById(R.id.Linear_main);
    private TextView contentText = (TextView) findViewById(R.id.tvContent);
    Typeface typeface;

    public ChartMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        typeface = AppUtils.getRegularTypeface(context);
        contentText.setTypeface(typeface);
    }

    @Override
    public final void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // formatNumber with 0 decimals rounds to a whole number, and any dot is then stripped
            // before the text is shown or parsed.
            String day = com.github.mikephil.charting.utils.Utils.formatNumber(ce.getHigh(), 0, true).replace(".", "");
            String count = com.github.mikephil.charting.utils.Utils.formatNumber(ce.getX(), 0, true).replace(".", "");

            // The x text is parsed back to a float, because formatDayCountAsMonth takes the day
            // count as a number.
            contentText.setText(AppUtils.formatDayCountAsMonth(Float.parseFloat(count)) + "\n" + day);
            AppLog.logError("tvContent", "tvContent --> " + AppUtils.formatDayCountAsMonth(Float.parseFloat(count)) + "\n" + day);
        } else {

            String day = com.github.mikephil.charting.utils.Utils.formatNumber(e.getY(), 0, true).replace(".", "");
            String count = com.github.mikephil.charting.utils.Utils.formatNumber(e.getX(), 0, true).replace(".", "");

            contentText.setText(AppUtils.formatDayCountAsMonth(Float.parseFloat(count)) + "\n" + day);
            AppLog.logError("tvContent", "tvContent --> " + AppUtils.formatDayCountAsMonth(Float.parseFloat(count)) + "\n" + day);
        }
        // MarkerView's refreshContent measures and lays out the view, so it must run after the new
        // text is set for the popup to fit it.
        super.refreshContent(e, highlight);
    }

    @Override
    public final MPPointF getOffset() {
        // For a 120 by 60 pixel marker, the offset is (-60, -60): horizontally centred, with its
        // bottom edge at the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());

    }

}
