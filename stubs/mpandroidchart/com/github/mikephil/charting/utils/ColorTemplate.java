// Stand-in for MPAndroidChart 2.x's ColorTemplate: colour helpers.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    // "#RRGGBB" to an opaque colour int.
    public static int rgb(String hex) {
        return Color.parseColor(hex);
    }
}
