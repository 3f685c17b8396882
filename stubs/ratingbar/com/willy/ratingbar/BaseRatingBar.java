// Stand-in for the willy RatingBar library's BaseRatingBar: a plain star RatingBar that reports the user's changes to its listener.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class BaseRatingBar extends RatingBar {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private OnRatingChangeListener onRatingChangeListener;

    // Only changes made by the user are reported, so a setRating() on a recycled list row does
    // not reach the listener of the row it showed before.
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRatingBarChangeListener((RatingBar ratingBar, float rating, boolean fromUser) -> {
            if (fromUser && onRatingChangeListener != null)
                onRatingChangeListener.onRatingChange(this, rating, true);
        });
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }
}
