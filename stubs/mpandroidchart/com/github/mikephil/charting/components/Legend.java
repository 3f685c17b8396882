// Stand-in for MPAndroidChart 2.x's Legend: only the on/off setting is kept; no legend is drawn.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
