/*
 * Inflates one grid line into a parent and adds button cells to it in grid mode, each with a
 * random UUID as its id. Cells are tracked in a list in addition order. That list backs removal by
 * record or id, the size, the list of records and the containment check. removeAll clears the
 * views and the list together.
 */
package com.selmerel.component.attach.group;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A grid line of cells; each cell gets its own unique id.
 */
public class AttachGroupLineViewHolder {
	public static final int MAX_CELLS = 3;

	private ViewGroup mParent;
	private ViewGroup mContentView;

	private List<AttachGroupButtonViewHolder> cellList;

	public AttachGroupLineViewHolder(ViewGroup parent) {
		mParent = parent;
		cellList = new ArrayList<AttachGroupButtonViewHolder>();
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mParent.getContext());
		mContentView = (ViewGroup) inflater.inflate(
				R.layout.attach_list_grid_line_cp, mParent, false);
		mParent.addView(mContentView);
	}

	public void addView(AttachControllerKey2ValueVO key2Value,
			AttachGroupButtonViewHolder.OnGroupButtonClickedListener cellClickListener) {
		// Each cell gets a unique id, so removeView by id takes exactly that cell.
		String id = UUID.randomUUID().toString();
		// Grid mode: clicks report to the listener without toggling selection, and the setting
		// name is shown.
		AttachGroupButtonViewHolder cell = new AttachGroupButtonViewHolder(
				mContentView, key2Value, false, id);
		cellList.add(cell);
		cell.setOnButtonClickedListener(cellClickListener);
	}

	public boolean removeView(AttachControllerKey2ValueVO key2Value) {
		boolean isSucc = false;
		// Only the first matching cell is removed; breaking right after list.remove keeps the
		// for-each iterator from continuing over the modified list and throwing
		// ConcurrentModificationException.
		for (AttachGroupButtonViewHolder cell : cellList) {
			if (cell.remove(key2Value)) {
				cellList.remove(cell);
				isSucc = true;
				break;
			}
		}
		return isSucc;
	}
	
	public boolean removeView(String Id) {
		boolean isSucc = false;
		// Same pattern by id; with UUID ids the first match is the cell that was given that id in
		// addView.
		for (AttachGroupButtonViewHolder cell : cellList) {
			if (cell.remove(Id)) {
				cellList.remove(cell);
				isSucc = true;
				break;
			}
		}
		return isSucc;
	}

	public ViewGroup getContentView() {
		return mContentView;
	}

	public int getSize() {
		return cellList.size();
	}
	
	public List<AttachControllerKey2ValueVO> getSelectedButtonInfos() {
		// Collects the record of every cell in addition order, whether or not it is marked
		// selected.
		List<AttachControllerKey2ValueVO> ret = new ArrayList<AttachControllerKey2ValueVO>();
		for(AttachGroupButtonViewHolder cell:cellList) {
			ret.add(cell.getKey2Value());
		}
		return ret;
	}
	
	public boolean containsKey2ValueInfo(AttachControllerKey2ValueVO key2Value) {
		List<AttachControllerKey2ValueVO> ret = getSelectedButtonInfos();
		// Relies on the record's equals, the same test that removeView by record uses.
		return ret.contains(key2Value);
	}
	
	public void removeAll() {
		mContentView.removeAllViews();
		cellList.clear();
	}
}
