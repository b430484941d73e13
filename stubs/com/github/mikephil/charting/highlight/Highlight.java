// Stand-in for MPAndroidChart (PhilJay, com.github.mikephil.charting): the selected point of a chart.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final int dataSetIndex;

    /**
     * The y is dropped here, while the library's Highlight keeps it and returns it from getY.
     */
    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
