/*
 * Lays the children side by side, one view width apart, and pages through them by changing the
 * view's own scroll offset, never by moving the children. onInterceptTouchEvent takes a gesture
 * once the finger has moved past the touch slop, or at once while a snap is still animating.
 * onTouchEvent then drags the scroll offset, and on release picks a page from the fling speed or
 * the nearest page. snapToScreen starts the Scroller, and computeScroll advances it frame by
 * frame. mCurScreen is the page shared by layout, setCurScreen and the snapping code.
 */
package com.selmerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages (its children) side by side, one screen wide each; a horizontal swipe moves to the next
 * or previous page, which snaps into place, and the {@link PageListener} is told the new page.
 */
public class ScrollLayout extends ViewGroup {

	public interface PageListener {
		public void page(int page);
	}

	/**
	 * Pixels per second, since the tracker is read with computeCurrentVelocity(1000); a positive
	 * value means the finger moved right.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mDownX;
	private boolean mDragging;
	private PageListener mPageListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener listener) {
		mPageListener = listener;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	/**
	 * Shows the page at once, without sliding; out of range values are brought into range.
	 */
	public void setCurScreen(int screen) {
		// With 3 children, 5 becomes 2 and -1 becomes 0; with no children, min gives -1 and max
		// turns it into 0.
		mCurScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		// Without this, a running snap would keep calling scrollTo from computeScroll and pull the
		// view away from the page just set.
		mScroller.forceFinished(true);
		scrollTo(mCurScreen * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child gets the parent's own specs, so every page is offered the whole width.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Visible child number k is placed at x = k * width, and GONE children leave no
				// gap.
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
		// Layout can change the width, for example on rotation, so the scroll offset is rebuilt
		// from the page number.
		scrollTo(mCurScreen * width, 0);
	}

	private void snapToDestination() {
		int width = getWidth();
		// Rounds to the nearest page: with width 480, scrollX 700 gives (700+240)/480 = 1 and
		// scrollX 730 gives 2; the max(1, ...) avoids dividing by zero before layout.
		snapToScreen((getScrollX() + width / 2) / Math.max(1, width));
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel left to travel, so a full 480 px page takes 960 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		boolean changed = whichScreen != mCurScreen;
		mCurScreen = whichScreen;
		invalidate();
		// The listener hears only real page changes, not a snap back to the same page.
		if (changed && mPageListener != null) {
			mPageListener.page(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// This asks for another frame until the Scroller reports that it is finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			// A down during a running snap is taken at once, so the user can catch the moving
			// page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			// UP, CANCEL and other actions end the interception.
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The value is positive when the finger moves left, which scrolls toward the next
			// page.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			// The offset is kept between the first page at 0 and the last page at (count-1)*width,
			// so there is no overscroll.
			scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, maxX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A right fling faster than 600 px/s goes back one page, a left fling goes forward,
			// and anything slower snaps to the nearest page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// The tracker is released at the end of each gesture; the next event obtains a new
			// one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		default:
			break;
		}
		// Every event is consumed, so the following MOVE and UP events reach this view.
		return true;
	}
}
