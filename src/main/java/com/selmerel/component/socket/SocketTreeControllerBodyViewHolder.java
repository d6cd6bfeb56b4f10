/*
 * Builds the socket control list shown under a socket title: one item for each setting whose
 * combined device MAC matches the device, followed by the empty-state holder. refreshUI rebuilds
 * the items from scratch. reloadView reuses the existing item holders and drops those whose
 * setting is no longer in the shared settings list. Visibility follows socketControlState:
 * refreshUI shows the list only in the EXPAND state, and showHideContent toggles the state and
 * then hides or shows the list. Clicks from items and from the empty holder go to a single
 * OnSocketControllerItemClickListener.
 */
package com.selmerel.component.socket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmerel.commons.imageloader.AttachImageLoader;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.component.device.DeviceTreeControllerEmptyViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 插口控制列表
 */
public class SocketTreeControllerBodyViewHolder extends BaseViewHolder {

	/**
	 * 插口列表数据
	 */
	private List<AttachControllerSettingVO> mSettingInfo;

	/**
	 * 插口控制列表selectbox集合
	 */
	private List<SocketTreeControllerItemViewHolder> mItemHolders;

	/**
	 * 空列表显示的布局holder
	 */
	private DeviceTreeControllerEmptyViewHolder emptyHolder;

	/**
	 * 数据位置
	 */
	private int mPosition;

	/**
	 * 传感器隐藏插口的状态（4：隐藏，5：展开）
	 */
	private int socketControlState;

	/**
	 * 插口列表整体布局的父view
	 */
	private ViewGroup mParent;

	/**
	 * 插口控制列表构造器
	 */
	public SocketTreeControllerBodyViewHolder(LayoutInflater inflater,
			ViewGroup parent, List<AttachControllerSettingVO> settingInfo, int position, int socketControlState) {
		mParent = parent;
		// The list is inflated without attaching it; the caller adds getContentView() to its own
		// container.
		contentView = (ViewGroup) inflater.inflate(R.layout.socket_control_list, parent, false);
		// The list reference is kept rather than copied, so later changes the caller makes to it
		// are seen by reloadView.
		mSettingInfo = settingInfo;
		mItemHolders = new ArrayList<SocketTreeControllerItemViewHolder>();
		mPosition = position;
		this.socketControlState = socketControlState;
		// The empty holder uses contentView as its parent and is added again at the end of each
		// rebuild.
		emptyHolder = new DeviceTreeControllerEmptyViewHolder(inflater,contentView, mPosition);
		contentView.setOnLongClickListener(new View.OnLongClickListener() {  
		    @Override  
		    public boolean onLongClick(View v) {  
		        return true;  
		    }  
		});  
	}

	/**
	 * 初始化并增加一个插口控制选择框
	 */
	private void initView(BaseInfoVO infoVO, LayoutInflater inflater,
			int orientation, EATreeItemColorEnum colorEnum, int dataPostion,
			boolean isShaking, AttachImageLoader imageLoader) {
		// Only settings whose getCombDeviceMac() equals infoVO.getDeviceMac() get an item, and a
		// null combined MAC throws NullPointerException. Orientation flips only for matched
		// settings: starting at 0 with three matches, the items get 1, 0, 1.
		for (AttachControllerSettingVO setting : mSettingInfo) {
			if (setting.getCombDeviceMac().equals(infoVO.getDeviceMac())) {
				SocketTreeControllerItemViewHolder itemHolder = new SocketTreeControllerItemViewHolder();
				orientation++;
				orientation %= 2;
				itemHolder.loadView(infoVO, contentView, inflater, orientation,
						colorEnum, dataPostion, isShaking, setting, imageLoader);
				// The listener's value at this moment is copied into the item, so it must be set
				// before refreshUI.
				itemHolder.setOnSocketControllerItemClickListener(onSocketControllerItemClickListener);
				mItemHolders.add(itemHolder);
				contentView.addView(itemHolder.getContentView());
			}
		}
	}

	/**
	 * 插口控制列表的可视
	 * @param visibility
	 */
	public void refreshContentViewVisibility(int visibility) {
		contentView.setVisibility(visibility);
	}

	/**
	 * 重新加载插口视图
	 * @param infoVO
	 * @param orientation
	 * @param colorEnum
	 * @param dataPostion
	 * @param isShaking
	 */
	public void reloadView(BaseInfoVO infoVO, int orientation,
			EATreeItemColorEnum colorEnum, final int dataPostion,
			boolean isShaking, final AttachImageLoader imageLoader) {
		contentView.removeAllViews();
		// Holders to drop are collected and removed after the loop, because removing from
		// mItemHolders while iterating over it would throw ConcurrentModificationException.
		List<SocketTreeControllerItemViewHolder> mDeletedHolders = null;
		for (SocketTreeControllerItemViewHolder itemHolder : mItemHolders) {
			// contains compares settings with equals, so a holder stays as long as an equal
			// setting is still in mSettingInfo.
			if (!mSettingInfo.contains(itemHolder.getSettingInfo())) {
				if (mDeletedHolders == null) {
					mDeletedHolders = new ArrayList<SocketTreeControllerItemViewHolder>();
				}

				mDeletedHolders.add(itemHolder);
			} else {

				// Orientation advances only for kept holders, so removed ones leave no gap in the
				// alternation.
				orientation++;
				orientation %= 2;
				itemHolder.reloadView(infoVO, orientation, colorEnum, dataPostion, isShaking, imageLoader);
				contentView.addView(itemHolder.getContentView());
			}
		}

		if (mDeletedHolders != null) {
			for (SocketTreeControllerItemViewHolder itemHolder : mDeletedHolders) {
				mItemHolders.remove(itemHolder);
			}
		}
		// The empty holder always ends the list here, even when items remain.
		contentView.addView(emptyHolder.getContentView());
		emptyHolder.showContent(true, colorEnum);
	}
	
	/**
	 * 选择框列表的刷新
	 * @param inflater
	 * @param infoVO
	 * @param colorEnum
	 * @param orientation
	 * @param dataPostion
	 * @param isShaking
	 * @param imageLoader
	 */
	public void refreshUI(LayoutInflater inflater, BaseInfoVO infoVO,EATreeItemColorEnum colorEnum,
			int orientation, int dataPostion, boolean isShaking, AttachImageLoader imageLoader) {
		// This is the same gate the title holder uses: items are built only when not shaking and
		// the type equals "11".
		if (!isShaking && infoVO.getType().equals("11")) {
			refreshContentViewVisibility(View.VISIBLE);
			if (contentView.getChildCount() > 0) {
				mItemHolders.clear();
				contentView.removeAllViews();
			}
			initView(infoVO, inflater, orientation, colorEnum, dataPostion, isShaking, imageLoader);
			contentView.addView(emptyHolder.getContentView());
			emptyHolder.showContent(true, colorEnum);
			// With no matching setting, the list is rebuilt so that it holds just the empty
			// holder.
			if (mItemHolders.size() == 0) {
				contentView.removeAllViews();
				contentView.addView(emptyHolder.getContentView());
				emptyHolder.showContent(true, colorEnum);
			}	
			// This overrides the VISIBLE set above: the list ends up hidden unless the stored
			// state is EXPAND.
			contentView.setVisibility(View.GONE);
			if(this.socketControlState == CommonTreeKeysUtil.EXPAND){
				contentView.setVisibility(View.VISIBLE);
			}
		} else {
			contentView.removeAllViews();
			mItemHolders.clear();
			refreshContentViewVisibility(View.GONE);
		}

	}

	/**
	 * 动画改变可视
	 */
	@Override
	public void showHideContent() {
		super.showHideContent();
		// The state is toggled first and the switch applies the new value; states other than
		// COLLAPSE and EXPAND leave visibility unchanged.
		this.socketControlState = CommonTreeKeysUtil.convertControlState(this.socketControlState);
		switch (socketControlState) {
		case CommonTreeKeysUtil.COLLAPSE:
			contentView.setVisibility(View.GONE);
			break;
		case CommonTreeKeysUtil.EXPAND:
			contentView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private OnSocketControllerItemClickListener onSocketControllerItemClickListener;

	public void setOnSocketControllerItemClickListener(
			OnSocketControllerItemClickListener onSocketControllerItemClickListener) {
		this.onSocketControllerItemClickListener = onSocketControllerItemClickListener;
		// The empty holder receives the same listener, so its events reach the same callback as
		// the items.
		emptyHolder.setOnSocketControllerItemClickListener(onSocketControllerItemClickListener);
	}
	
	/**
	 * 控制选择框列表item的回调
	 */
	public interface OnSocketControllerItemClickListener {

		public void onItemLongClick(AttachControllerSettingVO setting,int dataPosition);

		public void onItemClick(AttachControllerSettingVO setting, int dataPosition);

		void onSocketAdd(int dataPosition);

	}

}
