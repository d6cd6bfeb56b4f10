/*
 * Animates a ring of six coloured 60-degree arcs: start launches a thread that advances startAngle
 * by 3 degrees per tick and posts redraws, and onDraw paints the arcs offset by that angle. stop
 * ends the thread and stores a state; when idle, FLAG_OFF shows one ring in the offline colour and
 * any other state shows the still coloured ring.
 */
package com.selmerel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;

/**
 * 自定义控件 说明：颜色环形进度条
 * 
 */
public class ColorCircleView extends View {
	/**
	 * Oval for the arcs; onDraw rebuilds it from the view width on every frame, so the initial 300
	 * by 300 box matters only before the first draw.
	 */
	private RectF rect2;
	private int drawleft = 0;
	private int drawtop = 0;
	private int drawright = 300;
	private int drawbottom = 300;
	private int startAngle = 0;
	private int isonoff = 0;
	private int orange_color;
	private int cyan_color;
	private int tomato_color;
	private int blue_color;
	private int crimson_color;
	private int indigo_color;
	private int offline_color;
	private boolean isDrawing;
	private int red_color;

	RunningThread thread;
	public static final int FLAG_ON = 0;
	public static final int FLAG_OFF = 1;
	/**
	 * Ticks per second: the thread sleeps 1000 / speed milliseconds, so 80 gives 12 ms per
	 * 3-degree step, at most about 250 degrees a second.
	 */
	private int speed = 80;
	/**
	 * Stroke width; the constructors convert the 8 dp default to pixels, while setWeight stores
	 * its argument as pixels unchanged.
	 */
	private int weight = 8;
	private int curFlag = FLAG_ON;

	public ColorCircleView(Context context) {
		super(context);
		setRectF(drawleft, drawtop, drawright, drawbottom);

		weight = dip2px(context, weight);
		initColor(context);
	}

	public ColorCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRectF(drawleft, drawtop, drawright, drawbottom);

		weight = dip2px(context, weight);
		initColor(context);
	}

	private void initColor(Context context) {
		orange_color = ResourcesUtil.getColor(context, R.color.item_bg_orange);
		cyan_color = ResourcesUtil.getColor(context, R.color.item_bg_cyan);
		tomato_color = ResourcesUtil.getColor(context, R.color.item_bg_tomato);
		blue_color = ResourcesUtil.getColor(context, R.color.item_bg_blue);
		crimson_color = ResourcesUtil.getColor(context, R.color.item_bg_crimson);
		indigo_color = ResourcesUtil.getColor(context, R.color.item_bg_indigo);
		offline_color = ResourcesUtil.getColor(context, R.color.bg_op_close);
		red_color = ResourcesUtil.getColor(context, R.color.item_bg_red);
	}

	protected void setWeight(int weight) {
		if (weight >= 0) {
			this.weight = weight;
		}
	}

	protected void setRectF(int drawleft, int drawtop, int drawright,
			int drawbottom) {
		rect2 = new RectF(drawleft, drawtop, drawright, drawbottom);
	}

	/***
	 * 转速差，数值越大，转的越快
	 * 
	 * @param speed
	 *            转速 应在1以上
	 */
	protected void setSpeed(int speed) {
		if (speed >= 1) {
			this.speed = speed;
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Both axes use the width, so the oval stays circular: a 500-pixel-wide view gets an oval
		// from 100 to 400.
		setRectF(getWidth() / 5, getWidth() / 5, getWidth() * 4 / 5,
				getWidth() * 4 / 5);

		int testnum = startAngle;
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(weight);

		// While animating, the coloured ring is always drawn; when idle, only FLAG_OFF selects the
		// offline ring.
		if (!isDrawing) {
			if (curFlag == FLAG_OFF) {
				paint.setColor(offline_color);
				canvas.drawArc(rect2, 0, 360, false, paint);
			} else {
				drawOpening(canvas, testnum, paint);
			}
		} else {
			drawOpening(canvas, testnum, paint);
		}

	}

	/**
	 * Starts of -120, -60, 0, 60, 120 and 180, each spanning 60 degrees, tile the full circle;
	 * subtracting testnum turns the whole ring anticlockwise as startAngle grows.
	 */
	private void drawOpening(Canvas canvas, int testnum, Paint paint) {
		paint.setColor(tomato_color);
		canvas.drawArc(rect2, -120 - testnum, 60, false, paint);
		paint.setColor(crimson_color);
		canvas.drawArc(rect2, 180 - testnum, 60, false, paint);
		paint.setColor(indigo_color);
		canvas.drawArc(rect2, 120 - testnum, 60, false, paint);
		paint.setColor(blue_color);
		canvas.drawArc(rect2, 60 - testnum, 60, false, paint);
		paint.setColor(cyan_color);
		canvas.drawArc(rect2, 0 - testnum, 60, false, paint);
		paint.setColor(orange_color);
		canvas.drawArc(rect2, -60 - testnum, 60, false, paint);
	}

	public int getCurState() {
		return this.curFlag;
	}

	public void setCurState(int state) {
		this.curFlag = state;
		invalidate();
	}

	public void stop(int state) {
		curFlag = state;
		// stopMe only sets a flag, so the old thread exits after its current sleep.
		if (thread != null) {
			thread.stopMe();
			thread = null;
		}
		isDrawing = false;
		invalidate();
	}

	public void start() {
		isDrawing = true;
		if (thread != null) {
			thread.stopMe();
		}

		thread = new RunningThread();
		thread.start();
	}

	class RunningThread extends Thread {
		private boolean stoping;

		@Override
		public void run() {
			while (true) {
				try {
					Thread.currentThread();
					// startAngle starts at 0 and changes only here, in steps of 3, so it reaches
					// 360 exactly and wraps to 0.
					startAngle += 3;
					if (startAngle == 360) {
						startAngle = 0;
					}

					Thread.sleep(1000 / speed);
					// The flag is checked after sleeping, so a stop takes effect within one tick
					// and posts no redraw for the final step; postInvalidate is used because this
					// runs off the UI thread.
					if (stoping)
						break;
					postInvalidate();
				} catch (InterruptedException e) {
					continue;
				}
			}
			Log.i("oyeah", "i can stop:");
		}

		public void stopMe() {
			this.stoping = true;
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

}
