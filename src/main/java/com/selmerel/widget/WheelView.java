/*
 * The wheel state is currentItem plus scrollingOffset in pixels, and doScroll is the single path
 * that changes them. Drags arrive from GestureDetector.onScroll; flings and settling animations
 * arrive from the Scroller through computeScroll as Y deltas. doScroll turns whole item heights of
 * offset into a new item through setCurrentItem, which notifies the listeners. When the detector
 * does not handle an UP, or when the scroller finishes, justify animates the leftover offset to
 * rest on an item. itemHeight is set only by onMeasure, and drawing and scrolling do nothing until
 * then.
 */
package com.selmerel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of text items that turns with a vertical drag or fling and settles on the item in the
 * middle, the current item; a cyclic wheel wraps from the last item to the first. The changing
 * listeners hear every change of the current item.
 */
public class WheelView extends View {

	/**
	 * The view is five rows tall; onDraw paints 3 rows on each side of the centre, so rows sliding
	 * in from an edge are already drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int CENTER_COLOR = 0xff000000;
	private static final int ITEM_COLOR = 0xff999999;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;
	/** how far the wheel is turned from the current item, in pixels */
	private int scrollingOffset;
	/**
	 * 1.8 times the text size, set in onMeasure; it stays 0 until the first measure.
	 */
	private int itemHeight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * The Scroller's previous Y, so computeScroll passes on only the change; it is reset to 0
	 * before every startScroll or fling because both start at 0.
	 */
	private int lastScrollY;
	/**
	 * Called in the order added, only from setCurrentItem.
	 */
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		float density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextSize(20 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(density);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The current item is kept as it is and not checked against the new adapter's count.
		scrollingOffset = 0;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// With 12 items, -1 wraps to 11 and 13 wraps to 1.
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(index, count - 1));
			}
		}
		// Listeners get the old and new index only when the item really changes.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A 20 dp text at density 2 is 40 px, which gives 72 px rows and a 360 px tall wheel.
		itemHeight = (int) (textPaint.getTextSize() * 1.8f);
		int maxLength = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
		// The width is the widest label plus two characters, counting at least 2, measured with
		// the width of "0".
		int width = (int) (textPaint.measureText("0") * (maxLength + 2));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || itemHeight == 0) {
			return;
		}
		int centerY = getHeight() / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// This shifts the baseline so the text is centred vertically on each row's y.
		float baseline = -(fm.ascent + fm.descent) / 2;
		for (int i = -half; i <= half; i++) {
			String text = itemText(currentItem + i);
			if (text == null) {
				continue;
			}
			// Row i sits i rows from the centre; a positive offset moves every row up.
			float y = centerY + i * itemHeight - scrollingOffset;
			// The middle row is black only while the wheel is less than half a row from rest.
			textPaint.setColor(i == 0 && Math.abs(scrollingOffset) < itemHeight / 2 ? CENTER_COLOR : ITEM_COLOR);
			canvas.drawText(text, getWidth() / 2f, y + baseline, textPaint);
		}
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	private String itemText(int index) {
		int count = adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// A bare UP after a slow drag settles the wheel; a fling instead settles through
		// computeScroll when its scroller ends.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/**
	 * Turns the wheel by a number of pixels; whole items passed become the new current item.
	 */
	private void doScroll(int delta) {
		if (itemHeight == 0) {
			return;
		}
		// With rows of 72, current item 3 and delta 150, the offset becomes 150, count is 2, pos
		// is 5, and 6 px is left over. Division truncates toward zero, so an offset of -80 gives
		// count -1 and leaves -8.
		scrollingOffset += delta;
		int count = scrollingOffset / itemHeight;
		int pos = currentItem + count;
		int itemsCount = adapter.getItemsCount();
		if (isCyclic) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else if (pos < 0) {
			// At an end the item stops moving, and the surplus stays in the offset for the
			// half-row pull below.
			count = -currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = itemsCount - 1 - currentItem;
			pos = itemsCount - 1;
		}
		scrollingOffset -= count * itemHeight;
		if (!isCyclic) {
			// the ends can be pulled half an item beyond, no further
			if (pos == 0) {
				// With rows of 72, the first item can be pulled down at most 36 px and the last
				// item up at most 36 px.
				scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2);
			}
			if (pos == itemsCount - 1) {
				scrollingOffset = Math.min(scrollingOffset, itemHeight / 2);
			}
		}
		setCurrentItem(pos);
		// This redraw covers pure offset changes, where setCurrentItem does not invalidate.
		invalidate();
	}

	/**
	 * Lets the wheel come to rest exactly on an item.
	 */
	private void justify() {
		if (scrollingOffset != 0 && itemHeight > 0) {
			// With rows of 72, an offset of 50 is past half, so the wheel scrolls 22 more onto the
			// next item; an offset of 20 scrolls back by 20, and -50 scrolls by -22.
			int target = Math.abs(scrollingOffset) > itemHeight / 2
					? (scrollingOffset > 0 ? itemHeight : -itemHeight) - scrollingOffset : -scrollingOffset;
			lastScrollY = 0;
			// A 200 ms animation whose Y changes computeScroll feeds into doScroll.
			scroller.startScroll(0, 0, 0, target, 200);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				// When a fling ends, justify settles whatever partial row is left; once the offset
				// is 0, it does nothing and the loop stops.
				justify();
			} else {
				postInvalidate();
			}
		}
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A finger down stops any running fling or settle, so the wheel holds under the
			// finger.
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (getParent() != null) {
				// Keeps an enclosing view, such as a horizontal pager, from taking the rest of
				// this gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// distanceY is positive when the finger moves up, which advances to later items.
			doScroll((int) distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			// The velocity is negated so that an upward fling, with negative velocityY, also moves
			// to later items; travel is limited to 200 rows either way.
			scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -itemHeight * 200, itemHeight * 200);
			invalidate();
			return true;
		}
	};
}
