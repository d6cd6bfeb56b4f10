package com.rallevio.library.draglistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place. The drag is started by its controller
 * (see {@link DragSortController}), which sees every touch of the list; the dragged row is drawn
 * as a floating view that follows the finger, and on release the {@link DropListener} is told the
 * adapter positions (header rows not counted) the row moved from and to.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		public void drop(int from, int to);
	}

	/**
	 * Builds the view drawn under the finger while a row is dragged.
	 */
	public interface FloatViewManager {
		public View onCreateFloatView(int position);

		public void onDragFloatView(View floatView, Point location, Point touch);

		public void onDestroyFloatView(View floatView);
	}

	private DropListener mDropListener;
	private FloatViewManager mFloatViewManager;
	private OnTouchListener mDragTouchListener;

	private View mFloatView;
	private boolean mDragging;
	/** list positions (headers counted) of the dragged row and of the row under the finger */
	private int mSrcPos = -1;
	private int mTargetPos = -1;
	private int mTouchOffsetY;
	private Point mFloatLoc = new Point();
	private Point mTouchLoc = new Point();
	private boolean mCancelSent;

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setFloatViewManager(FloatViewManager manager) {
		mFloatViewManager = manager;
	}

	/**
	 * The listener set here (normally the controller) is given every touch of the list, before
	 * the rows, so it also sees touches that land on clickable child views.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		mDragTouchListener = l;
	}

	public boolean isDragging() {
		return mDragging;
	}

	/**
	 * Starts dragging the row at the given list position; deltaY is the distance of the finger
	 * below the row's top.
	 */
	public boolean startDrag(int position, int deltaY) {
		// Header and footer rows cannot be dragged, and a second drag cannot start while one runs.
		if (mDragging || mFloatViewManager == null || position < getHeaderViewsCount()
				|| position >= getCount() - getFooterViewsCount()) {
			return false;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		View floatView = mFloatViewManager.onCreateFloatView(position);
		if (child == null || floatView == null) {
			return false;
		}
		// Sized exactly like the row, because the float view is never attached and would otherwise
		// draw at 0 × 0.
		floatView.measure(MeasureSpec.makeMeasureSpec(child.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(child.getHeight(), MeasureSpec.EXACTLY));
		floatView.layout(0, 0, child.getWidth(), child.getHeight());
		mFloatView = floatView;
		mSrcPos = position;
		mTargetPos = position;
		mTouchOffsetY = deltaY;
		// The float view starts over the row. Its x never changes; only y follows the finger.
		mFloatLoc.set(child.getLeft(), child.getTop());
		mDragging = true;
		mCancelSent = false;
		// a pull-to-refresh or pager around the list must not take the gesture over
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mDragTouchListener != null) {
			// The listener sees every event first, even during a drag; its return value is
			// ignored.
			mDragTouchListener.onTouch(this, ev);
		}
		if (mDragging) {
			// One cancel per drag, sent on the first event after the drag started.
			if (!mCancelSent) {
				// the rows and the list's own scrolling drop the gesture the drag took over
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				mCancelSent = true;
			}
			onDragTouch(ev);
			// While dragging, every event is consumed here and none reaches the rows.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void onDragTouch(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			moveFloatView(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// A final move before the drop, so the target reflects where the finger lifted.
			moveFloatView(x, y);
			stopDrag(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag(false);
			break;
		default:
			break;
		}
	}

	private void moveFloatView(int x, int y) {
		// Keeps the finger the same distance below the float's top, inside the list. For example,
		// y = 300 with an offset of 20 gives top = 280.
		int top = y - mTouchOffsetY;
		int maxTop = getHeight() - mFloatView.getHeight();
		top = Math.max(0, Math.min(top, maxTop));
		mFloatLoc.y = top;
		mTouchLoc.set(x, y);
		if (mFloatViewManager != null) {
			mFloatViewManager.onDragFloatView(mFloatView, mFloatLoc, mTouchLoc);
		}
		// The target is taken from the middle of the floating row, not from the finger.
		int centerY = mFloatLoc.y + mFloatView.getHeight() / 2;
		int pos = pointToPosition(x, centerY);
		// Over headers, footers or gaps between rows, the target keeps its last value.
		if (pos != INVALID_POSITION && pos >= getHeaderViewsCount()
				&& pos < getCount() - getFooterViewsCount()) {
			mTargetPos = pos;
		}
		// rolls the list while the dragged row is held against its top or bottom edge
		int edge = mFloatView.getHeight() / 2;
		if (y < edge) {
			smoothScrollBy(-edge, 50);
		} else if (y > getHeight() - edge) {
			smoothScrollBy(edge, 50);
		}
		invalidate();
	}

	private void stopDrag(boolean drop) {
		// Computed before the reset below sets both positions to -1, and converted to adapter
		// positions.
		int from = mSrcPos - getHeaderViewsCount();
		int to = mTargetPos - getHeaderViewsCount();
		if (mFloatViewManager != null) {
			mFloatViewManager.onDestroyFloatView(mFloatView);
		}
		mFloatView = null;
		mDragging = false;
		mSrcPos = -1;
		mTargetPos = -1;
		invalidate();
		// The listener runs after the drag state is cleared, so isDragging() is already false
		// inside drop().
		if (drop && mDropListener != null) {
			mDropListener.drop(from, to);
		}
	}

	/**
	 * The row being dragged leaves a gap at its old place; it is drawn under the finger instead.
	 */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// A child's list position is its index plus the first visible position.
		if (mDragging && getFirstVisiblePosition() + indexOfChild(child) == mSrcPos) {
			return false;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragging && mFloatView != null) {
			View target = getChildAt(mTargetPos - getFirstVisiblePosition());
			// A line is drawn only when the target differs from the source and is on screen.
			if (target != null && mTargetPos != mSrcPos) {
				// marks where the row will land
				int lineY = mTargetPos > mSrcPos ? target.getBottom() : target.getTop();
				canvas.drawRect(0, lineY - 2, getWidth(), lineY + 2, getLinePaint());
			}
			// The float view is drawn last, over the rows and the line.
			canvas.save();
			canvas.translate(mFloatLoc.x, mFloatLoc.y);
			mFloatView.draw(canvas);
			canvas.restore();
		}
	}

	private android.graphics.Paint mLinePaint;

	private android.graphics.Paint getLinePaint() {
		if (mLinePaint == null) {
			mLinePaint = new android.graphics.Paint();
			mLinePaint.setColor(0x8833b5e5);
		}
		return mLinePaint;
	}
}
