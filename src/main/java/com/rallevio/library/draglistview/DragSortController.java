package com.rallevio.library.draglistview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Decides when a row of a {@link DragSortListView} starts to move: the touch must begin on the
 * row's drag handle (the view with the drag handle id) and, depending on the init mode, the drag
 * starts on touch down, on the first move or on a long press. A tap on the handle that does not
 * drag is reported to the {@link onDragButtonClickedListener}.
 */
public class DragSortController extends GestureDetector.SimpleOnGestureListener implements
		View.OnTouchListener, DragSortListView.FloatViewManager {

	public static final int ON_DOWN = 0;
	public static final int ON_DRAG = 1;
	public static final int ON_LONG_PRESS = 2;

	public interface onDragButtonClickedListener {
		public void onDragButtonClicked(int position);
	}

	private DragSortListView mListView;
	private GestureDetector mDetector;
	private int mDragHandleId;
	private int mClickRemoveId;
	private boolean mRemoveEnabled;
	private boolean mSortEnabled = true;
	private int mDragInitMode = ON_DOWN;
	private onDragButtonClickedListener mDragClickedListener;

	/** list position and offset of the touch that went down on a drag handle, -1 if none */
	private int mHitPos = -1;
	private int mHitOffsetY;

	public DragSortController(DragSortListView listView) {
		mListView = listView;
		mDetector = new GestureDetector(listView.getContext(), this);
	}

	public void setDragHandleId(int id) {
		mDragHandleId = id;
	}

	/**
	 * Id of the view that removes its row when tapped; taken into account only while removing
	 * is enabled.
	 */
	public void setClickRemoveId(int id) {
		mClickRemoveId = id;
	}

	public void setRemoveEnabled(boolean enabled) {
		mRemoveEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		mSortEnabled = enabled;
	}

	public void setDragInitMode(int mode) {
		mDragInitMode = mode;
	}

	public void setOnDragClickedListener(onDragButtonClickedListener l) {
		mDragClickedListener = l;
	}

	public DragSortListView getListView() {
		return mListView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// While a drag runs the detector sees nothing, so no long press or tap fires during it.
		if (!mListView.isDragging()) {
			mDetector.onTouchEvent(ev);
		}
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Cleared on release, so a later gesture never uses this touch's position.
			mHitPos = -1;
		}
		return false;
	}

	/**
	 * Returns the list position whose handle lies under the point, or -1.
	 */
	public int startDragPosition(MotionEvent ev) {
		return viewIdHitPosition(ev, mDragHandleId);
	}

	private int viewIdHitPosition(MotionEvent ev, int id) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int pos = mListView.pointToPosition(x, y);
		// A handle id of 0 means none is set, so nothing counts as a hit.
		if (pos == DragSortListView.INVALID_POSITION || id == 0) {
			return -1;
		}
		// Children are indexed from the first visible row, not from list position 0.
		View row = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());
		if (row == null) {
			return -1;
		}
		View handle = row.findViewById(id);
		if (handle == null || !handle.isShown()) {
			return -1;
		}
		// Screen locations are subtracted because the handle may sit deep inside the row, while
		// the touch is relative to the list.
		int[] listLoc = new int[2];
		int[] handleLoc = new int[2];
		mListView.getLocationOnScreen(listLoc);
		handle.getLocationOnScreen(handleLoc);
		int left = handleLoc[0] - listLoc[0];
		int top = handleLoc[1] - listLoc[1];
		if (x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight()) {
			// This offset from the row's top lets startDrag keep the finger at the same spot on
			// the floating row.
			mHitOffsetY = y - row.getTop();
			return pos;
		}
		return -1;
	}

	private void startDrag() {
		if (mSortEnabled && mHitPos >= 0) {
			mListView.startDrag(mHitPos, mHitOffsetY);
			// Cleared so one touch starts at most one drag. In ON_DOWN mode with sorting on, this
			// also means a tap is never reported.
			mHitPos = -1;
		}
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		mHitPos = startDragPosition(ev);
		if (mDragInitMode == ON_DOWN) {
			startDrag();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mDragInitMode == ON_DRAG) {
			startDrag();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (mDragInitMode == ON_LONG_PRESS) {
			mListView.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
			startDrag();
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		if (mHitPos >= 0 && mDragClickedListener != null) {
			// mHitPos counts header rows; the listener gets the adapter position.
			mDragClickedListener.onDragButtonClicked(mHitPos - mListView.getHeaderViewsCount());
		}
		return false;
	}

	/**
	 * The floating row is a picture of the row as it is drawn now.
	 */
	@Override
	public View onCreateFloatView(int position) {
		View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
		// A row that is off screen or not laid out gives no float view, and startDrag then
		// refuses.
		if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		ImageView image = new ImageView(mListView.getContext());
		image.setImageBitmap(bitmap);
		// Partly transparent, so the rows under the floating copy stay visible.
		image.setAlpha(0.8f);
		return image;
	}

	@Override
	public void onDragFloatView(View floatView, Point location, Point touch) {
	}

	@Override
	public void onDestroyFloatView(View floatView) {
		// Releases the row's bitmap along with the float view.
		if (floatView instanceof ImageView) {
			((ImageView) floatView).setImageDrawable(null);
		}
	}
}
