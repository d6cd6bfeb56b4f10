/*
 * Inflates a column container into a parent and fills it with list-mode button cells. It keeps
 * their holders so the column can report its size and be cleared.
 */
package com.selmerel.component.attach.group;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;

import java.util.ArrayList;
import java.util.List;

public class AttachGroupColumnViewHolder {

	private ViewGroup mParent;
	private ViewGroup mContentView;

	private List<AttachGroupButtonViewHolder> cellList;

	public AttachGroupColumnViewHolder(ViewGroup parent) {
		mParent = parent;
		cellList = new ArrayList<AttachGroupButtonViewHolder>();
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mParent.getContext());
		mContentView = (ViewGroup) inflater.inflate(
				R.layout.attach_control_group_settingcolumn_cp, mParent, false);
		mParent.addView(mContentView);
	}

	public void addView(AttachControllerKey2ValueVO key2Value,
			AttachGroupButtonViewHolder.OnGroupButtonClickedListener buttonClickListener) {
		// Cells are created in list mode, so clicks toggle their records' selection. They all
		// share the empty id, so they cannot be told apart by id.
		AttachGroupButtonViewHolder cell = new AttachGroupButtonViewHolder(
				mContentView, key2Value, true, "");
		cellList.add(cell);
		cell.setOnButtonClickedListener(buttonClickListener);
	}

	public int getSize() {
		return cellList.size();
	}

	public void removeAll() {
		// Clears both the child views and the holders so getSize drops to zero; the records'
		// selected flags are left as they were.
		mContentView.removeAllViews();
		cellList.clear();
	}
}
