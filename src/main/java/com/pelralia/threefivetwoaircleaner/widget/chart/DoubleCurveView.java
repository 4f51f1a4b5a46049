/*
 * Draws up to two integer series over the plot area supplied by BaseChart and shows a tooltip for
 * a tapped point. Each non-zero value becomes a dot, and consecutive non-zero values are joined by
 * cubic segments: the first series is drawn solid and the second dashed. On ACTION_UP the tap is
 * hit-tested against every dot, and the hit is stored in the selection fields. The following
 * redraw reads those fields to draw a bubble showing that column's first two series values. All
 * methods share one mapping: x = plotLeft + (i + 1) * interval - labelOffset, where interval =
 * plotWidth / number of x-axis scale values, and y = bottomY - plotHeight * value / max.
 */
package com.pelralia.threefivetwoaircleaner.widget.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 双曲线图控件
 *
 * - 第一组数据使用实线绘制，第二组数据使用虚线绘制
 * - 所有曲线点都使用实心圆点绘制
 * - 点击某个点后显示室内、室外数值的Tooltip气泡
 */
public class DoubleCurveView extends BaseChart {

    /**
     * 点半径
     */
    private float pointRadius = dpToPx(2);
    /**
     * label图片
     */
    private int labelBitmapResId;

    // 虚线画笔
    private Paint dashedPaint;
    // 实线画笔
    private Paint solidLinePaint;

    // Tooltip相关
    private Paint tooltipTextPaint;
    /**
     * Dots are filled with the paint's default fill style.
     */
    private Paint pointPaint;

    /**
     * One path is reused for every series and reset before each series is built.
     */
    private Path curvePath;
    /**
     * Set only by updateSelection: true when the last release hit a dot, false otherwise, which
     * hides the bubble.
     */
    private boolean showTooltip;

    private Paint labelTextPaint;
    private Paint tooltipBackgroundPaint;
    /**
     * Stays -1 until the first hit; a later miss leaves it and selectedSeriesIndex unchanged and
     * only clears showTooltip.
     */
    private int selectedPointIndex = -1;
    /**
     * Extra margin around pointRadius on each side: with 2dp radius and 8dp slop, the touch box is
     * 20dp square.
     */
    private int touchSlop = dpToPx(8);
    private int selectedSeriesIndex = -1;
    /**
     * One value per series at the selected column; a 0 entry means no data and is shown as "-".
     */
    private int[] selectedValues;

    public DoubleCurveView(Context context) {
        super(context);
        initPaints();
    }

    public DoubleCurveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DoubleCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 在图表右上方绘制label图片
     */
    @Override
    protected void drawLabelBitmap(Canvas canvas) {
        Bitmap pointBitmap = BitmapFactory.decodeResource(getResources(), labelBitmapResId);

        if (pointBitmap != null) {
            // The right edge of the bitmap lines up with the right edge of the plot, and its top
            // sits 20dp above the plot top (bottomY - plotHeight).
            canvas.drawBitmap(pointBitmap, plotLeft + plotWidth - pointBitmap.getWidth(), bottomY - plotHeight - dpToPx(20), labelTextPaint);
        }
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        List<int[]> valueList = getValueList();
        // 绘制曲线
        drawCurves(canvas, valueList);
        //绘制点击后提示文字
        drawTooltip(canvas, valueList);
    }

    @Override
    protected void drawXAxis(Canvas canvas, Paint paint) {
        // Only the baseline is drawn, spanning the plot width at bottomY.
        canvas.drawLine(plotLeft, bottomY, plotLeft + plotWidth, bottomY, paint);
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // 虚线画笔
        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint.setColor(Color.WHITE);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(dpToPx(1));
        // The dash pattern is 20px on and 10px off, in raw pixels rather than dp.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{20, 10}, 0);
        dashedPaint.setPathEffect(dashPathEffect);

        // 实线画笔
        solidLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidLinePaint.setColor(Color.WHITE);
        solidLinePaint.setStyle(Paint.Style.STROKE);
        solidLinePaint.setStrokeWidth(dpToPx(1));

        // Tooltip文本画笔
        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setColor(Color.WHITE);
        tooltipTextPaint.setTextSize(dpToPx(13));

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.WHITE);

        labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelTextPaint.setColor(Color.WHITE);
        labelTextPaint.setTextSize(dpToPx(11));

        tooltipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBackgroundPaint.setStyle(Paint.Style.FILL);
        tooltipBackgroundPaint.setColor(0x33000000);

        // 路径
        curvePath = new Path();
    }

    /**
     * 设置label图片资源
     */
    public void setLabelBitmap(int labelBitmapResId) {
        this.labelBitmapResId = labelBitmapResId;
    }

    /**
     * 绘制曲线
     */
    private void drawCurves(Canvas canvas, List<int[]> valueList) {
        int size = getXAxisScaleValues().size();
        for (int index = 0; index < valueList.size(); index++) {
            int[] currentData = valueList.get(index);
            if (currentData == null) {
                continue;
            }
            // Worked example: plotWidth 600 with 12 scale values gives interval 50, so column 0
            // sits at plotLeft + 50 - labelOffset.
            int interval = plotWidth / size;
            // Max is taken from all series, so both curves share one vertical scale. Multiplying
            // before dividing keeps integer precision: value 30, max 60, plotHeight 200 gives y =
            // bottomY - 100.
            int max = computeScaleMax(getType(), findMaxValue(getValueList()));
            // 绘制数据点并统计点数
            int drawCount = 0;
            for (int i = 0; i < currentData.length; i++) {
                // A zero value is treated as missing, so no dot is drawn for it.
                if (currentData[i] == 0) {
                    continue;
                }
                int y = bottomY - plotHeight * currentData[i] / max;
                canvas.drawCircle(plotLeft + (i + 1) * interval - labelOffset, y, pointRadius, pointPaint);
                drawCount++;
            }

            // Fewer than two dots means the dots stay on screen but no connecting path is drawn.
            if (drawCount < 2) {
                continue;
            }

            // 从第一个有数据的点开始连接曲线
            int firstIndex = -1;
            for (int i = 0; i < currentData.length; i++) {
                if (currentData[i] != 0) {
                    firstIndex = i;
                    break;
                }
            }
            if (firstIndex < 0) {
                continue;
            }

            int startY = bottomY - plotHeight * currentData[firstIndex] / max;
            curvePath.reset();
            curvePath.moveTo(plotLeft + (firstIndex + 1) * interval - labelOffset, startY);

            int total = currentData.length;
            // Each step adds a segment toward column i + 1 only when that value is non-zero.
            // cubicTo starts from the path's current point, so a run of zeros is bridged straight
            // from the last drawn point to the next non-zero one.
            for (int i = firstIndex; i < total; i++) {
                if (i + 1 >= total) {
                    continue;
                }

                // Both control points share the midpoint x between the two columns. The first
                // takes the start height and the second the end height, which gives flat tangents
                // at every dot.
                int controlX = (plotLeft + (i + 1) * interval - labelOffset + plotLeft + (i + 2) * interval - labelOffset) / 2;
                int endY = bottomY - currentData[i + 1] * plotHeight / max;
                // When the value at i is zero, this height is bottomY, so a segment that bridges a
                // gap leaves with a control point on the baseline.
                int startPointY = bottomY - plotHeight * currentData[i] / max;

                if (currentData[i + 1] != 0) {
                    // After the loop, only series 0 and 1 have their paths stroked; any further
                    // series show dots only.
                    curvePath.cubicTo(controlX, startPointY, controlX, endY, plotLeft + (i + 2) * interval - labelOffset, endY);
                }
            }

            // 根据系列索引使用不同画笔绘制曲线
            if (index == 0) {
                // 第一组使用实线
                canvas.drawPath(curvePath, solidLinePaint);
            } else if (index == 1) {
                // 第二组使用虚线
                canvas.drawPath(curvePath, dashedPaint);
            }
        }
    }

    /**
     * 绘制Tooltip气泡 - 在点上方显示室内、室外两组数据
     */
    private void drawTooltip(Canvas canvas, List<int[]> valueList) {
        // Nothing is drawn until a hit has set the series index.
        if (selectedSeriesIndex < 0) {
            return;
        }
        int size = getXAxisScaleValues().size();

        // 获取被选中的系列数据
        int[] originalData = valueList.get(selectedSeriesIndex);
        if (originalData == null) {
            return;
        }
        int interval = plotWidth / size;
        int max = computeScaleMax(getType(), findMaxValue(getValueList()));

        Rect indoorRect = null, outdoorRect = null;
        String indoorText = "", outdoorText = "";
        // The loop only locates the selected column. The bubble appears only when showTooltip is
        // true and the selected series has a non-zero value at that column.
        for (int i = 0; i < originalData.length; i++) {
            if (originalData[i] == 0) {
                continue;
            }
            int y = bottomY - plotHeight * originalData[i] / max;
            int x = plotLeft + (i + 1) * interval - labelOffset;
            if (!showTooltip || i != selectedPointIndex) {
                continue;
            }

            // 构建Tooltip文本（第一组为室内，第二组为室外）
            if (selectedValues != null) {
                // Only the first two entries are labelled, as indoor and outdoor; later entries
                // are ignored.
                for (int k = 0; k < selectedValues.length; k++) {
                    String valueStr;
                    if (selectedValues[k] == 0) {
                        valueStr = "-";
                    } else {
                        valueStr = selectedValues[k] + "";
                    }
                    if (k == 0) {
                        indoorRect = new Rect();
                        indoorText = "室内:"+valueStr;
                        tooltipTextPaint.getTextBounds(indoorText, 0, indoorText.length(), indoorRect);
                    } else if (k == 1) {
                        outdoorRect = new Rect();
                        outdoorText = "室外:"+valueStr;
                        tooltipTextPaint.getTextBounds(outdoorText, 0, outdoorText.length(), outdoorRect);
                    }
                }
            }

            // 绘制Tooltip气泡
            int tooltipY = (int) (y - pointRadius);
           // Both rects are filled only when selectedValues has at least two entries, so this step
           // relies on two series being present. The bubble width comes from the wider of the two
           // texts.
           int width= indoorRect.width()>outdoorRect.width()?indoorRect.width():outdoorRect.width();
            // The bubble is anchored at the dot's x and the top of the dot, and padded by 10dp in
            // each direction.
            drawTooltipBubble(canvas, x, tooltipY, width + dpToPx(10), indoorRect.height()+outdoorRect.height() + dpToPx(10), tooltipBackgroundPaint);

            // 绘制Tooltip文字
            float textX = x - width / 2+dpToPx(3);
            // The indoor line's baseline sits 10dp above the dot.
            canvas.drawText(indoorText, textX, y - pointRadius - dpToPx(10), tooltipTextPaint);
            // The outdoor line is raised by its own text height plus 12dp, so it is drawn above
            // the indoor line.
            canvas.drawText(outdoorText, textX, y - pointRadius - outdoorRect.height() - dpToPx(12), tooltipTextPaint);
        }
    }

    /**
     * Series and columns are scanned in order, and the first dot whose box contains the tap wins.
     * Where dots from both series overlap, the first series is chosen.
     */
    private boolean hitTestPoint(float x, float y) {
        List<int[]> valueList = getValueList();
        int size = getXAxisScaleValues().size();
        // This guard protects the plotWidth / size division when there are no scale values.
        if (size == 0) {
            return false;
        }

        int interval = plotWidth / size;
        int max = computeScaleMax(getType(), findMaxValue(getValueList()));
        // 查找点击位置附近的数据点
        for (int index = 0; index < valueList.size(); index++) {
            int[] currentData = valueList.get(index);

            for (int i = 0; i < currentData.length; i++) {
                if (currentData[i] == 0) {
                    continue;
                }
                int pointY = bottomY - plotHeight * currentData[i] / max;
                // At density 1, a dot at x 100 accepts taps with x strictly between 90 and 110; y
                // is tested the same way around pointY.
                if (x > plotLeft + (i + 1) * interval - labelOffset - pointRadius - touchSlop && x < plotLeft + (i + 1) * interval - labelOffset + pointRadius + touchSlop) {
                    if (y > pointY - pointRadius - touchSlop && y < pointY + pointRadius + touchSlop) {
                        selectedSeriesIndex = index;
                        selectedPointIndex = i;
                        // 收集该位置所有系列的值
                        selectedValues = getColumnValues(valueList, selectedPointIndex);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void updateSelection(MotionEvent event) {
        // A miss sets showTooltip false, which hides any open bubble on the redraw.
        showTooltip = hitTestPoint(event.getX(), event.getY());
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is barred from intercepting from the first event on, so scrolling containers
        // do not take the gesture. The block is lifted on UP or CANCEL.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                updateSelection(event);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is ignored; selection happens only on release.
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Consuming every event keeps the rest of the gesture, including ACTION_UP, coming to this
        // view.
        return true;
    }

    private int[] getColumnValues(List<int[]> valueList, int pointIndex) {
        int count = valueList.size();
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            int[] data = valueList.get(i);
            // A series shorter than the column leaves 0 here, which the tooltip shows as "-".
            if (pointIndex < data.length) {
                values[i] = data[pointIndex];
            }
        }
        return values;
    }

}
