// Stand-in for MPAndroidChart 2.x's PercentFormatter: writes a value as a percentage with one decimal, e.g. "82.5 %".
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class PercentFormatter implements ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
