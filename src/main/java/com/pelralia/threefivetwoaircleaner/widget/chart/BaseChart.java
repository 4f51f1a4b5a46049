/*
 * Base View for these charts: onDraw derives the plot rectangle from the view's size each frame,
 * then draws the x axis, x labels, y axis, y labels and unit title, and calls the subclass hooks
 * in a fixed order. Callers set type, which picks the unit text and y step, plus the series arrays
 * and the x labels. None of the setters calls invalidate, so a redraw must be requested
 * afterwards. computeScaleMax and findMaxValue give one y scale shared by the ticks and the
 * subclass series. The protected plot fields are valid only after the first onDraw.
 */
package com.pelralia.threefivetwoaircleaner.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 各类统计视图的基类
 */
public abstract class BaseChart extends View {
    private Paint axisPaint;
    private Paint labelPaint;
    private Paint titlePaint;

    /** x轴刻度文字 */
    private List<String> xAxisValues;

    /** mValueList二维数点。 */
    private List<int[]> valueLists;

    /** 类型 */
    private int type;

    /**
     * X of the y axis; every data and label x is measured from here.
     */
    protected int plotLeft = dpToPx(37.5f);

    private int rightMargin = dpToPx(22.5f);

    /**
     * 计算绘图区高度时预留的边距
     */
    private int bottomMargin = dpToPx(32);

    /**
     * 数据点相对刻度位置向左的偏移
     */
    protected int labelOffset = dpToPx(12);

    /**
     * x轴所在的纵坐标
     */
    protected int bottomY;

    /**
     * 绘图区的宽度
     */
    protected int plotWidth;

    /**
     * 绘图区的高度
     */
    protected int plotHeight;

    /**
     * 构造器
     *
     * @param context
     */
    public BaseChart(Context context) {
        // Construction chains one argument to two to three, and only the three-argument form calls
        // initPaints, so paints are made exactly once.
        this(context, null);
    }

    private void initPaints() {

        // axisPain
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The alpha byte 0x7f makes the axis and labels half-transparent white.
        axisPaint.setColor(0x7fffffff);
        axisPaint.setStrokeWidth(dpToPx(0.5f));

        // labelPaint
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0x7fffffff);
        labelPaint.setTextSize(dpToPx(11));

        // titlePaint
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(dpToPx(12));
        titlePaint.setColor(Color.WHITE);
    }

    /**
     * 绘制图表上的标签图片
     *
     * @param canvas
     */
    protected abstract void drawLabelBitmap(Canvas canvas);

    /**
     * 绘制x轴
     *
     * @param mCanvas
     * @param mAxisPaint
     */
    protected abstract void drawXAxis(Canvas mCanvas, Paint mAxisPaint);

    /**
     * 绘制折线图的点/曲线/柱状图
     *
     * @param canvas
     */
    protected abstract void drawSeries(Canvas canvas);

    public BaseChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Log.d("BaseChart", "BaseChart() called with: context = [" + context + "], attrs = [" + attrs + "]");
    }

    public BaseChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 根据(y轴的)最大值算出步长的倍数。
     *
     * @param max
     * @return
     */
    private List<String> buildYScaleLabels(int max) {
        // A max of 0 gives no labels. Otherwise labels run from 0 to max in steps chosen by type.
        // Because callers pass a computeScaleMax result, max is a multiple of step; for type 0 and
        // max 200 this gives 0, 50, 100, 150, 200.
        List<String> scaleLabels = new ArrayList<>();

        if (max == 0) {
            // 传进来的最大值为0，即没有数据，则不显示刻度。
            return scaleLabels;
        }

        int step = 0;
        switch (type) {
            case 0:
                step = 50;
                break;
            case 1:
                step = 200;
                break;
            case 2:
                step = 5;
                break;
            case 3:
                step = 10;
                break;
        }
        // An unknown type throws here during drawing, while computeScaleMax treats it as type 0.
        if (step == 0) {
            throw new IllegalArgumentException("mType为0，导致step为0");
        }

        int maxRsp;
        maxRsp = max / step;
        for (int i = 0; i <= maxRsp; i++) {
            scaleLabels.add(String.valueOf(step * i));
        }

        Log.d("BaseChart", "y轴刻度值集合长度 = [" + scaleLabels.size() + "]");

        return scaleLabels;
    }

    /**
     * Y轴的单位。
     *
     * @param type
     * @return 图表上面的label text。
     */
    private String getUnitLabel(int type) {
        String unitLabel = null;
        // drawTitle calls this every frame, so an unknown type throws while drawing.
        switch (type) {
            case 0:
                unitLabel = "PM2.5数据 μg/m³";
                break;
            case 1:
                unitLabel = "CO₂数据 ppm";
                break;
            case 2:
                unitLabel = "温度数据 ℃";
                break;
            case 3:
                unitLabel = "湿度数据 %";
                break;
        }
        if (TextUtils.isEmpty(unitLabel)) {
            throw new IllegalArgumentException("y轴缺少单位");
        } else {
            return unitLabel;
        }
    }

    /**
     * 绘制一根竖线（y轴）
     *
     * @param canvas
     */
    private void drawYAxis(Canvas canvas) {
        // The axis runs from the x axis up to the plot top at bottomY - plotHeight.
        canvas.drawLine(plotLeft, bottomY,
                plotLeft, bottomY - plotHeight, axisPaint);
    }

    /**
     * 绘制y轴上的刻度文字。
     *
     * @param mCanvas
     */
    private void drawYLabels(Canvas mCanvas)  {
        // computeScaleMax never returns 0, so there are always at least 4 labels and mSize - 1 is
        // never zero. Type 0 gives at least 4, type 1 at least 6, and types 2 and 3 at least 11.
        List<String> mLables = buildYScaleLabels(
                computeScaleMax(type, findMaxValue(valueLists)));
        int mSize = mLables.size();
        // Spacing divides the plot height evenly so the top label sits on the plot top. For
        // plotHeight 400 and 5 labels, ticks are 100 px apart.
        int mHalfItemHeight = plotHeight / (mSize - 1);
        Rect mTextRect = new Rect();
        String mLabelStr;
        for (int i = 0; i < mSize; i++) {
            mLabelStr = mLables.get(i);
            // 测量文本的宽高。
            labelPaint.getTextBounds(
                    mLabelStr, 0, mLabelStr.length(), mTextRect);
            // Each label is centred 16dp left of the axis, and its baseline drops half the text
            // height so the text is vertically centred on its tick.
            mCanvas.drawText(//绘制文本（坐标在左下角）
                    mLabelStr,
                    plotLeft - mTextRect.width() / 2 - dpToPx(16),
                    bottomY - mHalfItemHeight * i + mTextRect.height() / 2,
                    labelPaint);
        }
    }

    /**
     * 计算并绘制图表名称。
     *
     * @param canvas
     */
    private void drawTitle(Canvas canvas) {
        Rect mTextRect = new Rect();

        // 单位。
        String unit = getUnitLabel(type);

        titlePaint.getTextBounds(unit, 0, unit.length(), mTextRect);

        // The unit title sits 16dp from the left edge, with its baseline 18dp above the plot top.
        canvas.drawText(// 绘制文本（坐标在左下角）
                unit,
                dpToPx(16),
                bottomY - plotHeight - dpToPx(18),
                titlePaint);
    }

    public int getType() {
        return type;
    }

    public List<int[]> getValueList() {
        // When unset, a fresh empty list is returned, so callers can always iterate, but anything
        // added to it is lost.
        return (null != valueLists) ? valueLists : new ArrayList<int[]>();
    }

    public List<String> getXAxisScaleValues() {
        return (null != xAxisValues) ? xAxisValues : new ArrayList<String>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("BaseChart", "onDraw() called with: canvas = [" + canvas + "]");

        // x轴所在的纵坐标。
        bottomY = getHeight() - dpToPx(45.5f);
        plotWidth = getWidth() - plotLeft - rightMargin;
        plotHeight = getHeight() - bottomMargin - dpToPx(60);

        // 绘制x轴
        drawXAxis(canvas, axisPaint);
        // 绘制x轴标记
        drawXLabels(canvas);

        // 画y轴
        drawYAxis(canvas);
        // 画y轴的刻度文字。
        drawYLabels(canvas);
        // 画图表名称
        drawTitle(canvas);
        // 绘制标签图片
        drawLabelBitmap(canvas);
        // 绘制折线图的点/曲线/柱状图
        drawSeries(canvas);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValueList(int[]... values) {
        Log.d("BaseChart", "setValueList() called with: values = [" + values + "]");
        // Null varargs keep the previous data. The arrays are stored as given, not copied, so
        // later changes to them show at the next redraw.
        if (null != values) {
            valueLists = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                valueLists.add(values[i]);
            }
        }
    }

    public void setXAxisScaleValues(List<String> xAxisScaleValues) {
        Log.d("BaseChart", "setXAxisScaleValues() called with: XAxisScaleValues = ["
                + xAxisScaleValues + "]");
        // The list is kept by reference; a null list makes getXAxisScaleValues return an empty
        // one.
        this.xAxisValues = xAxisScaleValues;

    }

    /**
     * 计算并绘制x坐标上对应的数值/字符，未设置时显示最近7天的日期。
     *
     * @param canvas
     */
    private void drawXLabels(Canvas canvas) {
        // Without x labels, the seven days before today are shown. The subclasses' drawBars return
        // early in this case, so no data is drawn.
        if (getXAxisScaleValues().size() == 0) {
            List<String> periodTime = getRecentDates(7);
            int size = periodTime.size();
            int itemWidth = plotWidth / size;
            Rect mTextRect = new Rect();
            String mLableStr;
            for (int i = 0; i < size; i++) {
                mLableStr = periodTime.get(i);
                labelPaint.getTextBounds(
                        mLableStr, 0, mLableStr.length(), mTextRect);
                // Each label is centred on plotLeft + itemWidth * (i + 1) - labelOffset, the x
                // used for bars and dots.
                canvas.drawText(//绘制文本（坐标在左下角）
                        mLableStr,
                        plotLeft + itemWidth * (i + 1) - mTextRect.width() / 2 - labelOffset,
                        bottomY + dpToPx(10),
                        labelPaint);
            }
        } else {
            int size = xAxisValues.size();
            int itemWidth = plotWidth / size;
            Rect mTextRect = new Rect();
            String mLableStr;
            for (int i = 0; i < size; i++) {
                mLableStr = xAxisValues.get(i);
                labelPaint.getTextBounds(
                        mLableStr, 0, mLableStr.length(), mTextRect);
                canvas.drawText(//绘制文本（坐标在左下角）
                        mLableStr,
                        plotLeft + itemWidth * (i + 1) - mTextRect.width() / 2 - labelOffset,
                        bottomY + dpToPx(10),
                        labelPaint);
            }
        }
    }

    /**
     * 根据type计算最大值(y轴的最大值)。
     *
     * @param type
     * @return
     */
    protected int computeScaleMax(int type, int maxValue) {
        // Returns the y-axis maximum: the data max is raised to a per-type floor and rounded up to
        // a multiple of the step. Type 0 with max 173 gives 200, and with max 80 the floor gives
        // 150. Type 1 is at least 1000 and type 2 at least 50. Type 3 is always 100, whatever the
        // data.
        int step = 1;
        switch (type) {
            case 0:
            default:
                step = 50;
                if (maxValue < 150) {
                    maxValue = 150;
                }
                break;
            case 1:
                step = 200;
                if (maxValue < 1000) {
                    maxValue = 1000;
                }
                break;
            case 2:
                step = 5;
                // 温度表格
                if (maxValue < 50) {
                    maxValue = 50;
                }
                break;
            case 3:
                step = 10;
                // 湿度表格
                maxValue = 100;
                break;
        }
        // Round up to the next multiple of step: 173 / 50 = 3, remainder 23, so (3 + 1) * 50 =
        // 200. An exact multiple is kept.
        return (maxValue / step + (maxValue % step == 0 ? 0 : 1)) * step;
    }

    /**
     * 找出[任一数组下]所有数值中的最大值。
     *
     * @param valueList 二维数组。
     */
    protected int findMaxValue(List<int[]> valueList) {
        // The search starts at 0, so all-negative or empty data gives 0; null lists and arrays are
        // skipped.
        int max = 0;
        if (null != valueList) {
            int[] dots;
            for (int i = 0; i < valueList.size(); i++) {
                dots = valueList.get(i);
                if (null != dots) {
                    for (int j = 0; j < dots.length; j++) {
                        if (dots[j] > max) {
                            max = dots[j];
                        }
                    }
                }
            }
        }

        Log.d("BaseChart", "getMaxValue() called " +
                "with: List<int[]>数组中的最大值 = [" + max + "]");

        return max;
    }

    /**
     * 画水滴弹出框。
     *
     * @param canvas
     * @param x
     * @param y
     * @param width
     * @param height
     * @param bubble
     */
    protected void drawTooltipBubble(Canvas canvas, int x, int y,
                                     int width, int height, Paint bubble) {
        // tooltip水滴路径
        Path tooltipBubblePath = new Path();
        // The path starts at the tip (x, y), goes 6dp right and up, out to the box's right side,
        // up by height, across by width, and down again. It then closes back to the tip, so the
        // box is centred 3dp right of x with its bottom 6dp above the tip.
        Point point = new Point(x, y);
        tooltipBubblePath.moveTo(point.x, point.y);
        point.x += dpToPx(6);
        point.y -= dpToPx(6);
        tooltipBubblePath.lineTo(point.x, point.y);
        point.x += width / 2 - dpToPx(3);
        tooltipBubblePath.lineTo(point.x, point.y);
        point.y -= height;
        tooltipBubblePath.lineTo(point.x, point.y);
        point.x -= width;
        tooltipBubblePath.lineTo(point.x, point.y);
        point.y += height;
        tooltipBubblePath.lineTo(point.x, point.y);
        point.x += width / 2 - dpToPx(3);
        tooltipBubblePath.lineTo(point.x, point.y);
        tooltipBubblePath.close();
        canvas.drawPath(tooltipBubblePath, bubble);
    }

    /**
     * 获取今天之前days天的日期。
     *
     * @param days
     * @return
     */
    private List<String> getRecentDates(int days) {
        // A non-positive count falls back to 7.
        if (days <= 0) {
            days = 7;
        }
        List<String> periodTime = new ArrayList<>(7);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
        Calendar calendar;
        for (int i = 0; i < days; i++) {
            calendar = Calendar.getInstance();
            // The offset i - days runs from -days to -1. For 7 days this gives the seven dates
            // before today, oldest first, with today excluded.
            calendar.add(Calendar.DAY_OF_MONTH, i - days);
            periodTime.add(simpleDateFormat.format(calendar.getTime()));
            Log.d("BaseChart", "getPeriodDays() " +
                    "called with: periodTime.get(i) = [" + periodTime.get(i) + "]");
        }
        return periodTime;
    }

    /**
     * dp转px 方法
     *
     * @param value (单位dp)
     * @return int
     */
    protected int dpToPx(float value) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // The result is rounded half away from zero. At density 2.0, 37.5dp gives (int)(75 + 0.5)
        // = 75, and -1dp gives (int)(-2 - 0.5) = -2.
        return (int) (scale * value + (value >= 0 ? 1 : -1) * 0.5f);
    }
}
