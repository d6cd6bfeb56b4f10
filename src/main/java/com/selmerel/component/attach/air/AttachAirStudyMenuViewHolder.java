/*
 * Runs a study menu in which the user picks a mode, a temperature and a wind speed from three
 * vertical pickers. It reports power on or off, saving of the picked values, or cancel through
 * OnAirSavedListener. Saving can come from the top bar's right text button, the complete button
 * or, in some cases, a background tap; the left image button cancels. showContent opens the menu
 * with the complete button hidden. showAirInitMenu shows that button at a given location and hides
 * the top bar, and dismissContent hides the menu and brings the top bar back.
 */
package com.selmerel.component.attach.air;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.selmerel.commons.AttachManager;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.EAAirModelEnum;
import com.velneria.vo.enums.EAAirWindEnum;

public class AttachAirStudyMenuViewHolder {

	private ViewGroup mContentView;
	private AttachAirStudyModelViewHolder modelHolder;
	private AttachAirStudyTemperatureViewHolder tempHolder;

	private AttachAirStudyWindViewHolder windHolder;

	private ImageButton mPowerOffButton;
	private ImageButton mPowerOnButton;

	private TopBarViewHolder mTopBarHolder;

	private View mCompleteButton;
	private View emptyView;

	private OnAirSavedListener onAirSavedListener;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The power buttons only forward their event. The complete button always saves, but a
			// background tap is ignored while the complete button is showing, so in that layout
			// only the button commits.
			int id = v.getId();
			if (id == R.id.attach_control_air_power_off) {
				if (onAirSavedListener != null) {
					onAirSavedListener.onPowerOffClicked();
				}

			} else if (id == R.id.attach_control_air_power_on) {
				if (onAirSavedListener != null) {
					onAirSavedListener.onPowerOnClicked();
				}

			} else if (id == R.id.attach_guide_start_button || mCompleteButton.getVisibility() != View.VISIBLE) {
				// A click on the blank background saves when the complete button is
				// hidden.
				if (id != R.id.attach_control_popmenu_blankBg || mCompleteButton.getVisibility() != View.VISIBLE) {
					if (onAirSavedListener != null) {
						// Each picker's current selection is read at click time, so the values
						// reflect the pickers' state at the moment of the tap.
						onAirSavedListener.onModelAndTemp(modelHolder.getValue(), tempHolder.getValue(), windHolder.getValue());
					}
				}

			}

		}
	};

	/**
	 * The top bar acts as a second way to save (right text) or cancel (left image); the other two
	 * buttons do nothing.
	 */
	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onRightTextBtnClicked() {
			if (onAirSavedListener != null) {
				onAirSavedListener.onModelAndTemp(modelHolder.getValue(), tempHolder.getValue(), windHolder.getValue());
			}
		}

		@Override
		public void onRightImgBtnClicked() {
		}

		@Override
		public void onLeftTextBtnClicked() {
		}

		@Override
		public void onLeftImgBtnClicked() {
			if (onAirSavedListener != null) {
				onAirSavedListener.onCancel();
			}
		}
	};

	/**
	 * When the menu container id is not found, no views or listeners are set up.
	 */
	public AttachAirStudyMenuViewHolder(View parent) {
		mContentView = (ViewGroup) parent.findViewById(R.id.attach_control_air_study_menuContent);
		if (mContentView != null) {
			intiView();
		}
	}

	private void intiView() {
		modelHolder = new AttachAirStudyModelViewHolder(mContentView.findViewById(R.id.attach_control_air_study_modelContent));
		tempHolder = new AttachAirStudyTemperatureViewHolder(mContentView.findViewById(R.id.attach_control_air_study_temperature));
		windHolder = new AttachAirStudyWindViewHolder(mContentView.findViewById(R.id.attach_control_air_study_wind));

		mCompleteButton = mContentView.findViewById(R.id.attach_guide_start_button);
		emptyView = mContentView.findViewById(R.id.attach_control_popmenu_blankBg);

		mPowerOffButton = (ImageButton) mContentView.findViewById(R.id.attach_control_air_power_off);
		mPowerOffButton.setSelected(true);

		mPowerOnButton = (ImageButton) mContentView.findViewById(R.id.attach_control_air_power_on);
		mPowerOnButton.setSelected(true);

		mTopBarHolder = new TopBarViewHolder(mContentView.findViewById(R.id.common_top_layout));
		mTopBarHolder.setTitleContent(R.string.attach_controller_study_group);
		// The right image button is replaced by a text button carrying the complete label.
		mTopBarHolder.setRightBtnVisibility(View.GONE);
		mTopBarHolder.setRightTextVisibility(View.VISIBLE);
		mTopBarHolder.setRightTextContent(R.string.devicelist_completeStr);
		mTopBarHolder.setOnTopButtonClickedListener(onTopButtonClickedListener);

		mPowerOffButton.setOnClickListener(onClickListener);
		mPowerOnButton.setOnClickListener(onClickListener);
		emptyView.setOnClickListener(onClickListener);
		mCompleteButton.setOnClickListener(onClickListener);
	}

	/**
	 * Hiding the complete button here also lets a background tap save.
	 */
	public void showContent() {
		mContentView.setVisibility(View.VISIBLE);
		mCompleteButton.setVisibility(View.GONE);

		modelHolder.showContentView();
		tempHolder.showContentView();
		windHolder.showContentView();
	}

	/**
	 * Does not make the menu visible itself; it only shows the complete button, hides the top bar
	 * and positions the button.
	 */
	public void showAirInitMenu(int[] location) {
		mCompleteButton.setVisibility(View.VISIBLE);
		/**
		 * 隐藏顶部
		 */
		mTopBarHolder.setVisibility(View.INVISIBLE);

		/**
		 * 设置完成按钮的位置
		 */
		AttachManager.layoutViewByLocation(mCompleteButton, location);
	}

	/**
	 * Restores the top bar that showAirInitMenu may have hidden.
	 */
	public void dismissContent() {
		mContentView.setVisibility(View.GONE);
		mTopBarHolder.setVisibility(View.VISIBLE);
	}

	public OnAirSavedListener getOnAirSavedListener() {
		return onAirSavedListener;
	}

	public void setOnAirSavedListener(OnAirSavedListener onAirSavedListener) {
		this.onAirSavedListener = onAirSavedListener;
	}

	public interface OnAirSavedListener {

		public void onPowerOnClicked();

		public void onPowerOffClicked();

		/**
		 * temperature is the temperature picker's value, from 16 to 30 in that picker.
		 */
		public void onModelAndTemp(EAAirModelEnum state, int temperature, EAAirWindEnum wind);

		public void onCancel();
	}

}
