/*
 * Builds the collapsible socket section of a device tree row inside a container that it looks up
 * by id in the parent. refreshUI either fills that container with one title item followed by the
 * socket control body, or empties and hides it. reloadView lays out the already built title items
 * again with alternating orientation, without recreating them. The body holder is created once in
 * the constructor and reused. Its click callbacks pass through an internal forwarder to whatever
 * title listener is set, so the outer listener receives both title and body events.
 */
package com.selmerel.component.socket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 插口隐藏插口列表
 */
public class SocketTreeControlTitleViewHolder extends BaseViewHolder {
	
	/**
	 * 普通的控制列表
	 */
	private SocketTreeControllerBodyViewHolder controlHolder;

	/**
	 * 隐藏链接点列表集合
	 */
	private List<SocketTreeControlTitleItemViewHolder> mItemHolders;

	/**
	 * 数据位置
	 */
	private int mDdataPosition;

	/**
	 * 传感器隐藏插口的状态
	 */
	private int socketControlState;

	/**
	 * 隐藏插口列表item的构造方法
	 */
	public SocketTreeControlTitleViewHolder(LayoutInflater inflater,
			final ViewGroup parent, int position, int socketControlState, List<AttachControllerSettingVO> settingInfo) {
		// The container is looked up in parent rather than inflated, so parent's layout must
		// contain this id; otherwise contentView is null and the listener call below throws
		// NullPointerException.
		contentView = (ViewGroup) parent.findViewById(R.id.device_tree_list_item_jackControllercontent);
		mItemHolders = new ArrayList<SocketTreeControlTitleItemViewHolder>();
		controlHolder = new SocketTreeControllerBodyViewHolder(inflater, contentView, settingInfo, position, socketControlState);
		mDdataPosition = position;
		this.socketControlState = socketControlState;
		// Returning true consumes long presses on the container, so the framework does not handle
		// them any further.
		contentView.setOnLongClickListener(new View.OnLongClickListener() {  
		    @Override  
		    public boolean onLongClick(View v) {  
		        return true;  
		    }  
		});  
	}

	/**
	 * 初始化一个隐藏插口
	 */
	private void initView(BaseInfoVO infoVO, LayoutInflater inflater,
			int orientation, EATreeItemColorEnum colorEnum, int dataPostion,
			boolean isShaking, AttachImageLoader imageLoader) {
		// Each call adds one title item; refreshUI clears mItemHolders before calling this, so
		// after a refresh the list holds exactly one.
		SocketTreeControlTitleItemViewHolder itemHolder = new SocketTreeControlTitleItemViewHolder();
		itemHolder.loadView(infoVO, contentView, inflater, orientation,
				colorEnum, dataPostion, isShaking, socketControlState, this);
		// The listener's current value is copied into the item, so
		// setOnSocketControlTitleItemClickListener must be called before refreshUI for the title
		// item to report clicks; the body path reads the field at event time instead.
		itemHolder.setOnSocketControlTitleItemClickListener(onSocketControlTitleItemClickListener);
		mItemHolders.add(itemHolder);
		// The body's listener is set before its refreshUI so the control items it builds copy it
		// in.
		controlHolder.setOnSocketControllerItemClickListener(onSocketControllerItemClickListener);
		controlHolder.refreshUI(inflater, infoVO, colorEnum, orientation, dataPostion, isShaking, imageLoader);
		// The title view is added before the body view, so the controls come after the title in
		// the container.
		contentView.addView(itemHolder.getContentView());
		contentView.addView(controlHolder.getContentView());
	}

	public void refreshContentViewVisibility(int visibility) {
		contentView.setVisibility(visibility);
	}
	@Override
	public void showHideContent() {
		controlHolder.showHideContent();
	}

	public void reloadView(DeviceInfoVO infoVO, int orientation,
			EATreeItemColorEnum colorEnum, int dataPostion, boolean isShaking,
			DeviceImageLoader imageLoader,int socketControlState) {
		mDdataPosition = dataPostion;
		contentView.removeAllViews();
		// Each item's orientation flips from the caller's value, so with orientation 0 the first
		// item gets 1, the next 0, and so on; the control body is re-added after the title items.
		for (SocketTreeControlTitleItemViewHolder itemHolder : mItemHolders) {
			orientation++;
			orientation %= 2;
			itemHolder.reloadView(infoVO, orientation, colorEnum, dataPostion,
					isShaking,socketControlState);
			contentView.addView(itemHolder.getContentView());
		}
		// With no title items the body is left out and the container stays empty.
		if (!mItemHolders.isEmpty()) {
			contentView.addView(controlHolder.getContentView());
		}
	}

	public void refreshUI(LayoutInflater inflater, BaseInfoVO infoVO,
			EATreeItemColorEnum colorEnum, int orientation, int dataPostion,
			boolean isShaking, AttachImageLoader imageLoader) {
		mDdataPosition = dataPostion;
		// Content is built only when not shaking and the info type equals "11"; a null type throws
		// NullPointerException here.
		if (!isShaking && infoVO.getType().equals("11")) {
			refreshContentViewVisibility(View.VISIBLE);
			// Old holders and views are dropped so that repeated refreshes do not stack duplicate
			// title items.
			if (mItemHolders.size() > 0) {
				mItemHolders.clear();
				contentView.removeAllViews();
			}
			initView(infoVO, inflater, orientation, colorEnum, dataPostion,
					isShaking, imageLoader);
		}  else {
			// In every other case the container is emptied and hidden, and the holder list is
			// cleared, so a later reloadView re-adds nothing.
			contentView.removeAllViews();
			mItemHolders.clear();
			refreshContentViewVisibility(View.GONE);
		}

	}

	
	private OnSocketControlTitleItemClickListener onSocketControlTitleItemClickListener;

	public void setOnSocketControlTitleItemClickListener(
			OnSocketControlTitleItemClickListener onSocketControlTitleItemClickListener) {
		this.onSocketControlTitleItemClickListener = onSocketControlTitleItemClickListener;
	}
	
	/**
	 * 普通的控制列表中的item点击事件
	 */
	private SocketTreeControllerBodyViewHolder.OnSocketControllerItemClickListener onSocketControllerItemClickListener = new SocketTreeControllerBodyViewHolder.OnSocketControllerItemClickListener() {

		@Override
		public void onSocketAdd(int dataPosition) {
			// Each forwarded callback is dropped when no title listener is set; the field is read
			// at call time, so a listener set after refreshUI still receives body events.
			if(onSocketControlTitleItemClickListener != null){
				onSocketControlTitleItemClickListener.onSocketAdd(dataPosition);
			}
		}

		@Override
		public void onItemLongClick(AttachControllerSettingVO setting,int dataPosition) {
			if(onSocketControlTitleItemClickListener != null){
				onSocketControlTitleItemClickListener.onItemLongClick(setting,dataPosition);
			}
		}

		@Override
		public void onItemClick(AttachControllerSettingVO setting, int dataPosition) {
			if(onSocketControlTitleItemClickListener != null){
				onSocketControlTitleItemClickListener.onItemClick(setting,dataPosition);
			}
		}
	};

	/**
	 * 隐藏列表的item点击事件
	 */
	public interface OnSocketControlTitleItemClickListener {
		public void onItemLongClick(int dataPosition);

		public void onItemLongClick(AttachControllerSettingVO setting,int dataPosition);

		public void onItemClick(BaseViewHolder holder, int dataPosition);

		public void onItemClick(AttachControllerSettingVO setting, int dataPosition);

		public void onSocketAdd(int dataPosition);

	}

}
