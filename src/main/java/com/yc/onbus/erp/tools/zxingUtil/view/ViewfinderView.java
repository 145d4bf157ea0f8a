/*
 * Draws the scan overlay over the camera preview. Each onDraw gets the framing rectangle from
 * getFrame, masks the four bands around it, draws eight bars as corner marks and draws a two-pixel
 * line whose position moves down 5 pixels per frame. It then schedules the next repaint.
 * Subclasses replace only getFrame.
 */
package com.yc.onbus.erp.tools.zxingUtil.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.yc.onbus.erp.tools.scan.camera.CameraManager;

/**
 * The scan frame laid over the camera preview: the screen outside the framing square is dimmed,
 * the square gets corner marks and a scan line that moves down while the screen scans.
 */
public class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 16L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF1E88E5;
    private static final int LINE_COLOR = 0xFF1E88E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cornerLength;
    private final int cornerWidth;
    private int lineTop = -1;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Corner sizes are given in dp and converted to pixels. At density 2 the marks are 40 px
        // long and 8 px thick.
        cornerLength = (int) (20 * density);
        cornerWidth = (int) (4 * density);
    }

    /**
     * The frame this view draws: the camera's framing rect.
     */
    protected Rect getFrame() {
        CameraManager manager = CameraManager.get();
        return manager == null ? null : manager.getFramingRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrame();
        // With no camera manager or no framing rect nothing is drawn and no repaint is posted, so
        // the animation stops until the view is invalidated again.
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The bands end at or start from frame.right + 1 and frame.bottom + 1, so they do not
        // overlap. The frame plus one extra pixel column and row on its right and bottom stays
        // unmasked.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // The line restarts at frame.top when it is unset (-1), above the frame, or has reached
        // the bottom corner bars. With top 100, bottom 400 and cornerWidth 8 it steps 100, 105,
        // ..., 395 and then returns to 100.
        if (lineTop < frame.top || lineTop >= frame.bottom - cornerWidth) {
            lineTop = frame.top;
        } else {
            lineTop += 5;
        }
        paint.setColor(LINE_COLOR);
        canvas.drawRect(frame.left + cornerWidth, lineTop, frame.right - cornerWidth, lineTop + 2, paint);
        // Each repaint is limited to the frame rectangle and comes ANIMATION_DELAY milliseconds
        // later.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * Draws the frame anew (the preview restarted).
     */
    public void drawViewfinder() {
        // Setting -1 makes the next onDraw start the line at frame.top.
        lineTop = -1;
        invalidate();
    }
}
