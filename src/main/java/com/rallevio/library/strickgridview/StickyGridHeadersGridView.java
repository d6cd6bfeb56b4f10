package com.rallevio.library.strickgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items are grouped under headers that span the whole row. With a
 * {@link StickyGridHeadersBaseAdapter} each section starts on a new row with its header; the
 * header of the section at the top stays pinned at the top of the grid until the next header
 * pushes it away. Item positions given to the click listener are those of the adapter.
 */
public class StickyGridHeadersGridView extends GridView {

	/**
	 * Null while a plain ListAdapter is set; then click positions pass through unchanged and no
	 * header is pinned.
	 */
	private HeadersAdapter mHeadersAdapter;
	private boolean mHeadersIgnorePadding;
	private View mStickyHeader;
	/**
	 * -1 means the cached sticky header is bound to no section, so the next draw asks the base
	 * adapter for it again.
	 */
	private int mStickySection = -1;

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * With true the headers span the full width of the grid, padding included.
	 */
	public void setHeadersIgnorePadding(boolean ignorePadding) {
		mHeadersIgnorePadding = ignorePadding;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A header view from the previous adapter must not be drawn for the new one.
		mStickyHeader = null;
		mStickySection = -1;
		if (adapter instanceof StickyGridHeadersBaseAdapter) {
			mHeadersAdapter = new HeadersAdapter((StickyGridHeadersBaseAdapter) adapter);
			super.setAdapter(mHeadersAdapter);
		} else {
			mHeadersAdapter = null;
			super.setAdapter(adapter);
		}
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions also count header and filler cells, so they are mapped back to
				// adapter item positions.
				int itemPosition = mHeadersAdapter == null ? position : mHeadersAdapter.toItemPosition(position);
				// Header and filler cells map to negative values and their clicks are dropped.
				if (itemPosition >= 0 && listener != null) {
					listener.onItemClick(parent, view, itemPosition, id);
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is only known after measuring, and the cell layout depends on it; only
		// a positive count that differs is applied.
		if (mHeadersAdapter != null && getNumColumns() > 0 && getNumColumns() != mHeadersAdapter.columns) {
			mHeadersAdapter.columns = getNumColumns();
			mHeadersAdapter.notifyDataSetChanged();
		}
	}

	private int headerWidth() {
		return mHeadersIgnorePadding ? getWidth() : getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeadersAdapter == null || getChildCount() == 0 || headerWidth() <= 0) {
			return;
		}
		// The first visible position always starts a row, since the grid lays out whole rows.
		int section = mHeadersAdapter.sectionOf(getFirstVisiblePosition());
		if (section < 0) {
			return;
		}
		// The previous view is passed back for reuse, and rebinding happens only when the top
		// section changes.
		if (mStickyHeader == null || section != mStickySection) {
			mStickyHeader = mHeadersAdapter.base.getHeaderView(section, mStickyHeader, this);
			mStickySection = section;
		}
		// The sticky header is never added as a child, so it is measured, laid out and drawn by
		// hand here.
		mStickyHeader.measure(MeasureSpec.makeMeasureSpec(headerWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mStickyHeader.layout(0, 0, mStickyHeader.getMeasuredWidth(), mStickyHeader.getMeasuredHeight());
		int top = 0;
		// the next section's header pushes the pinned one up as it reaches it
		int columns = Math.max(1, mHeadersAdapter.columns);
		// Headers always start a row, so stepping one row at a time (i at the row's first child)
		// is enough to find the next header.
		for (int i = 0; i < getChildCount(); i += columns) {
			int position = getFirstVisiblePosition() + i;
			if (i > 0 && mHeadersAdapter.isHeader(position)) {
				View next = getChildAt(i);
				// The pinned header only ever moves up. With a 40 px header and the next header's
				// top at 25, it is drawn at -15.
				top = Math.min(0, next.getTop() - mStickyHeader.getMeasuredHeight());
				break;
			}
		}
		canvas.save();
		canvas.translate(mHeadersIgnorePadding ? 0 : getPaddingLeft(), top);
		mStickyHeader.draw(canvas);
		canvas.restore();
	}

	/**
	 * Lays the sections out on grid rows: a header row (the header cell spans the row, the other
	 * cells of the row are empty), then the section's items, the last row filled up with empty
	 * cells.
	 */
	private class HeadersAdapter extends BaseAdapter {
		private final StickyGridHeadersBaseAdapter base;
		/**
		 * Stays 1 until onMeasure sets the grid's real column count.
		 */
		private int columns = 1;

		/**
		 * Negative, so these kinds never collide with item positions, which are 0 or more.
		 */
		private static final int KIND_HEADER = -2;
		private static final int KIND_FILLER = -3;

		HeadersAdapter(StickyGridHeadersBaseAdapter adapter) {
			base = adapter;
			base.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					mStickySection = -1;
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					mStickySection = -1;
					notifyDataSetInvalidated();
				}
			});
		}

		/**
		 * Ceiling division: 7 items in 3 columns take 3 rows. 0 items take 0 rows, so an empty
		 * section is its header row only.
		 */
		private int rowsOf(int count) {
			return (count + columns - 1) / columns;
		}

		@Override
		public int getCount() {
			int count = 0;
			for (int h = 0; h < base.getNumHeaders(); h++) {
				// Each section is one header row plus its item rows, all padded to whole rows.
				count += columns + rowsOf(base.getCountForHeader(h)) * columns;
			}
			return count;
		}

		/**
		 * The item position for a grid position, or KIND_HEADER / KIND_FILLER.
		 */
		int toItemPosition(int position) {
			// With 3 columns and 4 items in section 0: 0 is the header, 1 and 2 are filler, 3 to 6
			// are items 0 to 3, 7 and 8 are filler, and 9 is section 1's header.
			int itemsBefore = 0;
			for (int h = 0; h < base.getNumHeaders(); h++) {
				if (position < columns) {
					return position == 0 ? KIND_HEADER : KIND_FILLER;
				}
				position -= columns;
				int count = base.getCountForHeader(h);
				int cells = rowsOf(count) * columns;
				if (position < cells) {
					return position < count ? itemsBefore + position : KIND_FILLER;
				}
				position -= cells;
				itemsBefore += count;
			}
			// Positions past the last section read as filler.
			return KIND_FILLER;
		}

		int sectionOf(int position) {
			for (int h = 0; h < base.getNumHeaders(); h++) {
				int cells = columns + rowsOf(base.getCountForHeader(h)) * columns;
				if (position < cells) {
					return h;
				}
				position -= cells;
			}
			// -1 for positions past the last section; dispatchDraw then pins nothing.
			return -1;
		}

		boolean isHeader(int position) {
			return toItemPosition(position) == KIND_HEADER;
		}

		@Override
		public Object getItem(int position) {
			int item = toItemPosition(position);
			return item >= 0 ? base.getItem(item) : null;
		}

		@Override
		public long getItemId(int position) {
			int item = toItemPosition(position);
			return item >= 0 ? base.getItemId(item) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header and filler cells are disabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int item = toItemPosition(position);
			return item >= 0 && base.isEnabled(item);
		}

		@Override
		public int getViewTypeCount() {
			// Two types after the base adapter's own: headers at base count, fillers at base count
			// + 1. This keeps them out of the base views' recycling.
			return base.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			int item = toItemPosition(position);
			if (item == KIND_HEADER) {
				return base.getViewTypeCount();
			} else if (item == KIND_FILLER) {
				return base.getViewTypeCount() + 1;
			}
			return base.getItemViewType(item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int item = toItemPosition(position);
			if (item == KIND_HEADER) {
				HeaderFrame frame = convertView instanceof HeaderFrame ? (HeaderFrame) convertView
						: new HeaderFrame(getContext());
				// The frame's current header is offered for reuse, and it is swapped only when a
				// different view comes back.
				View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
				View header = base.getHeaderView(sectionOf(position), old, frame);
				if (header != old) {
					frame.removeAllViews();
					frame.addView(header);
				}
				return frame;
			} else if (item == KIND_FILLER) {
				return convertView instanceof FillerView ? convertView : new FillerView(getContext());
			}
			return base.getView(item, convertView, parent);
		}
	}

	/**
	 * Holds a header in the first cell of its row and takes the width of the whole row.
	 */
	private class HeaderFrame extends FrameLayout {

		HeaderFrame(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The frame takes the header width whatever width the cell offers, so the header spans
			// the row.
			int width = headerWidth();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// When ignoring padding, the frame is shifted left by the padding, because the cell
			// starts after the left padding.
			setTranslationX(mHeadersIgnorePadding ? -StickyGridHeadersGridView.this.getPaddingLeft() : 0);
		}
	}

	/**
	 * An empty cell as high as the cell before it, so that rows keep the height of their first
	 * cell.
	 */
	private static class FillerView extends View {

		FillerView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = 0;
			if (getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) getParent();
				int index = parent.indexOfChild(this);
				if (index > 0) {
					// The height is taken from the previous child, which is already measured. The
					// first child gets height 0.
					height = parent.getChildAt(index - 1).getMeasuredHeight();
				}
			}
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}
}
