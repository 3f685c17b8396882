// Stand-in for the SuperSpinner widget: a plain Spinner that shows an empty text when it has no items.
package info.tomaszminiach.superspinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class SuperSpinner extends Spinner {

    public interface FilterListener {
        SpinnerAdapter onFilter(CharSequence constraint);
    }

    private String emptyText;

    public SuperSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Same as setSelection: the item listener hears of the change on the next layout pass.
    public void selectItem(int position) {
        setSelection(position);
    }

    // The plain drop-down has no search box, so the filter listener is never called.
    public void setFilterListener(FilterListener filterListener) {
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (emptyText != null && (getAdapter() == null || getAdapter().getCount() == 0)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GRAY);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    getResources().getDisplayMetrics()));
            canvas.drawText(emptyText, getPaddingLeft(), (getHeight() + paint.getTextSize()) / 2f, paint);
        }
    }
}
