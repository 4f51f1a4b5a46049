/*
 * Stand-in for MagicIndicator's LinePagerIndicator: a line at the bottom under the selected tab
 * title that slides to the next title as the pager scrolls. It spans the title's text (mode
 * WRAP_CONTENT, the one the app sets), or a fixed width centred on a title that is no TextView.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;
    private final float mLineWidth;
    private List<Integer> mColors = new ArrayList<>();
    private List<View> mTitleViews = new ArrayList<>();
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    /** Kept for callers; the line always spans the title's text, as in MODE_WRAP_CONTENT. */
    public void setMode(int mode) {
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    /** Left and right end of the line under a title. */
    private float[] span(View title) {
        float left = title.getLeft() + ((View) title.getParent()).getLeft();
        float center = left + title.getWidth() / 2f;
        float half = !(title instanceof TextView) ? mLineWidth / 2f
                : ((TextView) title).getPaint().measureText(((TextView) title).getText().toString()) / 2f;
        return new float[]{center - half, center + half};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleViews.isEmpty()) {
            return;
        }
        float[] from = span(mTitleViews.get(Math.min(mPosition, mTitleViews.size() - 1)));
        float[] to = span(mTitleViews.get(Math.min(mPosition + 1, mTitleViews.size() - 1)));
        float left = from[0] + (to[0] - from[0]) * mOffset;
        float right = from[1] + (to[1] - from[1]) * mOffset;
        if (!mColors.isEmpty()) {
            mPaint.setColor(mColors.get(mPosition % mColors.size()));
        }
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
        invalidate();
    }
}
