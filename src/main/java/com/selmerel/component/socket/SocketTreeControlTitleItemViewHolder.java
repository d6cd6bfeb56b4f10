/*
 * Builds and refreshes a controller-title row in the socket tree. loadView inflates the row and
 * places a SocketTreeControlTtitleInfoViewHolder left or right of the split image. It then colors
 * the drag area from the color state and always sets the controller icon. A control state is
 * stored and passed to the info holder on load and reload, and a nested BaseViewHolder is kept so
 * that showHideContent can forward to it. Taps and long presses from the row and its info view
 * reach an OnSocketControlTitleItemClickListener, when one is set, with the stored position.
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
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;

/**
 * 模块描述：发现页树形I控制器类型子类ItemViewHolder
 */
public class SocketTreeControlTitleItemViewHolder extends BaseViewHolder {

	/**
	 * dragImage always shows the controller icon, and dragContent carries the color background;
	 * both forward taps to onClickListener.
	 */
	private ImageView dragImage;
	private View dragContent;
	// 当前所处于的屏幕方向
	private int mOrientation;
	// 当前是否为晃动状态
	private boolean isShaking;
	// InfoViewHolder
	private SocketTreeControlTtitleInfoViewHolder infoHolder;

	// 当前子项的状态
	private int socketControlState;

	// 相关联通道的位置
	private int mPosition;

	// 内嵌的是Attach呢还是通道
	private BaseViewHolder mHolder;

	// 子项的点击事件监听
	private SocketTreeControlTitleViewHolder.OnSocketControlTitleItemClickListener onSocketControlTitleItemClickListener;

	/**
	 * 初始化View
	 * 
	 * @param deviceInfo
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
	 */
	public void loadView(BaseInfoVO deviceInfo, ViewGroup v, LayoutInflater inflater, int orientation,
			EATreeItemColorEnum colorEnum, int dataPostion, boolean isShaking, int socketControlState, BaseViewHolder holder) {
		// Inflated with attachToRoot false; the caller adds getContentView() to its own parent.
		this.contentView = (ViewGroup) inflater.inflate(R.layout.device_tree_list_item_devicecp, v, false);
		// 当前屏幕方向
		this.mOrientation = orientation;
		// 位置
		this.mPosition = dataPostion;
		// 状态
		this.isShaking = isShaking;

		// 控制器Item的状态（关联在哪下类型）
		this.socketControlState = socketControlState;

		// 关联的Holder
		this.mHolder = holder;

		// 初始化子Info View控制器
		infoHolder = new SocketTreeControlTtitleInfoViewHolder(inflater, contentView, orientation, isShaking, socketControlState);

		// The drag views are looked up only after inflation, because they live inside the newly
		// inflated contentView.
		dragImage = (ImageView) contentView.findViewById(R.id.device_tree_list_item_controller_image);
		dragContent = contentView.findViewById(R.id.device_tree_list_item_controller_imageContent);

		// 获取Info对应的内容View，设置对应的控制区域设施方向
		ViewGroup infoContentView = infoHolder.getContentView();
		// This needs infoHolder to exist already; it inserts the info view at child index 0 on the
		// side chosen by mOrientation.
		refreshItemStateByOrientation(infoContentView, isShaking);

		// 根据颜色状态设置item背景
		loadBackgroundByColor(colorEnum);

		// Both the drag image and its container report taps through the same listener.
		dragImage.setOnClickListener(onClickListener);
		dragContent.setOnClickListener(onClickListener);

		// 刷新数据
		refreshUI(deviceInfo, colorEnum);

		// 监听
		contentView.setOnLongClickListener(onLongClickListener);
		// 设置信息View点击事件监听
		infoHolder.setOnControlTitleInfoClickedListener(onInfoClickedListener);
	}

	/**
	 * ：重新加载BaseViewHolder
	 * 
	 */
	public void reloadView(BaseInfoVO infoVO, int orientation, EATreeItemColorEnum colorEnum, int dataPostion, boolean isShaking, int socketControlState) {

		// 根据标记
		this.socketControlState = socketControlState;

		// 当前是否为抖动状态
		this.isShaking = isShaking;
		// The info view must be removed before refreshItemStateByOrientation adds it again,
		// because Android's addView throws IllegalStateException for a view that still has a
		// parent.
		ViewGroup infoContentView = infoHolder.getContentView();
		/* 先移除对应子项View */
		contentView.removeView(infoContentView);
		/* 设置状态值》》apter中的值 */
		mOrientation = orientation;
		// Only the scalar state is replaced here; mHolder and infoHolder stay as loadView created
		// them.
		mPosition = dataPostion;

		// 刷新子项View
		infoHolder.reloadView(mOrientation, isShaking, socketControlState);
		/* 刷新整体的ContentView */
		refreshItemStateByOrientation(infoContentView, isShaking);
		/* 刷新背景颜色 */
		loadBackgroundByColor(colorEnum);
		/* 刷新UI */
		refreshUI(infoVO, colorEnum);
	}

	/**
	 * Calls the info holder first and then the nested holder. mHolder is assigned only in
	 * loadView, so loadView must have run with a non-null holder before this is called.
	 */
	@Override
	public void showHideContent() {
		// 先调自己的子Info的showHideContent接口
		infoHolder.showHideContent();

		//再调用内嵌的Holder的接口》》用于内嵌通道
		mHolder.showHideContent();

	}

	/**
	 * 根据屏幕方向及是否为晃动状态，调整Info与图片的结构
	 * @param infoContentView
	 * @param isShaking
	 */
	private void refreshItemStateByOrientation(ViewGroup infoContentView, boolean isShaking) {
		// Orientation 1 puts the info view left of the split image, and any other value puts it
		// right. Both branches copy size and margins from CommonTreeKeysUtil.mw_param and center
		// vertically.
		RelativeLayout.LayoutParams lp;
		// 1：信息在左侧
		if (mOrientation == 1) {
			lp = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lp.addRule(RelativeLayout.LEFT_OF, R.id.device_tree_list_item_spliteImg);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			contentView.addView(infoContentView, 0, lp);
		} else {
			lp = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lp.addRule(RelativeLayout.RIGHT_OF, R.id.device_tree_list_item_spliteImg);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			contentView.addView(infoContentView, 0, lp);
		}
	}

	/**
	 * 根据颜色状态设置item背景
	 * @param colorEnum
	 */
	public void loadBackgroundByColor(EATreeItemColorEnum colorEnum) {
		// An unmatched enum value leaves -1, which clears the background; a null colorEnum throws
		// in the switch.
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
		infoHolder.refreshUI(deviceInfo, colorEnum);
		/*刷新左右滑动图片*/
		dragImage.setImageResource(R.drawable.v12_device_operate_edit_control);
	}
	
	public void loadImg(String imgPath, boolean isOnline,
			DeviceImageLoader imageLoader) {
	}

	public interface OnControlTitleItemClickedListener {
		void onControlTitleItemClicked(int position);

		void onControlTitleInfoLongClicked(int position);

		void onControlTitleInfoClicked(int position);
	}

	// 子项的点击事件监听
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener is read when the tap happens and receives this item holder together
			// with the stored position.
			if (onSocketControlTitleItemClickListener != null) {
				onSocketControlTitleItemClickListener
						.onItemClick(SocketTreeControlTitleItemViewHolder.this,
								mPosition);
			}
		}
	};

	// 子项的长按点击事件监听
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		// Long presses on the row are reported through onItemClick with this holder, not through
		// onItemLongClick, and returning true consumes them.
		@Override
		public boolean onLongClick(View v) {
			if (onSocketControlTitleItemClickListener != null) {
				onSocketControlTitleItemClickListener
						.onItemClick(SocketTreeControlTitleItemViewHolder.this,
								mPosition);
			}
			return true;
		}
	};

	// 子项内设备信息点击事件监听
	private SocketTreeControlTtitleInfoViewHolder.OnControlTitleInfoClickedListener onInfoClickedListener = new SocketTreeControlTtitleInfoViewHolder.OnControlTitleInfoClickedListener() {
		// The holder argument from the info view is not passed on; the listener receives this item
		// holder instead.
		@Override
		public void onClicked(BaseViewHolder holder) {
			if (onSocketControlTitleItemClickListener != null) {
				onSocketControlTitleItemClickListener
						.onItemClick(SocketTreeControlTitleItemViewHolder.this,
								mPosition);
			}
		}

		// Long presses on the info view call onItemLongClick with the position only.
		@Override
		public void onLongClicked() {
			if (onSocketControlTitleItemClickListener != null) {
				onSocketControlTitleItemClickListener
						.onItemLongClick(mPosition);
			}
		}
	};
	
	public void setOnSocketControlTitleItemClickListener(SocketTreeControlTitleViewHolder.OnSocketControlTitleItemClickListener onSocketControlTitleItemClickListener) {
		// Can be set after loadView, since every handler reads the field when the event happens;
		// null turns forwarding off.
		this.onSocketControlTitleItemClickListener = onSocketControlTitleItemClickListener;
	}
	
}
