/*
 * Draws a text label into a static alpha-only bitmap and paints it through a horizontal
 * LinearGradient. The gradient is rebuilt every 100 ms with its bright stop moving, which sweeps a
 * highlight across the text. Views of the same type share the bitmap, so it is built once, from
 * the first instance's size and text. After recyle(), the next tick recycles both static bitmaps
 * and stops rescheduling. onDraw recreates the bitmap if a view is drawn again. setVisibility is
 * tracked, and the canvas is cleared when the view is not VISIBLE.
 */
package com.selmerel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.selmerel.commons.ScreenUtil;
import com.selmerel.easmartpower.R;

public class SlideView extends View {

	private String TAG = "GradientView";
	
	// 横向渐变色默认值
	private int defaultIndex = -400;
	// 横向渐变色当前值
	private int mIndex = 0;
	// 横向渐变色最小值
	private int mMinWidth = 100;
	// 横向渐变色最大值
	private int mMaxWidth;
	// 横向刷新速度
	private int mUpdateStep = 20;
	// 绘制文字的画笔
	private Paint mPaint = new Paint();
	// 横向渐变色
	private Shader mShader;
	
	// 上下渐变值
	private int textHeight = 150;
	
	private String contextString;	// 文本
	private int contextSize;	//文本大小
	private int contextColor;	// 文本颜色
	private int lightColor;		// 高光颜色
	private int type;			// 0-打开界面  1-关闭界面
	
	/**
	 * The framework namespace, used to read the raw layout_width string.
	 */
	private String defaultNameSpace = "http://schemas.android.com/apk/res/android";
	
	// 默认宽高
	private int width = 171;
	private int height = 171;
	
	private static Bitmap mBitmapOpeningWord;
	private static Bitmap mBitmapCloseingWord;
	
	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EASlideLock, defStyle, 0);
		contextString = a.getString(R.styleable.EASlideLock_slideText);
		contextSize = a.getDimensionPixelSize(R.styleable.EASlideLock_slideTextSize, 45);
		contextColor = a.getColor(R.styleable.EASlideLock_slideTextColor, 0xff000000);
		lightColor = a.getColor(R.styleable.EASlideLock_slideLightColor, 0xffffffff);
		type = a.getInteger(R.styleable.EASlideLock_slideType, 0);
		
		setFocusable(true);
		
		// A width such as "171.0dip" becomes 171 and is converted to pixels for both sides, so the
		// view is square. An empty or unparseable value throws here, which is caught below and
		// keeps the 171-pixel default.
		String widthStr = attrs == null ? "" : attrs.getAttributeValue(defaultNameSpace, "layout_width");
		if (attrs != null) attrs.getAttributeValue(defaultNameSpace, "layout_height");
		
		try{
			int size = Integer.parseInt(widthStr.replaceAll(".0dip", ""));
			if (size > 0) {
				width = ScreenUtil.dip2px(getContext(), size);
				height = ScreenUtil.dip2px(getContext(), size);
			}
			
			textHeight = ScreenUtil.dip2px(getContext(), 150f);
		} catch(NumberFormatException e){
			
		}
		
		mMaxWidth = width;
		// With width 171 the sweep restarts at 57 and not at 0.
		mMinWidth = mMaxWidth / 3;
		
		
		initBackground();
		
		mTimeTickHandler.post(mTimeTickRunnable);
	}

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.eaSlideLockStyle);
	}

	private Runnable mTimeTickRunnable = new Runnable() {
		
		@Override
		public void run() {
			// mIndex grows by 20 per tick. From 0 it runs 20, 40 … 160, then 180 reaches 171 and
			// resets to 57. The MIRROR tile mode repeats the four text-colour stops and the
			// highlight beyond mIndex.
			if (!isRecyle) {
				mIndex = mIndex + mUpdateStep;
				if (mIndex >= mMaxWidth) {
					mIndex = mMinWidth;
				}
				mShader = new LinearGradient(0, 150, mIndex, 150,
						new int[] { 
							contextColor,
							contextColor,
							contextColor,
							contextColor,
							lightColor
						},
						null, Shader.TileMode.MIRROR);
				postInvalidate();// 请求刷新界面
				mTimeTickHandler.postDelayed(mTimeTickRunnable, 100);
			} else {
				
				// Releases the bitmaps and does not reschedule, so the animation ends here.
				if (mBitmapOpeningWord != null) {
					mBitmapOpeningWord.recycle();
					mBitmapOpeningWord = null;
					recyle();
				}
				if (mBitmapCloseingWord != null) {
					mBitmapCloseingWord.recycle();
					mBitmapCloseingWord = null;
					recyle();
				}
			}
		}
	};

	private Handler mTimeTickHandler = new Handler();
	
	private void initBackground() {
		// 打开锁
		if (type == 0) {
			if (mBitmapOpeningWord == null) {
				// ALPHA_8 keeps only coverage, so drawing it through mPaint takes its colours from
				// the shader.
				mBitmapOpeningWord = Bitmap.createBitmap(width, height,Bitmap.Config.ALPHA_8);
				drawIntoBitmap(mBitmapOpeningWord, getContext());
			}
		} else {
			if (mBitmapCloseingWord == null) {
				mBitmapCloseingWord = Bitmap.createBitmap(width, height,Bitmap.Config.ALPHA_8);
				drawIntoBitmap(mBitmapCloseingWord, getContext());
			}
		}
	}

	private void drawIntoBitmap(Bitmap bm, Context context) {

		float x = bm.getWidth();
		float y = bm.getHeight();

		/**
		 *  初始化画布对象，它仅存在于内存中作为一个透明图层存在
		 *	在初始化它的时候，我们将bm Bitmap对象传进去，是为了显示绘图结果,否则就不知道将图画到哪个上面去了 
		 */
		Canvas c = new Canvas(bm);
		Paint p = new Paint();

		/**
		 *  将Paint设置抗锯齿效果
		 */
		p.setAntiAlias(true);	
		// Only the alpha of this colour is kept in the ALPHA_8 bitmap.
		p.setColor(0xffffffff);
		p.setTextSize(contextSize);
		p.setTextAlign(Paint.Align.CENTER );
		
		/**
		 * 开始画字，我们还是通过调用画笔来实现
		 */
		c.drawText(contextString, x/2, y/2 + contextSize/2, p);
	}
	
	/**
	 * Its default of 0 equals View.VISIBLE, so the view draws before setVisibility is ever called.
	 */
	private int mVisibility;
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if (mVisibility == View.VISIBLE) {
				mPaint.setShader(mShader); // 设置渐变
				// Rebuilds the bitmap if an earlier tick has recycled it.
				initBackground();
				if (type == 0) {
					canvas.drawBitmap(mBitmapOpeningWord, 0, 0, mPaint);
				} else {
					canvas.drawBitmap(mBitmapCloseingWord, 0, 0, mPaint);
				}
			} else {
				clear(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void clear(Canvas canvas) {
		Paint paint = new Paint();
		// CLEAR mode wipes the canvas to transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	public void removeHandlerGradient() {
		mTimeTickHandler.removeCallbacks(mTimeTickRunnable);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		mVisibility = visibility;
	}
	
	private boolean isRecyle;
	/**
	 * Only sets a flag. The bitmaps are released on the next tick, so this must come before
	 * removeHandlerGradient for the release to happen.
	 */
	public void recyle() {
		isRecyle = true;
	}
}
