// Stand-in for MPAndroidChart 2.x's Chart: the view base that keeps a chart's data and settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Locale;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    private final Legend legend = new Legend();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    // No description is drawn.
    public void setDescription(String description) {
    }

    public Legend getLegend() {
        return legend;
    }

    // No animation: the chart is simply drawn in full.
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    // Values cannot be selected, so the listener is never called.
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    protected Paint valuePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(data.getValueTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                data.getValueTextSize(), getResources().getDisplayMetrics()));
        return paint;
    }

    protected String formatValue(float value) {
        if (data.getValueFormatter() != null)
            return data.getValueFormatter().getFormattedValue(value);
        return String.format(Locale.US, "%.1f", value);
    }
}
