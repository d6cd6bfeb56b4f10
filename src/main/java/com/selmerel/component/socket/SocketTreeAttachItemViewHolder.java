/*
 * Builds and refreshes one attachment row in the socket tree. loadView inflates the row layout and
 * creates a SocketTreeAttachInfoViewHolder. It inserts that holder's content view to the left or
 * right of the split image, then sets the drag-area background and the attachment icon. reloadView
 * reuses the same inflated row for new data by detaching the info view and inserting it again.
 * Taps and long presses on the drag area, the row and the info view are forwarded, when a listener
 * is set, to one OnSocketAttachItemClickListener with the stored attachment and position.
 */
package com.selmerel.component.socket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

/**
 * 模块描述：发现页树形主币插孔子项ViewHolder
 */
public class SocketTreeAttachItemViewHolder extends BaseViewHolder {

	/**
	 * dragImage shows the icon for the attachment type, and dragContent carries the color
	 * background; both forward taps to onClickListener.
	 */
	private ImageView dragImage;
	private View dragContent;
	// 当前处于的屏幕方向
	private int mOrientation;
	// 对应的信息View控制器
	private SocketTreeAttachInfoViewHolder infoHolder;
	// 相关联子项的位置
	private int mPosition;
	/**
	 * Attachment shown by this row, set only in loadView. It may be a blank AttachmentInfo with a
	 * null type, which refreshUI shows as the add-attachment icon. Click handlers read it when the
	 * click happens.
	 */
	private AttachmentInfo mAttach;
	// 子项点击事件监听
	private SocketTreeAttachViewHolder.OnSocketAttachItemClickListener onSocketAttachItemClickListener;
	/**
	 * 初始化View
	 * 
	 * @param infoVO
	 *            ：对应的信息VO数据
	 * @param v
	 *            ：RecyclerView对应的ViewGroup
	 * @param inflater
	 *            ：View加载器
	 * @param orientation
	 *            ：显示的方向
	 * @param colorEnum
	 *            ：颜色状态
	 * @param dataPostion
	 *            ：在RecyclerView中的位置
	 * @param isShaking
	 *            ：是否为晃动状态
	 * @param attach
	 *            ：附件信息
	 */
	public void loadView(BaseInfoVO infoVO, ViewGroup v,
			LayoutInflater inflater, int orientation,
			EATreeItemColorEnum colorEnum, int dataPostion, boolean isShaking,
			AttachmentInfo attach) {
		// mAttach must be set before the refreshUI call below, because refreshUI dereferences it;
		// a null attach makes that call throw.
		mAttach = attach;
		// The layout is inflated with attachToRoot false, so the row is not attached to v here;
		// the caller adds getContentView() to its parent itself.
		this.contentView = (ViewGroup) inflater.inflate(
				R.layout.device_tree_list_item_devicecp, v, false);
		// 当前屏幕方向
		this.mOrientation = orientation;
		this.mPosition = dataPostion;
		// 初始化子Info的View控制器
		infoHolder = new SocketTreeAttachInfoViewHolder(inflater, contentView,
				orientation, isShaking);

		dragImage = (ImageView) contentView
				.findViewById(R.id.device_tree_list_item_controller_image);
		dragContent = contentView
				.findViewById(R.id.device_tree_list_item_controller_imageContent);

		// 获取Info对应的内容View，设置对应的控制区域设施方向
		ViewGroup infoContentView = infoHolder.getContentView();
		// This must run after infoHolder exists, since it inserts the info holder's view at the
		// side chosen by mOrientation.
		refreshItemStateByOrientation(infoContentView, isShaking);

		// 根据颜色状态设置item背景
		loadBackgroundByColor(colorEnum);

		// Both the drag image and its container use the same listener, so a tap anywhere in the
		// drag area reports onItemClick.
		dragImage.setOnClickListener(onClickListener);
		dragContent.setOnClickListener(onClickListener);

		// 刷新数据
		refreshUI(infoVO, colorEnum);

		// 长按监听
		contentView.setOnLongClickListener(onLongClickListener);
		// 设置信息View点击事件监听
		infoHolder.setOnAttachInfoClickedListener(onInfoClickedListener);
	}

	/**
	 * 重新加载BaseViewHolder
	 * 
	 * @param infoVO
	 *            ：对应的信息VO数据
	 * @param orientation
	 *            ：显示的方向
	 * @param colorEnum
	 *            ：颜色状态
	 * @param dataPostion
	 *            ：在RecyclerView中的位置
	 * @param isShaking
	 *            ：是否为晃动状态
	 */
	public void reloadView(BaseInfoVO infoVO, int orientation,
			EATreeItemColorEnum colorEnum, int dataPostion, boolean isShaking) {
		// The info view is detached first because refreshItemStateByOrientation adds it again with
		// addView, and Android's addView throws IllegalStateException for a child that still has a
		// parent. Only orientation and position change here; mAttach keeps the attachment from
		// loadView.
		ViewGroup infoContentView = infoHolder.getContentView();
		/* 先移除对应子项View */
		contentView.removeView(infoContentView);
		/* 设置状态值》》apter中的值 */
		mOrientation = orientation;
		mPosition = dataPostion;

		// 刷新子项View
		infoHolder.reloadView(mOrientation, isShaking);
		/* 刷新整体的ContentView */
		refreshItemStateByOrientation(infoContentView, isShaking);
		/* 刷新背景颜色 */
		loadBackgroundByColor(colorEnum);
		/* 刷新UI */
		refreshUI(infoVO, colorEnum);
	}

	/**
	 * 根据屏幕方向及是否为晃动状态，调整Info与图片的结构
	 * 
	 * @param infoContentView
	 * @param isShaking
	 */
	private void refreshItemStateByOrientation(ViewGroup infoContentView,
			boolean isShaking) {
		// Orientation 1 anchors the info view to the left of the split image, and any other value
		// anchors it to the right. Both branches copy size and margins from the shared
		// CommonTreeKeysUtil.mw_param and center vertically; index 0 makes the info view the first
		// child.
		RelativeLayout.LayoutParams lp;
		// 1：信息在左侧
		if (mOrientation == 1) {
			lp = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lp.addRule(RelativeLayout.LEFT_OF,
					R.id.device_tree_list_item_spliteImg);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			contentView.addView(infoContentView, 0, lp);
		} else {
			lp = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lp.addRule(RelativeLayout.RIGHT_OF,
					R.id.device_tree_list_item_spliteImg);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			contentView.addView(infoContentView, 0, lp);
		}
	}

	public AttachmentInfo getAttachInfo() {
		return mAttach;
	}

	/**
	 * 根据颜色状态设置item背景
	 * @param colorEnum
	 */
	public void loadBackgroundByColor(EATreeItemColorEnum colorEnum) {
		// An enum value with no case leaves -1, which clears the background; a null colorEnum
		// throws in the switch.
		int res = -1;
		switch (colorEnum) {
		case orange:
			res = R.drawable.v12_device_tree_list_item_drag_orange;
			break;
		case cyan:
			res = R.drawable.v12_device_tree_list_item_drag_cyan;
			break;
		case tomato:
			res = R.drawable.v12_device_tree_list_item_drag_tomato;
			break;
		case blue:
			res = R.drawable.v12_device_tree_list_item_drag_blue;
			break;
		case crimson:
			res = R.drawable.v12_device_tree_list_item_drag_crimson;
			break;
		case indigo:
			res = R.drawable.v12_device_tree_list_item_drag_indigo;
			break;
		case close: // 设备子项灰色-关闭
			res = R.drawable.v12_device_tree_list_item_drag_close;
			break;
		case offline: // 设备子项灰色-离线
			res = R.drawable.v12_device_tree_list_item_drag_offline;
			break;
		}
		dragContent.setBackgroundResource(res == -1 ? 0 : res);
	}

	/**
	 * 刷新信息
	 * 
	 * @param deviceInfo
	 *            ：对应设备信息VO
	 * @param colorEnum
	 *            ：设备颜色状态
	 * 
	 */
	public void refreshUI(BaseInfoVO deviceInfo, EATreeItemColorEnum colorEnum) {
		/* 信息 */
		infoHolder.refreshUI(deviceInfo, colorEnum,mAttach);
			/* 图片 */
		if (mAttach.getType() == null) {
			// A null type marks a blank placeholder attachment, so the add-attachment icon is
			// shown.
			dragImage.setImageResource(R.drawable.v12_device_operate_edit_addattach_unpressed);


		} else {
			// Types are compared as exact strings. Codes with no branch, and "00010000", fall back
			// to the add-attachment icon, so any non-null type gets some image.
			String type = mAttach.getType();
			if (type.equals("01010000")){
				dragImage.setBackgroundResource(R.drawable.v12_device_operate_edit_body_unpressed);
			}else if(type.equals("02010000")){//燃气
				dragImage.setImageResource(R.drawable.v12_device_operate_edit_gas_unpressed);
			}else if(type.equals("02020000")){//瓦斯
				dragImage.setImageResource(R.drawable.v12_device_operate_edit_methane_unpressed);
			}else if(type.equals("02030000")){//烟雾
				dragImage.setImageResource(R.drawable.v12_device_operate_edit_smoke_unpressed);
			}else if(type.equals("04010000")){//温感
				dragImage.setImageResource(R.drawable.v12_device_operate_edit_temprature_unpressed);
			}else if(type.equals("02040000")){//甲醛
				dragImage.setImageResource(R.drawable.v12_device_operate_edit_methanal_unpressed);
			}else if (type.equals("00010000")){
				dragImage.setImageResource(R.drawable.v12_device_operate_edit_addattach_unpressed);
			}else {
				dragImage.setImageResource(R.drawable.v12_device_operate_edit_addattach_unpressed);
			}
		}

	}

	public void loadImg(String imgPath, boolean isOnline,
			DeviceImageLoader imageLoader) {

	}

	public interface OnItemComponentClickedListener {
		void onItemClicked(int position);

		void onDeviceInfoLongClicked(int position);

		void onDeviceInfoClicked(int position);

		void onHideButtonClicked(BaseViewHolder holder, int position, int state);
	}

	// 子项的点击事件监听
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The listener is read when the click happens, so setOnSocketAttachItemClickListener
			// can be called after loadView and still takes effect.
			if (onSocketAttachItemClickListener != null) {
				onSocketAttachItemClickListener.onItemClick(mAttach, mPosition);
			}
		}
	};

	// 子项的长按点击事件监听
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (onSocketAttachItemClickListener != null) {
				onSocketAttachItemClickListener.onItemLongClick(mAttach,
						mPosition);
			}
			// Returns true even when no listener is set, so the long press is always consumed by
			// the row.
			return true;
		}
	};

	// 子项内设备信息点击事件监听
	private SocketTreeAttachInfoViewHolder.OnAttachInfoClickedListener onInfoClickedListener = new SocketTreeAttachInfoViewHolder.OnAttachInfoClickedListener() {

		@Override
		public void onClicked() {
			if (onSocketAttachItemClickListener != null) {
				onSocketAttachItemClickListener.onItemClick(mAttach, mPosition);
			}
		}

		@Override
		public void onLongClicked() {
			if (onSocketAttachItemClickListener != null) {
				onSocketAttachItemClickListener.onItemLongClick(mAttach,
						mPosition);
			}
		}
	};

	public void setOnSocketAttachItemClickListener(
			SocketTreeAttachViewHolder.OnSocketAttachItemClickListener onJackItemClickListener) {
		// Replaces any earlier listener. Passing null turns forwarding off, because every handler
		// checks for null before calling it.
		this.onSocketAttachItemClickListener = onJackItemClickListener;
	}

}
