/*
 * An animated half-circle gauge: an icon moves over a static background according to an outer
 * value, and a needle bitmap swings according to an inner value. Each setter stores a target and
 * starts a CountThread, which steps the current values toward their targets and posts to mHandler
 * so that invalidate runs on the thread that created the view. onDraw then rebuilds the shared
 * matrix from the current values, first through drawIcon for the icon and then through
 * measureHourLocation for the needle. Each step overwrites the matrix, so each bitmap must be
 * drawn right after its own matrix is set.
 */
package com.selmerel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.selmerel.easmartpower.R;

public class MyView extends View {
	
	// 仪表盘指针宽高
	private int handWidth;
	private int handHeight;
	
	/**
	 * Vertical position of the icon's top when it rests at the bottom: the view height minus the
	 * icon height. onDraw recomputes it, together with centerX, before drawIcon reads both.
	 */
	private int bottom;
	
	private int centerX;
	private Bitmap bm;
	
	private float value;
	
	private Matrix matrix;
	// 移动的图片 icon
	private Bitmap icon ;
	// 静止的图片 gas
	private Bitmap gas ;
	
	/**
	 * Full-scale value. Outer and inner values are scaled into 0–180 degrees by it, and onDraw
	 * clamps the current values to it.
	 */
	private int maxValue = 600;
	private Context context;
	
	private static final String TAG = "MyView";
	
	private float mCurOutterValue;// 当前外圈值
	private float mCurInnerValue;// 当前内圈值
	
	/**
	 * The most recently started animation thread. startCount flags the previous one to stop before
	 * replacing it.
	 */
	CountThread mCountThread;
	
	private float mDestOutterNarrowValue;// 结果外圈值
	private float mDestInnerNarrowValue;// 结果内圈值
	
	/**
	 * Field initializers run before either constructor body, so both constructors can take bitmaps
	 * from these drawables.
	 */
	BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.gas_icon);
	BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(R.drawable.attach_methane_bg);
	// 画笔抗锯齿
	PaintFlagsDrawFilter pfd;
	
    /**
     * Created on the thread that builds the view. CountThread posts message 1 here after every
     * step, so the redraw happens on that thread and not on the worker.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;  
            invalidate();
        };
    };
    
    // 内圈目标默认值针转动对应的图片
    private Bitmap handle_bitmap;
	public MyView(Context context) {
		super(context);
		this.context = context;
		// 初始化矩阵
		matrix = new Matrix();
		icon = bd.getBitmap();
		gas = bg.getBitmap();
        // 通过PaintFlagsDrawFilter将画布的画笔进行抗锯齿和图像的抗锯齿设置  
		pfd = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// 仪表盘内扣
		handle_bitmap = drawableToBitmap(getResources().getDrawable(R.drawable.attach_methane_narrow));
	}



	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		icon = bd.getBitmap();
		gas = bg.getBitmap();
		pfd = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		handle_bitmap = drawableToBitmap(getResources().getDrawable(R.drawable.attach_methane_narrow));
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(mCurOutterValue > maxValue){
			mCurOutterValue = maxValue;
		}
		matrix.setRotate(0f);
		matrix.postTranslate(0f, gas.getHeight() - icon.getHeight());
		
		// Must be set before drawIcon, which reads bottom and centerX to place the icon.
		bottom = getHeight() - icon.getHeight();
		centerX = getWidth()/2;

		// 根据外圈值计算图片的旋转和平移
		drawIcon(mCurOutterValue);
		// 根据角度值实时创建位图
		bm = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(),matrix, true);
		
		// 画布画出来
		canvas.drawBitmap(bm, matrix, null);
		
		// 画内圈
		if (mDestInnerNarrowValue >= 0) {
			
			Paint paint = new Paint();
			paint.setColor(Color.BLUE);
			paint.setAntiAlias(true);
			if(mCurInnerValue > maxValue){
				mCurInnerValue = maxValue;
			}
			// Maps the inner value onto -90..90 degrees, where 0 points straight up. With maxValue
			// 600, an inner value of 0 gives -90, 300 gives 0 and 600 gives 90.
			measureHourLocation(180
					* (mCurInnerValue) / maxValue - 90, centerX, getHeight()
					- icon.getHeight() / 2);
			// 给画笔加上抗锯齿标志  
            canvas.setDrawFilter(pfd);  
			// Uses the matrix that measureHourLocation has just rewritten, not the icon's matrix.
			canvas.drawBitmap(handle_bitmap, matrix, paint);
		}
	}

	//	测量图片位置
	private void measureHourLocation(double hAngle, int centerX, int centerY) {

		// Places the needle so that it points out from (centerX, centerY) at hAngle, measured
		// clockwise from up. For hAngle 0 (cos 1, sin 0), the code gives translateX = centerX -
		// handWidth/2 and translateY = centerY - handHeight, with no rotation. The needle then
		// stands centred above the pivot.
		double aa = Math.toRadians(hAngle);

		handWidth = handle_bitmap.getWidth();// 图片宽
		handHeight = handle_bitmap.getHeight();// 图片高

		float cosValue = (float) Math.cos(aa);
		float sinValue = (float) Math.sin(aa);

		int translateX = (int) (centerX + handHeight * sinValue);
		int translateY = (int) (centerY - handHeight * cosValue);

		// Adds a half-width offset, with a different formula for each quadrant. Negative angles
		// from onDraw take the last branch.
		if (hAngle >= 0 && hAngle <= 90) {
			translateX = (int) (translateX - handWidth / 2 * cosValue);
			translateY = (int) (translateY - handWidth / 2 * sinValue);
		} else if (hAngle > 90 && hAngle <= 180) {
			aa = Math.toRadians(hAngle - 90);
			translateX = (int) (translateX + handWidth / 2 * Math.sin(aa));
			translateY = (int) (translateY - handWidth / 2 * Math.cos(aa));
		} else if (hAngle > 180 && hAngle <= 270) {
			aa = Math.toRadians(hAngle - 180);
			translateX = (int) (translateX + handWidth / 2 * Math.cos(aa));
			translateY = (int) (translateY + handWidth / 2 * Math.sin(aa));
		} else {
			aa = Math.toRadians(hAngle - 270);
			translateX = (int) (translateX - handWidth / 2 * Math.sin(aa));
			translateY = (int) (translateY + handWidth / 2 * Math.cos(aa));
		}
		// A row-major affine matrix: rotation by hAngle plus the computed translation. It replaces
		// whatever the matrix held before.
		matrix.setValues(new float[] { cosValue, -sinValue, translateX,
				sinValue, cosValue, translateY, 0, 0, 1 });

	}


/**
	 * Drawable 转换位图
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Returns null for a null drawable. Otherwise it renders the drawable at its intrinsic
		// size, using RGB_565 only when the drawable reports itself opaque and ARGB_8888 in every
		// other case.
		Bitmap bitmap = null;

		if (drawable != null) {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();

			bitmap = Bitmap.createBitmap(width, height,
					drawable.getOpacity() != PixelFormat.OPAQUE
							? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
		}

		return bitmap;
	}
	
	/**
	 * 图片进行旋转和移动
	 * @param outerValue 当前外圈值
	 */
	public void drawIcon(float outerValue){
		// 获得打气量图片的半径
		int gasWidth = gas.getWidth()/2;
		// Maps the outer value onto 0–180 degrees. With maxValue 600, an outer value of 150 gives
		// 45 degrees.
		float angle = 180*outerValue/maxValue;
		int tranxlateX,tranxlateY; // 平移的x轴，y轴值
		// 角度在0-90之间
		Log.v(TAG, "angle:" + angle);
		// Each branch finds the icon's top-left corner on the arc of radius gasWidth around
		// (centerX, bottom). The later branches mirror the angle as 180-angle and subtract
		// different icon offsets. The third branch is reached only for angles over 98 and up to
		// 120.
		if(angle<=90){
			tranxlateX = (int) (centerX - Math.cos(Math.toRadians(angle))*gasWidth - icon.getWidth()/2*Math.cos(Math.toRadians(angle)) - icon.getHeight()/2*Math.sin(Math.toRadians(angle)));
			tranxlateY = (int) (bottom - gasWidth*Math.sin(Math.toRadians(angle)) + icon.getHeight()/2*Math.sin(Math.toRadians(angle)) - icon.getWidth()/2*Math.sin(Math.toRadians(angle)));
		} 
		// 角度在90-98之间
		else if(angle>90 && angle <=98){
			tranxlateX = (int) (centerX + Math.cos(Math.toRadians(180-angle))*gasWidth - 
					icon.getWidth()/2*Math.cos(Math.toRadians(180-angle)) - 
					icon.getWidth()/2*Math.cos(Math.toRadians(180-angle)) - 
					icon.getHeight()/2*Math.sin(Math.toRadians(180-angle)));
			tranxlateY = (int) (bottom - gasWidth*Math.sin(Math.toRadians(180-angle)) + icon.getHeight()/2*Math.sin(Math.toRadians(180-angle)) - icon.getWidth()/2*Math.sin(Math.toRadians(180-angle)));
		}
		// 角度在98-120之间
		else if(angle>90 && angle <=120){
			tranxlateX = (int) (centerX + Math.cos(Math.toRadians(180-angle))*gasWidth - icon.getWidth()/2*Math.cos(Math.toRadians(180-angle)) - icon.getWidth()/2*Math.cos(Math.toRadians(180-angle)));
			tranxlateY = (int) (bottom - gasWidth*Math.sin(Math.toRadians(180-angle)) + icon.getHeight()/2*Math.sin(Math.toRadians(180-angle)) - icon.getWidth()/2*Math.sin(Math.toRadians(180-angle)));
		} 
		// 角度在120-180之间
		else {
			tranxlateX = (int) (centerX + Math.cos(Math.toRadians(180-angle))*gasWidth - icon.getWidth()/2*Math.cos(Math.toRadians(180-angle)));
			tranxlateY = (int) (bottom - gasWidth*Math.sin(Math.toRadians(180-angle)) + icon.getHeight()/2*Math.sin(Math.toRadians(180-angle)) - icon.getWidth()/2*Math.sin(Math.toRadians(180-angle)));
		}
		// The icon rotates by half the arc angle about its own centre, so 45 degrees along the arc
		// tilts it by 22.5 degrees, and the translation is applied afterwards.
		matrix.setRotate(angle/2, icon.getWidth()/2, icon.getHeight()/2);
		matrix.postTranslate(tranxlateX, tranxlateY);
	}
	
	/**
	 * 最大值
	 * 
	 * @param max
	 */
	public void setMaxValue(int max) {
		// Takes effect on the next draw. Current values above the new maximum are clamped in
		// onDraw.
		this.maxValue = max;
	}
	
	/**
	 * 设置当前外圈值目标值
	 * 
	 * @param destOutterNarrowValue
	 */
	public void setDestOutterNarrowValue(float destOutterNarrowValue) {
		// Every target change restarts the animation from the current values.
		mDestOutterNarrowValue = destOutterNarrowValue;
		startCount();
	}

	/**
	 * 设置当前内圈值目标值
	 * 
	 * @param destInnerNarrowValue
	 */
	public void setDestInnerNarrowValue(float destInnerNarrowValue) {
		mDestInnerNarrowValue = destInnerNarrowValue;
		startCount();
	}

	public void setDestNarrowValue(float destOutterNarrowValue,
			float destInnerNarrowValue) {
		mDestOutterNarrowValue = destOutterNarrowValue;
		mDestInnerNarrowValue = destInnerNarrowValue;
		startCount();
	}

	private void startCount() {
		// Flags the old thread before starting a new one. The old thread notices the flag only
		// after its current sleep, so for a moment both may step the same values.
		stopCount();
		mCountThread = new CountThread(mHandler);
		mCountThread.start();
	}

	private void stopCount() {
		// Threads that have finished already report isStop as true, so only a running thread is
		// flagged.
		if (mCountThread != null && !mCountThread.isStop()) {
			mCountThread.stopMe();
		}
	}

	/**
	 * 
	 * @param number
	 *            最小值10的倍数 1，2，3  默认值为1代表最小值为0.1，2代表最小值为0.01，3代表最小值为0.001
	 *     例如当前值为10.01  则如果number = 3 效果变为0.001递增
	 */
	private int minNumber = 10;
	/**
	 * Always 1/minNumber. The inner value steps by this amount on each tick.
	 */
	private float minUnit = 0.1f;
	/**
	 * Raises the current minNumber to the given power. Starting from 10, number 2 gives minNumber
	 * 100 and minUnit 0.01.
	 */
	public void setMinNumber(int number) {
		minNumber = (int) Math.pow(minNumber,number);
		// 最小单位为minNumber的倒数
		minUnit = 1/(float)minNumber;
	}
	/**
	 * 动画线程
	 */
	class CountThread extends Thread {
		
		Handler handler;
		private boolean isStop;
		
		/**
		 * Sleep in milliseconds between steps, held in 1..10 by the constructor.
		 */
		private int mThreadSpace = 10;
		private float mTempSpace = 1;// 默不需要改
		private int mThreadTotalTime = 500;// 默认动画时间
		public CountThread(Handler mHandler) {
			super();
			this.handler = mHandler;
			
			// Delay per step so a full move takes about 500 ms; e.g. a distance of 5 gives
			// 0.1*500/5 = 10 ms. A zero distance divides by zero, giving Infinity, which the cap
			// below brings back to 10. Over a distance of 50 the delay is held at 1 ms, so the
			// thread never spins and such a move takes longer than 500 ms.
			mThreadSpace = (int) (0.1f * mThreadTotalTime / Math.abs(mDestOutterNarrowValue - mCurOutterValue));
			if(mThreadSpace>10){
				mThreadSpace= 10;
			}
			if(mThreadSpace<1){
				mThreadSpace = 1;
			}
			// Once the outer value arrives, the delay drops to a fifth of its value (10 ms becomes
			// 2 ms) for the remaining inner steps.
			mTempSpace = mThreadSpace/5f;
		}

		public void stopMe() {
			this.isStop = true;
		}

		public boolean isStop() {
			return isStop;
		}

		@Override
		public void run() {
			try {
				boolean isOutterNeedBreak=false;
				boolean isInnerNeedBreak=false;
				while (true) {
					
					// Distance to the outer target, rounded to one decimal. The outer value counts
					// as arrived below 0.1.
					float tempValue = Math.round(Math.abs(mCurOutterValue- mDestOutterNarrowValue) * 10 ) / 10f;

					if (tempValue >= 0.1f && mCurOutterValue > mDestOutterNarrowValue) {
						mCurOutterValue -= 0.1f;
						isOutterNeedBreak=false;
					} else if (tempValue < 0.1f) {
						Log.v(TAG, "111mCurOutterValue:" + mCurOutterValue + " mDestOutterNarrowValue:" + mDestOutterNarrowValue + "ss" + Math.abs(mCurOutterValue - mDestOutterNarrowValue));
						isOutterNeedBreak = true;
						if(isOutterNeedBreak && isInnerNeedBreak){
							break;
						}
						// The outer value has arrived, so the remaining inner steps run at the
						// shorter delay.
						mThreadSpace = (int) mTempSpace;
					} else{
						isOutterNeedBreak=false;
						mCurOutterValue += 0.1f;
					}
					// Re-rounds to one decimal so that repeated 0.1f additions do not drift away
					// from the target.
					mCurOutterValue = Math.round(mCurOutterValue * 10 ) / 10f;
					
					Log.v(TAG, "mCurOutterValue:" + mCurOutterValue + " mDestOutterNarrowValue:" + mDestOutterNarrowValue);
					// Steps the inner value by minUnit toward its target. The loop ends only once
					// both values are within one step, checked in the same pass.
					if (Math.abs(mCurInnerValue- mDestInnerNarrowValue) >= minUnit
							&& mCurInnerValue > mDestInnerNarrowValue) {
						mCurInnerValue -= minUnit;
						isInnerNeedBreak=false;
					} else if (Math.abs(mCurInnerValue- mDestInnerNarrowValue) < minUnit) {
						isInnerNeedBreak=true;
						if(isOutterNeedBreak && isInnerNeedBreak){
							break;
						}
					}else{
						isInnerNeedBreak=false;
						mCurInnerValue += minUnit;
					}
					// Rounds to the precision of minUnit, for the same drift reason as the outer
					// value.
					mCurInnerValue = Math.round(mCurInnerValue * minNumber) / (float)(minNumber);
					
					// Asks the UI thread to redraw after each step.
					handler.sendEmptyMessage(1);
					Thread.sleep(mThreadSpace);
					
					if(isStop){
						break;
					}
				}
				// Marks the thread finished, so stopCount skips it. An interrupt ends the thread
				// without setting this flag.
				isStop = true;
			} catch (InterruptedException e) {
			}
		}
	}

	
}
