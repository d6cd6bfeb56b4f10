/*
 * Manages the attachment area under a socket row. The constructor binds to an existing container
 * inside the parent layout. refreshUI either rebuilds the area with a single
 * SocketTreeAttachItemViewHolder or empties and hides it. reloadView re-renders the kept item
 * holders in place and drops those whose attachment has left the list. Item taps reach the
 * OnSocketAttachItemClickListener that each item receives when it is built.
 */
package com.selmerel.component.socket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块描述：发现页树形主币插孔VIewHolder
 */
public class SocketTreeAttachViewHolder extends BaseViewHolder {

	// 定义对应的集合
	private List<SocketTreeAttachItemViewHolder> mItemHolders;

	// 对应的寻址数据集合
	private List<AttachmentInfo> mAttachList;

	// 子项在寻址列表中的位置（即在主巾孔中的位置）
	private int mPosition;

	// 点击事件监听
	private OnSocketAttachItemClickListener onSocketAttachItemClickListener;

	/**
	 * 
	 * @param inflater
	 * @param parent
	 *            ：（设备--主巾孔）ViewHolder对应的item layout
	 * @param attachList
	 *            ：通过主巾孔所获得的寻址数据集合
	 * @param position
	 *            ：子项在寻址列表中的位置（即在主巾孔中的位置）
	 */
	public SocketTreeAttachViewHolder(LayoutInflater inflater,ViewGroup parent, List<AttachmentInfo> attachList, int position) {

		// 初始化View
		this.contentView = (ViewGroup) parent.findViewById(R.id.device_tree_list_item_attachcontent);
		// The list is kept by reference, so reloadView's membership checks see any later changes
		// the caller makes to it.
		this.mAttachList = attachList;
		mItemHolders = new ArrayList<>();
		// 设置子项位置
		this.mPosition = position;

		// Returning true marks long presses on the container itself as handled.
		contentView.setOnLongClickListener(new View.OnLongClickListener() {  //消费长按事件

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	/**
	 * 初始化View
	 * 
	 * @param infoVO
	 * @param colorEnum
	 * @param dataPostion
	 * 
	 */
	private void initView(BaseInfoVO infoVO, LayoutInflater inflater,
			int orientation, EATreeItemColorEnum colorEnum, int dataPostion,
			boolean isShaking) {
		// The loop runs once, so at most one item is built. It shows either the first attachment
		// or, for an empty list, a new AttachmentInfo whose type is null.
		for (int i = 0; i < 1; i++) {
			SocketTreeAttachItemViewHolder itemHolder = new SocketTreeAttachItemViewHolder();
			// 方向的切换，根据举例数据方向相反的原则
			int or = (orientation + 1) % 2;
			if (mAttachList.size() == 0) {
				AttachmentInfo attach = new AttachmentInfo();
				itemHolder.loadView(infoVO, contentView, inflater, or,colorEnum, dataPostion, isShaking, attach);
			} else {
				itemHolder.loadView(infoVO, contentView, inflater, or,colorEnum, dataPostion, isShaking, mAttachList.get(i));
			}

			// The current listener is handed over when the item is built; a listener set on this
			// holder later reaches items only after the next initView.
			itemHolder.setOnSocketAttachItemClickListener(onSocketAttachItemClickListener); // 监听
			
			mItemHolders.add(itemHolder);
			contentView.addView(itemHolder.getContentView());
		}
		
	}

	public void refreshContentViewVisibility(int visibility) {
		contentView.setVisibility(visibility);
	}

	/**
	 * 重新加载BaseViewHolder
	 * 
	 * @param infoVO
	 *            ：对应的信息VO数据
	 * @param colorEnum
	 *            ：颜色状态
	 * @param dataPostion
	 *            ：在RecyclerView中的位置
	 * @param isShaking
	 *            ：是否为晃动状态
	 */
	public void reloadView(BaseInfoVO infoVO, int orientation,EATreeItemColorEnum colorEnum, int dataPostion,boolean isShaking, DeviceImageLoader imageLoader) {
		contentView.removeAllViews();
		
		List<SocketTreeAttachItemViewHolder> mDeletedHolders = null;

		for (SocketTreeAttachItemViewHolder itemHolder : mItemHolders) {
			// Holders whose attachment is no longer in the list are collected, not removed, to
			// avoid changing the list during iteration; the blank placeholder of an empty list is
			// kept.
			if(!mAttachList.contains(itemHolder.getAttachInfo())
					&& (!mAttachList.isEmpty() || itemHolder.getAttachInfo().getType() != null)) {
				if(mDeletedHolders == null) {
					mDeletedHolders = new ArrayList<SocketTreeAttachItemViewHolder>();
				}
				mDeletedHolders.add(itemHolder);
				continue;
			}
			
			// 方向的切换
			orientation = orientation + 1;
			orientation = orientation % 2;
			itemHolder.reloadView(infoVO, orientation, colorEnum, dataPostion,
					isShaking);
			contentView.addView(itemHolder.getContentView());
		}

		// Dropped holders are removed only after the loop. Their views are never added back,
		// because all views were cleared at the start.
		if(mDeletedHolders != null) {
			for (SocketTreeAttachItemViewHolder deletedHolder : mDeletedHolders) {
				mItemHolders.remove(deletedHolder);
			}
		}
	}

	/**
	 * Shows the area only when not shaking and infoVO's type is "11". getType() is read only in
	 * that case, and a null type there throws. The hide branch drops every item holder, so a later
	 * reloadView adds nothing until refreshUI shows the area again.
	 */
	public void refreshUI(LayoutInflater inflater, BaseInfoVO infoVO,EATreeItemColorEnum colorEnum, int orientation, int dataPostion,boolean isShaking) {
		// 不在抖动情况下，且为附件类型
 		if (!isShaking && infoVO.getType().equals("11")) {
 			//显示附件数据
 			refreshContentViewVisibility(View.VISIBLE);
 			// Old holders and views are cleared before initView so that the rebuild does not leave
 			// a second item behind.
 			if (mItemHolders.size() > 0) {
					mItemHolders.clear();
					contentView.removeAllViews();
			}
 			initView(infoVO, inflater, orientation, colorEnum, dataPostion,isShaking);
 		} else {
			// 不显示附件数据
			contentView.removeAllViews();
			mItemHolders.clear();
			refreshContentViewVisibility(View.GONE);
		}

	}
	
	/**
	 * Set this before refreshUI builds items, since initView passes the current value to each item
	 * at build time.
	 */
	public void setOnSocketAttachItemClickListener(OnSocketAttachItemClickListener onSocketAttachItemClickListener) {
		this.onSocketAttachItemClickListener = onSocketAttachItemClickListener;
	}

	public interface OnSocketAttachItemClickListener {
		
		void onItemClick(AttachmentInfo attachmentInfo, int position);

		void onItemLongClick(AttachmentInfo attachmentInfo, int position);
		
	}

}
