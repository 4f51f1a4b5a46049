/*
 * Draws a combined chart on BaseChart's layout: series 0 of the value list becomes bars, and
 * series 1 becomes dots joined by a polyline. Tapping a bar or dot shows a bubble with both
 * series' values at that x position. BaseChart.onDraw calls drawSeries, which paints bars, then
 * the curve, then the tooltip. A finger-up runs hitTest, which stores selectedSeries,
 * selectedIndex and hitValues and sets hasSelection; invalidate then makes drawTooltip read those
 * fields on the next frame. All geometry comes from bottomY, plotWidth and plotHeight, which
 * BaseChart sets at the start of each onDraw, so hit-testing uses the sizes of the last frame
 * drawn.
 */
package com.pelralia.threefivetwoaircleaner.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * 柱状和曲线都有click效果的图
 */
public class BarCurveView extends BaseChart {
    private Paint barPaint;
    private Paint curvePaint;
    private Paint barLabelPaint;
    private Paint tooltipPaint;
    private Paint pointPaint;
    private Paint labelBitmapPaint;
    private Paint shadowPaint;

    /** 曲线路径 */
    private Path curvePath;

    /** 显示在右上方的标签图片资源id */
    private int labelBitmapRes;

    /** 柱子宽度(px) */
    private int barWidth = dpToPx(16);

    /** 数据点半径(px) */
    private float pointRadius = dpToPx(4);

    /** touch选中的数据point点的索引。 */
    private int selectedIndex = -1;

    /** 判断是否是touch事件的间隙值 */
    private int touchSlop = dpToPx(8);

    /** 是否选中（影响重绘）*/
    private boolean hasSelection;

    /** 选中位置上各组数据的值 */
    private int[] hitValues;

    /** 选中的数据组索引 */
    private int selectedSeries = -1;

    /**
     * Each constructor runs BaseChart's constructor chain first. The field initialisers that call
     * dpToPx run after it returns, so getContext() is already set for them, and initPaints runs
     * last.
     */
    public BarCurveView(Context context) {
        super(context);
        initPaints();
    }

    public BarCurveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BarCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    /**
     * 设置标签图片
     *
     * @param resId
     */
    public void setLabelBitmap(int resId) {
        // Only the id is stored and nothing is invalidated, so the new image appears at the next
        // redraw. drawLabelBitmap decodes the bitmap from this id on every frame.
        this.labelBitmapRes = resId;
    }

    private void initPaints() {
        // barPaint
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(Color.WHITE);

        // curvePaint
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(Color.WHITE);
        // Stroke style makes drawPath outline the polyline instead of filling the area it
        // encloses.
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(dpToPx(1));

        // barLabelPaint
        barLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barLabelPaint.setColor(Color.WHITE);
        barLabelPaint.setTextSize(dpToPx(13));

        // tooltipBubblePaint
        tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipPaint.setColor(Color.WHITE);
        tooltipPaint.setTextSize(dpToPx(13));

        // pointPaint 数据点的画笔
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.WHITE);

        // labelBitmapPaint
        labelBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBitmapPaint.setColor(Color.WHITE);
        labelBitmapPaint.setTextSize(dpToPx(11));

        // bubbleShadowPaint
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(0x33000000);

        // curvePath曲线
        curvePath = new Path();
    }

    @Override
    protected void drawXAxis(Canvas canvas, Paint mAxisPaint) {
        // The axis runs from the y axis to half a bar width past the plot's right edge. The last
        // bar, centred at plotLeft + itemWidth * size - labelOffset, therefore stays over the
        // axis.
        canvas.drawLine(plotLeft, bottomY,
                plotLeft + plotWidth + barWidth / 2, bottomY, mAxisPaint);
    }

    @Override
    protected void drawLabelBitmap(Canvas canvas) {
        // The bitmap is decoded on every draw; if decoding yields null, nothing is drawn. The
        // image's right edge meets the plot's right edge and its top sits 20dp above the plot top
        // (bottomY - plotHeight).
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), labelBitmapRes);
        if (null != bitmap) {
            canvas.drawBitmap(bitmap, plotLeft + plotWidth - bitmap.getWidth(),
                    bottomY - plotHeight - dpToPx(20), labelBitmapPaint);
        }
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        // All three passes read the same list, and the order sets the stacking: bars, then the
        // curve over them, then the bubble on top of both.
        List<int[]> valueList = getValueList();
        drawBars(canvas, valueList);
        drawCurve(canvas, valueList);
        drawTooltip(canvas, valueList);
    }

    /**
     * 画柱子
     *
     * @param canvas
     * @param valueList
     */
    private void drawBars(Canvas canvas, List<int[]> valueList) {
        // Bars are indexed by x-label position, so series 0 must hold at least as many entries as
        // there are x labels. With no labels nothing is drawn here, and BaseChart shows fallback
        // dates instead.
        int size = getXAxisScaleValues().size();
        if (size == 0) {
            return;
        }

        int tmpX;
        int itemWidth = plotWidth / size;
        Rect rect = new Rect();
        for (int i = 0; i < size; i++) {
            tmpX = plotLeft + itemWidth * (i + 1);
            // A zero entry means no data and draws no bar. A negative entry becomes maxValue 0,
            // which gives a bar of zero height.
            if (valueList.size() > 0 && valueList.get(0)[i] != 0) {
                String mValue = String.valueOf(valueList.get(0)[i]);
                // 测量文字
                barLabelPaint.getTextBounds(mValue, 0, mValue.length(), rect);
                // Each bar is barWidth wide, centred on plotLeft + itemWidth * (i + 1) -
                // labelOffset, the same x used by the x labels and the curve's dots. With
                // itemWidth 100, labelOffset 24 and barWidth 32 px, i = 0 gives left plotLeft + 60
                // and right plotLeft + 92.
                int left = tmpX - barWidth / 2 - labelOffset;
                int right = plotLeft + itemWidth * (i + 1) + barWidth / 2 - labelOffset;
                int bottom = bottomY;
                int maxValue = valueList.get(0)[i] > 0 ? valueList.get(0)[i] : 0;
                // Height is scaled against computeScaleMax over all series, so bars and curve
                // share one y scale. Multiplying before dividing keeps integer precision:
                // plotHeight 400, value 100 and scale max 200 give top = bottomY - 200.
                int top = bottomY - plotHeight * maxValue / computeScaleMax(
                        getType(), findMaxValue(getValueList()));

                // For type 3 the scale max is fixed at 100, so a larger value would put top above
                // the view; it is clamped to the view's top edge.
                if (top < 0) {
                    // 超出最大区域，则绘制全部区域
                    top = 0;
                }

                canvas.drawRect(left, top, right, bottom, barPaint);
            }
        }
    }

    /**
     * 画曲线
     *
     * @param canvas
     * @param valueList
     */
    private void drawCurve(Canvas canvas, List<int[]> valueList) {
        // The curve needs a second series; with only one, no dots or line are drawn.
        if (valueList.size() < 2) {
            return;
        }

        int size = getXAxisScaleValues().size();
        int[] nodes = valueList.get(1);
        if (nodes == null) {
            return;
        }
        int itemWidth = plotWidth / size;

        // 实际有数值的个数
        int effectiveNodeSize = 0;
        int tmpY;
        int tmpX;
        int maxValue;

        int scaleMax = computeScaleMax(getType(), findMaxValue(getValueList()));
        // 先画点
        for (int i = 0; i < nodes.length; i++) {
            // Zero entries are gaps: they get no dot and are not counted toward effectiveNodeSize.
            if (nodes[i] != 0) {
                ++effectiveNodeSize;

                maxValue = nodes[i];
                // 纵坐标
                tmpY = bottomY - plotHeight * maxValue / scaleMax;
                tmpX = plotLeft + itemWidth * (i + 1) - labelOffset;
                // 画数据点
                canvas.drawCircle(tmpX, tmpY, pointRadius, pointPaint);
            }
        }

        // A single dot has nothing to join, so the line is drawn only from two nonzero points up.
        if (effectiveNodeSize < 2) {
            return;
        }

        // 先找到第一个非0的数
        int firstIndex = -1;
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == 0) {
                continue;
            }

            firstIndex = i;
            break;
        }
        if (firstIndex < 0) {
            return;
        }

        int startY = bottomY - plotHeight * nodes[firstIndex] / scaleMax;

        // 初始化
        curvePath.reset();

        // 再画折线
        curvePath.moveTo(plotLeft + itemWidth * (firstIndex + 1) - labelOffset, startY);
        // curvePath is a field reused every frame, so it is reset before use. Each later nonzero
        // point is then joined straight from the previous nonzero one, so zero gaps are bridged
        // rather than breaking the line.
        for (int i = firstIndex + 1; i < nodes.length; i++) {
            if (nodes[i] == 0) {
                continue;
            }

            maxValue = nodes[i];
            tmpY = bottomY - plotHeight * maxValue / scaleMax;
            tmpX = plotLeft + itemWidth * (i + 1) - labelOffset;
            curvePath.lineTo(tmpX, tmpY);
        }
        canvas.drawPath(curvePath, curvePaint);
    }

    /**
     * 画tooltip
     *
     * @param canvas
     * @param valueList
     */
    private void drawTooltip(Canvas canvas, List<int[]> valueList) {
        // selectedSeries stays -1 until the first successful hit. After a missed tap it keeps its
        // old value, and only hasSelection being false hides the bubble.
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
        String indoorText = "";
        Rect indoorRect = null;

        Rect outdoorRect = null;

        String outdoorText = "";

        // 遍历取值
        for (int j = 0; j < nodes.length; j++) {
            // Every nonzero entry gets the same x and y formulas as the drawn points, but only the
            // entry at selectedIndex produces a bubble. If the selected series holds 0 there, no
            // bubble appears.
            if (nodes[j] == 0) {
                continue;
            }
            maxValue = nodes[j];
            // 纵坐标
            tmpY = bottomY - plotHeight * maxValue / scaleMax;
            // 横坐标
            tmpX = plotLeft + itemWidth * (j + 1) - labelOffset;

            // At the selected index, the bubble's width is the wider measured line plus 10dp and
            // its height is both line heights plus 10dp. Its tip sits pointRadius above the
            // point's centre. Sizing reads both measured rectangles, so hitValues must hold at
            // least two entries.
            if (hasSelection && j == selectedIndex) {
                // 画数据点的文字信息（如标注在弹出框中的值）。
                if (null != hitValues) {
                    for (int i = 0; i < hitValues.length; i++) {
                        // An entry of -1 is shown as a dash instead of a number.
                        String valueText = hitValues[i] == -1
                                ? "-" : ("" + hitValues[i]);

                        // 文字的宽度
                        if (i == 0) {
                            indoorRect = new Rect();
                            indoorText = "室内:" + valueText;
                            tooltipPaint.getTextBounds(
                                    indoorText, 0, indoorText.length(), indoorRect);//测量文本的宽高

                        } else if (i == 1) {
                            outdoorRect = new Rect();
                            outdoorText = "室外:" + valueText;
                            tooltipPaint.getTextBounds(
                                    outdoorText, 0, outdoorText.length(), outdoorRect);
                        }
                    }
                }

                // 画水滴弹出框
                drawTooltipBubble(canvas, tmpX, (int) (tmpY - pointRadius),
                        (indoorRect.width() > outdoorRect.width() ? indoorRect.width() : outdoorRect.width()) + dpToPx(10),
                        indoorRect.height() + outdoorRect.height() + dpToPx(10), shadowPaint);

                // 画数字（如标注在弹出框中的值）。
                canvas.drawText(
                        indoorText,
                        tmpX - (indoorRect.width() > outdoorRect.width() ? indoorRect.width() / 2 : outdoorRect.width() / 2) + dpToPx(3),
                        tmpY - pointRadius - dpToPx(10),
                        tooltipPaint);

                // 画数字（如标注在弹出框中的值）。
                canvas.drawText(
                        outdoorText,
                        tmpX - (indoorRect.width() > outdoorRect.width() ? indoorRect.width() / 2 : outdoorRect.width() / 2) + dpToPx(3),
                        tmpY - pointRadius - outdoorRect.height() - dpToPx(12),
                        tooltipPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event first stops the parent from intercepting, but MOVE, UP and CANCEL release it
        // again, so a parent can still take over drags. Returning true keeps the whole gesture
        // coming to this view.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Selection happens only on finger-up, so a drag that ends elsewhere selects at
                // the release point.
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
     * 获取touch事件。
     *
     * @param event
     */
    private void handleTouch(MotionEvent event) {
        // hasSelection reflects only the latest tap: a miss hides the bubble on the redraw that
        // invalidate triggers.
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
        List<int[]> dotList = getValueList();
        int size = getXAxisScaleValues().size();
        if (size == 0) {
            return false;
        }

        int itemWidth = plotWidth / size;
        int maxValue;
        int tmpY;
        int scaleMax = computeScaleMax(getType(), findMaxValue(dotList));
        // Series are scanned in order and the first hit returns, so where a bar and a dot overlap,
        // series 0's bar wins. Series 1 uses a square of half-size pointRadius + touchSlop around
        // each dot. Series from index 2 on are never hit-tested.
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
                // 200. The tap is accepted for 160 < x < 192 and 184 < y < bottomY, so a tap just
                // above a short bar still counts.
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
                        // selectedSeries is stored with the index so drawTooltip knows which
                        // series' point anchors the bubble.
                        selectedIndex = j;
                        // 选中位置上各组数据的值。
                        hitValues = valuesAt(dotList, selectedIndex);
                        return true;
                    }

                } else if (i == 1) {
                    // plotLeft + itemWidth * (j + 1) - labelOffset表示点在X坐标轴上的落点位置
                    // 横向和纵向范围都是 圆点半径加touchSlop。
                    if (touchX > plotLeft + itemWidth * (j + 1) - labelOffset - pointRadius - touchSlop
                            && touchX < plotLeft + itemWidth * (j + 1) - labelOffset + pointRadius + touchSlop
                            && touchY > tmpY - pointRadius - touchSlop
                            && touchY < tmpY + pointRadius + touchSlop) {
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
        // On a miss the previous selectedSeries, selectedIndex and hitValues are left as they
        // were.
        return false;
    }

    /**
     * 取出各组数据在index处的值
     *
     * @param valueList
     * @param index
     * @return
     */
    private int[] valuesAt(List<int[]> valueList, int index) {
        // The result has one slot per series. A series too short for index leaves its slot at the
        // array default 0.
        int[] values = new int[valueList.size()];
        for (int i = 0; i < valueList.size(); i++) {
            int[] nodes = valueList.get(i);
            if (index < nodes.length) {
                values[i] = nodes[index];
            }
        }
        return values;
    }

}
