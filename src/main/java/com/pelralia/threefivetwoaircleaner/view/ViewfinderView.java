/*
 * Drawn over the camera preview of the QR scan screen: darkens everything outside the camera
 * manager's framing rectangle and sweeps a line across the rectangle while scanning.
 */
package com.pelralia.threefivetwoaircleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelralia.threefivetwoaircleaner.camera.CameraManager;

/**
 * Each onDraw reads the framing rectangle from CameraManager, shades the four bands around it,
 * draws green corner marks and the scan line, and then schedules a redraw of only the rectangle
 * after FRAME_DELAY. The line therefore advances 5 px every 20 ms for as long as a rectangle is
 * available; when there is none, drawing and the redraw loop stop until something calls
 * invalidate.
 */
public final class ViewfinderView extends View {

    private static final long FRAME_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Redraws the frame, for example after a scan restarts. */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = CameraManager.getInstance() == null ? null : CameraManager.getInstance().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The side and bottom bands start one pixel past frame.right and frame.bottom, so the
        // rectangle's edge pixels stay unshaded.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        paint.setColor(Color.GREEN);
        // Arm length is a tenth of the width: a 400 px frame gets 40 px arms, 6 px thick.
        int corner = frame.width() / 10;
        int thick = 6;
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);
        // Wraps at the frame height, with Math.max preventing a modulo by zero; with height 300
        // the offset goes 290, 295, then 0.
        lineOffset = (lineOffset + 5) % Math.max(1, frame.height());
        canvas.drawRect(frame.left + thick, frame.top + lineOffset - 1, frame.right - thick, frame.top + lineOffset + 1, paint);
        // Only the rectangle is invalidated, because the shading outside it does not change
        // between frames.
        postInvalidateDelayed(FRAME_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
