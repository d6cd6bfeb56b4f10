/*
 * Lays out a custom remote's keys in rows of three inside the given parent, with the "+" button
 * always as the last cell. Each key is an AttachCustomButtonViewHolder kept in mHolders in display
 * order. Loading, adding or removing keys changes that list, and relayout then rebuilds every row
 * from scratch. The current remote state is stored so that keys created later are drawn like the
 * existing ones. Keys are found by the key id that each holder reports.
 */
package com.selmerel.component.attach.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velneria.vo.attach.AttachControllerKey2ValueVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys the user added to a custom remote, three to a row, followed by the "+" button that
 * adds another one.
 */
public class AttachCustomAddViewHolder {

	private static final int COLUMNS = 3;

	public interface OnCustomAddButtonClickedListener {
		public void onAdd();
	}

	private ViewGroup mParent;
	private Button mAddButton;
	private List<AttachCustomButtonViewHolder> mHolders = new ArrayList<AttachCustomButtonViewHolder>();
	private OnCustomAddButtonClickedListener onAddListener;
	/**
	 * Last state passed to refreshUI, applied to each key created afterwards.
	 */
	private int mState = AttachCustomButtonViewHolder.STATE_NORMAL;

	public AttachCustomAddViewHolder(ViewGroup parent) {
		mParent = parent;
		mAddButton = new Button(parent.getContext());
		mAddButton.setText("+");
		mAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAddListener != null) {
					onAddListener.onAdd();
				}
			}
		});
		// Builds the first row so the "+" button shows before any key is loaded.
		relayout();
	}

	public void setOnCustomAddButtonClickedListener(OnCustomAddButtonClickedListener l) {
		onAddListener = l;
	}

	/**
	 * Shows the given keys; returns how many there are.
	 */
	public int initButtons(List<AttachControllerKey2ValueVO> key2Values,
			AttachCustomButtonViewHolder.OnCustomButtonClickedListener l) {
		// Replaces rather than extends the keys; a null list leaves only the "+" button.
		mHolders.clear();
		if (key2Values != null) {
			for (AttachControllerKey2ValueVO key2Value : key2Values) {
				AttachCustomButtonViewHolder holder = new AttachCustomButtonViewHolder(mParent.getContext(), key2Value, l);
				holder.refreshUI(mState);
				mHolders.add(holder);
			}
		}
		relayout();
		return mHolders.size();
	}

	public void addButton(AttachControllerKey2ValueVO key2Value,
			AttachCustomButtonViewHolder.OnCustomButtonClickedListener l) {
		AttachCustomButtonViewHolder holder = new AttachCustomButtonViewHolder(mParent.getContext(), key2Value, l);
		holder.refreshUI(mState);
		mHolders.add(holder);
		relayout();
	}

	public void removeButton(String id) {
		AttachCustomButtonViewHolder holder = findHolder(id);
		if (holder != null) {
			mHolders.remove(holder);
			relayout();
		}
	}

	/**
	 * The button of the key with this id, or null.
	 */
	public View getButtonByTag(String tag) {
		AttachCustomButtonViewHolder holder = findHolder(tag);
		return holder == null ? null : holder.getContentView();
	}

	public void refreshUI(int state) {
		mState = state;
		for (AttachCustomButtonViewHolder holder : mHolders) {
			holder.refreshUI(state);
		}
	}

	/**
	 * Redraws one key after its code was learned.
	 */
	public void refreshSingleUI(int state, String id) {
		AttachCustomButtonViewHolder holder = findHolder(id);
		if (holder != null) {
			holder.refreshUI(state);
		}
	}

	/**
	 * Redraws one key after it was edited (e.g. renamed).
	 */
	public void reloadSingleUI(int state, String id) {
		refreshSingleUI(state, id);
	}

	/**
	 * Returns the first holder whose key id equals id; holders without an id never match, and a
	 * null id matches none.
	 */
	private AttachCustomButtonViewHolder findHolder(String id) {
		for (AttachCustomButtonViewHolder holder : mHolders) {
			if (holder.getId() != null && holder.getId().equals(id)) {
				return holder;
			}
		}
		return null;
	}

	private void relayout() {
		for (AttachCustomButtonViewHolder holder : mHolders) {
			detach(holder.getContentView());
		}
		// A view that still has a parent cannot be added to another, and removeAllViews below
		// drops only the old rows, not the cells inside them, so each cell is taken out of its row
		// first.
		detach(mAddButton);
		mParent.removeAllViews();
		List<View> cells = new ArrayList<View>();
		for (AttachCustomButtonViewHolder holder : mHolders) {
			cells.add(holder.getContentView());
		}
		cells.add(mAddButton);
		LinearLayout row = null;
		for (int i = 0; i < cells.size(); i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(mParent.getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				mParent.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// Width 0 with weight 1 splits the row equally among its cells.
			row.addView(cells.get(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// the last row keeps the width of a full one
		for (int i = cells.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
			// Example: two keys plus "+" make 3 cells, 3 % 3 is 0, so no filler is added; four
			// keys plus "+" make 5 cells, so i runs at 2 only and one empty weighted view takes
			// the third column. Cells always hold the "+" button, so row is set here.
			row.addView(new View(mParent.getContext()), new LinearLayout.LayoutParams(0, 0, 1));
		}
	}

	private void detach(View v) {
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
	}
}
