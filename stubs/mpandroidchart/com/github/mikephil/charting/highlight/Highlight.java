// Stand-in for MPAndroidChart 2.x's Highlight: the type of the selected-value callback's last argument.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
