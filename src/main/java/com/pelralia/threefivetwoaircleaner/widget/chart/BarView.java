/*
 * Draws a bar-only chart on BaseChart's layout: the single series in the value list becomes bars,
 * and tapping a bar shows a bubble with its value. BaseChart.onDraw calls drawSeries, which draws
 * bars and then the tooltip so the bubble stays on top. A finger-up runs hitTest, which stores
 * selectedSeries, selectedIndex and hitValues and sets hasSelection. invalidate then makes
 * drawTooltip read those fields on the next frame, using the bottomY, plotWidth and plotHeight set
 * by the last onDraw.
 */
package com.pelralia.threefivetwoaircleaner.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 只有柱子的图。
 */
public class BarView extends BaseChart {
    private Paint barPaint;
    private Paint valuePaint;
    private Paint bubblePaint;

    /** 柱子宽度(px) */
    private int barWidth = dpToPx(16);

    /** touch选中的数据（bar）的索引。 */
    private int selectedIndex = -1;

    /** 判断是否是touch事件的间隙值 */
    private int touchSlop = dpToPx(8);

    /** 是否选中（影响重绘）*/
    private boolean hasSelection;

    /** 选中位置上各组数据的值 */
    private int[] hitValues;

    /** 选中的数据组索引 */
    private int selectedSeries = -1;

    public BarView(Context context) {
        super(context);
        initPaints();
    }

    public BarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // Each constructor calls this once, after the BaseChart chain and the dpToPx field
        // initialisers have run.
        if (null == barPaint) {
            // barPaint
            barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            barPaint.setColor(Color.WHITE);
        }

        if (null == valuePaint) {
            // barLabelPaint
            valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            valuePaint.setColor(Color.WHITE);
            valuePaint.setTextSize(dpToPx(13));
        }

        // bubblePaint
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(0x33000000);

        Path curvePath = new Path();
    }

    @Override
    protected void drawXAxis(Canvas canvas, Paint mAxisPaint) {
        // The axis extends half a bar width past the plot's right edge so the last bar stays over
        // it.
        canvas.drawLine(plotLeft, bottomY,
                plotLeft + plotWidth + barWidth / 2, bottomY, mAxisPaint);
    }

    /**
     * No label image is drawn for this chart; the empty override only fills the hook that onDraw
     * always calls.
     */
    @Override
    protected void drawLabelBitmap(Canvas canvas) {
        // 只有柱子的图不绘制标签图片。
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        List<int[]> valueList = getValueList();
        drawBars(canvas, valueList);
        drawTooltip(canvas, valueList);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event first disallows parent interception, but MOVE, UP and CANCEL release it, so a
        // parent can still take drags. Returning true keeps the gesture coming here, and only
        // finger-up selects a bar.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                handleTouch(event);
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 画tooltip
     *
     * @param canvas
     * @param valueList
     */
    private void drawTooltip(Canvas canvas, List<int[]> valueList) {
        // Stays -1 until the first hit; after a miss the old value remains and hasSelection hides
        // the bubble.
        if (selectedSeries < 0) {
            return;
        }

        int size = getXAxisScaleValues().size();
        int[] nodes = valueList.get(selectedSeries);
        if (nodes == null) {
            return;
        }

        int itemWidth = plotWidth / size;

        int tmpY;
        int tmpX;
        int maxValue;

        int scaleMax = computeScaleMax(getType(), findMaxValue(getValueList()));
        String displayText = "";
        Rect rect = null;

        // 遍历取值
        for (int j = 0; j < nodes.length; j++) {
            // Zero entries have no bar, so they are skipped; only the entry at selectedIndex draws
            // anything.
            if (nodes[j] == 0) {
                continue;
            }
            maxValue = nodes[j];
            // 纵坐标
            tmpY = bottomY - plotHeight * maxValue / scaleMax;
            // 横坐标
            tmpX = plotLeft + itemWidth * (j + 1) - labelOffset;

            // The bubble's tip sits exactly on the bar top (no point radius here), and it is sized
            // to the text plus 10dp each way. The text baseline is 10dp above the tip and starts
            // half the text width left of tmpX plus 3dp, centring it in the bubble.
            if (hasSelection && j == selectedIndex) {
                // 画数据点的文字信息（如标注在弹出框中的值）。
                if (null != hitValues) {
                    for (int i = 0; i < hitValues.length; i++) {
                        // A zero value is shown as a dash. After the loop, displayText holds the
                        // last entry of hitValues while rect measures entry 0; with one series
                        // these are the same value.
                        displayText = hitValues[i] == 0
                                ? "-" : ("" + hitValues[i]);

                        // 文字的宽度
                        if (i == 0) {
                            rect = new Rect();
                            valuePaint.getTextBounds(
                                    displayText, 0, displayText.length(), rect);// 测量文本的宽高
                        }
                    }
                }

                // 画水滴弹出框
                drawTooltipBubble(canvas, tmpX, tmpY,
                        rect.width() + dpToPx(10), rect.height() + dpToPx(10), bubblePaint);

                // 画数字（如标注在弹出框中的值）。
                canvas.drawText(
                        displayText,
                        tmpX - rect.width() / 2 + dpToPx(3),
                        tmpY - dpToPx(10),
                        valuePaint);
            }
        }
    }

    /**
     * 获取touch事件。
     *
     * @param event
     */
    private void handleTouch(MotionEvent event) {
        // Only the latest tap decides visibility: a miss clears the bubble on the redraw.
        hasSelection = hitTest(event.getX(), event.getY());
        this.invalidate();
    }

    /**
     * 取得touch对应的点的索引。
     *
     * @param touchX
     * @param touchY
     */
    private boolean hitTest(float touchX, float touchY) {
        // Only series 0 is hit-tested, as bars: x within half a bar width of the bar centre, y
        // between touchSlop above the bar top and the axis.
        List<int[]> dotList = getValueList();
        int size = getXAxisScaleValues().size();
        if (size == 0) {
            return false;
        }

        int itemWidth = plotWidth / size;
        int maxValue;
        int tmpY;
        int scaleMax = computeScaleMax(getType(), findMaxValue(dotList));
        for (int i = 0; i < dotList.size(); i++) {
            int[] nodes = dotList.get(i);
            for (int j = 0; j < nodes.length; j++) {
                if (nodes[j] == 0) {
                    continue;
                }
                maxValue = nodes[j];

                // 点在Y轴上的坐标
                tmpY = bottomY - plotHeight * maxValue / scaleMax;

                // Example: barWidth 32 px and touchSlop 16 px, bar centred at x = 176 with top
                // 200. The tap is accepted for 160 < x < 192 and 184 < y < bottomY.
                if (i == 0) {
                    // plotLeft + itemWidth * (j + 1) - labelOffset表示柱子在X坐标轴上的落点位置
                    // 横向范围是柱子的宽度。
                    // 纵向范围在 柱顶上方touchSlop 与底部之间。

                    if (touchX > plotLeft + itemWidth * (j + 1) - labelOffset - barWidth / 2
                            && touchX < plotLeft + itemWidth * (j + 1) - labelOffset + barWidth / 2
                            && touchY > tmpY - touchSlop
                            && touchY < bottomY) {
                        // 记录选中点索引
                        selectedSeries = i;
                        selectedIndex = j;
                        // 选中位置上各组数据的值。
                        hitValues = valuesAt(dotList, selectedIndex);
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * 取出各组数据在index处的值
     *
     * @param valueList int[].List
     * @param index 柱子的索引。
     * @return
     */
    private int[] valuesAt(List<int[]> valueList, int index) {
        // One slot per series; a series too short for index leaves that slot at 0.
        int[] values = new int[valueList.size()];
        for (int i = 0; i < valueList.size(); i++) {
            int[] dotLst = valueList.get(i);
            if (index < dotLst.length) {
                values[i] = dotLst[index];
            }
        }
        return values;
    }

    /**
     * 画柱子
     *
     * @param canvas
     * @param valueList
     */
    private void drawBars(Canvas canvas, List<int[]> valueList) {
        // With no x labels nothing is drawn, and BaseChart shows fallback dates instead. Series 0
        // must have at least as many entries as there are labels.
        int size = getXAxisScaleValues().size();
        if (size == 0) {
            return;
        }

        int tmpX;
        int itemWidth = plotWidth / size;
        Rect rect = new Rect();
        for (int i = 0; i < size; i++) {
            tmpX = plotLeft + itemWidth * (i + 1);
            // Bars appear only when exactly one series is set; with two or more, this chart draws
            // no bars at all.
            if (valueList.size() == 1 && valueList.get(0)[i] != 0) {
                String mValue = String.valueOf(valueList.get(0)[i]);
                // 测量文字
                valuePaint.getTextBounds(mValue, 0, mValue.length(), rect);
                int left = tmpX - barWidth / 2 - labelOffset;
                int right = plotLeft + itemWidth * (i + 1) + barWidth / 2 - labelOffset;
                int bottom = bottomY;
                int maxValue = valueList.get(0)[i];
                // Unlike the combined chart, top is not clamped here. Example: plotHeight 400,
                // value 50, scale max 150 gives top = bottomY - 133 after integer division.
                int top = bottomY - plotHeight * maxValue / computeScaleMax(
                        getType(), findMaxValue(getValueList()));

                canvas.drawRect(left, top, right, bottom, barPaint);
            }
        }
    }
}
