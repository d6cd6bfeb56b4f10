/*
 * Builds one jack row inside a socket's tree item. The row's info part sits left or right of a
 * splitter image, chosen by orientation, and the row's drag area is coloured and shows the jack's
 * picture. loadView must run first, because it creates contentView, infoHolder and the drag views
 * that reloadView, refreshUI and loadBackgroundByColor all use. Clicks on the drag area, long
 * clicks on the row, and clicks or long clicks on the info part are all forwarded to one shared
 * OnJackItemClickListener, with the device's data position and this jack's index.
 */
package com.selmerel.component.socket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmerel.commons.imageloader.DeviceImageLoader;
import com.selmerel.commons.imageloader.JackImageLoader;
import com.selmerel.commons.tree.CommonTreeKeysUtil;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EATreeItemColorEnum;
import com.velneria.vo.socket.JackInfoVO;

/**
 * Jack样式条目
 */
public class SocketTreeJackItemViewHolder extends BaseViewHolder {
	/**
	 * Set only by loadView and kept by reloadView; every listener callback and
	 * loadBackgroundByColor read it, so it must be non-null before either runs.
	 */
	private JackInfoVO mJackInfo;
	private ImageView dragImage;
	private View dragContent;

	/**
	 * Owns the info part of the row; its content view is inserted as child 0 of contentView.
	 */
	private SocketTreeJackInfoViewHolder infoHolder;

	/**
	 * A value of 1 puts the info part left of the splitter; any other value puts it right of it.
	 */
	private int mOrientation;

	/**
	 * Data position of the parent device item, refreshed on every reload.
	 */
	private int mPosition;
	/**
	 * Index of this jack among the matching jacks of its socket, counted by the caller; it is not
	 * changed by reloadView.
	 */
	private int curPosition;

	/**
	 * Tapping the drag image or its container requests a socket operation rather than an item
	 * click.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (onJackItemClickListener != null) {
				onJackItemClickListener.onSocketOperate(mJackInfo, mPosition,
						curPosition);
			}
		}
	};

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Both branches return true, so the long press is always reported as consumed, even
			// with no listener set.
			if (onJackItemClickListener != null) {
				onJackItemClickListener.onItemLongClick(mJackInfo, mPosition,
						curPosition);
				return true;
			}
			return true;
		}
	};

	private SocketTreeJackViewHolder.OnJackItemClickListener onJackItemClickListener;

	/**
	 * mJackInfo and curPosition are set before anything reads them, because the listeners and
	 * loadBackgroundByColor dereference mJackInfo.
	 */
	public void loadView(BaseInfoVO infoVO, ViewGroup deviceInforParaent,
			LayoutInflater inflater, int orientation,
			EATreeItemColorEnum colorEnum, int dataPostion, boolean needHide,
			JackInfoVO info, JackImageLoader loader, int record) {
		curPosition = record;
		mJackInfo = info;

		// Inflated without attaching; the parent holder adds contentView to the container itself.
		contentView = (ViewGroup) inflater.inflate(
				R.layout.device_tree_list_item_devicecp, deviceInforParaent,
				false);

		mOrientation = orientation;
		mPosition = dataPostion;

		infoHolder = new SocketTreeJackInfoViewHolder(inflater, contentView,
				orientation, needHide);

		dragImage = (ImageView) contentView
				.findViewById(R.id.device_tree_list_item_controller_image);
		dragContent = contentView
				.findViewById(R.id.device_tree_list_item_controller_imageContent);

		ViewGroup infoContentView = infoHolder.getContentView();

		// Places the info view beside the splitter before the row is coloured and filled.
		refreshItemStateByOrientation(infoContentView, needHide);
		loadBackgroundByColor(colorEnum);

		dragImage.setOnClickListener(onClickListener);
		dragContent.setOnClickListener(onClickListener);

		refreshUI(infoVO, colorEnum, loader);
		contentView.setOnLongClickListener(onLongClickListener);
		infoHolder.setOnJackInfoClickedListener(onInfoClickedListener);
	}

	/**
	 * Reuses the already inflated row. The info view is detached first because
	 * refreshItemStateByOrientation adds it again, and adding a view that still has a parent
	 * throws IllegalStateException.
	 */
	public void reloadView(BaseInfoVO infoVO, int orientation,
			EATreeItemColorEnum colorEnum, int dataPositin, boolean needHide,
			JackImageLoader loader) {
		ViewGroup infoContentView = infoHolder.getContentView();

		this.contentView.removeView(infoContentView);

		mOrientation = orientation;
		mPosition = dataPositin;

		infoHolder.reloadView(mOrientation, needHide);

		refreshItemStateByOrientation(infoContentView, needHide);

		loadBackgroundByColor(colorEnum);
		refreshUI(infoVO, colorEnum, loader);
	}

	/**
	 * A click on the info part reports an item click, while its long click reuses the same
	 * long-click callback as the row.
	 */
	private SocketTreeJackInfoViewHolder.OnJackInfoClickedListener onInfoClickedListener = new SocketTreeJackInfoViewHolder.OnJackInfoClickedListener() {

		@Override
		public void onClicked() {
			if (onJackItemClickListener != null) {
				onJackItemClickListener.onItemClick(mJackInfo, mPosition,
						curPosition);
			}
		}

		@Override
		public void onLongClicked() {
			if (onJackItemClickListener != null) {
				onJackItemClickListener.onItemLongClick(mJackInfo, mPosition,
						curPosition);
			}
		}
	};

	/**
	 * Both branches insert at index 0, using margins copied from the shared
	 * CommonTreeKeysUtil.mw_param and vertical centring; they differ only in side. For example,
	 * orientation 1 gives LEFT_OF the splitter, and 0 gives RIGHT_OF it.
	 */
	private void refreshItemStateByOrientation(ViewGroup infoContentView,
			boolean needHide) {

		if (mOrientation == 1) {
			RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpLeft.addRule(RelativeLayout.LEFT_OF,
					R.id.device_tree_list_item_spliteImg);
			lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);

			this.contentView.addView(infoContentView, 0, lpLeft);
		} else {

			RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) CommonTreeKeysUtil.mw_param);
			lpRight.addRule(RelativeLayout.RIGHT_OF,
					R.id.device_tree_list_item_spliteImg);
			lpRight.addRule(RelativeLayout.CENTER_VERTICAL);
			this.contentView.addView(infoContentView, 0, lpRight);

		}
	}

	public JackInfoVO getJackInfo() {
		return mJackInfo;
	}

	/**
	 * For example, cyan with an open jack gives the cyan drawable, and cyan with a closed jack
	 * gives the close drawable.
	 */
	public void loadBackgroundByColor(EATreeItemColorEnum color) {
		// The default branch leaves Res at -1, which clears the background instead of being
		// passed to setBackgroundResource.
		int Res = -1;
		switch (color) {
		case orange:
			Res = R.drawable.v12_device_tree_list_item_drag_orange;
			break;
		case cyan:
			Res = R.drawable.v12_device_tree_list_item_drag_cyan;
			break;
		case tomato:
			Res = R.drawable.v12_device_tree_list_item_drag_tomato;
			break;
		case blue:
			Res = R.drawable.v12_device_tree_list_item_drag_blue;
			break;
		case crimson:
			Res = R.drawable.v12_device_tree_list_item_drag_crimson;
			break;
		case indigo:
			Res = R.drawable.v12_device_tree_list_item_drag_indigo;
			break;
		case close:
			Res = R.drawable.v12_device_tree_list_item_drag_close;
			break;
		case offline:
			Res = R.drawable.v12_device_tree_list_item_drag_offline;
			break;
		default:
			break;
		}
		// 根据通道的开关状态进行切换
		if (color != EATreeItemColorEnum.offline) {
			// A closed jack overrides any non-offline colour with the close drawable, while
			// offline rows keep the offline drawable whatever the open state.
			if (!mJackInfo.isOpen()) {
				Res = R.drawable.v12_device_tree_list_item_drag_close;
			}
		}

		dragContent.setBackgroundResource(Res == -1 ? 0 : Res);
	}

	/**
	 * 设备后面板接口
	 */
	public interface OnItemComponentClickedListener {

		/**
		 * 设备item被点击时调用
		 * 
		 * @param position
		 *            设备位置
		 */
		void onItemClicked(int position);

		/**
		 * 设备信息被点击时调用
		 * 
		 * @param position
		 */
		void onDeviceInfoClicked(int position);

		/**
		 * 设备信息被长按时调用
		 * 
		 * @param position
		 */
		void onDeviceInfoLongClicked(int position);

		/**
		 * 隐藏按钮被点击时调用
		 * 
		 * @param position
		 *            设备位置
		 */
		public void onHideButtonClicked(BaseViewHolder baseViewHolder,
				int position, int curPostion);

	}

	/**
	 * The info holder is refreshed first. The drag image then shows the built-in template when the
	 * jack has no image path; otherwise the loader is handed the path together with the jack and
	 * device info.
	 */
	public void refreshUI(BaseInfoVO infoVO, EATreeItemColorEnum colorEnum,
			JackImageLoader loader) {
		infoHolder.refreshUI(infoVO, colorEnum, mJackInfo);

		// 加载控制按钮图片
		if (mJackInfo.getJackImgPath() == null) {
			dragImage.setImageResource(R.drawable.device_edit_template);
		} else {
			String imgPath = mJackInfo.getJackImgPath();
			loader.DisplayImage(
					imgPath,
					dragImage,
					mJackInfo,
					infoVO);
		}

	}

	// 保留的空实现，不执行任何操作
	public void loadImg(String imgPath, boolean isOnline,
			DeviceImageLoader imgLoader) {
	}

	/**
	 * Callbacks read this field at click time, so setting it after loadView still takes effect for
	 * this row.
	 */
	public void setOnJackItemClickListener(
			SocketTreeJackViewHolder.OnJackItemClickListener onJackItemClickListener) {
		this.onJackItemClickListener = onJackItemClickListener;

	}

}
