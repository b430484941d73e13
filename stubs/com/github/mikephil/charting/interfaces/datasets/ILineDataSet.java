// Stand-in for MPAndroidChart (PhilJay, com.github.mikephil.charting): what a chart reads from a
// line data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    void calcMinMax();

    String getLabel();

    int getColor();

    int getCircleColor(int index);

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();

    DashPathEffect getDashPathEffect();

    DashPathEffect getDashPathEffectHighlight();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();

    int getFillColor();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    Typeface getValueTypeface();

    LineDataSet.Mode getMode();

    Legend.LegendForm getForm();

    float getFormSize();

    float getFormLineWidth();

    DashPathEffect getFormLineDashEffect();
}
