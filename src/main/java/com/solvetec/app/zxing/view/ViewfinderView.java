/*
 * Laid over the camera preview, this view recomputes a centred square frame on every draw. It
 * shades the four areas around the frame, outlines the frame in white, draws the scan line at its
 * current height, and then schedules its own next redraw of the frame area after 20 ms. Each draw
 * moves the line down by lineStep, so the animation runs for as long as the view keeps being
 * drawn.
 */
package com.solvetec.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.solvetec.qrscansdk.R;

/**
 * Drawn over the camera preview: darkens all but a centred square frame and moves the scan line
 * down through the frame.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY_MS = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final Drawable scanLine;
    private final Rect frame = new Rect();
    private final int lineHeight;
    private final int lineStep;
    private int lineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = context.getResources().getColor(R.color.viewfinder_mask);
        scanLine = context.getResources().getDrawable(R.drawable.qrcode_scan_line);
        float density = context.getResources().getDisplayMetrics().density;
        // Line thickness and step scale with screen density and never fall below one pixel: at
        // density 3 the line is 9 px thick and moves 6 px per frame.
        lineHeight = Math.max(1, (int) (3 * density));
        lineStep = Math.max(1, (int) (2 * density));
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The frame side is five eighths of the shorter side, so a 1080x1920 view gives 675 and
        // places the frame at 202, 622, 877, 1297.
        int size = Math.min(width, height) * 5 / 8;
        frame.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineHeight);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);

        // The line restarts at the frame top on the first draw, while lineTop is still -1, and
        // whenever it would cross the bottom edge.
        if (lineTop < frame.top || lineTop + lineHeight > frame.bottom) {
            lineTop = frame.top;
        }
        scanLine.setBounds(frame.left, lineTop, frame.right, lineTop + lineHeight);
        scanLine.draw(canvas);
        lineTop += lineStep;

        postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }
}
