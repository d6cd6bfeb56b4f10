/*
 * Drives the failure panel found in an activity: it routes its seven buttons to four callbacks and
 * fills a title text in which two phrases are drawn as icons. initView binds the views, loads
 * three strings and then builds the styled title, which needs those strings. Clicks are ignored
 * while no listener is set.
 */
package com.selmerel.component.device;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;

public class DeviceConfigFailViewHolder {

	private View contentView;
	private Button findAgainBtn;
	private Button topFindAgainBtn;
	private Button dnsBtn;
	private Button wifiSeniorBtn;
	private Button wifiWpaBtn;
	private Button wifiStandardBtn;
	private Button forumBtn;
	private TextView restartTv;
	/**
	 * Holds the full title text; power and restart are phrases expected to appear inside it.
	 */
	private String tip = "";
	private String power = "";
	private String restart = "";

	private OnFailButtonClickedListener onFailButtonClickedListener;

	/**
	 * If the panel is not in the activity, nothing is bound and showContentView fails.
	 */
	public DeviceConfigFailViewHolder(Activity parent) {
		contentView = parent.findViewById(R.id.device_config_fail_content);
		if (contentView != null) {
			initView();
		}
	}

	private void initView() {
		findAgainBtn = (Button) contentView
				.findViewById(R.id.device_config_fail_findAgain);
		topFindAgainBtn = (Button) contentView
				.findViewById(R.id.device_config_fail_top_findAgain);
		dnsBtn = (Button) contentView
				.findViewById(R.id.device_config_fail_dnsBtn);
		wifiSeniorBtn = (Button) contentView
				.findViewById(R.id.device_config_fail_senior);
		wifiWpaBtn = (Button) contentView.findViewById(R.id.device_config_fail_wpa);
		wifiStandardBtn = (Button) contentView
				.findViewById(R.id.device_config_fail_standard);
		forumBtn = (Button) contentView.findViewById(R.id.device_config_fail_forum);
		restartTv = (TextView) contentView
				.findViewById(R.id.device_config_fail_restart_title);

		findAgainBtn.setOnClickListener(onClickListener);
		topFindAgainBtn.setOnClickListener(onClickListener);
		dnsBtn.setOnClickListener(onClickListener);
		wifiSeniorBtn.setOnClickListener(onClickListener);
		wifiWpaBtn.setOnClickListener(onClickListener);
		wifiStandardBtn.setOnClickListener(onClickListener);
		forumBtn.setOnClickListener(onClickListener);

		// These strings must be loaded before initConfigFailTextContent, which searches tip for
		// the other two.
		tip = ResourcesUtil.getString(findAgainBtn.getContext(),
				R.string.config_tip_restart);
		power = ResourcesUtil.getString(findAgainBtn.getContext(),
				R.string.config_tip_restart_switch);
		restart = ResourcesUtil.getString(findAgainBtn.getContext(),
				R.string.config_tip_restart_title);

		initConfigFailTextContent();

	}

	private void initConfigFailTextContent() {

		try {
			SpannableString sp = new SpannableString(tip);
			// For example, if power is found at index 6 and is 2 characters long, characters 6 and
			// 7 are drawn as the power icon.
			int powerIndex = tip.indexOf(power);
			int restartIndex = tip.indexOf(restart);

			Drawable powerDrawable = ResourcesUtil.getDrawable(
					contentView.getContext(), R.drawable.v13_config_tip_power_icon_c);
			// An ImageSpan draws its drawable within the drawable's bounds, so they are set to the
			// intrinsic size.
			powerDrawable.setBounds(0, 0,
					powerDrawable.getIntrinsicWidth(),
					powerDrawable.getIntrinsicHeight());
			sp.setSpan(new ImageSpan(powerDrawable), powerIndex, powerIndex
					+ power.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			Drawable restartDrawable = ResourcesUtil.getDrawable(
					contentView.getContext(), R.drawable.v13_config_tip_restart_icon_c);
			restartDrawable.setBounds(0, 0,
					restartDrawable.getIntrinsicWidth(),
					restartDrawable.getIntrinsicHeight());
			// If a phrase is missing, indexOf gives -1 and setSpan throws; the catch then leaves
			// restartTv unset.
			sp.setSpan(new ImageSpan(restartDrawable), restartIndex,
					restartIndex + restart.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			restartTv.setText(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Both find-again buttons lead to the same callback.
			if (id == R.id.device_config_fail_findAgain
					|| id == R.id.device_config_fail_top_findAgain) {
				if (onFailButtonClickedListener != null) {
					onFailButtonClickedListener.onFindAgain();
				}
			} else if(id == R.id.device_config_fail_forum){
				if(onFailButtonClickedListener != null){
					onFailButtonClickedListener.onGotoForum();
				}
			} else if (id == R.id.device_config_fail_dnsBtn) {
				if (onFailButtonClickedListener != null) {
					onFailButtonClickedListener.onDnsClicked();
				}
			} else {
				 // All other buttons (senior, wpa and standard) reach onConfigRoute.
				 if(onFailButtonClickedListener!=null){
				 onFailButtonClickedListener.onConfigRoute();
				 }
			}
		}
	};

	/**
	 * mode is a View visibility constant such as View.VISIBLE.
	 */
	public void showContentView(int mode) {
		contentView.setVisibility(mode);
	}

	public void setOnFailButtonClickedListener(
			OnFailButtonClickedListener onFailButtonClickedListener) {
		this.onFailButtonClickedListener = onFailButtonClickedListener;
	}

	public interface OnFailButtonClickedListener {
		public void onDnsClicked();

		public void onFindAgain();

		public void onConfigRoute();

		public void onGotoForum();
	}

}
