/*
 * Draws a rotary dial from three styled bitmaps: an outer ring, a hand rotated about the centre,
 * and a middle disc painted over the hand's base. The user sets its angle by tapping or dragging.
 * getMovingDegree turns a touch point into an angle clockwise from straight up and stores it in
 * movingDegree, which onDraw turns into a transform through measureHourLocation. The clockType
 * attribute chooses hour mode, which snaps to 30-degree steps on release, or minute mode, which
 * leaves 6-degree steps unsnapped. Both modes report zero-padded text to the registered listener,
 * and setCurHour and setCurMinute set the same angle from a string.
 */
package com.selmerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.selmerel.easmartpower.R;

import java.text.DecimalFormat;

public class EAClockView extends View {

	// 触摸状态
	private static final int TOUCH_MODE_IDLE = 0;
	private static final int TOUCH_MODE_DOWN = 1;
	private static final int TOUCH_MODE_DRAGGING = 2;

	/**
	 * Moves from IDLE to DOWN on an enabled press, from DOWN to DRAGGING once the finger passes
	 * the touch slop, and back to IDLE on release or cancel. A disabled press leaves it IDLE, so
	 * later moves go straight to the superclass.
	 */
	private int mTouchMode = TOUCH_MODE_IDLE;
	private float mTouchX;
	private float mTouchY;

	// 圆环Bitmap
	private Bitmap out_bitmap;
	// 中间圆形Bitmap
	private Bitmap middle_bitmap;
	// 指针手柄Bitmap
	private Bitmap handle_bitmap;

	// 指针手柄高度
	private int houdHeight;
	// 指针手柄宽度
	private int handWidth;

	/**
	 * Hand angle in degrees, clockwise from 12 o'clock. The touch code keeps it below 360, but
	 * hour snapping or setCurHour("12") can leave it at 360 or just above, which draws the same as
	 * the matching angle below 360.
	 */
	private double movingDegree = 0;

	/**
	 * Read from the clockType attribute and defaulting to minute mode; it decides whether the
	 * angle is snapped on release and which listener callback fires.
	 */
	private int clock_type = TYPE_MINUTE;

	// 圆环半径
	private int out_radius;
	// 中间圆形半径
	private int middle_radius;

	// 具体小时单位角度
	private final static int curHourUnitAngle = 30;
	// 具体分钟单位角度
	private final static int curMinuteUnitAngle = 6;

	private int curHour;
	private int curMinute;

	// 触摸有效区域的边距
	private float unit = 10;

	private Context mContext;

	// 圆心坐标
	private int centerX;
	private int centerY;

	// 矩阵，用于处理图像变幻
	private Matrix matrix;

	/**
	 * Distance in pixels a pressed finger must move along either axis before the press becomes a
	 * drag.
	 */
	private int mTouchSlop;
	DecimalFormat df = new DecimalFormat("#0.00");

	private final static int TYPE_MINUTE = 0;
	private final static int TYPE_HOUR = 1;

	/**
	 * Receives the selection as the zero-padded text built by getCurHour or getCurMinute.
	 */
	public static interface OnSelectedChangeListener {

		void onHourSelectedChange(String str);

		void onMinuteSelectedChange(String str);
	}

	private OnSelectedChangeListener selectedChangeListener;

	public void setOnSelectedChangedListener(
			final OnSelectedChangeListener changedListener) {
		this.selectedChangeListener = changedListener;
	}

	/**
	 * Turns on anti-aliasing and bitmap filtering so the rotated hand is smoothed; the filter
	 * stays set for the middle disc drawn after it.
	 */
	PaintFlagsDrawFilter pfd;

	public EAClockView(final Context context) {
		this(context, null);
	}

	public EAClockView(final Context context, final AttributeSet attrs) {
		// Falls back to the eaClockStyle theme attribute for the default images and type.
		this(context, attrs, R.attr.eaClockStyle);
	}

	public EAClockView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// 导入属性
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.EAClock, defStyle, 0);

		// drawableToBitmap returns null for a missing drawable, so outImage and middleImage must
		// be given because their widths are read just below; handleImage is needed by the first
		// draw.
		out_bitmap = drawableToBitmap(a.getDrawable(R.styleable.EAClock_outImage));
		middle_bitmap = drawableToBitmap(a
				.getDrawable(R.styleable.EAClock_middleImage));
		handle_bitmap = drawableToBitmap(a
				.getDrawable(R.styleable.EAClock_handleImage));
		clock_type = a.getInteger(R.styleable.EAClock_clockType, TYPE_MINUTE);

		// 圆环半径
		out_radius = out_bitmap.getWidth() / 2;
		// 中间圆形半径
		middle_radius = middle_bitmap.getWidth() / 2;

		// 圆心坐标
		centerX = out_radius + getLeft();
		// Provisional centre; onLayout replaces both coordinates.
		centerY = out_radius + getTop();

		// 创建矩阵
		matrix = new Matrix();

		final ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();

		a.recycle();

		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);

		// Converts the 10-dp inset to pixels, e.g. 20 px at density 2.0; isInRang uses it to
		// shrink the touch area.
		unit = dip2px(mContext, unit);
	}

	@Override
	public void onDraw(final Canvas canvas) {
		if (this.getVisibility() != View.GONE) {
			final int mLeft = centerX - out_radius;
			final int mTop = centerY - out_radius;
			canvas.drawBitmap(out_bitmap, mLeft, mTop, null); // 画外部圆环

			// 创建画笔
			final Paint paint = new Paint();
			paint.setColor(Color.BLUE);
			paint.setAntiAlias(true);// 去锯齿

			// The transform is rebuilt from movingDegree on every draw, so changing the angle and
			// invalidating is all a redraw needs.
			measureHourLocation(movingDegree, centerX, centerY); // 设置指针手柄位置
			canvas.setDrawFilter(pfd);
			canvas.drawBitmap(handle_bitmap, matrix, paint); // 绘制时钟指针手柄

			// The disc is drawn last so it covers the hand's base at the centre.
			final int mLeft2 = centerX - middle_radius;
			final int mTop2 = centerY - middle_radius;
			canvas.drawBitmap(middle_bitmap, mLeft2, mTop2, null); // 画中间圆形
		}

	}

	@Override
	protected void onLayout(final boolean changed, final int left,
			final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Centres the dial horizontally with its top at the view's top edge; a 400-px-wide view
		// with a 150-px ring radius puts the centre at (200, 150).
		centerX = (right - left) / 2;
		centerY = out_radius;
	}

	/**
	 * 设置指针手柄位置
	 * 
	 * @param currentAngle
	 *            当前角度
	 * @param centerX
	 *            中心点X
	 * @param centerY
	 *            中心点Y
	 */
	private void measureHourLocation(final double currentAngle, int centerX,
			int centerY) {
		// Builds a matrix that rotates the hand clockwise by currentAngle and places the middle of
		// its bottom edge on the centre, pointing outward. The first step moves houdHeight along
		// the hand's direction, and the second moves back half the width along the rotated x axis.
		// At 0 degrees the top-left lands at (centerX - width/2, centerY - height); at 90 degrees
		// it lands at (centerX + height, centerY - width/2).
		double aa = Math.toRadians(currentAngle);
		handWidth = handle_bitmap.getWidth();
		houdHeight = handle_bitmap.getHeight();
		final float wid = (float) Math.cos(aa);
		final float high = (float) Math.sin(aa);

		aa = currentAngle;

		// These are the int parameters, not the fields, so each compound assignment truncates its
		// offset.
		centerX += houdHeight * high;
		centerY -= houdHeight * wid;

		// Each quadrant rewrites the same half-width offset using an angle shifted by 90, 180 or
		// 270 degrees, so all four reduce to width/2 times (-cos, -sin); the else branch also
		// takes angles below 0.
		if (aa >= 0 && aa <= 90) {
			centerX -= handWidth / 2 * wid;
			centerY -= handWidth / 2 * high;
		} else if (aa > 90 && aa <= 180) {
			aa = Math.toRadians(currentAngle - 90);
			centerX += handWidth / 2 * Math.sin(aa);
			centerY -= handWidth / 2 * Math.cos(aa);
		} else if (aa > 180 && aa <= 270) {
			aa = Math.toRadians(currentAngle - 180);
			centerX += handWidth / 2 * Math.cos(aa);
			centerY += handWidth / 2 * Math.sin(aa);
		} else {
			aa = Math.toRadians(currentAngle - 270);
			centerX -= handWidth / 2 * Math.sin(aa);
			centerY += handWidth / 2 * Math.cos(aa);
		}
		// 从这里开始正式设置手柄位置
		matrix.setValues(new float[] { wid, -high, centerX, high, wid, centerY,
				0, 0, 1 });
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {

		switch (ev.getActionMasked()) {
		// Claims the whole gesture, even when disabled, by returning true and keeping the parent
		// from intercepting.
		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();
			if (this.isEnabled()) {
				mTouchMode = TOUCH_MODE_DOWN;
				mTouchX = x;
				mTouchY = y;
			}
			this.getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}

		// On an enabled clock a tap that never became a drag jumps the hand to the tapped angle; an
		// angle of exactly 0 is ignored, so a tap straight above the centre does not move it.
		case MotionEvent.ACTION_UP: {
			if (mTouchMode != TOUCH_MODE_DRAGGING && this.isEnabled()) {

				final float x = ev.getX();
				final float y = ev.getY();
				final double degree = getMovingDegree(x, y);
				if (degree > 0) {
					movingDegree = degree % 360;
					invalidate();
				}
				this.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		// 抬起后继续执行取消时的处理
		case MotionEvent.ACTION_CANCEL: {
			// Only a real drag sends the superclass a synthetic cancel, which ends its press
			// tracking.
			if (mTouchMode == TOUCH_MODE_DRAGGING) {
				stopDrag(ev);
			}
			// On release or cancel of an enabled clock the listener is told the final value, after
			// rounding in hour mode.
			mTouchMode = TOUCH_MODE_IDLE;
			// Only hour clocks are snapped to 30-degree steps here.
			if (clock_type == TYPE_HOUR && this.isEnabled())
				measureHourDegree();
			else if (this.isEnabled())
				measureMinuteDegree();
			this.getParent().requestDisallowInterceptTouchEvent(false);
			// The superclass also receives the release or cancel through the call at the end.
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			switch (mTouchMode) {
			case TOUCH_MODE_DOWN: {
				final float x = ev.getX();
				final float y = ev.getY();
				// With a slop of 16 px, moving 10 px right and 20 px down starts a drag, and the
				// start point is reset to where the drag began.
				if (Math.abs(x - mTouchX) > mTouchSlop
						|| Math.abs(y - mTouchY) > mTouchSlop) {
					mTouchMode = TOUCH_MODE_DRAGGING;
					this.getParent()
							.requestDisallowInterceptTouchEvent(true);
					mTouchX = x;
					mTouchY = y;
					return true;
				}
				return super.onTouchEvent(ev);
			}
			case TOUCH_MODE_DRAGGING: {
				this.getParent().requestDisallowInterceptTouchEvent(true);
				double cacheDegree = 0;
				final float x = ev.getX();
				final float y = ev.getY();
				// Moves outside the ring's square, inset by unit on each side, are ignored but
				// still consumed.
				if (isInRang(x, y)) {
					cacheDegree = getMovingDegree(x, y);
					Log.i("Clock", "de:" + cacheDegree);
					// An angle of exactly 0, which includes a touch on the centre itself, is
					// skipped.
					if (cacheDegree <= 0) {
						return true;
					}
					if (clock_type == TYPE_HOUR) {
						movingDegree = cacheDegree % 360;
						// The hand is not snapped while dragging, and the listener fires only
						// while the angle is less than one degree past a step. For example, 60.4
						// reports "02" but 61.2 reports nothing, so a fast drag can skip a step.
						if (movingDegree % curHourUnitAngle < 1
								&& selectedChangeListener != null) {
							selectedChangeListener.onHourSelectedChange(getCurHour());
						}
					}else{
						movingDegree = cacheDegree % 360;
						// Same test on 6-degree minute steps: 90.5 reports "15", but 91.5 does
						// not.
						if (movingDegree % curMinuteUnitAngle < 1
								&& selectedChangeListener != null) {
							selectedChangeListener.onMinuteSelectedChange(getCurMinute());
						}
					}
					invalidate();
				}
				return true;
			}
			default:
				return super.onTouchEvent(ev);
			}
		}
		default:
			break;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * Adding 0.5 before truncating rounds non-negative values to the nearest pixel, e.g. 10 dp at
	 * density 1.5 gives 15.
	 */
	public static int dip2px(final Context context, final float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 计算滑动过后的角度
	 * 
	 * @param destX 目标点的x
	 * @param destY 目标点的y
	 * @return 滑动过后的角度
	 */
	private double getMovingDegree(final float destX, final float destY) {
		// Returns the touch angle clockwise from straight up, from 0 to just under 360. atan2 of
		// the absolute offsets gives the angle from the horizontal, which each quadrant adds to or
		// subtracts from 90 or 270; an offset of (50, -50) gives 45 and (-50, -50) gives 315.
		// Points on an axis are handled first: right gives 90, below 180, left 270, and above or
		// the centre 0.
		double degree = 0;
		// 计算与圆心在x,y方向上的差值
		final float disX = destX - centerX;
		final float disY = destY - centerY;

		if (disX == 0) {
			if (disY == 0) {
				degree = 0;
			} else {
				if (disY > 0) {
					degree = 180;
				} else {
					degree = 0;
				}
			}
		} else {
			if (disY == 0) {
				if (disX > 0) {
					degree = 90;
				} else {
					degree = 270;
				}
			} else {
				final float tan = (float) Math.atan2(Math.abs(disY),
						Math.abs(disX));
				if (disX > 0 && disY > 0) {
					degree = Math.toDegrees(Math.PI / 2 + tan);
				} else if (disX > 0 && disY < 0) {
					degree = Math.toDegrees(Math.PI / 2 - tan);
				} else if (disX < 0 && disY > 0) {
					degree = Math.toDegrees(Math.PI * 3 / 2 - tan);
				} else {
					degree = Math.toDegrees(Math.PI * 3 / 2 + tan);
				}
			}
		}
		return degree;

	}

	private void stopDrag(final MotionEvent ev) {
		mTouchMode = TOUCH_MODE_IDLE;
		cancelSuperTouch(ev);
	}

	/**
	 * Gives the superclass a cancelled copy of the event so its pressed state is reset, then
	 * recycles the copy.
	 */
	private void cancelSuperTouch(final MotionEvent ev) {
		final MotionEvent cancelEvent = MotionEvent.obtain(ev);
		cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancelEvent);
		cancelEvent.recycle();
	}

	/**
	 * 计算具体角度
	 */
	private void measureHourDegree() {
		// The remainder is truncated, so the fraction survives rounding: 47.6 becomes 60.6, 44.2
		// becomes 30.2, and 359.9 becomes 360.9, which getCurHour reads as 12.
		final int m = (int) (movingDegree %  curHourUnitAngle);
		if (m >= curHourUnitAngle / 2) {
			movingDegree += curHourUnitAngle - m;
		} else {
			movingDegree -= m;
		}
		if(selectedChangeListener != null){
			selectedChangeListener.onHourSelectedChange(getCurHour());
		}
		invalidate();
	}

	/**
	 * 通知当前选中的分钟
	 */
	private void measureMinuteDegree() {
		// Minute mode only notifies; the angle stays exactly where the finger stopped.
		if(selectedChangeListener != null){
			selectedChangeListener.onMinuteSelectedChange(getCurMinute());
		}
		invalidate();
	}

	/**
	 * Each 30 degrees is one hour, by truncation, with 0 shown as "12" and 1 to 9 zero-padded; 95
	 * degrees gives "03" and 15 degrees gives "12".
	 */
	public String getCurHour() {
		String curHourStr = "";

		int currHour = (int) (movingDegree / (curHourUnitAngle));
		if (currHour < 10) {
			if (currHour == 0) {
				currHour = 12;
				curHourStr = "" + currHour;
			} else {
				curHourStr = "0" + currHour;
			}
		} else {
			curHourStr = "" + currHour;
		}

		return curHourStr;
	}

	/**
	 * Each 6 degrees is one minute, by truncation; angles under 6 and exactly 360 both read "00",
	 * and 357 gives "59".
	 */
	public String getCurMinute() {
		String curMinuteStr = "";

		if ((int) movingDegree == 0) {
			curMinuteStr = "00";
		} else {
			int currMinute = (int) (movingDegree  / (curMinuteUnitAngle));
			if (currMinute < 10) {
				curMinuteStr = "0" + currMinute;
			} else if (currMinute == 60) {
				currMinute = 0;
				curMinuteStr = "0" + currMinute;
			} else {
				curMinuteStr = "" + currMinute;
			}
		}
		return curMinuteStr;
	}

	/**
	 * Parses the trimmed text, throwing NumberFormatException if it is not an integer; "12" yields
	 * 360, which draws as straight up. The new angle shows on the next redraw.
	 */
	public void setCurHour(final String hour) {
		if (hour == null) {
			return;
		}
		curHour = Integer.parseInt(hour.trim());
		movingDegree = curHour * curHourUnitAngle;
	}

	/**
	 * Unlike setCurHour, the text is not trimmed, so surrounding spaces make parseInt throw; "45"
	 * yields 270.
	 */
	public void setCurMinute(final String minute) {
		if (minute == null) {
			return;
		}
		curMinute = Integer.parseInt(minute);
		movingDegree = curMinute * curMinuteUnitAngle;

	}

	/**
	 * Tests a square, not the circle: with radius 150, unit 20 and centre (200, 150), x must lie
	 * in 70 to 330 and y in 20 to 280, corners included.
	 */
	private boolean isInRang(final float x, final float y) {

		if (x < (centerX - out_radius + unit)
				|| x > (centerX + out_radius - unit)
				|| y < (centerY - out_radius + unit)
				|| y > (centerY + out_radius - unit)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 将Drawable转化为Bitmap
	 * 
	 * @param drawable
	 *            图片
	 */
	public static Bitmap drawableToBitmap(final Drawable drawable) {
		// Rasterises at the drawable's intrinsic size and keeps alpha unless the drawable reports
		// itself opaque; a null drawable gives null. Bitmap.createBitmap rejects sizes of zero or
		// less, so the drawable needs an intrinsic size.
		Bitmap bitmap = null;
		if (drawable != null) {
			int width = drawable.getIntrinsicWidth(); // 取 drawable 的长宽
			int height = drawable.getIntrinsicHeight();
			Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
					: Config.RGB_565; // 取 drawable 的颜色格式
			bitmap = Bitmap.createBitmap(width, height, config); // 建立对应 bitmap
			Canvas canvas = new Canvas(bitmap); // 建立对应 bitmap 的画布
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas); // 把 drawable 内容画到画布中
		}
		return bitmap;
	}

	/**
	 * Frees all three bitmaps and clears the fields; onDraw reads them, so the view must not be
	 * drawn afterwards.
	 */
	public void recyle() {
		try {
			if (middle_bitmap != null) {
				middle_bitmap.recycle();
			}
			if (handle_bitmap != null) {
				handle_bitmap.recycle();
			}
			if (out_bitmap != null) {
				out_bitmap.recycle();
			}
			handle_bitmap = null; // 指针手柄Bitmap
			middle_bitmap = null; // 中间圆形Bitmap
			out_bitmap = null; // 圆环Bitmap
		} catch (final Exception e) {

		}

	}
}
