/*
 * Draws a scrollable, smoothed line chart of a ChartAxis series, with the newest point pinned at
 * four fifths of the view width; a value bubble, a dashed guide and an axis label are drawn at
 * that anchor. onLayout turns the data count and visibleCount into one unscaled per-point slot
 * (baseRect) and a scroll range for GestureHelper. onDraw maps that slot through the gesture
 * matrix and picks the index window to draw. It decides from the follow-latest flag, the pending
 * drag distance, and the startIndex and touchOffsetX left by the previous frame, then hands the
 * window to drawCurve, which also places the anchor selector. Tap and drag callbacks only store
 * state and request a redraw, so all geometry is decided in onDraw.
 */
package com.pelralia.threefivetwoaircleaner.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.widget.chart.label.ChartAxis;
import com.pelralia.threefivetwoaircleaner.widget.gesture.TouchGestureHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LineChartView extends View {
    private Paint linePaint;    // 绘制折线曲线的线宽画笔
    private Paint labelPaint;
    private Paint selectorTextPaint;
    private Paint dashPaint;    // 绘制虚线的画笔
    private Path selectorPath;
    private TextView selectorView;
    /**
     * labelHeight is the band kept under the plot for axis labels, and baselineOffset lifts the
     * zero line further; the plot baseline is contentRect.bottom minus both.
     */
    private float labelHeight, baselineOffset;

    private ChartAxis chartData;
    // 折线中点数太多了，就必须得有滚动功能了
    // 用于绘制界面内容的矩形，滚动内容就相当于是滚动内容矩形
    private Rect contentRect;
    // 数据的所有点完全展示时，相应的内容矩形的大小
    private RectF baseRect;
    /**
     * baseRect after the gesture matrix is applied each frame; its width is the on-screen spacing
     * between neighbouring points and is the divisor in every pixel-to-index conversion below.
     */
    private RectF mappedRect;
    // 用于当产生手势时提供变换矩阵的帮助类
    private GestureHelper gestureHelper;
    // 滚动条内滚动块的矩形
    private Rect scrollRect;
    private Matrix matrix;
    /**
     * Y range of the last drawn window, written by drawCurve and read by drawSelector so the
     * bubble lands on the curve.
     */
    private float maxValue, minValue;
    private boolean labelVisible = true;
    /**
     * drawCurve writes the first index it drew into startIndex, and the next onDraw reads it back
     * to continue from the same position; endIndex is only computed in onDraw.
     */
    private int startIndex, endIndex;
    private int visibleCount;   // 在可视界面内展示的点数，总点数除以这个值就表示内容的宽度是多少倍
    private Path linePath;
    private boolean tapPending; // 有点击事件时，为true；否则为false

    private int selectedIndex;
    /**
     * X pixel where startIndex was drawn in the last frame; together with startIndex it maps a tap
     * or drag back to a data index.
     */
    private int touchOffsetX;
    private float tapX, tapY;   // 选中点的显示位置
    private boolean layoutReset;    // 设置新数据的时候，置为true

    /**
     * Touch phases are compared with TextUtils.equals; setData rebuilds the layout only while the
     * state is IDLE.
     */
    private static final String MOVE = "002";
    private static final String DOWN = "001";
    private static final String IDLE = "003";
    private String currentState = IDLE;
    /**
     * X of the last ACTION_DOWN, used to decide when a move is long enough to stop following the
     * newest point.
     */
    private int downX;

    private boolean followLatest = true;    // 如果刚开始绘制折线，就得默认跟踪最新数据

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index into the LineChartView styleable array, so each index must
        // stay in step with that declaration's order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineChartView);

        // Line paint
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int linePaintColor = a.getColor(0, Color.WHITE);
        float linePaintWidth = a.getDimension(1, 5.0f);
        linePaint.setColor(linePaintColor);
        linePaint.setStrokeWidth(linePaintWidth);
        linePaint.setStyle(Paint.Style.STROKE);

        // Label paint
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int labelPaintColor = a.getColor(10, Color.GRAY);
        float labelPaintSize = a.getDimension(11, 14);
        labelPaint.setColor(labelPaintColor);
        labelPaint.setTextSize(labelPaintSize);

        selectorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int selectorPaintColor = a.getColor(12, Color.WHITE);
        float selectorPaintSize = a.getDimension(13, 16);
        selectorTextPaint.setColor(selectorPaintColor);
        selectorTextPaint.setTextSize(selectorPaintSize);

        // Selector
        selectorPath = new Path();
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int dashLineColor = a.getColor(2, Color.WHITE);
        float dashLineWidth = a.getDimension(3, 2.0f);
        dashPaint.setColor(dashLineColor);
        dashPaint.setStrokeWidth(dashLineWidth);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 10 px on and 8 px off, repeated, starting at phase 1.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 8, 10, 8}, 1));

        labelHeight = a.getDimension(8, 30);
        baselineOffset = a.getDimension(9, 0);

        // Selector
        selectorView = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        selectorView.setLayoutParams(params);

        float labelSize = a.getDimension(6, 11);
        int labelColor = a.getColor(5, Color.WHITE);
        selectorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        selectorView.setTextColor(labelColor);
        selectorView.setGravity(Gravity.CENTER);

        // Set background
        Drawable background = a.getDrawable(4);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            selectorView.setBackground(background);
        } else {
            selectorView.setBackgroundDrawable(background);
        }

        // The anchor and edge math later uses integer visibleCount/5 and visibleCount/10; the
        // default of 20 gives 16 points left of the anchor and a tap margin of 2 slots.
        visibleCount = a.getInteger(7, 20);

        a.recycle();

        contentRect = new Rect();
        baseRect = new RectF();
        scrollRect = new Rect();
        mappedRect = new RectF();

        gestureHelper = new GestureHelper(this);
        // Only the horizontal pixel delta is kept; onDraw converts it to whole points and zeroes
        // it once used, so each delta moves exactly one frame.
        gestureHelper.setOnTranslateListener(new GestureHelper.OnTranslateListener() {
            @Override
            public void onTranslate(int dx, float dy) {
               dragDistance = dx;
            }
        });
        gestureHelper.setOnTapListener(new TouchGestureHandler.OnTapListener() {
            @Override
            public boolean onTap(float x, float y) {
                tapPending = true;
                // Adding half a slot makes the later truncation of (tapX - touchOffsetX) / slot
                // width round to the nearest point. With 50 px slots, a touch at 120 becomes 145
                // and selects index 2 (at 100), while 130 becomes 155 and selects index 3.
                tapX = x+ mappedRect.width()*0.5f;
                tapY = y;
                Log.e("onTap", "onTap: "+x);
                ViewCompat.postInvalidateOnAnimation(LineChartView.this);
                return true;
            }
        });
        linePath = new Path();
        tapPending = false;
        selectedIndex = -1;
        layoutReset = false;
    }

    /**
     * Returns the chart to tracking the newest point and drops any tap selection; the new
     * visibleCount is stored after invalidate, which only schedules the redraw.
     */
    public void setStartState(int visibleCount){
        followLatest = true;
        tapPending = false;
        invalidate();

        this.visibleCount = visibleCount;
    }

    public void setData(ChartAxis data, int visibleCount){
        this.chartData = data;
        // Geometry is rebuilt only when no finger is down: layoutReset makes the next onLayout
        // recompute slots and scroll range, and settled=false marks the next frame as the first
        // after new data. During a touch only the series is swapped.
        if(TextUtils.equals(currentState,IDLE)){
            layoutReset = true;
            selectedIndex = -1;
            requestLayout();
            settled = false;
        }
        this.visibleCount = visibleCount;
        invalidate();
    }

    /**
     * False only from setData until the end of the next onDraw; on that frame it forces the anchor
     * label on and swallows a tap.
     */
    private boolean settled = true;
    /**
     * Draws indices startPoint..endPoint starting at pixel startXPoint, scaling Y to the largest
     * value in that window. It records startPoint and startXPoint in startIndex and touchOffsetX
     * for the next frame, and finishes by drawing the anchor selector.
     */
    private void drawCurve(Canvas canvas, int startPoint, int endPoint, int startXPoint){
        // 绘制startPoint到endPoint之间的曲线

        List<Float> yList = new ArrayList<>();
        yList.clear();
        float startX = startXPoint;
        float startY = contentRect.bottom - labelHeight - baselineOffset;
        float unitX = mappedRect.width();   // 一个点占1份宽度

        touchOffsetX = (int) startX;
        startIndex = startPoint;
        Log.e("drawTouchLineStartAnEnd", "drawTouchLineStartAnEnd: "+startPoint+"-"+endPoint);
        for(int i = startPoint; i <= endPoint; i++){
            float yValue = chartData.getValue(i);
            yList.add(yValue);
        }
        // Y runs from 0 to the window's maximum; an empty or all-zero window uses 40, so the
        // divisor below is never zero.
        float yMax, yMin;
        if(yList.size()>0){
            yMax = Collections.max(yList);
        }else {
            yMax =0;
        }
        yMax =  yMax-0;
        if(0==yMax){
            yMax = -yMax;
        }

        // 所有的y值都为0
        if(yMax == 0){
            yMax = 40;
        }

        yMin =-0;
        maxValue = yMax;
        minValue = yMin;

        // Pixels per unit value: with 300 px of plot height and yMax 60, each unit is 5 px, so a
        // value of 30 sits 150 px above the baseline.
        float pyScale = 1.0f * (contentRect.height() - labelHeight - baselineOffset) / yMax;

        // A one-index window has no segment, so a single point is drawn instead; a start index
        // past the data ends the call with nothing drawn.
        if(endPoint - startPoint < 1){
            // 在边界处出现的单点
            if(startPoint > chartData.getCount()-1){
                return;
            }else {
                float singlePointY = Math.max(yMin, chartData.getValue(startPoint));
                canvas.drawPoint(startX,startY - pyScale * (singlePointY - yMin),linePaint);
            }
        }else {
            // Negative values are clamped to yMin (0), so the curve never drops below the
            // baseline.
            for(int k=startPoint; k<endPoint; k++){
                float startPointY = Math.max(yMin, chartData.getValue(k));
                int pointStartX = (int) ((k-startPoint)*unitX+startX);
                float pointStartY = startY - pyScale * (startPointY - yMin);

                float endPointY = Math.max(yMin, chartData.getValue(k+1));
                int pointEndX = (int) ((k+1-startPoint)*unitX+startX);
                float pointEndY = startY - pyScale * (endPointY - yMin);

                // Both control points sit on the horizontal midpoint, at the heights of the two
                // ends. This gives an S-shaped segment that is flat at each data point, so
                // neighbouring segments join without a corner.
                float halfDistance = (pointStartX+pointEndX)/2;
                linePath.reset();
                linePath.moveTo(pointStartX,pointStartY);
                linePath.cubicTo(halfDistance,pointStartY,halfDistance,pointEndY,pointEndX,pointEndY);
                canvas.drawPath(linePath,linePaint);
            }
        }

        // When the curve starts more than one slot in from the left edge, a dashed line at the
        // first point's height runs from it back to x 0. Doing so overwrites dashPaint's color and
        // width.
        float selectY = startY - pyScale * (chartData.getValue(startPoint) - yMin);
        if(startX > mappedRect.width()){
            dashPaint.setColor(Color.WHITE);
            dashPaint.setStrokeWidth(5.0f);
            Path linePath = new Path();
            linePath.moveTo(startX,selectY);
            linePath.lineTo(0,selectY);
            canvas.drawPath(linePath,dashPaint);
        }

        // Index of the point nearest the anchor, counted from the window start. With width 1000
        // the anchor is 800, so startXPoint 200 and 50 px slots give 12, and the selector goes on
        // startIndex + 12 with its axis label allowed.
        int datumIndex = (int) Math.round((double) (getWidth()/5*4-startXPoint)/unitX);
        drawSelector(canvas, startIndex+datumIndex,getWidth()/5*4, (int) startY,true);
    }

    /**
     * Last index that fits when startIndex is drawn at x 0: the number of whole slots across the
     * width, added to startIndex and clamped to the last index.
     */
    private int indexAtEdge(int startIndex){
        int touchValue = (int) (getWidth()/mappedRect.width())+startIndex;
        if(touchValue > chartData.getCount()-1){
            touchValue = chartData.getCount()-1;
        }
        return touchValue;
    }

    /**
     * Last index to draw when startIndex sits at pixel offset: whole slots in the remaining width
     * plus one, clamped to the last index. With width 1000, offset 200 and 50 px slots it returns
     * startIndex + 17.
     */
    private int indexAtOffset(int startIndex, int offset){
        int value = (int) ((getWidth()-offset)/mappedRect.width())+startIndex+1;
        // 有超出数据长度的可能性
        if(value > chartData.getCount()-1){
            value = chartData.getCount()-1;
        }
        return value;
    }

    /**
     * Pending horizontal drag in pixels; a positive value moves the window toward earlier indices,
     * a negative one toward later indices.
     */
    private int dragDistance = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(null == chartData || chartData.getCount() == 0){
            return;
        }

        // 获取手势的变换矩阵，映射出当前一个点所占的矩形
        matrix = gestureHelper.getMatrix();
        // Mapping baseRect through the gesture matrix gives the current slot width used by all
        // following index math.
        mappedRect.set(baseRect.left, baseRect.top, baseRect.right, baseRect.bottom);
        matrix.mapRect(mappedRect);
        // Slots hidden left of the content, plus slots fitting in the view, plus a margin of 3,
        // clamped to the last index.
        endIndex = (int) (Math.max(0, -(int)(mappedRect.left/mappedRect.width())-1) + (contentRect.width()/mappedRect.width()) + 3);
        // 不能超出列表横坐标下标
        endIndex = Math.min(endIndex, chartData.getCount()-1);

        // Resolves the tap against the anchor before drawing. A tap within one slot left of the
        // anchor is dropped. A tap between the curve start and the anchor hides the anchor's axis
        // label when it lies within visibleCount/5 slots of it. A tap right of the anchor is kept,
        // hiding the anchor label, only if it hits an existing index.
        if(tapPending) {
            if(Math.abs(tapX - getWidth()/5*4)<mappedRect.width()&&tapX<getWidth()/5*4){
                tapPending = false;
            }else if(tapX>=touchOffsetX&&tapX<getWidth()/5*4){
                labelVisible = Math.abs(getWidth()/5*4 - tapX) > (visibleCount/5*mappedRect.width());
            }
            else if(tapX>= getWidth()/5*4){
                // 选中点的触摸横坐标对应的下标超出最大下标才再次触发失效
                int touchIndex = (int) ((tapX-touchOffsetX)/mappedRect.width());
                if(startIndex+touchIndex>chartData.getCount()-1){
                    tapPending = false;
                    labelVisible = true;
                }else {
                    tapPending = true;
                    labelVisible = false;
                }
            }
        }

        // While following, the newest point lands on the anchor. With enough data, the last
        // visibleCount/5*4 + 1 points start at x 0; otherwise all points are right-aligned, e.g. 5
        // points with 50 px slots and anchor 800 start at 600.
        if(followLatest){
            if(!settled){
                labelVisible = true;
            }

            if(chartData.getCount() >= visibleCount/5*4+1){
                drawCurve(canvas,chartData.getCount()-visibleCount/5*4-1,chartData.getCount()-1,0);
            }else {
                drawCurve(canvas,0,chartData.getCount()-1, (int) (getWidth()/5*4-(chartData.getCount()-1)*mappedRect.width()));
            }
        }else {
            // dragDistance是手指移动的像素距离，换算成跳跃的点数
            double OnDx = (double) dragDistance/mappedRect.width();
            int dragPoints = (int) Math.ceil(OnDx);
            // originPoints is how far the content can still move right before index 0 reaches the
            // anchor; ScalePoints is how far the last index lies right of the anchor.
            int originPoints = (int) (startIndex*mappedRect.width()+getWidth()/5*4-touchOffsetX);
            int ScalePoints = (int) ((chartData.getCount()-1-startIndex)*mappedRect.width()-getWidth()/5*4+touchOffsetX);
            Log.e("dragPoints", "onDraw: ++"+dragPoints );
            if(dragDistance >0){
                // A drag past the first index pins index 0 at the anchor. Otherwise the window
                // start moves back by dragPoints, or, when already at index 0, the whole curve
                // shifts right by the raw pixels.
                if(dragPoints*mappedRect.width() > originPoints){
                    drawCurve(canvas,0,indexAtOffset(0,getWidth()/5*4),getWidth()/5*4);
                }else if(startIndex>0){
                    int startP = startIndex-dragPoints>=0?startIndex-dragPoints:0;
                    drawCurve(canvas,startP, indexAtOffset(startP,touchOffsetX),touchOffsetX);
                } else {
                    drawCurve(canvas,startIndex, indexAtOffset(startIndex,touchOffsetX+dragDistance),touchOffsetX+dragDistance);
                }
                   // Consumed once, so later frames without a new gesture redraw the same window.
                   dragDistance = 0;
            } else if (dragDistance<0) {
                // A drag past the newest point snaps back to the follow-latest layout and resumes
                // tracking.
                if(Math.abs(dragPoints*mappedRect.width()) >= ScalePoints){
                    if(chartData.getCount()>=visibleCount/5*4+1){
                        drawCurve(canvas,chartData.getCount()-(visibleCount/5*4+1),chartData.getCount()-1,0);
                    }else {
                        drawCurve(canvas,0,chartData.getCount()-1, (int) (getWidth()/5*4-(chartData.getCount()-1)*mappedRect.width()));
                    }
                    followLatest = true;
                }else if(startIndex >0 ) {
                    // The start index advances by -dragPoints. The X offset keeps the drag pixels
                    // while it stays more than a slot from the left edge; otherwise the curve
                    // starts at x 0.
                    if (touchOffsetX + dragDistance > mappedRect.width()) {
                        drawCurve(canvas, startIndex-dragPoints,indexAtOffset(startIndex-dragPoints,touchOffsetX+dragDistance ) ,touchOffsetX+dragDistance);
                    }else {
                        Log.e("startXPoint", "onDraw: "+dragPoints+"onDx"+ dragDistance);
                        drawCurve(canvas,startIndex-dragPoints,indexAtOffset( startIndex-dragPoints,0),0);
                    }
                } else if(touchOffsetX+dragDistance >0) {
                    drawCurve(canvas, startIndex, indexAtOffset(startIndex, touchOffsetX+dragDistance), touchOffsetX+dragDistance);
                }else {
                    // 折线已经在左端位置
                    drawCurve(canvas,startIndex-dragPoints, indexAtOffset(startIndex-dragPoints,0),0);
                }
                    dragDistance = 0;
            } else {
                // For series of 720 points or more on the first frame after new data, the tap is
                // cleared and the window is stepped back, with index 0 placed on the anchor if the
                // last start sat at or right of the anchor minus half a slot. In the middle branch
                // the curve starts one index earlier and the edge is computed from that same start,
                // which drawCurve then stores.
                if (chartData.getCount()>=720&&!settled){
                    labelVisible = true;
                    tapPending = false;
                    if(touchOffsetX >= getWidth()/5*4-mappedRect.width()/2){
                        drawCurve(canvas,0,visibleCount/5*1,(int) (getWidth()/5*4));
                    }else if(startIndex>0){
                        startIndex--;
                        drawCurve(canvas,startIndex,indexAtEdge(startIndex),touchOffsetX);
                    }
                    else {
                        drawCurve(canvas,startIndex, indexAtOffset(startIndex,touchOffsetX), touchOffsetX);
                    }
                }
                else {
                // 没有跳跃和手势移动动作
                drawCurve(canvas,startIndex, indexAtOffset(startIndex,touchOffsetX), touchOffsetX);}
            }
        }

        // 绘制触摸点EdgeX坐标位置的文本、虚线、点选择器
        if(tapPending){
            // 将点击位置限制在左右边界内
            float leftEdge = visibleCount/10*mappedRect.width();
            if(tapX < leftEdge){
                tapX = leftEdge;
            }
            float rightEdge = getWidth() - visibleCount/10*mappedRect.width();
            if(getWidth()-tapX < visibleCount/10*mappedRect.width()){
                tapX = rightEdge;
            }
            if(tapX >= touchOffsetX){
                int datumPoint = (int)((tapX-touchOffsetX)/mappedRect.width());
                float datumY = contentRect.bottom - labelHeight - baselineOffset;

                // While following, the first tap after new data is discarded, and the frame ends
                // with the anchor label shown.
                if(followLatest && !settled){
                    settled = true;
                    tapPending = false;
                    labelVisible = true;
                    return;
                }
                // The tapped selector is drawn only up to the last index, at the slot's exact X,
                // and always with its axis label.
                if (startIndex + datumPoint <= chartData.getCount()-1) {
                    drawSelector(canvas,startIndex+datumPoint, (int) (touchOffsetX+datumPoint*mappedRect.width()), (int) datumY,false);
                }
            }
        }

        // From here on the first-frame special cases no longer apply until setData clears this
        // again.
        settled = true;
    }

    /**
     * Draws a dashed vertical guide, a value bubble and optionally the axis label for selectIndex
     * at EdgeX. It uses maxValue and minValue from the preceding drawCurve; indices outside the
     * data are ignored.
     */
    private void drawSelector(Canvas canvas, int selectIndex, int EdgeX, int startY, boolean showLabelWhileUnTapped){
        if(selectIndex > chartData.getCount()-1 || selectIndex < 0){
            return;
        }
        // 用户触摸到点选择器时，cy是点的纵坐标。接下来画的是从上至下的点选择器虚线部分和数值标签。
        float yValue = chartData.getValue(selectIndex);
        Log.e("drawSelector", "drawSelector: ---"+selectedIndex+ "yValue--"+selectIndex);

        // yValue值可能为负数
        yValue = Math.max(0,yValue);
        float yMax = 0;
        // A lone point is drawn at full plot height; otherwise the height is the value's share of
        // maxValue, e.g. 30 of 60 over 300 px gives 150 px.
        if(chartData.getCount() == 1) {
            yMax = (contentRect.height() - labelHeight - baselineOffset);
        }else {
            yMax = (contentRect.height() - labelHeight - baselineOffset)*((yValue-minValue)/maxValue);
        }

        int cy = (int)(startY - yMax);

        // Replaces whatever color and width drawCurve left on the shared dashPaint.
        dashPaint.setColor(Integer.MAX_VALUE); // 虚线选择器颜色
        dashPaint.setStrokeWidth(3);
        selectorPath.reset();
        // The guide starts 20 dp below the baseline, crossing the label band, and ends at the
        // point.
        selectorPath.moveTo(EdgeX, startY+DeviceUtils.dipToPx(20));
        selectorPath.lineTo(EdgeX, cy);
        canvas.drawPath(selectorPath, dashPaint);

        // 绘制数值标签
        selectorView.setText(String.format(Locale.getDefault(), "%d", (int)yValue));
        // The bubble is an unattached TextView, measured at its natural size and laid out centered
        // on the point. It is drawn by translating the canvas to its top-left and back, so later
        // drawing keeps the original origin.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        selectorView.measure(spec, spec);

        int width = selectorView.getMeasuredWidth() / 2;
        int height = selectorView.getMeasuredHeight() / 2;
        selectorView.layout(EdgeX - width, cy - height, EdgeX + width, cy + height);
        canvas.translate(selectorView.getLeft(), selectorView.getTop());
        selectorView.draw(canvas);
        canvas.translate(-selectorView.getLeft(), -selectorView.getTop());

        // The non-short-circuit & acts as a logical and here: the anchor selector shows its label
        // only while labelVisible, while a tapped selector always shows it.
        if(labelVisible & showLabelWhileUnTapped){
            // 绘制数据标签
            String label = chartData.getLabel(selectIndex);
            float labelWidth = labelPaint.measureText(label);
            canvas.drawText(label, EdgeX - labelWidth / 2, baselineY(labelPaint, contentRect.bottom - labelHeight, contentRect.bottom), labelPaint);
        } else if (!showLabelWhileUnTapped) {
            // 绘制数据标签
            String label = chartData.getLabel(selectIndex);
            float labelWidth = labelPaint.measureText(label);
            canvas.drawText(label, EdgeX - labelWidth / 2, baselineY(labelPaint, contentRect.bottom - labelHeight, contentRect.bottom), labelPaint);
        }
    }

    /**
     * Baseline that centers text vertically between top and bottom: the midpoint of the two minus
     * half of fm.top + fm.bottom.
     */
    private float baselineY(Paint paint, float top, float bottom) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return ((bottom + top - fm.bottom - fm.top) / 2);
    }

    /**
     * Rebuilds slot and scroll geometry either when new data asked for it (layoutReset) or when
     * the view size changed; both paths need at least one point.
     */
    @Override
    protected void onLayout(boolean changed, int paramLeft, int paramTop, int paramRight, int paramBottom) {
        super.onLayout(changed, paramLeft, paramTop, paramRight, paramBottom);

        // 动态调整横向坐标轴的刻度（从左向右取点），使得屏幕内始终显示相同个数的点
        if(null == chartData){
            return;
        }
        if(layoutReset && chartData.getCount()>0){
            contentRect.set(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            chartData.measureLabelWidth(labelPaint);

            // At least visibleCount slots exist even for short series. With a 1000 px content
            // width, visibleCount 20 and 100 points, each slot is 50 px and the scrollable width
            // is 5000 px.
            int effectiveCount = Math.max(visibleCount, null == chartData? 0:chartData.getCount());
            int averageWidth =  contentRect.width()/visibleCount;
            int effectiveHeight = contentRect.height();
            int effectiveWidth = Math.max(averageWidth * effectiveCount, contentRect.width());
            gestureHelper.setContentSize(contentRect, effectiveWidth, effectiveHeight);

            // 根据返回的数据点数量，重置滚动块在背景上的位置
            scrollRect.set(contentRect.left+contentRect.width()-effectiveWidth,contentRect.top,contentRect.right,contentRect.bottom);
            gestureHelper.setScrollRect(scrollRect);
            // One unscaled slot: the content width divided by effectiveCount; the gesture matrix
            // scales it to the on-screen slot.
            baseRect.set(contentRect.left,contentRect.top,
                    contentRect.left + contentRect.width() * 1.0f / effectiveCount, contentRect.top+ effectiveHeight);
            // Cleared so that later layouts without new data take the size-change path.
            layoutReset = false;
        }
        else if(changed && chartData.getCount() > 0){
            // "changed"只有在OnLayout中布局发生改变才是true
            contentRect.set(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

            // 此时的contentRect为变化后的内容矩形尺寸，需要布局变化后的滚动矩形
            int effectiveCount = Math.max(visibleCount, chartData == null ? 0: chartData.getCount());
            int effectiveWidth = Math.max(contentRect.width()/visibleCount * effectiveCount, contentRect.width());
            int effectiveHeight = contentRect.height();
            // 手势更新前，记录下滚动矩形
            scrollRect.set(gestureHelper.getScrollRect());

            // setScrollRect receives the rectangle copied from gestureHelper just before
            // setContentSize, so a size change reapplies the scroll position that was in effect
            // instead of the right-aligned one used for new data.
            gestureHelper.setContentSize(contentRect, effectiveWidth, effectiveHeight);
            gestureHelper.setScrollRect(scrollRect);
            // baseRect和scrollRect是两个Rect，是独立设置。
            baseRect.set(contentRect.left,contentRect.top,
                    contentRect.left + contentRect.width() * 1.0f / effectiveCount, contentRect.top+ effectiveHeight);

        }
    }

    /**
     * Takes the offered size as is, unless either dimension is unspecified, in which case View's
     * default measuring applies.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 用于计算、更改显示控件的宽高等
        if(widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else {
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    /**
     * Records the touch phase for setData and ends follow-latest once a move strays more than one
     * slot from the down point. Any move clears the tap selection. Every event is passed to
     * GestureHelper, and its result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                currentState = DOWN;
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                currentState = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                int movedPointsX = (int) event.getX();
                if(followLatest &&Math.abs(movedPointsX-downX)> mappedRect.width()){
                    followLatest = false;
                }
                currentState = MOVE;
                tapPending = false;
                labelVisible = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                currentState = IDLE;
        }
        return gestureHelper.onTouchEvent(event);
    }

}
