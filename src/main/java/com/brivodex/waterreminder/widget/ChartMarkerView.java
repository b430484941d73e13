package com.brivodex.waterreminder.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.utility.AppUtils;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.d.g;
import com.github.mikephil.charting.d.j;
import com.github.mikephil.charting.f.c_2;
import com.github.mikephil.charting.k.d_2;

public final class ChartMarkerView extends h {
    LinearLayout container = (LinearLayout) findViewById(R.id.Linear_main);
    private TextView contentText = (TextView) findViewById(R.id.tvContent);
    Typeface typeface;

    public ChartMarkerView(Context context) {
        super(context);
        typeface = AppUtils.getRegularTypeface(context);
        contentText.setTypeface(typeface);
    }

    @Override
    public final void a(j e, c_2 highlight) {

        if (e instanceof g) {
            g ce = (g) e;
            String day = com.github.mikephil.charting.k.h.b(ce.a).replace(".", "");
            String count = com.github.mikephil.charting.k.h.b(ce.b()).replace(".", "");

            contentText.setText(AppUtils.formatDayCountAsMonth(Float.parseFloat(count)) + "\n" + day);
            AppLog.logError("tvContent", "tvContent --> " + AppUtils.formatDayCountAsMonth(Float.parseFloat(count)) + "\n" + day);
        } else {

            String day = com.github.mikephil.charting.k.h.b(e.a()).replace(".", "");
            String count = com.github.mikephil.charting.k.h.b(e.b()).replace(".", "");

            contentText.setText(AppUtils.formatDayCountAsMonth(Float.parseFloat(count)) + "\n" + day);
            AppLog.logError("tvContent", "tvContent --> " + AppUtils.formatDayCountAsMonth(Float.parseFloat(count)) + "\n" + day);
        }
        super.a(e, highlight);
    }

    @Override
    public final d_2 getOffset() {
        return new d_2(-(getWidth() / 2), -getHeight());

    }

}
