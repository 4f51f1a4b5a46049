/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), which no
 * registry here serves. A View that draws its LineData on a Canvas: grid, limit lines (behind or
 * over the data), each data set as a straight or curved line with optional circles, the x axis at
 * the bottom and both y axes with their labels, and the marker at the highlighted value. Axis
 * ranges and label values are worked out in setData and notifyDataSetChanged. A tap (or a drag,
 * when dragging is on) highlights the nearest value of a highlightable data set and tells the
 * OnChartValueSelectedListener. There is no zoom. Like the library's chart it is a
 * Chart, a ViewGroup without children, so callers can use requestDisallowInterceptTouchEvent on it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends Chart {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * Legend and description are kept for their setters only: onDraw never draws them, while the
     * library's chart draws both.
     */
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();

    private LineData mData;
    private MarkerView mMarker;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;
    private float[] mViewPortOffsets;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerTapEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public LineData getLineData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    /** Recomputes the axis ranges and label values from all data sets. */
    public void notifyDataSetChanged() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getValues().get(i);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            xMin = xMax = yMin = yMax = 0f;
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin, yMax);
        // Both y axes get the range of every data set here, and yPx places all values by the left
        // one; the library gives each axis only the sets that depend on it.
        mAxisRight.calculate(yMin, yMax);
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Kept for callers; this stand-in has no zoom. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Kept for callers; this stand-in has no zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /** Kept for callers; this stand-in draws no borders. */
    public void setDrawBorders(boolean enabled) {
    }

    /** Kept for callers; this stand-in draws no grid background. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** Fixed space in pixels between the view's edges and the plotting area. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The plotting area: the view less the viewport offsets. */
    private void setContentRect() {
        // The library works these offsets out from the legend and axis labels; this stub uses
        // these fixed ones when none are set.
        float[] o = mViewPortOffsets != null ? mViewPortOffsets : new float[]{dp(20), dp(15), dp(20), dp(20)};
        mContent.set(o[0], o[1], getWidth() - o[2], getHeight() - o[3]);
    }

    private float xPx(float x) {
        return mContent.left + (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * mContent.width();
    }

    private float yPx(float y) {
        return mContent.bottom - (y - mAxisLeft.mAxisMinimum) / mAxisLeft.mAxisRange * mContent.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP && mHighlightPerTapEnabled)
                || (action == MotionEvent.ACTION_MOVE && mDragEnabled)) {
            highlightNearest(event.getX());
        }
        return true;
    }

    /** Highlights the value nearest to the touched x among the highlightable data sets. */
    private void highlightNearest(float touchX) {
        setContentRect();
        Entry best = null;
        int bestSet = -1;
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            if (!sets.get(s).isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
                Entry e = sets.get(s).getValues().get(i);
                if (best == null || Math.abs(xPx(e.getX()) - touchX) < Math.abs(xPx(best.getX()) - touchX)) {
                    best = e;
                    bestSet = s;
                }
            }
        }
        if (best == null) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            // Tapping the value that is already highlighted highlights it again here; the library
            // clears it and calls onNothingSelected.
            mHighlight = new Highlight(best.getX(), best.getY(), bestSet);
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(best, mHighlight);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without data here, where the library draws its no-data text.
        if (mData == null) {
            return;
        }
        setContentRect();
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        drawGrid(canvas, mXAxis, true);
        drawGrid(canvas, mAxisLeft, false);
        drawGrid(canvas, mAxisRight, false);
        drawLimitLines(canvas, true);
        for (LineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawLimitLines(canvas, false);
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawHighlight(canvas);
    }

    private void drawGrid(Canvas canvas, AxisBase axis, boolean vertical) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(axis.getGridColor());
        mPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
        for (int i = 0; i < axis.mEntryCount; i++) {
            if (vertical) {
                float x = xPx(axis.mEntries[i]);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            } else {
                float y = yPx(axis.mEntries[i]);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        AxisBase[] axes = {mXAxis, mAxisLeft, mAxisRight};
        for (AxisBase axis : axes) {
            if (axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
                continue;
            }
            for (LimitLine line : axis.getLimitLines()) {
                if (!line.isEnabled()) {
                    continue;
                }
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(line.getLineColor());
                mPaint.setStrokeWidth(dp(line.getLineWidth()));
                boolean onX = axis == mXAxis;
                float pos = onX ? xPx(line.getLimit()) : yPx(line.getLimit());
                if (onX) {
                    canvas.drawLine(pos, mContent.top, pos, mContent.bottom, mPaint);
                } else {
                    canvas.drawLine(mContent.left, pos, mContent.right, pos, mPaint);
                }
            }
        }
    }

    /**
     * Value texts are never drawn here, though the library draws them by default.
     */
    private void drawDataSet(Canvas canvas, LineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        List<Entry> values = set.getValues();
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float x = xPx(values.get(i).getX());
            float y = yPx(values.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
                continue;
            }
            float prevX = xPx(values.get(i - 1).getX());
            float prevY = yPx(values.get(i - 1).getY());
            if (set.getMode() == LineDataSet.Mode.LINEAR) {
                path.lineTo(x, y);
            } else {
                // Every mode other than LINEAR, stepped ones too, becomes this midpoint curve
                // here; the library draws steps and scales its cubic curves by the set's
                // intensity.
                float midX = (prevX + x) / 2f;
                path.cubicTo(midX, prevY, midX, y, x, y);
            }
        }
        if (count > 1) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            float x = xPx(values.get(i).getX());
            float y = yPx(values.get(i).getY());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleRadius() > 2f) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius() / 2f), mPaint);
                }
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        // The x axis always sits at the bottom here; the library's default position is the top.
        float lineY = mContent.bottom;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mXAxis.getAxisLineColor());
        mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
        canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        float textHeight = -mPaint.ascent();
        float gap = dp(mXAxis.getYOffset());
        float baseline = lineY + gap + textHeight;
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            String label = mXAxis.getFormattedLabel(mXAxis.mEntries[i]);
            if (label == null || label.isEmpty()) {
                continue;
            }
            float x = xPx(mXAxis.mEntries[i]);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = mPaint.measureText(label) / 2f;
                x = Math.max(half, Math.min(x, getWidth() - half));
            }
            canvas.drawText(label, x, baseline, mPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float lineX = left ? mContent.left : mContent.right;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(axis.getAxisLineColor());
        mPaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
        canvas.drawLine(lineX, mContent.top, lineX, mContent.bottom, mPaint);

        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTextAlign(left == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float gap = dp(axis.getXOffset());
        float x = left == inside ? lineX + gap : lineX - gap;
        float shift = -mPaint.ascent() / 2.5f + dp(axis.getYOffset());
        for (int i = 0; i < axis.mEntryCount; i++) {
            String label = axis.getFormattedLabel(axis.mEntries[i]);
            if (label != null && !label.isEmpty()) {
                canvas.drawText(label, x, yPx(axis.mEntries[i]) + shift, mPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSetCount()) {
            return;
        }
        LineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        Entry entry = null;
        for (int i = 0; i < set.getEntryCount() && entry == null; i++) {
            if (set.getValues().get(i).getX() == mHighlight.getX()) {
                entry = set.getValues().get(i);
            }
        }
        if (entry == null) {
            return;
        }
        float x = xPx(entry.getX());
        float y = yPx(entry.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getHighLightColor());
        mPaint.setStrokeWidth(dp(0.5f));
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        if (mMarker != null) {
            mMarker.refreshContent(entry, mHighlight);
            mMarker.draw(canvas, x, y);
        }
    }
}
