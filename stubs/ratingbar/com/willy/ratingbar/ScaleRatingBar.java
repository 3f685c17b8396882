// Stand-in for the willy RatingBar library's ScaleRatingBar: the same plain star bar as BaseRatingBar, without the scale animation.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
