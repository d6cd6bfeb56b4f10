/*
 * Binds one tile of the scene list to a ProfileInfo, or to an "add" tile. refreshUI picks a look
 * by the profile's type code: "10001" shows an "All ON" label, "10002" shows "All OFF", and any
 * other type shows an image loaded through ProfileImageLoader. refreshAddUI swaps the tile to the
 * add background. The fields written by these refresh calls (mType, mProfile, mCurIndex, mIsAdd)
 * are read later by the click and long-click listeners, which translate taps into
 * OnProfileItemClickListener calls. A tile is either an add tile or a profile tile, and the mIsAdd
 * flag keeps the two apart.
 */
package com.selmerel.component.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.imageloader.ProfileImageLoader;
import com.selmerel.component.BaseViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.profile.ProfileInfo;

public class ProfileListItemViewHolder extends BaseViewHolder {

	private View mBackground;
	private ImageView mBackgroundImg;

	// 控制整机的开关
	private TextView mCenterTV;

	// 添加
	private TextView mAddTv;

	// 当前选项默认模式的类型
	private String mType;

	// 当前选项的列表序号
	private int mCurIndex;
	// 是否是添加按钮
	private boolean mIsAdd;

	// 对应数据信息
	private ProfileInfo mProfile;

	// 情景点击监听
	private OnProfileItemClickListener onProfileItemClickListener;

	public ProfileListItemViewHolder(View convertView) {
		contentView = (ViewGroup) convertView;
		if (null != contentView) {
			initView();
		}
	}

	public void setOnProfileItemClickListener(OnProfileItemClickListener onProfileItemClickListener) {
		this.onProfileItemClickListener = onProfileItemClickListener;
	}

	public void refreshUI(ProfileInfo pinfo, int position, ProfileImageLoader loader) {
		mCurIndex = position;
		mIsAdd = false;

		// The type code picks both the display and the click action: "10001" maps to
		// onOperate("01"), "10002" to onOperate("02"), and any other code to onEnter.
		mType = pinfo.getpType();
		mProfile = pinfo;
		// 默认名称
		mAddTv.setText(pinfo.getTitle());

		// The background is reset on every bind because showAddBtn swaps it, and a reused view may
		// last have been an add tile.
		mBackground.setBackgroundResource(R.drawable.p_main_item_icon_bg);
		// 默认模式
		if ("10001".equals(mType)) {
			showOpenAll();

		} else if ("10002".equals(mType)) {
			showCloseAll();
		} else {
			// A custom scene's selected state mirrors isOpened, while the two fixed scenes force
			// it to true or false.
			mBackground.setSelected(pinfo.isOpened());
			showOtherModel();

			// 异步加载图片
			loader.DisplayImage(pinfo.getFileName(), mBackgroundImg, pinfo);

		}

	}

	/**
	 * mProfile and mType keep values from any earlier bind. That is harmless here, because the add
	 * path only calls onAdd and the long-click handler skips add tiles.
	 */
	public void refreshAddUI(int position) {
		mIsAdd = true;
		mCurIndex = position;
		mAddTv.setText("");
		showAddBtn();
	}

	// 显示开启列表
	private void showOpenAll() {
		mCenterTV.setText("All ON");
		mBackgroundImg.setVisibility(View.GONE);
		mCenterTV.setVisibility(View.VISIBLE);
		mCenterTV.setSelected(true);
		mBackground.setSelected(true);
	}

	// 显示关闭列表
	private void showCloseAll() {
		mCenterTV.setText("All OFF");
		mBackgroundImg.setVisibility(View.GONE);
		mCenterTV.setVisibility(View.VISIBLE);
		mCenterTV.setSelected(false);
		mBackground.setSelected(false);
	}

	// 显示其他模式
	private void showOtherModel() {
		mBackgroundImg.setVisibility(View.VISIBLE);
		mCenterTV.setVisibility(View.GONE);
	}

	// 显示添加模式
	private void showAddBtn() {
		mBackgroundImg.setVisibility(View.GONE);
		mCenterTV.setVisibility(View.GONE);
		// The text view stays visible with empty text, so it can still receive the add click.
		mBackground.setBackgroundResource(R.drawable.p_main_item_add_bg);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		mBackground = contentView.findViewById(R.id.p_main_list_item_imageBg);
		mBackgroundImg = (ImageView) contentView.findViewById(R.id.p_main_list_item_image);
		mCenterTV = (TextView) contentView.findViewById(R.id.p_main_list_item_centerTv);
		mAddTv = (TextView) contentView.findViewById(R.id.p_main_list_item_add_tv);

		mBackgroundImg.setOnClickListener(onClickListener);
		mBackground.setOnClickListener(onClickListener);
		mCenterTV.setOnClickListener(onClickListener);
		mAddTv.setOnClickListener(onClickListener);

		// The center label gets no long-click listener, so only the image, background and text can
		// start a long press.
		mBackgroundImg.setOnLongClickListener(onLongClickListener);
		mBackground.setOnLongClickListener(onLongClickListener);
		mAddTv.setOnLongClickListener(onLongClickListener);
	}

	/**
	 * 控件事件
	 */
	private android.view.View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id) {
				// Three views share this path, so a tap anywhere on the tile except the center
				// label leads to onAdd, onOperate or onEnter, depending on the tile.
				case R.id.p_main_list_item_imageBg:
				case R.id.p_main_list_item_image:
				case R.id.p_main_list_item_add_tv:
					if (null != onProfileItemClickListener) {
						if (mIsAdd) {
							onProfileItemClickListener.onAdd();
						} else {
							if ("10001".equals(mType)) {
								onProfileItemClickListener.onOperate("01");

							} else if ("10002".equals(mType)) {
								onProfileItemClickListener.onOperate("02");
							} else {
								onProfileItemClickListener.onEnter(mProfile);
							}
						}
					}
					break;
				// The center label only reacts for the two fixed types and does nothing for a
				// custom scene.
				case R.id.p_main_list_item_centerTv:
					if (null != onProfileItemClickListener) {
						if ("10001".equals(mType)) {
							onProfileItemClickListener.onOperate("01");

						} else if ("10002".equals(mType)) {
							onProfileItemClickListener.onOperate("02");
						}
					}
					break;
				default:
					break;
			}

		}
	};

	/**
	 * 长按事件
	 */
	private android.view.View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if (!mIsAdd && null != onProfileItemClickListener) {
				onProfileItemClickListener.onLongClick(mProfile, mCurIndex);
			}
			// Returns true even on an add tile or with no listener set, so a long press is always
			// consumed and never also fires a normal click.
			return true;
		}
	};

	public interface OnProfileItemClickListener {
		/**
		 * 添加模式
		 */
		void onAdd();

		/**
		 * 全部开启，全部关闭
		 */
		void onOperate(String pType);

		/**
		 * 自定义的模式
		 */
		void onExecute();

		/**
		 * 模式进入详情（自定义模式）
		 */
		void onEnter(ProfileInfo profile);

		/**
		 * Receives the profile and its list position, as set by the last refreshUI or
		 * refreshAddUI.
		 */
		void onLongClick(ProfileInfo profile, int index);

	}

}
