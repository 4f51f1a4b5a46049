/*
 * Draws a fixed six-bar chart of PM2.5 ranges against a 0–100% axis; each bar is filled to a
 * fraction given to setBarValues, and the selected one takes its own color. onLayout derives the
 * label column width, label band height, slot width, bar area height and grid step from the paints
 * and the view size. onDraw shifts the canvas to the content origin and draws range labels,
 * percent labels and bars with that geometry, so a layout must come before the first meaningful
 * draw.
 */
package com.pelralia.threefivetwoaircleaner.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;

// PM2.5 自定义柱状图
public class Pm25BarChart extends View {

    /**
     * One bar and one bottom label per entry; the length sets both the bar count and the slot
     * width.
     */
    private static final String[] rangeLabels = {"0-35", "36-75", "76-115", "116-150", "151-250", ">250"};

    /**
     * Drawn from the top down: the last entry at y 0 and "0" at the bottom of the bar area.
     */
    private static final String[] percentLabels = {"0", "20", "40", "60", "80", "100%"};

    // 各画笔
    private Paint rangePaint;
    private Paint percentPaint;
    private Paint barPaint;

    // 内容部分的区域
    private Rect contentRect;

    // 柱条画笔的颜色
    private int normalColor;
    private int selectedColor;
    private int otherColor;

    private int barWidth;
    private int maxBarWidth;
    private int selectedBar;
    /**
     * Fill fraction per bar; the colored part starts at height × (1 − fraction) from the bar top.
     */
    private float[] barHeights;

    private int xLabelHeight;   // 底部标签的占用的高度，包含自动计算的文字高度
    private int yLabelWidth;    // 纵坐标轴区域所占用的宽度，包含自动计算的文字宽度

    private Rect barRect;
    private Rect highlightRect;
    private int gridStep;   // 纵向的网格间隔
    private int barSlot;    // 各个柱条占用的横向区域宽度，包含柱条的宽度加上柱条的间隔
    // 柱条已占用的区域高度，不含底部标签的高度
    private int barAreaHeight;

    public Pm25BarChart(Context context) {
        this(context, null);
    }

    public Pm25BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        contentRect = new Rect();
        barHeights = new float[6];

        // Attributes are read by index into the Pm25BarChart styleable array; both label paints
        // share the color at index 4.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Pm25BarChart);

        // 创建底部的文本画笔
        int labelColor = a.getColor(4, Color.GRAY);
        float textSize = a.getDimension(5, 10);

        rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangePaint.setTextAlign(Paint.Align.CENTER);    // 中间对齐
        rangePaint.setTextSize(textSize);
        rangePaint.setColor(labelColor);

        // 创建纵坐标的文本画笔
        textSize = a.getDimension(6, 12);
        percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        percentPaint.setTextAlign(Paint.Align.CENTER);
        percentPaint.setTextSize(textSize);
        percentPaint.setColor(labelColor);

        // 柱条的颜色与宽度
        normalColor = a.getColor(0, Color.GRAY);
        selectedColor = a.getColor(1, Color.GREEN);
        otherColor = a.getColor(2, Color.CYAN);
        // Upper bound only; onLayout narrows it to 60% of a slot.
        maxBarWidth = (int) a.getDimension(3, 20);
        barWidth = maxBarWidth;
        a.recycle();

        // 创建柱条画笔
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);    // 设置画笔的模式为填充

        barRect = new Rect();
        highlightRect = new Rect();
    }

    public void setBarSelectColor(int color){

        selectedColor = color;
        invalidate();
    }

    /**
     * The selected index is stored on every call, but heights are copied and a redraw requested
     * only when exactly six ratios are given; a null or other-length array keeps the previous
     * heights.
     */
    public void setBarValues(int selectedIndex, float[] ratioArray){
        selectedBar = selectedIndex;
        if(ratioArray!=null&&ratioArray.length == 6){
            System.arraycopy(ratioArray,0,barHeights,0,barHeights.length);
            invalidate();
        }
    }

    /**
     * The translation is undone at the end, so the canvas origin is restored for anything drawn
     * afterwards.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 做内容区域的平移：向右移动paddingLeft，向下移动paddingTop(+textHeight)
        canvas.translate(contentRect.left,contentRect.top);
        // 此时的坐标原点为内容区域的左上角点，x轴向右，y轴向下

        // 绘制底部的标签文本
        drawRangeLabels(canvas);

        // 绘制纵坐标的文本
        drawPercentLabels(canvas);

        // 绘制各个柱条
        drawBars(canvas);

        // 恢复坐标原点
        canvas.translate(-contentRect.left, -contentRect.top);
    }

    /**
     * Each bar is centered in its slot right of the label column: with a 60 px column and 100 px
     * slots the first bar centers at 110, and each next one is shifted by a slot.
     */
    private void drawBars(Canvas canvas) {
        // 循环绘制所有的柱条，每个柱条需要绘制背景矩形与高度矩形
        int left = yLabelWidth + barSlot/2;
        // 初始化柱条的左右边界
        barRect.left = left - barWidth/2;
        barRect.right = barRect.left + barWidth;
        barRect.top = 0;
        barRect.bottom = barAreaHeight;

        for(int i=0; i<rangeLabels.length; i++){
            highlightRect.set(barRect);

            // 绘制背景色
            barPaint.setColor(normalColor);
            canvas.drawRect(barRect, barPaint);

            // 根据是否是当前选中的柱条确定画笔的颜色
            if(selectedBar == i){
                barPaint.setColor(selectedColor);
            }else {
                barPaint.setColor(otherColor);
            }
            // The fill covers the lower part: with a 200 px bar and a ratio of 0.3, the colored
            // rectangle starts at 140.
            highlightRect.top = (int) (barRect.top + barRect.height()*(1- barHeights[i]));
            canvas.drawRect(highlightRect,barPaint);
            barRect.offset(barSlot,0);
        }
    }



    /**
     * Labels run from the last entry at y 0 downward in gridStep steps, each centered vertically
     * on its grid line; a 250 px bar area gives lines at 0, 50 … 250.
     */
    private void drawPercentLabels(Canvas canvas) {
        int cx = yLabelWidth/2;
        int textY = (int) (textHeight(percentPaint) / 2 + 0.5f);
        int cy = 0; // percentLabels[5]：正常起始的label就是在坐标原点,label和刻度线在同一竖直线上
        for(int i=percentLabels.length-1; i>=0; i--){
            int y = (int) baselineY(percentPaint, cy - textY, cy + textY);
            canvas.drawText(percentLabels[i],cx,y,percentPaint);
            cy += gridStep;
        }
    }

    /**
     * Each range label is centered horizontally in its slot and vertically in the xLabelHeight
     * band under the bars.
     */
    private void drawRangeLabels(Canvas canvas) {

        int left = yLabelWidth;
        int top = barAreaHeight;
        int bottom = top + xLabelHeight;
        int y = (int) baselineY(rangePaint, top, bottom);
        for(String label: rangeLabels){
            // 逐个绘制底部的标签文本
            int right = left + barSlot;
            int x = (left + right) /2;
            canvas.drawText(label, x, y, rangePaint);
            left += barSlot;
        }
    }

    /**
     * Keeps the offered size unless both dimensions are unspecified.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        if(wMode == MeasureSpec.UNSPECIFIED && hMode == MeasureSpec.UNSPECIFIED){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else {
            setMeasuredDimension(wSize,hSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 顶部留出半个文字高度
        int offset = (int)(textHeight(percentPaint) / 2 + 0.5f);
        // The top is lowered by half a text height so the top percent label, centered on y 0, is
        // not clipped.
        contentRect.set(getPaddingLeft(), getPaddingTop()+offset,
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        // 计算各个画笔需要用到的尺寸
        yLabelWidth = 0;
        for(String label: percentLabels){
            int labelWidth = (int) (percentPaint.measureText(label) + 0.5f);
            yLabelWidth = Math.max(yLabelWidth,labelWidth);
        }

        // Label band height: one line of range text plus 16 dp.
        xLabelHeight = (int) (textHeight(rangePaint)+0.5f+ DeviceUtils.dipToPx(16));
        barSlot = (contentRect.width() - yLabelWidth)/ rangeLabels.length;
        barAreaHeight = contentRect.height() - xLabelHeight;
        // Five intervals for six labels; integer division can leave a few pixels below the last
        // line.
        gridStep = barAreaHeight / (percentLabels.length - 1);
        // Recomputed from the configured upper bound on every layout, so barWidth follows the slot.
        barWidth = Math.min((int) (barSlot*0.6f), maxBarWidth);
    }

    /**
     * Line height from ascent to descent.
     */
    private float textHeight(Paint paint){
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Baseline centering text between top and bottom: the midpoint minus half of fm.top +
     * fm.bottom.
     */
    private float baselineY(Paint paint, float top, float bottom){

        Paint.FontMetrics fm = paint.getFontMetrics();
        return (bottom + top - fm.bottom - fm.top) / 2;
    }
}
