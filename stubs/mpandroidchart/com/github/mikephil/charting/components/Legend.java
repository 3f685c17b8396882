// Stand-in for MPAndroidChart 2.x's Legend: no legend is drawn, so the on/off setting changes nothing.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
