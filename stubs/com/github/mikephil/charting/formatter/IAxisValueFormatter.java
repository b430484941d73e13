// Stand-in for MPAndroidChart 3.0 (PhilJay, com.github.mikephil.charting): axis label formatter.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
