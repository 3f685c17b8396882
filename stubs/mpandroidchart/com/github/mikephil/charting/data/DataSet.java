// Stand-in for MPAndroidChart 2.x's DataSet: a list of entries and the colours they are drawn in (the label is not drawn).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> yVals;
    private int[] colors = new int[]{Color.rgb(140, 234, 255)};

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals;
    }

    public List<T> getYVals() {
        return yVals;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    // Colours are used in entry order and repeat when there are fewer colours than entries.
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
