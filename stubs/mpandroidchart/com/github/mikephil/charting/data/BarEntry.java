// Stand-in for MPAndroidChart 2.x's BarEntry: the height of one bar and the x index of its label.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
