/*
 * Lays out the attach-controller settings as rows of cells inside the activity's remote content
 * container. Each refresh clears the old rows, then builds new rows through
 * AttachControllerLineViewHolder and ends with one null "add" cell.
 */
package com.selmerel.component.attach.list;

import android.app.Activity;
import android.view.ViewGroup;

import com.selmerel.component.attach.AttachControllerCellViewHolder;
import com.selmerel.component.attach.AttachControllerLineViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.util.ArrayList;
import java.util.List;

public class AttachControllerListViewHolder {
	
	/**
	 * The number of cells per row.
	 */
	private final static int Line_size = 4;

	private ViewGroup contentView;

	private List<AttachControllerLineViewHolder> lines;
	
	private List<AttachControllerSettingVO> mSettings;

	public AttachControllerListViewHolder(Activity activity) {
		this.contentView = (ViewGroup) activity.findViewById(R.id.attach_remotecontent);
		this.lines = new ArrayList<AttachControllerLineViewHolder>();
		if (contentView != null) {
			initView();
		}
	}
	
	private void initView() {
		clear();
	}
	
	/*
	 * 
	 * Fills lines of Line_size cells and appends an empty cell at the end,
	 * starting a new line when the last one is full.
	 * 
	 * */
	public void refreshData(List<AttachControllerSettingVO> settings ,AttachControllerCellViewHolder.OnCellClickedListener cellClickListener) {
		AttachControllerLineViewHolder lineHolder;
		clear();
		// A null list is treated as empty.
		this.mSettings = settings;
		if(this.mSettings == null){
			mSettings = new ArrayList<AttachControllerSettingVO>();
		}
		int count = 0;

		// Placeholder holder that receives the add cell when there are no settings. In that case
		// the loop never runs, and this holder is not kept in lines.
		lineHolder = new AttachControllerLineViewHolder(contentView);
		for (AttachControllerSettingVO attachControllerSettingVO : mSettings) {
			// A new row starts at counts 0, 4, 8 and so on. With 5 settings this gives rows of 4
			// and 1, and the add cell joins the second row.
			if (count % Line_size == 0) {
				lineHolder = new AttachControllerLineViewHolder(contentView);
				lines.add(lineHolder);
			}
			lineHolder.addView(attachControllerSettingVO ,cellClickListener);
			count++;
		}
		
		// With exactly 4 settings the last row is full, so the add cell gets a row of its own.
		if(lineHolder.getSize() == Line_size){
			lineHolder = new AttachControllerLineViewHolder(contentView);
			lines.add(lineHolder);
		}
		
		lineHolder.addView(null ,cellClickListener);
	}

	/**
	 * Runs at construction and before each refresh so rows are not duplicated. It empties each row
	 * holder, drops them, then removes every child view. It needs a non-null contentView.
	 */
	public void clear() {
		int count = lines.size();
		for (int i = 0; i < count; i++) {
			lines.get(i).removeAll();
		}
		lines.clear();
		
		contentView.removeAllViews();
	}

}
