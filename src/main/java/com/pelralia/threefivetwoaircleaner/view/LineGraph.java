/*
 * Line chart of the indoor and outdoor PM readings. Each slot on the x axis is an equal share of
 * the view's width with its label underneath; both lines share one value scale from the lowest to
 * the highest point of either line (the screens draw that scale's labels beside the chart). The
 * slot given by setSubValue (where the labels start a new hour or month) gets a dashed divider,
 * and the line chosen by setLineToFill (0 indoor, 1 outdoor) is filled down to the axis.
 */
package com.pelralia.threefivetwoaircleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Setters store their value and call invalidate; all drawing is in onDraw. onDraw works out one
 * shared min and max, the slot width and the vertical band, then draws the labels from the longer
 * data set, the divider and both lines through drawLine, and last the unit. Entry x values are
 * slot indices, not pixels, and each point sits at the centre of its slot. Outdoor is drawn before
 * indoor, so the indoor line lies on top.
 */
public class LineGraph extends View {

    private static final int INDOOR_COLOR = Color.rgb(0x3C, 0xB3, 0x71);
    private static final int OUTDOOR_COLOR = Color.rgb(0xFF, 0x98, 0x00);

    private ChartDataSet indoorDataSet;
    private ChartDataSet outdoorDataSet;
    private String unit = "";
    private int subValue = -1;
    /**
     * -1 in either field means no divider and no filled line.
     */
    private int lineToFill = -1;

    /**
     * Shared by the fill and the stroke, so drawLine sets style and colour before each use.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraph(Context context) {
        this(context, null);
    }

    public LineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(density);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setPathEffect(new DashPathEffect(new float[] {4 * density, 4 * density}, 0));
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setSubValue(int subValue) {
        this.subValue = subValue;
        invalidate();
    }

    public void setLineToFill(int lineToFill) {
        this.lineToFill = lineToFill;
        invalidate();
    }

    public void setIndoorDataSet(ChartDataSet dataSet) {
        indoorDataSet = dataSet;
        invalidate();
    }

    public void setOutdoorDataSet(ChartDataSet dataSet) {
        outdoorDataSet = dataSet;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The slot count comes from the longer set; with no data at all nothing is drawn, not even
        // the unit.
        int slots = Math.max(size(indoorDataSet), size(outdoorDataSet));
        if (slots == 0) {
            return;
        }
        // Started at the extremes so the first entry sets both bounds.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ChartDataSet set : new ChartDataSet[] {indoorDataSet, outdoorDataSet}) {
            if (set != null) {
                for (ChartEntry e : set.getEntries()) {
                    min = Math.min(min, e.getY());
                    max = Math.max(max, e.getY());
                }
            }
        }
        // Flat data such as all points at 50 gives max 51; this avoids a division by zero in
        // drawLine, and the lines then lie on the bottom edge.
        if (max <= min) {
            max = min + 1;
        }
        float slotWidth = getWidth() / (float) slots;
        // One text height is kept free at the top for the unit, two at the bottom for the labels.
        float top = textPaint.getTextSize();
        float bottom = getHeight() - textPaint.getTextSize() * 2;
        // Indoor labels are used when both sets are the same length.
        List<ChartEntry> labelled = (size(indoorDataSet) >= size(outdoorDataSet) ? indoorDataSet : outdoorDataSet).getEntries();
        for (ChartEntry e : labelled) {
            // Example: width 600 with 12 slots gives slotWidth 50, so the entry with x 3 is
            // centred at 175.
            float x = slotWidth * e.getX() + slotWidth / 2;
            // The label of the slot where the divider stands is drawn in bold.
            textPaint.setFakeBoldText(e.getX() == subValue);
            if (e.getLabel() != null) {
                canvas.drawText(e.getLabel(), x, getHeight() - textPaint.getTextSize() / 2, textPaint);
            }
        }
        // textPaint is reused for the unit, so bold is switched off here.
        textPaint.setFakeBoldText(false);
        if (subValue >= 0 && subValue < slots) {
            // The divider sits at the left edge of slot subValue, between it and the slot before.
            float x = slotWidth * subValue;
            Path divider = new Path();
            divider.moveTo(x, top);
            divider.lineTo(x, bottom);
            canvas.drawPath(divider, dividerPaint);
        }
        drawLine(canvas, outdoorDataSet, OUTDOOR_COLOR, lineToFill == 1, slotWidth, top, bottom, min, max);
        drawLine(canvas, indoorDataSet, INDOOR_COLOR, lineToFill == 0, slotWidth, top, bottom, min, max);
        if (unit != null) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            // getScrollX keeps the unit at the visible left edge when the view is scrolled.
            canvas.drawText(unit, getScrollX() + 4, top, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private void drawLine(Canvas canvas, ChartDataSet set, int color, boolean fill, float slotWidth,
            float top, float bottom, float min, float max) {
        if (size(set) == 0) {
            return;
        }
        Path line = new Path();
        float firstX = 0;
        float lastX = 0;
        List<ChartEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            ChartEntry e = entries.get(i);
            float x = slotWidth * e.getX() + slotWidth / 2;
            // Example: min 10, max 60, top 36, bottom 300; a value of 35 gives 300 - 25/50 * 264 =
            // 168.
            float y = bottom - (e.getY() - min) / (max - min) * (bottom - top);
            if (i == 0) {
                line.moveTo(x, y);
                firstX = x;
            } else {
                line.lineTo(x, y);
            }
            lastX = x;
        }
        if (fill) {
            // Copies the line and closes it along the bottom from the last point back to the
            // first, so the fill reaches the axis.
            Path area = new Path(line);
            area.lineTo(lastX, bottom);
            area.lineTo(firstX, bottom);
            area.close();
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(color);
            // Set after setColor, which resets alpha; 0x40 is about a quarter of full opacity.
            linePaint.setAlpha(0x40);
            canvas.drawPath(area, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        // setColor here sets alpha back to full, so the stroke is not left translucent by the
        // fill.
        linePaint.setColor(color);
        canvas.drawPath(line, linePaint);
    }

    private static int size(ChartDataSet set) {
        return set == null ? 0 : set.getEntries().size();
    }
}
