/*
 * Shows the personal settings screen and keeps two on/off options, shaking and vibration, in step
 * with the values stored through PreferenceUtil. initView reads both stored flags, sets the
 * switches and tip labels from them, and only then registers this activity as click and check
 * listener. After that, each switch change runs onCheckedChanged, which writes the new value back
 * to preferences. Shaking is also passed to eaApp. The theme and language rows open other screens,
 * and the language row is shown only when isChiniese() returns true.
 */
package com.selmerel.easmartpower.phone.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.theme.ThemeSettingActivity;
import com.selmerel.easmartpower.phone.theme.VoiceLanguageSettingActivity;
import com.selmerel.view.Switch;

/**
 * 个人 ----- 设置
 */
public class PersonalSettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private View themeSettingView;
	private Switch shakingSwitch;
	private TextView shakingTip;
	private View themenShakeView;
	private Switch vibrationSwitch;
	private TextView vibrationTip;
	private View languageView;
	private TextView languageTip;
	private PreferenceUtil preUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_setting_main);
		initView();
	}

	private void initView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.devicelist_dialog_setting);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(onTopButtonClickedListener);
		themeSettingView = findViewById(R.id.setting_theme);
		shakingTip = (TextView) findViewById(R.id.setting_shake_check_tip);
		shakingSwitch = (com.selmerel.view.Switch) findViewById(R.id.setting_shake_check);
		themenShakeView = findViewById(R.id.setting_shake);
		vibrationTip = (TextView) findViewById(R.id.setting_vibration_check_tip);
		vibrationSwitch = (Switch) findViewById(R.id.setting_vibration_check);
		languageView = findViewById(R.id.setting_language);
		languageTip = (TextView) findViewById(R.id.setting_languageTip);

		// Both switch states come from the same PreferenceUtil store that setShakingState and
		// setVibrationState write to, so the screen reopens with the last chosen values.
		preUtil = new PreferenceUtil(this);
		boolean isShaking = preUtil.getShakingInfo();
		boolean isVibration = preUtil.getVibrationInfo();

		// The switches are set before this activity is registered as their listener below, so
		// restoring the saved values does not reach onCheckedChanged or rewrite the preferences.
		shakingSwitch.setChecked(isShaking);
		shakingTip.setEnabled(isShaking);
		vibrationSwitch.setChecked(isVibration);
		vibrationTip.setEnabled(isVibration);

		themeSettingView.setOnClickListener(this);
		languageView.setOnClickListener(this);
		shakingSwitch.setOnCheckedChangeListener(this);
		vibrationSwitch.setOnCheckedChangeListener(this);

		// The language row and its tip are either both visible or both GONE; GONE also removes
		// them from the layout.
		if (isChiniese()) {
			languageView.setVisibility(View.VISIBLE);
			languageTip.setVisibility(View.VISIBLE);
		} else {
			languageView.setVisibility(View.GONE);
			languageTip.setVisibility(View.GONE);
		}

	}

	/**
	 * Both left top-bar buttons close the screen the same way, doFinish and then the left-to-right
	 * animation; the right-button callbacks are empty because initView hides the right button.
	 */
	private TopBarViewHolder.OnTopButtonClickedListener onTopButtonClickedListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onRightTextBtnClicked() {

		}

		@Override
		public void onRightImgBtnClicked() {

		}

		@Override
		public void onLeftTextBtnClicked() {
			doFinish();

			setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
		}

		@Override
		public void onLeftImgBtnClicked() {
			doFinish();

			setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
		}
	};

	/**
	 * Left empty: nothing on this screen posts messages.
	 */
	@Override
	protected void initMessageHandler() {

	}

	/**
	 * 主题设置界面
	 */
	private final static int REQUEST_THEMESETTING = 8209;

	/**
	 * The theme row passes REQUEST_THEMESETTING, while the language row passes an animation
	 * constant in the same argument position.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.setting_theme:
			doStartActivity(this, ThemeSettingActivity.class,
					REQUEST_THEMESETTING);
			break;
		case R.id.setting_language:
			doStartActivity(this, VoiceLanguageSettingActivity.class, ActivityCodeUtil.ANIM_RIGHT_LEFT);
			break;
		}
	}

	/**
	 * Routes by view id so that one listener serves both switches; any other id is ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.setting_shake_check:
			setShakingState(isChecked);
			break;
		case R.id.setting_vibration_check:
			setVibrationState(isChecked);
			break;
		}
	}

	/**
	 * Keeps the tip's enabled look, the stored preference and eaApp in step; setVibrationState
	 * below updates only the tip and the preference.
	 */
	private void setShakingState(boolean isChecked) {
		shakingTip.setEnabled(isChecked);
		preUtil.setShakingInfo(isChecked);

		eaApp.setShaking(isChecked);
	}

	private void setVibrationState(boolean isChecked) {
		vibrationTip.setEnabled(isChecked);
		preUtil.setVibrationInfo(isChecked);
	}
}
