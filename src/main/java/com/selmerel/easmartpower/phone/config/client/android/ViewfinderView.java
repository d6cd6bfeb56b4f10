/*
 * Draws itself from the framing rectangle of CameraManager on each pass and schedules its own next
 * redraw, so the scan line moves without any outside calls. While no rectangle exists, nothing is
 * drawn and no redraw is scheduled.
 */
package com.selmerel.easmartpower.phone.config.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.selmerel.easmartpower.phone.config.client.android.camera.CameraManager;

/**
 * Laid over the camera preview: darkens everything outside the framing rectangle, outlines the
 * rectangle and runs a scan line through it.
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 80L;
	/**
	 * ARGB colours: translucent black for the mask, opaque white for the frame, opaque red for the
	 * line.
	 */
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xffffffff;
	private static final int LASER_COLOR = 0xffcc0000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int laserOffset;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		CameraManager manager = CameraManager.get();
		Rect frame = manager == null ? null : manager.getFramingRect();
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setColor(MASK_COLOR);
		// Four bands (above, left, right and below) cover exactly what lies outside the frame.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(FRAME_COLOR);
		// Each border edge is a 2-pixel strip inside the frame.
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.bottom, paint);
		canvas.drawRect(frame.right - 2, frame.top, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - 2, frame.right, frame.bottom, paint);

		paint.setColor(LASER_COLOR);
		// The line moves 6 pixels a pass and wraps. With a 300-pixel frame, offset 294 becomes 300
		// % 300 = 0, back at the top. max(1, ...) avoids a modulo by zero for an empty frame.
		laserOffset = (laserOffset + 6) % Math.max(1, frame.height());
		int laserY = frame.top + laserOffset;
		canvas.drawRect(frame.left + 4, laserY - 1, frame.right - 4, laserY + 2, paint);

		// Only the frame area is redrawn, every 80 ms.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/**
	 * Forces a full redraw, including the mask, which the timed redraws of the frame area leave
	 * untouched.
	 */
	public void drawViewfinder() {
		invalidate();
	}
}
