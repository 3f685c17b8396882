// Stand-in for MPAndroidChart 2.x's ValueFormatter: turns a drawn value into its text.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
