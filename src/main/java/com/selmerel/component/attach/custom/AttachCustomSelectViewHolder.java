/*
 * Manages a picker of one text button and fourteen image buttons, found under an activity's
 * content view, of which this class keeps at most one marked selected. Every button shares one
 * click listener that moves the selected mark, and the text button also notifies an empty-button
 * listener. Callers read the choice back as the selected view's tag, as a button-or-image flag, or
 * as a test for the text button. setSelectedButtonInfo moves the selection by tag instead of by
 * click.
 */
package com.selmerel.component.attach.custom;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachImageController;
import com.selmerel.easmartpower.R;

public class AttachCustomSelectViewHolder {
	public static final int FLAG_BUTTON = 1;
	public static final int FLAG_IMAGE = 2;
	private View mContentView;
	/**
	 * Currently selected view, or null before any click or tag selection; the only view this class
	 * keeps marked as selected.
	 */
	private View mSelectedView;

	private OnEmptyButtonClickedListener onEmptyButtonClickedListener;

	private Button emptyBtn;

	private ImageButton plusBtn;
	private ImageButton minusBtn;
	private ImageButton powerBtn;
	private ImageButton rightForwardBtn;
	private ImageButton leftForwardBtn;

	private ImageButton vplusBtn;
	private ImageButton vminusBtn;
	private ImageButton muteBtn;

	private ImageButton playBtn;
	private ImageButton pauseBtn;
	private ImageButton stopBtn;
	private ImageButton enterBtn;
	private ImageButton recyleBtn;
	private ImageButton configBtn;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The text button's listener is called before the selection moves, so it runs while
			// mSelectedView still holds the previous choice.
			if (v.equals(emptyBtn)) {
				if (onEmptyButtonClickedListener != null) {
					onEmptyButtonClickedListener.onEmptyClicked();
				}
			}
			// Clears the old mark first so only the clicked view stays selected; clicking the same
			// view again just reselects it.
			if (mSelectedView != null) {
				mSelectedView.setSelected(false);
			}
			mSelectedView = v;
			v.setSelected(true);
		}
	};

	/**
	 * Child lookups and listener wiring happen only when the content view exists in the activity's
	 * layout.
	 */
	public AttachCustomSelectViewHolder(Activity activity) {
		mContentView = activity
				.findViewById(R.id.attach_control_custom_add_content);
		if (mContentView != null) {
			initView();
		}
	}

	private void initView() {
		emptyBtn = (Button) mContentView
				.findViewById(R.id.attach_control_custom_add_empty);
		plusBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_plus);
		minusBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_minus);
		powerBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_power);
		rightForwardBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_rightforward);
		leftForwardBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_leftforward);

		vplusBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_vplus);
		vminusBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_vminus);
		muteBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_mute);

		playBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_start);
		pauseBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_pause);
		stopBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_stop);
		enterBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_enter);
		recyleBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_recyle);
		configBtn = (ImageButton) mContentView
				.findViewById(R.id.attach_control_custom_add_config);

		emptyBtn.setOnClickListener(onClickListener);
		plusBtn.setOnClickListener(onClickListener);
		minusBtn.setOnClickListener(onClickListener);
		powerBtn.setOnClickListener(onClickListener);
		rightForwardBtn.setOnClickListener(onClickListener);
		leftForwardBtn.setOnClickListener(onClickListener);

		vplusBtn.setOnClickListener(onClickListener);
		vminusBtn.setOnClickListener(onClickListener);
		playBtn.setOnClickListener(onClickListener);
		pauseBtn.setOnClickListener(onClickListener);
		stopBtn.setOnClickListener(onClickListener);
		enterBtn.setOnClickListener(onClickListener);
		recyleBtn.setOnClickListener(onClickListener);
		configBtn.setOnClickListener(onClickListener);
		muteBtn.setOnClickListener(onClickListener);

		// Image states are loaded after the listeners are attached, using one state value for
		// every image button.
		initImageView();
	}

	public void setSelectedButtonInfo(String flag) {
		// Finds a view under the content view whose tag equals flag; the text button matches the
		// name given to setEmptyButtonContent, since that method stores the name as its tag.
		View v = mContentView.findViewWithTag(flag);
		if (mSelectedView != null) {
			mSelectedView.setSelected(false);
		}
		mSelectedView = v;
		v.setSelected(true);
	}

	public String getSelectedButtonInfo() {
		String ret = null;
		if (mSelectedView != null) {
			// A selected view with no tag throws on toString; the catch turns that into a null
			// result, the same as having no selection.
			try {
				ret = mSelectedView.getTag().toString();
			} catch (Exception ex) {

			}
		}
		return ret;
	}

	public void setEmptyButtonContent(String name) {
		emptyBtn.setText(name);
		// The name also becomes the tag, so getSelectedButtonInfo returns this name when the text
		// button is selected, and setSelectedButtonInfo can find the button by that name.
		emptyBtn.setTag(name);
	}

	public boolean isSelectEmptyButton() {
		boolean ret = false;
		if (mSelectedView != null) {
			if (mSelectedView.equals(emptyBtn)) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 0 mean is no selected 1 mean is button 2 mean is image button
	 */
	public int getButtonFlag() {
		// Only identity with the text button is checked, so any other selected view, including one
		// reached by tag, yields FLAG_IMAGE.
		int ret = 0;
		if (mSelectedView != null) {
			if (mSelectedView.equals(emptyBtn)) {
				ret = FLAG_BUTTON;
			} else {
				ret = FLAG_IMAGE;
			}
		}
		return ret;
	}

	public void initImageView() {
		// One shared state value is applied to all fourteen image buttons; the text button is not
		// touched. Being public, the method can be called again to reload the images.
		int state = ResourcesUtil.ENABLE_TEXT_COLOR;
		AttachImageController.reloadImageByState(plusBtn, state);
		AttachImageController.reloadImageByState(minusBtn, state);
		AttachImageController.reloadImageByState(powerBtn, state);
		AttachImageController.reloadImageByState(rightForwardBtn, state);
		AttachImageController.reloadImageByState(leftForwardBtn, state);
		AttachImageController.reloadImageByState(vplusBtn, state);
		AttachImageController.reloadImageByState(vminusBtn, state);
		AttachImageController.reloadImageByState(muteBtn, state);
		AttachImageController.reloadImageByState(playBtn, state);
		AttachImageController.reloadImageByState(pauseBtn, state);
		AttachImageController.reloadImageByState(stopBtn, state);
		AttachImageController.reloadImageByState(enterBtn, state);
		AttachImageController.reloadImageByState(recyleBtn, state);
		AttachImageController.reloadImageByState(configBtn, state);
	}

	public void setOnEmptyButtonClickedListener(
			OnEmptyButtonClickedListener onEmptyButtonClickedListener) {
		this.onEmptyButtonClickedListener = onEmptyButtonClickedListener;
	}

	public interface OnEmptyButtonClickedListener {
		void onEmptyClicked();
	}
}
