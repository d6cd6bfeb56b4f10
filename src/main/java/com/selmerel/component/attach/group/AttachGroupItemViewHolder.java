/*
 * Builds a name holder and a setting-content holder over the same container. refreshData pushes
 * one setting record into both: its name as the title, and the whole record with the click
 * listener to the content holder.
 */
package com.selmerel.component.attach.group;

import android.view.ViewGroup;

import com.velneria.vo.attach.AttachControllerSettingVO;

public class AttachGroupItemViewHolder {

	private ViewGroup mContentView;
	private AttachGroupNameViewHolder mNameHolder;
	private AttachGroupSettingContentViewHolder mSettingHolder;
	private AttachControllerSettingVO mSettingInfo;

	public AttachGroupItemViewHolder(ViewGroup contentView) {
		mContentView = contentView;
		if (mContentView != null) {
			init();
		}
	}

	private void init() {
		mNameHolder = new AttachGroupNameViewHolder(mContentView);
		mSettingHolder = new AttachGroupSettingContentViewHolder(mContentView);
	}

	public void refreshData(AttachControllerSettingVO settingInfo,
			AttachGroupButtonViewHolder.OnGroupButtonClickedListener onGroupButtonClickedListener) {
		// refreshData needs a non-null container at construction, since otherwise neither holder
		// exists.
		mSettingInfo = settingInfo;
		mNameHolder.setTitle(mSettingInfo.getName());
		mSettingHolder.refreshData(settingInfo, onGroupButtonClickedListener);
	}
}
