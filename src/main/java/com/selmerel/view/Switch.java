/*
 * Everything is drawn in onDraw from isChecked and isEnabled. CompoundButton supplies the toggle
 * on click and the change listener. The button drawable and the background are cleared, so only
 * this drawing shows.
 */
package com.selmerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round knob, the knob on the right and the track
 * coloured when on. A tap toggles it and tells the OnCheckedChangeListener.
 */
public class Switch extends CompoundButton {

	private static final int ON_COLOR = 0xff4cd964;
	private static final int OFF_COLOR = 0xffcccccc;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public Switch(Context context) {
		this(context, null);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setButtonDrawable(null);
		setBackgroundDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 52×30 dp, so density 2 gives 104×60 px before resolveSize applies
		// the parent's limits.
		int width = resolveSize((int) (52 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// At a height of 60 px the inset is 6, the track runs from 6 to 54, the radius is 24, and
		// the knob radius is 24 - 6 = 18.
		float inset = getHeight() / 10f;
		track.set(inset, inset, getWidth() - inset, getHeight() - inset);
		float radius = track.height() / 2;
		paint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
		if (!isEnabled()) {
			// This dims only the track, because setColor(WHITE) below resets the alpha for the
			// knob.
			paint.setAlpha(128);
		}
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float knobRadius = radius - inset;
		float cx = isChecked() ? track.right - radius : track.left + radius;
		canvas.drawCircle(cx, track.centerY(), knobRadius, paint);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// The redraw moves the knob and recolours the track whenever the state is set, including
		// by a click.
		invalidate();
	}
}
