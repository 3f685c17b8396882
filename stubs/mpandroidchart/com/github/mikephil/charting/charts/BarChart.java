// Stand-in for MPAndroidChart 2.x's BarChart: keeps the data it is given and draws it plainly as bars in the data set colours, with the x labels underneath.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null)
            return;
        List<BarEntry> entries = data.getDataSet().getYVals();
        List<String> labels = data.getXVals();
        int slots = Math.max(labels == null ? 0 : labels.size(), entries.size());
        if (slots == 0)
            return;
        float max = 0;
        for (BarEntry e : entries)
            max = Math.max(max, e.getVal());
        if (max <= 0)
            max = 1;

        Paint textPaint = valuePaint();
        float line = textPaint.getTextSize() * 1.5f;
        float left = getPaddingLeft(), top = getPaddingTop() + line;
        float bottom = getHeight() - getPaddingBottom() - line;
        float slot = (getWidth() - getPaddingRight() - left) / slots;
        if (slot <= 0 || bottom <= top)
            return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Each bar sits in the slot of its x index, in the colour of its position in the data set.
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float x = left + slot * e.getXIndex();
            float barTop = bottom - (bottom - top) * Math.max(e.getVal(), 0) / max;
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawRect(x + slot * 0.15f, barTop, x + slot * 0.85f, bottom, paint);
            canvas.drawText(formatValue(e.getVal()), x + slot / 2f, barTop - line / 4f, textPaint);
        }
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++)
                canvas.drawText(labels.get(i), left + slot * i + slot / 2f, bottom + line * 0.8f, textPaint);
        }
    }
}
