/*
 * Slides a background bitmap back and forth horizontally as a loading animation, using a Handler
 * that redraws every 50 ms after a 300 ms start delay. The offset moves between 0 and the view
 * width minus the bitmap width, reversing at each end. The offset, widths and step are static, so
 * all instances share them. stop removes queued ticks, and start resets the offset and posts the
 * first tick again.
 */
package com.selmerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.easmartpower.R;

public class ConfigLoadingBgView extends View {

	Context mContext;
	private BitmapDrawable drawable;
	private static int mLeft = 0;
	private static int width =0;
	private static int fullWidth =0;
	private static int space = 3;
	private CloudHandler handler;
	private boolean directionLeft = true;
	private boolean isMove = true;

	public ConfigLoadingBgView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public ConfigLoadingBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public ConfigLoadingBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public void init() {
		// The step is a pixel count passed through px2dp, so at density 2 a value of 2 becomes 1;
		// start later uses 3.
		space = px2dp(mContext, 2);
		drawable = (BitmapDrawable) ImageLoadUtil.readBitMap(mContext,R.drawable.v12_config_loading_bg);
		handler = new CloudHandler();
		// Queued ticks are cleared before the first tick is posted.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessageDelayed(1, 300);

	}
	
	public void stop(){
		isMove = false;
		directionLeft = true;
		mLeft = 0;
		handler.removeCallbacksAndMessages(null);
	}
	
	public void start(){
		isMove = true;
		directionLeft = true;
		mLeft = 0;
		space = px2dp(mContext, 3);
		handler.sendEmptyMessageDelayed(1, 300);
	}
	
	public class CloudHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (isMove) {
				if (directionLeft) {
					// Moving left until the offset reaches width - fullWidth, where the bitmap's
					// right edge meets the view's right edge, then one step back and reverse.
					if (mLeft <= width - fullWidth) {
						mLeft += space;
						directionLeft = false;
					} else {
						mLeft -= space;
					}
				} else {
					// Moving right until the offset is back at 0, then reverse.
					if (mLeft >= 0) {
						mLeft -= space;
						directionLeft = true;
					} else {
						mLeft += space;
					}
				}
				invalidate();
				// Each tick schedules the next, so the loop runs until stop clears the queue or
				// isMove is false.
				handler.sendEmptyMessageDelayed(1, 50);
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The shift comes before drawing, so the bitmap, bounded at 0, appears at mLeft.
		canvas.translate(mLeft, 0);
		drawable.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int buttom) {
		// Bounds use the bitmap's width and the bottom coordinate passed in, and the layout height
		// is then set to the bitmap's height.
		if (changed) {
			width = right - left;
			fullWidth = drawable.getBitmap().getWidth();
			drawable.setBounds(0, 0,fullWidth, buttom);
			getLayoutParams().height = drawable.getBitmap().getHeight();
		}
	}

	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	public void recyle(){
		 try {
			 if(drawable != null){
				 drawable = null;
			 }
		} catch (Exception e) {
		}
	}
}
