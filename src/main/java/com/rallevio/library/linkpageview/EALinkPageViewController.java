/*
 * Feeds a view's touch events to a GestureDetector and forwards long presses and single taps, with
 * their coordinates, to one OnEARelationLongPressed callback. The constructor installs the touch
 * listener and the long-clickable flag, but gestures are dropped until setOnSudukoLongPressed
 * supplies the callback.
 */
package com.rallevio.library.linkpageview;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 长按及单击事件处理，截取onTouch事件并交给手势检测器
 */
public class EALinkPageViewController implements View.OnTouchListener, GestureDetector.OnGestureListener {

	private GestureDetector mGestureDetector;
	private String TAG = "SudokoViewController";
	private OnEARelationLongPressed onSudukoLongPressed;

	public void setOnSudukoLongPressed(OnEARelationLongPressed onSudukoLongPressed) {
		this.onSudukoLongPressed = onSudukoLongPressed;
	}

	public EALinkPageViewController(View v){
		mGestureDetector = new GestureDetector(this);
		v.setOnTouchListener(this);
		v.setLongClickable(true);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (onSudukoLongPressed != null){
			onSudukoLongPressed.onLongPressed(e.getX(), e.getY());
		}

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.v(TAG, "onShowPress:" + e.getX()+" "+e.getY());
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.v(TAG, "onSingleTapUp:" + e.getX()+" "+e.getY());
		if (onSudukoLongPressed != null){
			onSudukoLongPressed.onShortPressed(e.getX(), e.getY());
		}
		return false;
	}

	/**
	 * The detector's result becomes this listener's result; when it is false, Android also passes
	 * the event to the view's own onTouchEvent.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 获取该事件的触屏消息并传递给手势检测器
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Implemented by EALinkPageView; the coordinates are in the view's own pixels, as
	 * MotionEvent.getX and getY report them.
	 */
	public interface OnEARelationLongPressed{
		void onLongPressed(float x, float y);
		void onShortPressed(float x, float y);
	}
}
