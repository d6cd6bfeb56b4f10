/*
 * Lays out a group's cells in columns of at most three. refreshData clears the previous columns
 * and child views, then walks the setting's key-value list. It opens a new column holder on the
 * content view at every third entry and hands each entry, with the click listener, to the current
 * column.
 */
package com.selmerel.component.attach.group;

import android.view.ViewGroup;

import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 附加控制的内容部分的ui维护，采用viewholder封装处理
 * 
 * 
 */
public class AttachGroupSettingContentViewHolder {
	/* 每列最多显示三个cell */
	private static final int MAX_LINENUM = 3;
	/* 存放列的list集合 */
	private List<AttachGroupColumnViewHolder> columns;
	/* 布局view */
	private ViewGroup mContentView;

	public AttachGroupSettingContentViewHolder(ViewGroup parent) {
		mContentView = (ViewGroup) parent
				.findViewById(R.id.attach_control_group_settingContent);
		if (mContentView != null) {
			initView();
		}
	}

	/**
	 * 变量初始化
	 */
	private void initView() {
		columns = new ArrayList<AttachGroupColumnViewHolder>();
	}

	/**
	 * 初始化编组cell的数据，编组cell不固定长度，每列最多显示三个cell，所以此处需要处理自动换列
	 * 
	 * @param settingInfo
	 * @param buttonClickListener
	 */
	public void refreshData(AttachControllerSettingVO settingInfo,
			AttachGroupButtonViewHolder.OnGroupButtonClickedListener buttonClickListener) {
		//遍历初始化
		List<AttachControllerKey2ValueVO> key2Values = settingInfo
				.getKey2Values();
		AttachGroupColumnViewHolder column = null;
		// columns is only created when the content view was found in the constructor, so
		// refreshData needs that lookup to have succeeded.
		columns.clear();
		mContentView.removeAllViews();//移除所有的view，防止重复添加问题
		int i = 0;
		for (AttachControllerKey2ValueVO key2Value : key2Values) {
			// Example: seven entries open columns at i = 0, 3 and 6, holding 3, 3 and 1 cells.
			// Because i starts at 0, column is set before the first addView below. An empty list
			// leaves no columns and an empty view.
			if (i % MAX_LINENUM == 0) {
				column = new AttachGroupColumnViewHolder(mContentView);
				columns.add(column);
			}
			column.addView(key2Value, buttonClickListener);
			i++;
		}
	}
}
