/*
 * Binds a list of MConfigInfoVO app entries to rows inflated from m_config_app_list_item_cp. Each
 * MConfigAppListItemViewHolder gets a colour chosen by position, the shared fast-dial list and up
 * to three image loaders. removeItem and insertItem edit the caller's list in place so entries can
 * be reordered, and the ListView shows such edits only after notifyDataSetChanged is called. The
 * image loaders and the gesture listener must be set up before rows are drawn.
 */
package com.selmerel.adapter.mding.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.commons.imageloader.LocalAppImageLoader;
import com.selmerel.component.mding.gesture.MCommonGestureViewHolder;
import com.selmerel.component.mding.main.MConfigAppListItemViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.ImageUtil;
import com.velneria.vo.enums.EATreeItemColorEnum;
import com.velneria.vo.mding.config.MConfigInfoVO;
import com.velneria.vo.mding.config.MFastDialMsgInfoVO;

import java.util.List;

public class MCustomAppListApapter extends BaseAdapter {
	private List<MConfigInfoVO> mList;
	private LayoutInflater mInflater;
	private DeviceImageLoader imageLoader;
	private AttachImageLoader controller_ImageLoader;
	private LocalAppImageLoader localAppImageLoader;
	private List<MFastDialMsgInfoVO> mFastCallList;

	private MCommonGestureViewHolder.OnGestureContentClickListener onGestureContentClickListener;

	public MCustomAppListApapter(Context context, List<MConfigInfoVO> list,
			List<MFastDialMsgInfoVO> fastCallList) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		this.mFastCallList = fastCallList;
	}

	public void initDeviceImageLoader(Context context, int imageClearId,
			String imageDirName, String prefix, String templetServerUrl) {
		imageLoader = new DeviceImageLoader(context, imageClearId,
				imageDirName, prefix, templetServerUrl);
	}

	public void initSettingImageLoader(Context context, int imageClearId,
			String imageDirName, String prefix, String templetServerUrl) {
		controller_ImageLoader = new AttachImageLoader(context, imageClearId,
				imageDirName, prefix, templetServerUrl);
	}

	/**
	 * Builds the local app loader with fixed arguments: 0, an empty directory name and
	 * ImageUtil.RES_IMAGE.
	 */
	public void initLocalImageLoader(Context context, int imageClearId) {
		localAppImageLoader = new LocalAppImageLoader(context, 0, "",
				ImageUtil.RES_IMAGE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	/**
	 * 删除应用
	 */
	public void removeItem(int index) {
		// Later entries shift up by one, and an index outside 0..size-1 throws
		// IndexOutOfBoundsException. A move is this call followed by insertItem at the target
		// index.
		mList.remove(index);
	}

	/**
	 * 将应用插入到指定位置
	 */
	public void insertItem(MConfigInfoVO obj, int to) {
		// Accepts 0..size, where size appends to the end; later entries shift down by one.
		mList.add(to, obj);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		final MConfigAppListItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.m_config_app_list_item_cp, parentView, false);
			viewHolder = new MConfigAppListItemViewHolder(convertView);
			// The fast-dial list and the gesture listener are handed over only when a row is
			// created, so recycled rows keep what they first received.
			viewHolder.setFastCallList(mFastCallList);
			viewHolder
					.setOnGestureContentClickListener(onGestureContentClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MConfigAppListItemViewHolder) convertView.getTag();
		}
		if (position < mList.size()) {
			EATreeItemColorEnum color = getColorEnum(position);
			viewHolder.refreshUI(position, mList.get(position), color,
					imageLoader, controller_ImageLoader, localAppImageLoader);
		}

		return convertView;
	}

	/**
	 * 按位置循环取列表项颜色
	 */
	private EATreeItemColorEnum getColorEnum(int position) {
		// Six colours cycle by position: position 8 gives 8 % 6 = 2, the same colour as position
		// 2.
		int p = position % 6;
		return EATreeItemColorEnum.fromValue(p);
	}

	public void setOnGestureContentClickListener(
			MCommonGestureViewHolder.OnGestureContentClickListener onGestureContentClickListener) {
		this.onGestureContentClickListener = onGestureContentClickListener;
	}
}
