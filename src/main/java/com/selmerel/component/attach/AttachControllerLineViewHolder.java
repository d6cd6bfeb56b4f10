/*
 * Builds one row of the grid: it inflates a row layout into the parent and fills it with cells.
 * Each cell is an AttachControllerCellViewHolder that adds its own view to this row. getSize
 * counts the cells added since the last removeAll. removeAll clears both the row's child views and
 * the list, so the two stay in step.
 */
package com.selmerel.component.attach;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多遥控器 单元格 viewholder
 */
public class AttachControllerLineViewHolder {

	private ViewGroup mParent;

	private ViewGroup mContentView;

	private List<AttachControllerCellViewHolder> cellList;

	public AttachControllerLineViewHolder(ViewGroup parent) {
		this.mParent = parent;
		cellList = new ArrayList<AttachControllerCellViewHolder>();
		// Unlike the cell constructor, this one has no null check, so parent must not be null.
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mParent.getContext());
		mContentView = (ViewGroup) inflater.inflate(R.layout.attach_list_grid_line_cp, mParent, false);
		mParent.addView(mContentView);
	}

	public void addView(AttachControllerSettingVO settingVO, AttachControllerCellViewHolder.OnCellClickedListener cellClickListener) {
		// The cell constructor inflates the cell and attaches it to this row, so the list only
		// tracks it. A null setting produces an add tile.
		AttachControllerCellViewHolder cell = new AttachControllerCellViewHolder(mContentView, settingVO);
		cellList.add(cell);
		cell.setOnCellClickListener(cellClickListener);
	}

	public int getSize() {
		return cellList.size();
	}

	public void removeAll() {
		mContentView.removeAllViews();
		cellList.clear();
	}
}
