/*
 * Stacks pages vertically and scrolls the view itself: the current page rests at scroll offset
 * zero, and its neighbours are laid out one content height above and below it. A touch drag moves
 * the offset by at most one page. On release, a fling or a drag past half the height picks the
 * neighbour, and a Scroller settles there. When it finishes, computeScroll makes that neighbour
 * current and resets the offset to zero. populate keeps mItems (position to the adapter's page
 * object) in step with the current page and the offscreen limit. onLayout matches children to
 * those objects through isViewFromObject.
 */
package com.rallevio.library.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A pager whose pages are stacked vertically: one page fills the view, a vertical drag or fling
 * moves to the page above or below, and the pages within the offscreen limit of the current one
 * are kept instantiated by the {@link VerticalPagerAdapter}.
 */
public class VerticalViewPager extends ViewGroup {

	public interface OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		public void onPageSelected(int position);

		public void onPageScrollStateChanged(int state);
	}

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	/**
	 * In dp per second; the constructor scales it by screen density, so at density 2 a flick must
	 * exceed 800 px/s to count as a fling.
	 */
	private static final int MIN_FLING_VELOCITY = 400;

	private VerticalPagerAdapter mAdapter;
	private OnPageChangeListener mListener;
	private int mCurItem;
	private int mTargetItem;
	private int mOffscreenPageLimit = 1;
	/**
	 * Page position to the object instantiateItem returned for it; populate adds and removes
	 * entries so only positions within the offscreen limit of mCurItem remain.
	 */
	private Map<Integer, Object> mItems = new LinkedHashMap<Integer, Object>();

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinFlingVelocity;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;
	private int mScrollState = SCROLL_STATE_IDLE;

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		mMinFlingVelocity = (int) (MIN_FLING_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	public void setAdapter(VerticalPagerAdapter adapter) {
		// The old adapter is detached and each page it created is destroyed before the new adapter
		// is taken.
		if (mAdapter != null) {
			mAdapter.setPager(null);
			for (Map.Entry<Integer, Object> entry : mItems.entrySet()) {
				mAdapter.destroyItem(this, entry.getKey(), entry.getValue());
			}
			mItems.clear();
		}
		mAdapter = adapter;
		mCurItem = 0;
		scrollTo(0, 0);
		if (mAdapter != null) {
			mAdapter.setPager(this);
		}
		populate();
	}

	public VerticalPagerAdapter getAdapter() {
		return mAdapter;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setOffscreenPageLimit(int limit) {
		// At least one, so populate keeps the pages directly above and below the current one for a
		// drag to reveal.
		mOffscreenPageLimit = Math.max(1, limit);
		populate();
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	/**
	 * Moves to the page; with smoothScroll a neighbouring page slides in, any other jump is
	 * immediate.
	 */
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// Clamped into range: with 5 pages, 9 becomes 4 and -2 becomes 0.
		item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
		// Only a one-page step is animated, because touch scrolling and scrollToItem work relative
		// to the current page; larger jumps, or a pager not yet laid out, switch at once.
		if (smoothScroll && getHeight() > 0 && Math.abs(item - mCurItem) == 1) {
			scrollToItem(item);
		} else {
			// Stopping the Scroller and going idle keeps computeScroll from later applying a stale
			// mTargetItem.
			mScroller.forceFinished(true);
			setScrollState(SCROLL_STATE_IDLE);
			boolean changed = item != mCurItem;
			mCurItem = item;
			scrollTo(0, 0);
			populate();
			requestLayout();
			if (changed && mListener != null) {
				mListener.onPageSelected(item);
			}
		}
	}

	void dataSetChanged() {
		// If pages were removed at or before the current one, it falls back to the last page; an
		// empty adapter gives 0.
		if (mAdapter != null && mCurItem >= mAdapter.getCount()) {
			mCurItem = Math.max(0, mAdapter.getCount() - 1);
		}
		populate();
		requestLayout();
	}

	/**
	 * Keeps the pages from the current one minus the limit to the current one plus the limit,
	 * and only while the pager is in a window.
	 */
	private void populate() {
		// Nothing is created without a window token; onAttachedToWindow and onMeasure call this
		// again later.
		if (mAdapter == null || getWindowToken() == null) {
			return;
		}
		int count = mAdapter.getCount();
		int first = Math.max(0, mCurItem - mOffscreenPageLimit);
		// Computed in long so the current item plus a large limit cannot overflow int. With an
		// empty adapter, last is -1, so every kept page is destroyed and none is created.
		int last = (int) Math.min((long) count - 1, (long) mCurItem + mOffscreenPageLimit);
		// Pages outside the window are destroyed through the iterator, so entries can be removed
		// while walking the map.
		Iterator<Map.Entry<Integer, Object>> it = mItems.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Object> entry = it.next();
			if (entry.getKey() < first || entry.getKey() > last) {
				mAdapter.destroyItem(this, entry.getKey(), entry.getValue());
				it.remove();
			}
		}
		for (int position = first; position <= last; position++) {
			if (!mItems.containsKey(position)) {
				mItems.put(position, mAdapter.instantiateItem(this, position));
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		populate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Populating first lets the adapter add page views before they are measured.
		populate();
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		// Each child gets exactly the padded content size, so every page fills the pager.
		int wSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int hSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(wSpec, hSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		for (Map.Entry<Integer, Object> entry : mItems.entrySet()) {
			// Each kept page object is checked against each child, since only the adapter can tell
			// which view belongs to which object.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (mAdapter.isViewFromObject(child, entry.getValue())) {
					// Pages sit one content height apart around the current one: with height 800
					// and current page 3, page 2 starts at paddingTop - 800 and page 4 at
					// paddingTop + 800.
					int top = getPaddingTop() + (entry.getKey() - mCurItem) * height;
					child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
							top + child.getMeasuredHeight());
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			// A down during a settling animation starts a drag at once, so a moving page can be
			// caught.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the touch slop the pager takes the gesture from its children; mLastY restarts
			// here so the page does not jump by the slop distance.
			if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				mLastY = ev.getY();
				setScrollState(SCROLL_STATE_DRAGGING);
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages, touches are not consumed.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownY = mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				setScrollState(SCROLL_STATE_DRAGGING);
			}
			if (mDragging) {
				int height = getHeight();
				// Moving the finger up raises the offset, bringing the page below into view.
				float scrollY = getScrollY() + (mLastY - ev.getY());
				// no further than the first and last page, and one page at a time
				float min = mCurItem > 0 ? -height : 0;
				// With height 800, the first page's offset stays in 0..800 and a middle page's in
				// -800..800.
				float max = mCurItem < mAdapter.getCount() - 1 ? height : 0;
				scrollTo(0, (int) Math.max(min, Math.min(max, scrollY)));
				pageScrolled();
			}
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// Pixels per second; a negative value is an upward fling, which goes to the next
				// page.
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getYVelocity();
				int target = mCurItem;
				int height = getHeight();
				if (Math.abs(velocity) > mMinFlingVelocity) {
					target = velocity < 0 ? mCurItem + 1 : mCurItem - 1;
				} else if (Math.abs(getScrollY()) > height / 2) {
					target = getScrollY() > 0 ? mCurItem + 1 : mCurItem - 1;
				}
				// Clamped so a fling past the first or last page settles back on it.
				target = Math.max(0, Math.min(target, mAdapter.getCount() - 1));
				scrollToItem(target);
			}
			mDragging = false;
			// The tracker is released on every up or cancel and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		return true;
	}

	private void scrollToItem(int item) {
		mTargetItem = item;
		// The target's resting offset minus what is already scrolled: from page 2 to page 3 at
		// height 800 with 300 scrolled, dy is 500.
		int dy = (item - mCurItem) * getHeight() - getScrollY();
		setScrollState(SCROLL_STATE_SETTLING);
		mScroller.startScroll(0, getScrollY(), 0, dy, 250);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Only a settling animation is advanced, so a dragging or idle pager keeps its offset.
		if (mScrollState != SCROLL_STATE_SETTLING) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			pageScrolled();
			invalidate();
		} else {
			// At the end the target becomes current and the offset returns to zero; populate and
			// relayout move the pages so the visible picture stays the same.
			boolean changed = mTargetItem != mCurItem;
			mCurItem = mTargetItem;
			scrollTo(0, 0);
			populate();
			requestLayout();
			setScrollState(SCROLL_STATE_IDLE);
			if (changed && mListener != null) {
				mListener.onPageSelected(mCurItem);
			}
		}
	}

	private void pageScrolled() {
		if (mListener != null && getHeight() > 0) {
			int scrollY = getScrollY();
			// Floor rather than truncation maps upward offsets to the page above: at height 800, a
			// scroll of -200 gives page offset -1 and 600 pixels, reported as mCurItem - 1 at
			// 0.75.
			int pageOffset = (int) Math.floor((float) scrollY / getHeight());
			int offsetPixels = scrollY - pageOffset * getHeight();
			mListener.onPageScrolled(mCurItem + pageOffset, (float) offsetPixels / getHeight(), offsetPixels);
		}
	}

	private void setScrollState(int state) {
		// Repeated requests for the same state are not reported to the listener.
		if (mScrollState != state) {
			mScrollState = state;
			if (mListener != null) {
				mListener.onPageScrollStateChanged(state);
			}
		}
	}
}
