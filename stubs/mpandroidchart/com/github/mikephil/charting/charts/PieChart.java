// Stand-in for MPAndroidChart 2.x's PieChart: keeps the data it is given and draws it plainly as slices in the data set colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHoleEnabled = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // When set, slice values are written as their percentage of the total.
    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setDrawHoleEnabled(boolean drawHoleEnabled) {
        this.drawHoleEnabled = drawHoleEnabled;
    }

    // Percent of the pie radius.
    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
    }

    // Percent of the pie radius.
    public void setTransparentCircleRadius(float transparentCircleRadius) {
        this.transparentCircleRadius = transparentCircleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null)
            return;
        List<Entry> entries = data.getDataSet().getYVals();
        float total = 0;
        for (Entry e : entries)
            total += e.getVal();
        if (total <= 0)
            return;

        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (radius <= 0)
            return;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Slices start at 12 o'clock and go clockwise in entry order.
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getVal() / total * 360f;
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }

        float hole = drawHoleEnabled ? radius * holeRadius / 100f : 0f;
        if (drawHoleEnabled) {
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(Color.argb(100, 255, 255, 255));
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            }
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, paint);
        }

        Paint textPaint = valuePaint();
        float textRadius = (radius + hole) / 2f;
        angle = 270f;
        // Only each slice's value is written here, at the middle of its arc. MPAndroidChart 2.x,
        // by default, also writes each slice's x label on the slice; this stub never draws those
        // labels.
        for (Entry e : entries) {
            float sweep = e.getVal() / total * 360f;
            if (e.getVal() > 0) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float value = usePercentValues ? e.getVal() / total * 100f : e.getVal();
                canvas.drawText(formatValue(value),
                        cx + (float) (textRadius * Math.cos(mid)),
                        cy + (float) (textRadius * Math.sin(mid)) + textPaint.getTextSize() / 3f,
                        textPaint);
            }
            angle += sweep;
        }
    }
}
