// Stand-in for MPAndroidChart (PhilJay, com.github.mikephil.charting): legend form shapes.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }
}
