/*
 * Draws a full-screen colour and brightness picker for a lamp and turns finger drags into colour,
 * brightness and save callbacks. A vertical drag moves a marker along a gradient bar, and the view
 * interpolates both a shown colour and a real colour from palettes at the marker's position. A
 * horizontal drag changes brightness within 5 to 100 and shows a lamp icon. The background is
 * always filled with the shown colour, which getLightColor darkens through HSV. Setters place the
 * marker from a given colour or from a two-value ratio, and getDoubleColor reads a ratio back from
 * it; they share the marker top, the palette and the lamp type string.
 */
package com.selmerel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnColorChangedListener;
import com.selmerel.utils.ColorUtil;
import com.selmerel.utils.ReverseColorUtil;

/**
 * 色谱控制界面
 */
public class ColorPandView extends View {
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Real colour handed to the listener; for lamp types other than "2" it comes from the palette
	 * in ReverseColorUtil, so it can differ from mCurDisplayColor, which is what the screen shows
	 * after brightness is applied.
	 */
	private int mCurColor;
	private int mCurDisplayColor;
	/**
	 * Brightness percentage; drags keep it between 5 and 100, but setCurLight stores any value as
	 * given.
	 */
	private int mCurLight;
	private int oldColor = 0;
	private float oldX = 0.0f;
	private float oldY = 0.0f;
	/**
	 * Given in dp here and replaced by its pixel value in init; a drag moves one step per this
	 * many pixels.
	 */
	private int minDistance = 2;
	private int count = 0;
	private long firstClick = 0;
	private long sendClick = 0;
	private long minTime = 1000;// 1000ms

	/**
	 * Step counts from the latest drag event, not totals: moveY is added to the marker top on
	 * every draw, and moveX is added to mCurLight once.
	 */
	private int moveX;
	private int moveY;
	private int selectFlag = 0;// 0-未操作 1-颜色操作 2-亮度操作

	private int mSelectColorLeft;
	private int mSelectColorTop;
	private int mSelectColorRight;
	private int mSelectColorBottom;
	private int mSelectHight;
	private int mSelectLineHeight;
	private int mSelectLineWidth;
	private int mShadowColor;

	private int mLightLeft;
	private int mLightTop;

	private int mCurColorLeft;
	private int mCurColorTop;
	private int mCurColorRight;
	private int mCurColorBottom;

	/**
	 * Palette of the gradient bar and of the shown colour; starts as ColorUtil.mThreeColors and is
	 * replaced by setLampType for type "2" and by setDoubleCurColor.
	 */
	private int[] mCircleColors;

	private Paint mPaint;
	private Paint mShadowPaint;
	private Paint mCurColorPaint;
	private Paint mCurColorShadowPaint;
	private Paint paint;

	/**
	 * Compared as a string: "1" hides the colour bar and keeps colours fixed during drags, and "2"
	 * also uses mCircleColors for the real colour.
	 */
	private String lampType = "3";
	private Bitmap lightBitmap;

	private OnColorChangedListener mListener;

	private boolean isUse = true;// 默认是开灯
	private Context context;
	private boolean isState = true;// 默认是在线状态
	private boolean isTouch = false;
	boolean isUp = true;

	public ColorPandView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public ColorPandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public ColorPandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		Resources res = getResources();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = getResources().getDisplayMetrics();
		mScreenWidth = displayMetrics.widthPixels;
		mScreenHeight = displayMetrics.heightPixels;
		mCircleColors = ColorUtil.mThreeColors;
		paint = new Paint();
		lightBitmap = BitmapFactory.decodeResource(res,
				R.drawable.lamp_light_icon);

		moveY = 0;
		moveX = 0;
		mCurColor = 0xffff0000;
		mCurDisplayColor = 0xfff53737;
		mCurLight = 100;

		// 画色条部分
		minDistance = dp2px(context, minDistance);// 转换dp为px
		// The bar is 27dp wide, starts 10dp from the left and spans 30% to 70% of the screen
		// height; on a 2000px screen that is 600 to 1400, a height of 800.
		mSelectColorLeft = dp2px(context, 10.0);
		mSelectColorRight = mSelectColorLeft + dp2px(context, 27.0);
		mSelectColorTop = (int) (mScreenHeight * 0.3f);

		mSelectColorBottom = (int) (mScreenHeight * 0.7f);
		mSelectHight = mSelectColorBottom - mSelectColorTop;
		mShadowColor = 0xffffffff;

		// The gradient runs in screen coordinates over the bar, so the drawn colours line up with
		// the palette interpolation done at the same fraction of the bar height.
		Shader shader = new LinearGradient(mSelectColorLeft, mSelectColorTop,
				mSelectColorRight, mSelectColorBottom, mCircleColors, null,
				Shader.TileMode.REPEAT);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setShader(shader);
		mPaint.setStyle(Paint.Style.FILL);

		// 画色条的阴影部分
		mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mShadowPaint.setStyle(Paint.Style.STROKE);
		mShadowPaint.setColor(mShadowColor);
		mShadowPaint.setAlpha(100);
		mShadowPaint.setStrokeWidth(5);

		// 画当前选中的颜色矩形部分
		mSelectLineWidth = dp2px(context, 2.0);
		mSelectLineHeight = dp2px(context, 6.0);
		// The marker sticks out one line width past each side of the bar and is mSelectLineHeight
		// tall.
		mCurColorLeft = mSelectColorLeft - mSelectLineWidth;
		mCurColorRight = mSelectColorRight + mSelectLineWidth;
		mCurColorTop = mSelectColorTop + moveY;

		mCurColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCurColorPaint.setStyle(Paint.Style.FILL);
		mCurColorPaint.setColor(mCurDisplayColor);

		// 画当前选中的颜色矩形的阴影部分
		mCurColorShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCurColorShadowPaint.setStyle(Paint.Style.STROKE);
		mCurColorShadowPaint.setColor(mShadowColor);
		mCurColorShadowPaint.setStrokeWidth(3);// 设置边框的宽度为3

		// 画亮度部分
		mLightLeft = mScreenWidth / 2 - lightBitmap.getWidth() / 2;
		mLightTop = mScreenHeight / 2 - lightBitmap.getHeight() / 2
				+ px2dp(context, 100);
	}

	/**
	 * 设置当前颜色（三色渐变三诺灯使用）
	 * 
	 * @param color
	 *            当前颜色
	 */
	public void setCurColor(int color) {
		mCurColor = color;
		// A near-white colour puts the top one bar height above the bar; drawCurColorRect then
		// finds it above the bar and snaps the marker to the bottom end.
		if (ColorUtil.isNearWhite(mCurColor)) {
			mCurColorTop = mSelectColorBottom - 2 * mSelectHight;
			mCurDisplayColor = mCurColor;
		} else {
			int r = Color.red(color);
			int g = Color.green(color);
			int b = Color.blue(color);
			// getAngle is used as a fraction along the bar: 0.25 on the 600 to 1400 bar puts the
			// top at 800, and the shown colour is interpolated at that same fraction.
			float unit = ReverseColorUtil.getAngle(r, g, b);
			mCurColorTop = (int) ((mSelectColorBottom - mSelectColorTop) * unit + mSelectColorTop);
			mCurDisplayColor = getDisplayColor(unit);
		}
		// Brightness is applied to the shown colour only; the real colour stays as given.
		getLightColor();
		invalidate();
	}

	/**
	 * 设置当前颜色（彩彩灯单灯使用）
	 * 
	 * @param color
	 *            当前颜色
	 */
	public void setCurSingleColor(int color) {
		// Shows the colour as given, with brightness applied, and leaves the marker where it is.
		mCurColor = color;
		mCurDisplayColor = mCurColor;
		getLightColor();
		invalidate();
	}

	/**
	 * 获取当前显示颜色
	 */
	public int getCurDisplayColor() {
		return mCurDisplayColor;
	}

	/**
	 * 设置当前亮度
	 * 
	 * @param light
	 *            当前亮度
	 */
	public void setCurLight(int light) {
		// Only stored: the shown colour changes on the next drag or colour setter, and nothing is
		// redrawn here.
		mCurLight = light;
	}

	/**
	 * 设置两色滑块在滑条中的位置
	 * 
	 * @param colors
	 *            滑条的颜色数组
	 * @param values
	 *            用于显示滑块位置的比例值
	 * @return
	 */
	public int setDoubleCurColor(int[] colors, int[] values) {
		// values needs at least two entries; whichever is larger decides the branch, and a zero
		// entry pins the marker to one end of the bar.
		mCircleColors = colors;

		int value1 = values[0];
		int value2 = values[1];

		double ratio;
		if (value1 > value2) {
			if (value2 == 0) {
				mCurColor = mCircleColors[1];
				mCurColorTop = mSelectColorBottom - mSelectLineHeight
						- px2dp(context, 10);
			} else {
				// The ratio keeps its fraction, so values {3,2} give ratio 1.5. The marker then
				// sits at (top + bottom * ratio) / (ratio + 1), 3/5 of the way down, and moves
				// toward the bottom as ratio grows.
				ratio = (double) value1 / value2;
				mCurColorTop = (int) ((mSelectColorTop + mSelectColorBottom * ratio)
						/ (ratio + 1));
				// The colour is read back from the new marker position by interpolating the
				// palette.
				mCurColor = getCurDoublePectColor();
			}
		} else {
			// Here value1 is not larger: {1,3} gives ratio 3 and a marker top a quarter of the way
			// down, equal values give the midpoint, and {0,n} puts it at the bar top with the
			// first colour.
			if (value1 == 0) {
				mCurColor = mCircleColors[0];
				mCurColorTop = mSelectColorTop;
			} else {
				ratio = (double) value2 / value1;
				mCurColorTop = (int) ((mSelectColorBottom + mSelectColorTop * ratio)
						/ (ratio + 1));
				mCurColor = getCurDoublePectColor();
			}
		}
		// Shown and real colours start equal; getLightColor then darkens only the shown one, so
		// the returned value is the undarkened palette colour.
		mCurDisplayColor = mCurColor;
		getLightColor();
		invalidate();
		return mCurColor;
	}

	/**
	 * 设置灯类型
	 * 
	 * @param type
	 *            灯类型
	 */
	public void setLampType(String type, int[] doubleColor) {// type=0:无效灯,type=1:拉霸灯,type=2:彩彩灯,type=3:三诺灯
		lampType = type;
		// Only type "2" swaps in the given palette and rebuilds the bar gradient; other types keep
		// the current palette.
		if (type.equals("2")) {
			mCircleColors = doubleColor;
			Shader shader = new LinearGradient(mSelectColorLeft,
					mSelectColorTop, mSelectColorRight, mSelectColorBottom,
					mCircleColors, null, Shader.TileMode.REPEAT);
			mPaint.setShader(shader);
		}
		invalidate();
	}

	/**
	 * 设备受控状态更改（其他用户显示的变化）
	 * 
	 * @param isUse
	 *            设备状态
	 */
	public void setLampState(boolean isUse) {
		this.isUse = isUse;
		// Going out of use shows the grey resource colour; passing true again restores no colour,
		// which waits for the next setter or drag.
		if (!isUse) {
			mCurDisplayColor = getResources()
					.getColor(R.color.help_line_grey_bg);
		}
		invalidate();
	}

	public void setState(boolean isState) {
		this.isState = isState;
	}

	/**
	 * Repeats the colour callback with the current values, without a touch.
	 */
	public void changeTitle() {
		if (mListener != null) {
			mListener.onColorChanged(mCurColor, mCurDisplayColor);
		}
	}

	public boolean isTouch() {
		return isTouch;
	}

	/**
	 * 得到当前显示亮度下的颜色
	 */
	private void getLightColor() {
		// 根据亮度还原颜色
		float[] hsv = new float[3];
		// Brightness maps linearly onto the HSV value, with integer halving first: mCurLight 100
		// gives 1.0, 50 gives 0.75 and 5 gives 2 + 50, so 0.52. Hue and saturation are kept, so
		// each call replaces the value from the previous one.
		Color.colorToHSV(mCurDisplayColor, hsv);
		hsv[2] = (float) Math.round((mCurLight / 2 + 50) * 1.0f / 100 * 100)
				/ 100;
		mCurDisplayColor = Color.HSVToColor(hsv);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The whole view is filled with the shown colour; the bar appears only during a vertical
		// drag on a lamp in use that is not type "1", and the icon only during a horizontal drag.
		canvas.drawColor(mCurDisplayColor); // 设置背景颜色
		if ((!lampType.equals("1")) && isUse && selectFlag == 1) {
			drawColorPand(canvas);
		} else if (selectFlag == 2 && isUse) {
			canvas.drawBitmap(lightBitmap, mLightLeft, mLightTop, paint);
		}
	}

	/**
	 * 画色谱
	 * 
	 * @param canvas
	 */
	public void drawColorPand(Canvas canvas) {
		drawColorRect(canvas);
		drawCurColorRect(canvas);
	}

	/**
	 * 画色条部分
	 * 
	 * @param canvas
	 */
	public void drawColorRect(Canvas canvas) {
		RectF r = new RectF(mSelectColorLeft, mSelectColorTop,
				mSelectColorRight, mSelectColorBottom);
		canvas.drawRect(r, mPaint);
		canvas.drawRect(r, mShadowPaint);
	}

	/**
	 * 画当前选中的颜色矩形
	 * 
	 * @param canvas
	 */
	public void drawCurColorRect(Canvas canvas) {
		// The marker moves here, once per draw: the last drag step is added, and leaving the bar
		// wraps around, so reaching the bottom jumps to the top and going above the top jumps to
		// the bottom.
		mCurColorTop += moveY;
		mCurColorBottom = mCurColorTop + mSelectLineHeight;

		if (mCurColorBottom < mSelectColorBottom) {
			if (mCurColorTop < mSelectColorTop) {
				mCurColorTop = mSelectColorBottom - mSelectLineHeight;
				mCurColorBottom = mSelectColorBottom;
			}
		} else {
			mCurColorTop = mSelectColorTop;
			mCurColorBottom = mCurColorTop + mSelectLineHeight;
		}

		mCurColorPaint.setColor(mCurDisplayColor);
		RectF r = new RectF(mCurColorLeft, mCurColorTop, mCurColorRight,
				mCurColorBottom);
		canvas.drawRect(r, mCurColorPaint);
		canvas.drawRect(r, mCurColorShadowPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down falls through to the move case; since oldX and oldY were just set to this
			// point, the first step is zero. The parent is told not to take over the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			oldX = x;
			oldY = y;
			isUp = false;
		case MotionEvent.ACTION_MOVE:
			// Touches are ignored while the lamp is out of use or isState is false, yet the event
			// is still consumed.
			if (isUse && isState) {
				isTouch = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				getMove(x, y, false);
				if (!lampType.equals("1")) {// 非拉霸灯
					// Colours are read at the position the next draw will give the marker, since
					// moveY is added there; near-white results are snapped to pure white in both
					// colours.
					mCurColor = interpRealRectColor();
					mCurDisplayColor = interpDisplayRectColor();
					if (ColorUtil.isNearWhite(mCurColor)) {
						mCurColor = 0xffffffff;
						mCurDisplayColor = 0xffffffff;
					}
					getLightColor();
				}
				if (mListener != null) {
					mListener.onColorChanged(mCurColor, mCurDisplayColor);
					mListener.onLightChange(mCurLight);
				}
				invalidate();// 告诉系统需要重绘了,更新视图(子view也会被重绘)
			}
			break;
		case MotionEvent.ACTION_UP:
			// Release ends the gesture: selectFlag returns to 0 so the next drag may pick either
			// axis, getMove clears the old point, and onSaveChange gets the final values.
			isUp = true;
			if (isUse && isState) {
				isTouch = false;
				selectFlag = 0;
				getParent().requestDisallowInterceptTouchEvent(false);
				getMove(x, y, true);
				if (!lampType.equals("1")) {
					mCurColor = interpRealRectColor();
					mCurDisplayColor = interpDisplayRectColor();
					if (ColorUtil.isNearWhite(mCurColor)) {
						mCurColor = 0xffffffff;
						mCurDisplayColor = 0xffffffff;
					}
					getLightColor();
				}
				if (mListener != null) {
					mListener.onSaveChange(mCurColor, mCurLight, mCurDisplayColor);
				}
				invalidate();
			}
			break;
		}
		return true;
	}

	/**
	 * 双击
	 */
	private void doubleClick() {
		// Counts taps: a second tap within minTime ms of the first toggles the real colour between
		// white and the colour saved before. The counter resets after every second tap, and the
		// listener is told either way.
		count = count + 1;
		if (count == 1) {
			firstClick = System.currentTimeMillis();
		} else if (count == 2) {
			sendClick = System.currentTimeMillis();
			long interval = sendClick - firstClick;
			if (interval < minTime) {
				if (mCurColor == 0xffffffff) {
					mCurColor = oldColor;
				} else {// 255 255 255
					oldColor = mCurColor;
					mCurColor = 0xffffffff;
				}

			}
			count = 0;
			firstClick = 0;
			sendClick = 0;
			if (mListener != null) {
				mListener.onDoubleChange(mCurColor);
			}
		}
	}

	/**
	 * 获取移动的位置
	 * 
	 * @param x
	 * @param y
	 */
	private void getMove(float x, float y, boolean isStop) {
		// The dominant axis wins and ties move nothing. While in use, selectFlag locks the gesture
		// to the first axis chosen until release. The cast binds before the division, so movey 7.8
		// with minDistance 6 gives 7 / 6 = 1 step, and moves shorter than minDistance give 0.
		float movex = x - oldX;
		float movey = y - oldY;
		float valueX = Math.abs(Math.abs(movex) / minDistance);
		float valueY = Math.abs(Math.abs(movey) / minDistance);
		if (valueY > 0 && valueY > valueX) {// 优先处理y轴的滑动
			// A zero previous coordinate, as left by ACTION_UP, skips the step.
			if (oldY != 0f) {
				if (isUse) {
					if (selectFlag == 0 || selectFlag == 1) {
						selectFlag = 1;
						moveY = (int) movey / minDistance;
					}
				} else {
					selectFlag = 1;
					moveY = (int) movey / minDistance;
				}
			}

		} else if (valueX > 0 && valueX > valueY) {
			if (oldX != 0f) {
				if (isUse) {
					if (selectFlag == 0 || selectFlag == 2) {
						selectFlag = 2;
						moveX = (int) movex / minDistance;
						// Brightness changes by one per step and is clamped to 5..100: at 98, a
						// 20-step drag gives 118, which is cut to 100.
						mCurLight += moveX;
						if (mCurLight < 5) {
							mCurLight = 5;
						} else if (mCurLight > 100) {
							mCurLight = 100;
						}
					}
				} else {
					selectFlag = 2;
					moveX = (int) movex / minDistance;
					mCurLight += moveX;
					if (mCurLight < 5) {
						mCurLight = 5;
					} else if (mCurLight > 100) {
						mCurLight = 100;
					}
				}
			}
		}
		// During a drag each event is measured from the previous one; at release the old point is
		// zeroed.
		if (!isStop) {// 还在移动，不保存数据
			oldX = x;
			oldY = y;
		} else {// 看移动结束后是否需要保存数据
			oldX = 0f;
			oldY = 0f;
		}
	}

	/**
	 * 获取当前选择的颜色
	 * 
	 * @return
	 */
	private int getDisplayColor(double unit) {
		int color;
		// Linear palette interpolation: with three colours and unit 0.75, p is 1.5, so index 1 and
		// fraction 0.5 blend the second and third colours half and half, channel by channel.
		if (unit <= 0) {
			color = mCircleColors[0];
		} else if (unit >= 1) {
			color = mCircleColors[mCircleColors.length - 1];
		} else {

			double p = unit * (mCircleColors.length - 1);
			int index = (int) p;
			p -= index;

			// now p is just the fractional part [0...1) and index is the floor
			int c0 = mCircleColors[index];
			int c1 = mCircleColors[index + 1];
			int a = ave(Color.alpha(c0), Color.alpha(c1), p);
			int r = ave(Color.red(c0), Color.red(c1), p);
			int g = ave(Color.green(c0), Color.green(c1), p);
			int b = ave(Color.blue(c0), Color.blue(c1), p);
			color = Color.argb(a, r, g, b);
		}
		return color;
	}

	/**
	 * 内插方法，获取当前选择的color值
	 * 
	 * @return
	 */
	private int interpDisplayRectColor() {
		// Same wraparound as drawCurColorRect, but on local copies with moveY added in advance, so
		// mCurColorTop itself does not move here. The fraction is taken at the marker top: 1000 on
		// the 600 to 1400 bar gives 0.5.
		double top = mCurColorTop + moveY;
		double bottom = mCurColorTop + mSelectLineHeight;

		if (bottom < mSelectColorBottom) {
			if (top < mSelectColorTop) {
				top = mSelectColorBottom - mSelectLineHeight;
				bottom = mSelectColorBottom;
			}
		} else {
			top = mSelectColorTop;
			bottom = mCurColorTop + mSelectLineHeight;
		}

		double unit = (top - mSelectColorTop)
				/ (mSelectColorBottom - mSelectColorTop);

		int color;
		if (unit <= 0) {
			color = mCircleColors[0];
		} else if (unit >= 1) {
			color = mCircleColors[mCircleColors.length - 1];
		} else {

			double p = unit * (mCircleColors.length - 1);
			int index = (int) p;
			p -= index;

			// now p is just the fractional part [0...1) and index is the floor
			int c0 = mCircleColors[index];
			int c1 = mCircleColors[index + 1];
			int a = ave(Color.alpha(c0), Color.alpha(c1), p);
			int r = ave(Color.red(c0), Color.red(c1), p);
			int g = ave(Color.green(c0), Color.green(c1), p);
			int b = ave(Color.blue(c0), Color.blue(c1), p);
			color = Color.argb(a, r, g, b);
		}
		return color;
	}

	/**
	 * 获得显示的颜色的rgb值
	 * 
	 * @return
	 */
	private int interpRealRectColor() {
		double top = mCurColorTop + moveY;
		double bottom = mCurColorTop + mSelectLineHeight;

		if (bottom < mSelectColorBottom) {
			if (top < mSelectColorTop) {
				top = mSelectColorBottom - mSelectLineHeight;
				bottom = mSelectColorBottom;
			}
		} else {
			top = mSelectColorTop;
			bottom = mCurColorTop + mSelectLineHeight;
		}

		double unit = (top - mSelectColorTop)
				/ (mSelectColorBottom - mSelectColorTop);

		int color;
		int[] circleColors;
		// Only type "2" takes its real colour from the bar's own palette; other types read
		// ReverseColorUtil.mCircleColors at the same fraction, so the colour sent out can differ
		// from the one shown.
		if (lampType.equals("2")) {
			circleColors = mCircleColors;
		} else {
			circleColors = ReverseColorUtil.mCircleColors;
		}
		if (unit <= 0) {
			color = circleColors[0];
		} else if (unit >= 1) {
			color = circleColors[circleColors.length - 1];
		} else {

			double p = unit * (circleColors.length - 1);
			int index = (int) p;
			p -= index;

			// now p is just the fractional part [0...1) and index is the floor
			int c0 = circleColors[index];
			int c1 = circleColors[index + 1];
			int a = ave(Color.alpha(c0), Color.alpha(c1), p);
			int r = ave(Color.red(c0), Color.red(c1), p);
			int g = ave(Color.green(c0), Color.green(c1), p);
			int b = ave(Color.blue(c0), Color.blue(c1), p);
			color = Color.argb(a, r, g, b);
		}
		return color;
	}

	/**
	 * 内插方法，获取当前选择的color值(双色使用)
	 * 
	 * @return
	 */
	private int getCurDoublePectColor() {
		// Like interpDisplayRectColor but without moveY, because setDoubleCurColor has just set
		// mCurColorTop directly.
		double top = mCurColorTop;
		double bottom = mCurColorTop + mSelectLineHeight;

		if (bottom < mSelectColorBottom) {
			if (top < mSelectColorTop) {
				top = mSelectColorBottom - mSelectLineHeight;
				bottom = mSelectColorBottom;
			}
		} else {
			top = mSelectColorTop;
			bottom = mCurColorTop + mSelectLineHeight;
		}

		double unit = (top - mSelectColorTop)
				/ (mSelectColorBottom - mSelectColorTop);

		int color;
		int[] circleColors = mCircleColors;
		if (unit <= 0) {
			color = circleColors[0];
		} else if (unit >= 1) {
			color = circleColors[circleColors.length - 1];
		} else {

			double p = unit * (circleColors.length - 1);
			int index = (int) p;
			p -= index;

			// now p is just the fractional part [0...1) and index is the floor
			int c0 = circleColors[index];
			int c1 = circleColors[index + 1];
			int a = ave(Color.alpha(c0), Color.alpha(c1), p);
			int r = ave(Color.red(c0), Color.red(c1), p);
			int g = ave(Color.green(c0), Color.green(c1), p);
			int b = ave(Color.blue(c0), Color.blue(c1), p);
			color = Color.argb(a, r, g, b);
		}
		return color;
	}

	/**
	 * 获取双色灯值，用于初始化主显示界面颜色值
	 * 
	 * @return
	 */
	public int[] getDoubleColor() {
		// Reads two weights back from the marker: the gap above the marker top and the gap below
		// its bottom are divided and rounded, and the smaller side gets weight 1.
		int[] values = new int[2];
		double top = mCurColorTop;
		double bottom = mCurColorTop + mSelectLineHeight;

		if (bottom < mSelectColorBottom) {
			if (top < mSelectColorTop) {
				top = mSelectColorBottom - mSelectLineHeight;
				bottom = mSelectColorBottom;
			}
		} else {
			top = mSelectColorTop;
			bottom = mCurColorTop + mSelectLineHeight;
		}
		double value1 = top - mSelectColorTop;// 暖光比例值
		double value2 = mSelectColorBottom - bottom;// 冷光比例值

		int value;
		// On the 600 to 1400 bar with an 18px marker at top 1000, the gaps are 400 and 382, and
		// 1.05 rounds to 1, giving {1,1}; at top 1200 they are 600 and 182, and 3.3 gives {1,3}. A
		// marker reaching the bottom gives {0,1}.
		if (value1 >= value2) {
			if (value2 == 0) {
				values[0] = 0;
				values[1] = 1;
			} else {
				value = (int) Math.rint(value1 / value2);
				if (value == 0) {
					value = 1;
				}
				values[0] = 1;
				values[1] = value;
			}
		} else {

			// A marker at the bar top leaves no gap above it and gives {1,0}.
			if (value1 == 0) {
				values[0] = 1;
				values[1] = 0;
			} else {
				value = (int) Math.rint(value2 / value1);
				if (value == 0) {
					value = 1;
				}
				values[0] = value;
				values[1] = 1;
			}
		}
		return values;
	}

	private int ave(int s, int d, double p) {
		// The step is rounded, not the sum: s 0, d 255, p 0.5 gives round(127.5) = 128.
		return (int) (s + Math.round(p * (d - s)));
	}

	/**
	 * Set a OnColorChangedListener to get notified when the color selected by
	 * the user has changed.
	 * 
	 * @param listener
	 */
	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 获取监听对象
	 * 
	 * @return
	 */
	public OnColorChangedListener getOnColorChangedListener() {
		return mListener;
	}

	public static int px2dp(Context context, double pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest; at density 3, a value of 100 gives 33.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dp2px(Context context, double dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// At density 3, 2dp gives 6.5, which truncates to 6 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
