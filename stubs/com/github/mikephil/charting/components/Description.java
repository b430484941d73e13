// Stand-in for MPAndroidChart (PhilJay, com.github.mikephil.charting): the chart's corner caption.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public String getText() {
        return text;
    }
}
