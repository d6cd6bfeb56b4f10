/*
 * Fills the whole view with one colour that fades from the first colour of setColor to the second
 * over 60 steps, 50 ms apart. Once the last step is reached it calls the activity's doFinish and
 * stops. BgHandler drives the fade from the constructor onward, so it starts ticking before
 * setColor has supplied any colours. interpRealRectColor turns the step count into an ARGB colour
 * that onDraw paints.
 */
package com.selmerel.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selmerel.easmartpower.phone.lamp.LampRespireLoadingActivity;

public class RespireLoadView extends View {

	
	private int[] mCircleColors;
	private boolean isMove = true;
	private int  curPosition = 0;
	private int maxPosition = 60;
	
	private int mColor;
	private BgHandler handler;
	
	LampRespireLoadingActivity activity;
	public RespireLoadView(LampRespireLoadingActivity context) {
		super(context);
		activity = context;
		mCircleColors = new int[2];
		handler = new BgHandler();
		
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessageDelayed(1,50);
	}
	
	public void setColor(int color1,int color2) {
		mCircleColors[0] = color1;
		mCircleColors[1] = color2;
		mColor = color1;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(mColor);
	}
	
	/**
	 * 呼吸灯平滑渐变颜色
	 */
	private int interpRealRectColor() {

		// Fraction of the fade completed. At step 30 of 60 the ratio is 0.5, and with two colours
		// rectPosition is 0.5, blending the two colours half and half.
		float ratio = (0 + curPosition) / (float) maxPosition;

		int idxFrom;
		int idxTo;
		double fraction;
		int result;
		if (ratio <= 0.0F) {
			result = mCircleColors[0];
		} else if (ratio >= 1.0F) {
			result = mCircleColors[mCircleColors.length - 1];
		} else {
			double rectPosition = (double) ratio
					* (mCircleColors.length - 1);
			idxFrom = (int) rectPosition;
			idxTo = idxFrom + 1;
			fraction = rectPosition - idxFrom;
			int color_from = mCircleColors[idxFrom];
			int color_to = mCircleColors[idxTo];

			final int a = ave(Color.alpha(color_from), Color.alpha(color_to), // 分出色值0-FF
					fraction);
			final int r = ave(Color.red(color_from), Color.red(color_to),
					fraction);
			final int g = ave(Color.green(color_from),
					Color.green(color_to), fraction);
			final int b = ave(Color.blue(color_from), Color.blue(color_to),
					fraction);

			result = Color.argb(a, r, g, b);// 最终色值
		}
		return result;
	}
	
	/**
	 * 用于计算两渐变色中间值
	 * 
	 * @param src
	 * @param dst
	 * @param p
	 */
	private int ave(int src, int dst, double p) {
		// Linear blend of one channel, rounded. For example, src 0, dst 255 and p 0.5 gives 128.
		return (int) (src + Math.round(p * (dst - src)));
	}
	
	public class BgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (isMove) {
				// At step 60 doFinish runs once, isMove is cleared and one more message is queued.
				// That message finds isMove false and ends the loop.
				if (curPosition < maxPosition) {
					curPosition++;
				} else {
					isMove = false;
					activity.doFinish();
				}
				mColor = interpRealRectColor();
				invalidate();
				handler.sendEmptyMessageDelayed(1, 50);
			}
		}
	}
}
