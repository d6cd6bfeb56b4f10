/*
 * Draws a rotatable dial of adapter labels on a ring bitmap and treats the label at a fixed spot
 * on the ring as the current hour, which it shows over a value bitmap. startAngle is the shared
 * state: setCurHour sets it, single-finger drags in onTouchEvent turn it by the angle swept around
 * (center_x, center_y), and drawItem lays one arc per item starting from it. drawItem also detects
 * a new selection, updates curHour and calls the listener, so selection changes surface only
 * during a draw pass. setAdapter must be called before any labels are drawn.
 */
package com.selmerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selmerel.adapter.CircleViewAdapter;
import com.selmerel.easmartpower.R;

public class CircleViewHour extends View {

	private int item_size = 0;
	private int value_size = 0;
	private static final int TEXT_COLOR = 0xff969696;
	private static final int ITEMS_TEXT_COLOR = 0xff5f5a55;
	private static final int VALUE_TEXT_COLOR = 0xfff64b4b;
	private CircleViewAdapter adapter = null;
	private Paint paint;
	private float mTop = 10f;
	private float mLeft = 50f;
	float sweepAngle = 0f;
	float drawAngle;
	private int center_x;
	private int center_y;
	private Bitmap hour_bit;
	private Bitmap value_bit;
	/**
	 * Inner radius and ring thickness; their sum, half the hour bitmap's width, is the outer
	 * radius, so a 600-pixel-wide bitmap with a ring width of 60 gives 240 and 300.
	 */
	private int innerCircle;
	private int ringWidth;

	/**
	 * Dial rotation in Canvas degrees, clockwise from the positive x axis; it is never normalised,
	 * so it may be negative or exceed 360.
	 */
	float startAngle = 0f;
	float textSweepAngle = 0f;
	float preSweepAngle = 0f;
	private TextPaint itemsPaint;
	private TextPaint valuePaint;
	/**
	 * dA runs from the centre to the last touch, dB from the centre to the current touch, and dC
	 * between the two touches; a drag turns the dial by the angle this triangle makes at the
	 * centre.
	 */
	private double dA = 0, dB = 0, dC = 0;

	private String curHour;
	private int txtR_hour;

	/**
	 * Hour bitmap width minus its height: a 600 by 450 bitmap leaves a 150-pixel band above it,
	 * which drawNoVisable paints white.
	 */
	private int visableHeight = 0;
	private Paint noVisablePaint;
	private int noVisableLeft = 0;
	private int noVisableTop = 0;
	private int noVisableRight = 0;
	private int noVisableBottom = 0;

	private  float item_move = 0f;

	private int valueHeight;
	private int valueWidth;
	private int valueLeft = 0;
	private int valueTop = 0;

	private OnHourSelectedChangeListener selectedChangeListener;

	Context context;
	TypedArray typeArray;

	private int mTouchMode;
	private int mLastX;
	private int mLastY;
	/** 初始状态 */
	private static final int TOUCH_MODE_IDLE = 0;
	/** 按下状态 */
	private static final int TOUCH_MODE_DOWN = 1;
	/** 拖动状态 */
	private static final int TOUCH_MODE_DRAGGING = 2;

	public CircleViewHour(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, R.attr.circleViewStyle);
		this.context = context;
		this.typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleView, defStyle, 0);
		initData();
	}

	public CircleViewHour(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circleViewStyle);
	}

	public void initData() {
		// Both hourImage and valueImage are required: drawableToBitmap returns null for a missing
		// drawable, and the getWidth call that follows then throws.
		hour_bit = drawableToBitmap(typeArray.getDrawable(R.styleable.CircleView_hourImage));
		value_bit = drawableToBitmap(typeArray.getDrawable(R.styleable.CircleView_valueImage));
		ringWidth = typeArray.getDimensionPixelSize(R.styleable.CircleView_ringWidth, 0);
		innerCircle = (hour_bit.getWidth() / 2) - ringWidth;
		visableHeight = hour_bit.getWidth() - hour_bit.getHeight();
		valueHeight = value_bit.getHeight();
		valueWidth = value_bit.getWidth();
		value_size = typeArray.getDimensionPixelSize(R.styleable.CircleView_valueSize, 0);
		item_size = typeArray.getDimensionPixelSize(R.styleable.CircleView_itemSize, 0);

		item_move = typeArray.getDimensionPixelSize(R.styleable.CircleView_itemMove, 0);
		typeArray.recycle();
		// Labels follow a circle at the ring's outer radius.
		txtR_hour = innerCircle + ringWidth;
		noVisablePaint = new Paint();
		noVisablePaint.setAntiAlias(true);
		noVisablePaint.setColor(context.getResources().getColor(
				com.rallevio.library.R.color.white));
		noVisablePaint.setStyle(Paint.Style.FILL);

		if (valuePaint == null) {
			valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			valuePaint.setTextSize(value_size);
			valuePaint.setColor(VALUE_TEXT_COLOR);
			valuePaint.setAntiAlias(true);
			valuePaint.setFakeBoldText(true);
			valuePaint.setShadowLayer(0.1F, 0.0F, 0.1F, -4144960);
		}

		paint = new Paint();
		paint.setAntiAlias(true);

		if (itemsPaint == null) {
			itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			itemsPaint.setTextSize(item_size);
			itemsPaint.setColor(ITEMS_TEXT_COLOR);
		}

	}

	public void setAdapter(CircleViewAdapter adapter) {
		this.adapter = adapter;
		// This is integer division: 24 items give 15 degrees, 7 items give 51, and a count of zero
		// throws ArithmeticException.
		drawAngle = 360 / adapter.getItemsCount();
		invalidate();
	}

	public void setCurHour(String text) {
		// curHour is kept zero-padded; drawItem compares it with adapter.getItem using equals, so
		// an hour counts as unchanged only when both texts share this format.
		this.curHour = getHour(text);
		// Each hour spans 15 degrees, which assumes 24 items. Hour 6 gives 90, and then startAngle
		// is set to 0. Otherwise hour 3 gives startAngle -45 + 90 = 45. A non-numeric text
		// throws NumberFormatException.
		int degree = Integer.parseInt(text) * 15;
		if (degree != 90) {
			startAngle = -Integer.parseInt(text) * 15 + 90;
		} else {
			startAngle = 0;
		}
		invalidate();
	}

	public void setValuePaint(boolean isLight) {
		if (isLight) {
			valuePaint.setColor(VALUE_TEXT_COLOR);
			itemsPaint.setColor(ITEMS_TEXT_COLOR);
		} else {
			valuePaint.setColor(TEXT_COLOR);
			itemsPaint.setColor(TEXT_COLOR);
		}
		invalidate();
	}

	public String getHour(String hour) {
		int h = Integer.parseInt(hour);
		if (h < 10) {
			return "0" + h;
		} else {
			return "" + h;
		}
	}

	public String getCurHour() {
		return this.curHour;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Order matters: labels are drawn over the ring, drawValueRect sets valueLeft and valueTop
		// before drawValueText uses them, and the white cover comes last so it hides anything in
		// the top band.
		drawRand(canvas);
		float left_hour = center_x - txtR_hour, top_hour = center_y - txtR_hour, right_hour = center_x
				+ txtR_hour, bottom_hour = center_y + txtR_hour;
		RectF oval_hour = new RectF(left_hour, top_hour, right_hour, bottom_hour);
		drawItem(oval_hour, canvas);
		drawValueRect(canvas);
		drawValueText(canvas);
		drawNoVisable(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// center_y is half the hour bitmap's width whatever the view's height, so the top of the
		// circle touches the top of the view.
		center_x = (right - left) / 2;
		center_y = innerCircle + ringWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = resolveSize(hour_bit.getWidth(), widthMeasureSpec);
		int heightSize = resolveSize(hour_bit.getHeight(), heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}

	private void drawValueRect(Canvas canvas) {
		// Centres the value bitmap horizontally, and vertically on the lowest point of the circle.
		valueTop = ((center_y + innerCircle + ringWidth - valueHeight / 2))
				- 0;
		valueLeft = center_x - valueWidth / 2;
		canvas.drawBitmap(value_bit, valueLeft, valueTop, null);
	}

	private void drawValueText(Canvas canvas) {
		try {
			// An exception from drawText is printed, and the rest of onDraw still runs.
			canvas.drawText(curHour, valueLeft + valueWidth / 6, valueTop
					+ valueHeight * 2 / 5, valuePaint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawItem(RectF localRectf, Canvas cans) {
		boolean takeAnItem = true;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				sweepAngle = drawAngle;
				textSweepAngle = startAngle + drawAngle;
				double tdx = Math.abs(Math.cos(textSweepAngle * Math.PI / 180)
						* innerCircle * 4 / 3);
				double tdy = Math.abs(Math.sin(textSweepAngle * Math.PI / 180)
						* innerCircle * 4 / 3);
				double txx = 0;
				double txy = 0;
				if (textSweepAngle > 360) {
					textSweepAngle = textSweepAngle % 360;
				}
				if (0 <= textSweepAngle && textSweepAngle < 90) {
					txx = mLeft + innerCircle + tdx;
					txy = mTop + innerCircle + tdy;
				}  else if (90 <= textSweepAngle && textSweepAngle < 180) {
					txx = mLeft + innerCircle - tdx;
					txy = mTop + innerCircle + tdy;
				} else if (180 <= textSweepAngle && textSweepAngle < 270) {
					txx = mLeft + innerCircle - tdx;
					txy = mTop + innerCircle - tdy;
				} else {
					txx = mLeft + innerCircle + tdx;
					txy = mTop + innerCircle - tdy;
				}
				Path path = new Path();
				// Java's % keeps the sign: startAngle -30 gives f1 -30 and falls in the hidden
				// range, while 400 gives 40 and is drawn.
				float f1 = startAngle % 360;
				// items in the hidden part of the ring are not drawn
				if (!(startAngle < 0 && startAngle > -90 || (f1 > 205 && f1 < 350))) {
					path.addArc(localRectf, startAngle, -sweepAngle);
					cans.drawTextOnPath(adapter.getItem(i), path, 5,
						item_move, itemsPaint);
				}

				f1 = startAngle % 360;
				// Each item advances startAngle by its span, so after the loop the dial has moved
				// by itemsCount times drawAngle; with 24 items that is 360, which leaves the arc
				// positions unchanged modulo 360.
				startAngle += sweepAngle;
				float f2 = (f1 + sweepAngle);
				if (takeAnItem) {
					// A span that wraps past 360 is checked first; its end is reduced below 360,
					// and when f1 is at most 90 or that end reaches 90, drawHourText writes the
					// item under the ring.
					if (f2 >= 360 && f1 <= 360) {
						f2 = f2 % 360;
						if (f1 <= 90 || f2 >= 90) {
							drawHourText(cans, String.valueOf(adapter.getItem(i)));
							takeAnItem = false;
						}
					} else if (f1 <= 100 && f2 % 360 >= 100) {
						if (!this.curHour.equals(adapter.getItem(i))) {
							this.curHour = adapter.getItem(i);
							// This runs before drawValueRect in the same pass, so it uses
							// valueLeft and valueTop from the previous draw; onDraw then draws the
							// text again over the value bitmap.
							drawValueText(cans);
							if (selectedChangeListener != null) {
								selectedChangeListener
										.onHourSelectedChange(getCurHour());
							}
						}
						takeAnItem = false;
					}
				}
			}
		}
	}

	private void drawHourText(Canvas cans, String str) {
		cans.drawText(str, mLeft + innerCircle, mTop + innerCircle * 2 + 10,
				itemsPaint);
	}

	public void drawRand(Canvas canvas) {
		// The left edge is one outer radius left of centre and the top is visableHeight below the
		// top of the circle's bounding square, so the bottom edge meets the lowest point of the
		// circle.
		canvas.drawBitmap(hour_bit, center_x - innerCircle - ringWidth,
				center_y - innerCircle - ringWidth + visableHeight, null);
	}

	private void drawNoVisable(Canvas canvas) {
		noVisableLeft = center_x - innerCircle - ringWidth;
		noVisableTop = center_y - innerCircle - ringWidth;
		noVisableRight = center_x + innerCircle + ringWidth;
		noVisableBottom = noVisableTop + visableHeight;
		canvas.drawRect(noVisableLeft, noVisableTop, noVisableRight,
				noVisableBottom, noVisablePaint);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int point = event.getPointerCount();
		if (point == 1) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isEnabled()) {
					mLastX = x;
					mLastY = y;
					// dA is the distance from the pivot at (center_x,
					// center_y), the centre that drawing uses, and serves as one side of the
					// triangle used while dragging.
					mTouchMode = TOUCH_MODE_DOWN;
					double XofA = Math.abs(mLastX
							- center_x);
					double YofA = Math.abs(mLastY
							- center_y);
					dA = getDistance(XofA, YofA);
				}
				// The parent is asked not to intercept even when the view is disabled, and is
				// released again on up or cancel.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;

			case MotionEvent.ACTION_UP:
				if (mTouchMode == TOUCH_MODE_DRAGGING) {
					stopDrag(event);
					mTouchMode = TOUCH_MODE_IDLE;
				} else {
					if (isInHourRang(x, y)) {
						this.invalidate();
					}
				}
				getParent().requestDisallowInterceptTouchEvent(false);
				break;

			case MotionEvent.ACTION_MOVE:
				switch (mTouchMode) {
				// The first move only re-anchors the last point and dA and switches to dragging;
				// no rotation happens until the next move.
				case TOUCH_MODE_DOWN:
					mLastX = x;
					mLastY = y;
					mTouchMode = TOUCH_MODE_DRAGGING;
					double XofA = Math.abs(mLastX
							- center_x);
					double YofA = Math.abs(mLastY
							- center_y);
					dA = getDistance(XofA, YofA);
					getParent().requestDisallowInterceptTouchEvent(true);
					break;

				case TOUCH_MODE_DRAGGING:
					getParent().requestDisallowInterceptTouchEvent(true);
					getParent().requestDisallowInterceptTouchEvent(true);
					// A move outside the ring bitmap's bounds is consumed without updating the
					// last point, so the next move inside is measured from the older point.
					boolean isinrang = isInHourRang(x, y);
					if (!isinrang) {
						return true;
					}
					// dC is how far the finger moved since the last point; for dA, dB and dC all
					// equal to 100, the cosine below is 0.5, a turn of 60 degrees.
					double a = (event.getX() - (mLastX));
					double b = (event.getY() - (mLastY));
					double c = Math.abs(a);
					double d = Math.abs(b);
					dC = getDistance(c, d);

					double XofB = Math.abs(event.getX()
							- center_x);
					double YofB = Math.abs(event.getY()
							- center_y);
					dB = getDistance(XofB, YofB);
					// law of cosines: angle turned between the last and the current touch point
					double cosValue = (dA * dA + dB * dB - dC * dC)
							/ (2 * dA * dB);
					// A touch exactly on the centre makes dA or dB zero, which can turn the
					// quotient into NaN; 1 makes that move a zero turn.
					if (Double.isNaN(cosValue)) {
						cosValue = 1;
					}
					// Rounding can push the quotient slightly outside [-1, 1], where Math.acos
					// returns NaN.
					cosValue = Math.max(-1, Math.min(1, cosValue));

					// The sign follows the finger's sense of rotation, with clockwise adding
					// degrees: above the centre a rightward move adds, below it a leftward move
					// adds, and crossing the centre line decides by the side of the last point.
					if (mLastY < center_y) {
						if (event.getY() >= center_y
								&& mLastX <= center_x) {// 第四象限
							startAngle = (float) (startAngle - 180
									* Math.acos(cosValue) / Math.PI);
						} else if (event.getY() >= center_y
								&& mLastX > center_x) {// 第三象限
							startAngle = (float) (startAngle + 180
									* Math.acos(cosValue) / Math.PI);
						} else if (event.getX() - mLastX > 0) {
							startAngle = (float) (startAngle + 180
									* Math.acos(cosValue) / Math.PI);

						} else if (event.getX() - mLastX < 0) {
							startAngle = (float) (startAngle - 180
									* Math.acos(cosValue) / Math.PI);
						}

					} else if (mLastY > center_y) {
						if (event.getY() <= center_y
								&& mLastX <= center_x) {// 第一象限
							startAngle = (float) (startAngle + 180
									* Math.acos(cosValue) / Math.PI);
						} else if (event.getY() <= center_y
								&& mLastX > center_x) {// 第二象限

							startAngle = (float) (startAngle - 180
									* Math.acos(cosValue) / Math.PI);

						} else if (event.getX() - mLastX < 0) {
							startAngle = (float) (startAngle + 180
									* Math.acos(cosValue) / Math.PI);
						} else if (event.getX() - mLastX > 0) {
							startAngle = (float) (startAngle - 180
									* Math.acos(cosValue) / Math.PI);
						}
					} else if (mLastY == center_y && mLastX == center_x - innerCircle) {
						if (event.getY() - mLastY < 0) {
							startAngle = (float) (startAngle + 180
									* Math.acos(cosValue) / Math.PI);
						} else if (event.getY() - mLastY > 0) {
							startAngle = (float) (startAngle - 180
									* Math.acos(cosValue) / Math.PI);
						}
					} else if (mLastY == center_y
							&& mLastX == center_x + innerCircle) {
						if (event.getY() - mLastY > 0) {
							startAngle = (float) (startAngle + 180
									* Math.acos(cosValue) / Math.PI);

						} else if (event.getY() - mLastY < 0) {
							startAngle = (float) (startAngle - 180
									* Math.acos(cosValue) / Math.PI);

						}
					}
					this.invalidate();
					mLastX = (int) event.getX();
					mLastY = (int) event.getY();
					XofA = Math.abs(mLastX - center_x);
					YofA = Math.abs(mLastY
							- center_y);
					dA = getDistance(XofA, YofA);
					return true;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				if (mTouchMode == TOUCH_MODE_DRAGGING) {
					stopDrag(event);
				}
				mTouchMode = TOUCH_MODE_IDLE;
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
		} else {
			System.out.println("point != 1");
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Ends a drag and first gives the base View a cancel, so its own touch handling is reset
	 * before the real event reaches it.
	 */
	private void stopDrag(MotionEvent ev) {
		mTouchMode = TOUCH_MODE_IDLE;
		cancelSuperTouch(ev);
	}

	private void cancelSuperTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		cancel = null;
	}

	private boolean isInHourRang(float x, float y) {
		// Bounds of the drawn ring bitmap with edges included; the top starts visableHeight down,
		// so touches in the covered band do not count.
		float left = center_x - innerCircle - ringWidth;
		float top = center_y - innerCircle - ringWidth + visableHeight;
		float right = center_x + innerCircle + ringWidth;
		float bottom = center_y + innerCircle + ringWidth;
		if (x < left || x > right || y < top || y > bottom) {
			return false;
		} else {
			return true;
		}
	}

	public double getDistance(double x, double y) {
		double distance = 0;
		distance = Math.sqrt(x * x + y * y);
		return distance;
	}

	public void setOnSelectedChangedListener(
			OnHourSelectedChangeListener selectedChangeListener) {
		this.selectedChangeListener = selectedChangeListener;
	}

	public interface OnHourSelectedChangeListener {
		public void onHourSelectedChange(String content);
	}

	/**
	 * Renders a drawable at its intrinsic size, into RGB_565 when opaque and ARGB_8888 otherwise;
	 * null gives null, and a drawable with no intrinsic size (reported as -1) makes createBitmap
	 * throw.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable != null) {
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();
			Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
					: Config.RGB_565;
			bitmap = Bitmap.createBitmap(w, h, config);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
		}
		return bitmap;
	}

	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public void recyle() {
		// Only drops the two references; onMeasure and onDraw dereference both bitmaps, so the
		// view must not be measured or drawn after this.
		try {
			if (hour_bit != null) {
				hour_bit = null;
			}
			if (value_bit != null) {
				value_bit = null;
			}
		} catch (Exception e) {
		}
	}

}
