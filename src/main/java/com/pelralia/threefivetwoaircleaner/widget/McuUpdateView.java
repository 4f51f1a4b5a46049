/*
 * Custom RelativeLayout showing a firmware update status as a text line and a cloud image, with an
 * icon drawn over the cloud after the children. A state code picks the text and the drawing: 0 no
 * update, 1 new version, 2 updating, 3 completed. In state 2 the downloading icon slides down a
 * track from the cloud top to one icon height below the cloud bottom. The icon is clipped to the
 * cloud and redrawn every animation frame. onLayout records the track ends, and the starting
 * progress is set either in startUpdating or, if updating began before layout, on the first
 * layout.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.pelralia.threefivetwoaircleaner.R;

public class McuUpdateView extends RelativeLayout {

    private TextView statusText;

    private ImageView cloudView;

    private Drawable downloadingIcon;

    private Drawable completedIcon;

    // Whether the progress still has to be computed on the first layout
    private boolean layoutPending = true;

    /**
     * State code: 0 no update, 1 new version, 2 updating, 3 completed.
     */
    private int state = 0;

    /**
     * Track ends in this layout's coordinates, refreshed on every layout; both stay 0 until the
     * first layout.
     */
    private int cloudTop;

    private int trackBottom;

    /**
     * Fraction of the track, from 0 up to but not including 1; in state 2 the icon's bottom edge
     * sits at cloudTop + (trackBottom - cloudTop) * progress.
     */
    private float progress;

    public McuUpdateView(Context context) {
        this(context, null);
    }

    public void showNewVersion() {
        // Only a real change updates the text and redraws, so repeated calls do nothing.
        boolean changed = state != 1;
        state = 1;
        if (changed) {
            statusText.setText(R.string.mcu_update_new);
            invalidate();
        }
    }

    public void showCompleted() {
        boolean changed = state != 3;
        state = 3;
        if (changed) {
            statusText.setText(R.string.mcu_update_completed);
            invalidate();
        }
    }

    public void startUpdating() {
        if (state != 2) {
            state = 2;
            // Calculate progress
            // Calculate downloading icon position
            int halfCloudHeight = cloudView.getHeight() / 2;
            // The start value centres the icon on the cloud: a cloud 100 high at top 0 with a
            // 40-high icon gives a track of 140 and progress (50 + 20) / 140 = 0.5. Then y = 70
            // and the icon spans 30 to 70, centred at 50.
            int halfIconHeight = downloadingIcon.getIntrinsicHeight() / 2;
            // Before the first layout both ends are 0, so progress falls back to 0 and onLayout
            // fills it in later.
            if (cloudTop != trackBottom) {
                progress = (halfCloudHeight + halfIconHeight) * 1.0f / (trackBottom - cloudTop);
            } else {
                progress = 0.0f;
            }
            statusText.setText(R.string.mcu_update_ing);
            // Starts the frame loop that dispatchDraw keeps going while the state is 2.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void showNoUpdate() {
        boolean changed = state != 0;
        state = 0;
        if (changed) {
            statusText.setText(R.string.mcu_update_no);
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the icon lands on top of the cloud image.
        super.dispatchDraw(canvas);
        // Calculate centre of cloud
        int cloudCentreX = (cloudView.getLeft() + cloudView.getRight()) / 2;
        int cloudCentreY = (cloudView.getTop() + cloudView.getBottom()) / 2;
        switch (state) {
            // States 0 and 1 draw the same still, centred downloading icon; only the text tells
            // them apart.
            case 0:
            case 1:
                // Compute the bounds of the icon
                int halfIconWidth = downloadingIcon.getIntrinsicWidth() / 2;
                int halfIconHeight = downloadingIcon.getIntrinsicHeight() / 2;
                // Set icon bounds within 'cloud'
                downloadingIcon.setBounds(cloudCentreX - halfIconWidth, cloudCentreY - halfIconHeight,
                        cloudCentreX + halfIconWidth, cloudCentreY + halfIconHeight);
                // Start drawing
                downloadingIcon.draw(canvas);
                break;

            case 2:
                // Calculate icon position
                int y = (int) (cloudTop + (trackBottom - cloudTop) * progress);
                int halfIconWidth2 = downloadingIcon.getIntrinsicWidth() / 2;
                downloadingIcon.setBounds(cloudCentreX - halfIconWidth2, y - downloadingIcon.getIntrinsicHeight(),
                        cloudCentreX + halfIconWidth2, y);
                // Clip icon
                canvas.clipRect(cloudView.getLeft(), cloudView.getTop(), cloudView.getRight(), cloudView.getBottom());
                // Draw icon
                downloadingIcon.draw(canvas);
                // Schedule for next draw
                progress = (progress + 0.02f) % 1.0f;
                // Each frame asks for the next, and the loop stops by itself once the state leaves
                // 2.
                ViewCompat.postInvalidateOnAnimation(this);
                break;

            case 3:
                // Compute the bounds of the icon
                int halfWidth = completedIcon.getIntrinsicWidth() / 2;
                int halfHeight = completedIcon.getIntrinsicHeight() / 2;
                // Set icon bounds within 'cloud'
                completedIcon.setBounds(cloudCentreX - halfWidth, cloudCentreY - halfHeight,
                        cloudCentreX + halfWidth, cloudCentreY + halfHeight);
                // Start drawing
                completedIcon.draw(canvas);
                break;

            default:
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        cloudTop = cloudView.getTop();
        // Stretching the track one icon height below the cloud lets the icon slide fully out of
        // the clip before it wraps.
        trackBottom = cloudView.getBottom() + downloadingIcon.getIntrinsicHeight();
        // Force to calculate progress
        if (layoutPending && state == 2) {
            layoutPending = false;
            // Calculate progress
            // Calculate downloading icon position
            int halfCloudHeight = cloudView.getHeight() / 2;
            int halfIconHeight = downloadingIcon.getIntrinsicHeight() / 2;
            if (cloudTop != trackBottom) {
                progress = (halfCloudHeight + halfIconHeight) * 1.0f / (trackBottom - cloudTop);
            } else {
                progress = 0.0f;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public McuUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the inflated status text and cloud image its children,
        // found by id just below.
        LayoutInflater.from(context)
                .inflate(R.layout.layout_mcu_update, this, true);
        statusText = findViewById(R.id.tv_text);
        cloudView = findViewById(R.id.iv_cloud);
        statusText.setText(R.string.mcu_update_no);
        // Both icons are drawn at their intrinsic size, with bounds set again on each draw.
        downloadingIcon = ContextCompat.getDrawable(context, R.drawable.ico_update_downloading);
        completedIcon = ContextCompat.getDrawable(context, R.drawable.ico_update_completed);
    }
}
