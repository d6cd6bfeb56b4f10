/*
 * Lets the user create or edit a lamp's breathing-light setting: one of four modes picked in a
 * gallery, an on/off switch, a ring chosen from a popup, and an on/off time set on a separate
 * screen. When the screen opens with REQUEST 2, the fields are filled from the info object held in
 * eaApp; otherwise defaults are built. Field state is written back into mRespireInfo by saveData.
 * LampRespireModifyAsyncTask then sends it as "edit" or "add", and handler message 5 closes the
 * screen.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmerel.adapter.lamp.LampRespireGalleryAdapter;
import com.selmerel.asynctask.lamp.LampRespireModifyAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.DateUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.popwindow.EALampBellPopup;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.ColorUtil;
import com.selmerel.view.MyGallery;
import com.selmerel.view.Switch;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.EALightColorInfo2;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.velneria.vo.time.SingleAlarmInfo;

import java.util.Date;

public class LampRespireActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
	// 呼吸灯模式预览
	private ImageView respire_model_img;
	private TextView respire_model_title;
	private MyGallery respire_gallery;
	private Switch lamp_respire_switch;
	private RelativeLayout lamp_respire_music;
	private TextView lamp_respire_music_txt;
	private RelativeLayout lamp_respire_time;
	private TextView lamp_respire_time_txt;

	/**
	 * One drawable per mode, and the index into it is selectId; mTxtStr and the gallery adapter
	 * use the same order.
	 */
	private Integer[] mImageIds = { R.drawable.lamp_respire_model_one,
			R.drawable.lamp_respire_model_two,
			R.drawable.lamp_respire_model_three,
			R.drawable.lamp_respire_model_four, };
	/**
	 * Two colors per mode, stored back to back: mode selectId uses entries selectId*2 and
	 * selectId*2+1, so the array needs at least eight entries for four modes.
	 */
	private int[] mImageColorIds;

	/**
	 * Zero-based mode index; it is saved as selectId + 1.
	 */
	private int selectId = 0;// 当前模式

	/** 调用来源 ,2代表编辑 */
	private int requestCode;
	private EALampBellPopup eaBellPopup;
	// 模式的文字
	private String[] mTxtStr;
	private String[] mTxtMusic;
	// 当前选择的音乐
	private String musicTxt;
	// 开启灯状态
	private boolean isCheck;

	private SingleAlarmInfo mTurnOnAlarm;
	private SingleAlarmInfo mTurnOffAlarm;
	private LampRespireInfoVO mRespireInfo;
	private String deviceMac;
	private String users;
	private String s_time;

	/**
	 * Gallery position to start on, one full cycle of images in so that position modulo the image
	 * count gives the mode.
	 */
	private int item = 0;
	private LampRespireGalleryAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_respire);
		initView();
	}

	/**
	 * Views and resource arrays must be loaded before initData, because initData writes to the
	 * switch and the two text labels.
	 */
	private void initView() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.VISIBLE);
		topBarHodler.setRightTextContent(getResources().getString(
				R.string.personal_title_righttext));
		topBarHodler.setTitleContent(getResources().getString(
				R.string.lamp_respire_title));
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		mContentView = (ViewGroup) findViewById(R.id.lamp_respire);
		respire_model_title = (TextView) findViewById(R.id.respire_model_title);
		respire_gallery = (MyGallery) findViewById(R.id.respire_gallery);
		respire_model_img = (ImageView) findViewById(R.id.respire_model_img);
		lamp_respire_switch = (Switch) findViewById(R.id.lamp_respire_switch);
		lamp_respire_music = (RelativeLayout) findViewById(R.id.lamp_respire_music_linear);
		lamp_respire_music_txt = (TextView) findViewById(R.id.lamp_respire_music_txt);
		lamp_respire_time = (RelativeLayout) findViewById(R.id.lamp_respire_time);
		lamp_respire_time_txt = (TextView) findViewById(R.id.lamp_respire_time_txt);
		// 设置模式的文字
		mTxtStr = getResources().getStringArray(R.array.lamp_respire_model);
		mTxtMusic = getResources().getStringArray(R.array.lamp_respire_music);
		mImageColorIds = getResources().getIntArray(
				R.array.lamp_respire_model_color);
		// 设置灯模式选择的监听
		respire_model_img.setOnClickListener(this);
		// 设置音乐和时间的监听
		lamp_respire_music.setOnClickListener(this);
		lamp_respire_time.setOnClickListener(this);

		adapter = new LampRespireGalleryAdapter(this, mImageIds);
		respire_gallery.setAdapter(adapter);
		requestCode = getIntent().getIntExtra("REQUEST", 0);
		// Editing: the stored model is one-based, so model "3" gives item 4 + 3 - 1 = 6 and
		// selectId 6 % 4 = 2, the third image. A new entry starts at item 4, so selectId is 0.
		if (requestCode == 2) {
			mRespireInfo = eaApp.getCurRespireInfo();
			item = mImageIds.length + Integer.parseInt(mRespireInfo.getModel())
					- 1;

		} else {
			mRespireInfo = new LampRespireInfoVO();
			item = mImageIds.length;
		}
		// Runs after mRespireInfo is set, because the new-entry branch attaches its alarms to that
		// object.
		initData();
		respire_gallery.setSelection(item);
		selectId = item % mImageIds.length;
		respire_model_img.setBackgroundResource(mImageIds[selectId]);
		respire_model_title.setText(mTxtStr[selectId]);

		respire_gallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Gallery positions run past the image count, so they are reduced modulo
						// 4: position 5 selects mode 1.
						selectId = position % mImageIds.length;
						respire_model_img
								.setBackgroundResource(mImageIds[selectId]);
						respire_model_title.setText(mTxtStr[selectId]);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		// Registered last, so the setChecked call in initData fires no callback.
		lamp_respire_switch.setOnCheckedChangeListener(this);
	}

	private void initData() {
		if (requestCode == 2) {
			// "01" means on; any other value leaves the switch off.
			if (mRespireInfo.getIsOnOff().equals("01")) {
				isCheck = true;
			} else {
				isCheck = false;
			}
			mTurnOnAlarm = mRespireInfo.getTurnOnAlarm();
			mTurnOffAlarm = mRespireInfo.getTurnOffAlarm();
			musicTxt = mRespireInfo.getRing();
			deviceMac = mRespireInfo.getDeviceMac();
			users = mRespireInfo.getUsers();
		} else {
			// New entries start switched on, with the first ring in the list, the current lamp's
			// device, the current user, and both alarms set to now.
			isCheck = true;
			musicTxt = mTxtMusic[0];
			deviceMac = eaApp.getCurLampInfo().getDeviceMac();

			mTurnOnAlarm = new SingleAlarmInfo();
			mTurnOnAlarm.setTime(new Date());
			mTurnOffAlarm = new SingleAlarmInfo();
			mTurnOffAlarm.setTime(new Date());

			mRespireInfo.setTurnOnAlarm(mTurnOnAlarm);
			mRespireInfo.setTurnOffAlarm(mTurnOffAlarm);

			users = curUser.getUserName();
		}
		// Only the turn-on alarm's time is shown; characters 10 to 15 of the formatted string are
		// used, so DateUtil.getFormatTime must return at least 16 characters.
		s_time = DateUtil.getFormatTime(mTurnOnAlarm.getTime());
		lamp_respire_switch.setChecked(isCheck);
		lamp_respire_music_txt.setText(musicTxt);
		lamp_respire_time_txt.setText(s_time.substring(10, 16));

	}

	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle data = msg.getData();
				String info = data.getString("msg");
				switch (what) {
				// 1 shows progress, 4 and NETWORK_ERROR only dismiss it, and 5 dismisses it and closes the
				// screen after a save.
				case 1:
					showProgressDialog(data);
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					dismissProgressDialog(info);
					break;
				case 5:
					dismissProgressDialog(info);
					saveComplete();
					break;
				case ConstantInterface.USER_OFFLINE:
					showLogout(info);
					break;
				default:
					break;
				}
			}
		};
	}

	TopBarViewHolder.OnTopButtonClickedListener topButtonClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onRightTextBtnClicked() {
			save();
		}

		@Override
		public void onRightImgBtnClicked() {
		}

		@Override
		public void onLeftImgBtnClicked() {
			doFinish();
		}

		@Override
		public void onLeftTextBtnClicked() {

		}
	};

	public void showWindow() {
		// A new popup is built on each tap and opens with the current ring preselected.
		eaBellPopup = new EALampBellPopup(this, selectBellListener, mTxtMusic);
		eaBellPopup.setMusic(musicTxt);
		eaBellPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Copies the screen state into mRespireInfo just before sending; the alarms are already held
	 * there.
	 */
	public void saveData() {
		mRespireInfo.setDeviceMac(deviceMac);
		mRespireInfo.setNumber("1");
		// "01" for on and "02" for off, the same codes initData reads back.
		String isOnOff = "01";
		if (!isCheck) {
			isOnOff = "02";
		}
		mRespireInfo.setIsOnOff(isOnOff);
		mRespireInfo.setModel((selectId + 1) + "");
		mRespireInfo.setRing(musicTxt);
		mRespireInfo.setUsers(users);

		// For example, selectId 2 takes colors at indices 4 and 5, the same pair sent to the
		// preview screen.
		int colorValue1 = mImageColorIds[selectId * 2];
		int colorValue2 = mImageColorIds[selectId * 2 + 1];
		EALightColorInfo color1 = ColorUtil.getColorValue(colorValue1, 100);
		EALightColorInfo2 color2 = ColorUtil.getColorValue2(colorValue2, 100);
		mRespireInfo.setColor1(color1);
		mRespireInfo.setColor2(color2);
	}

	// 铃声选择回调
	private EALampBellPopup.SelectBellSucessListener selectBellListener = new EALampBellPopup.SelectBellSucessListener() {
		// 选择后控制流程
		@Override
		public void selectSuccess(String musicName) {
			// Only a confirmed choice changes musicTxt; cancelling keeps the previous ring.
			musicTxt = musicName;
			lamp_respire_music_txt.setText(musicTxt);
			eaBellPopup.dismiss();
		}

		// 选择取消
		@Override
		public void selectCancel() {
			eaBellPopup.dismiss();
		}
	};

	private void save() {
		saveData();
		LampRespireModifyAsyncTask addTask = new LampRespireModifyAsyncTask(
				this, m_handler, mRespireInfo);
		// REQUEST 2 updates the existing setting; every other caller adds a new one.
		if (requestCode == 2) {
			addTask.execute(mRespireInfo.getDeviceMac(), "edit",
					curUser.getSessionId());
		} else {
			addTask.execute(mRespireInfo.getDeviceMac(), "add",
					curUser.getSessionId());
		}
	}

	private void saveComplete() {
		doFinish();
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// Keeps isCheck in step with the switch; saveData reads isCheck, not the switch.
		if (isChecked) {
			isCheck = true;
		} else {
			isCheck = false;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.respire_model_img:
			Intent intent = new Intent();
			intent.setClass(this, LampRespireLoadingActivity.class);
			int colorValue1 = mImageColorIds[selectId * 2];
			int colorValue2 = mImageColorIds[selectId * 2 + 1];
			intent.putExtra("color1", colorValue1);
			intent.putExtra("color2", colorValue2);
			startActivity(intent);
			break;
		case R.id.lamp_respire_time:
			// The time screen gets the same info object through eaApp, and onActivityResult reads
			// the alarms back from it.
			eaApp.setCurRespireInfo(mRespireInfo);
			doStartActivityForResult(this, LampRespireTimeActivity.class, 1);
			break;
		case R.id.lamp_respire_music_linear:
			showWindow();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 matches the request started from the time row. resultCode is not checked,
		// so the alarms are re-read even if the time screen was cancelled.
		switch (requestCode) {
		case 1:
			mTurnOnAlarm = mRespireInfo.getTurnOnAlarm();
			mTurnOffAlarm = mRespireInfo.getTurnOffAlarm();
			s_time = DateUtil.getFormatTime(mTurnOnAlarm.getTime());
			lamp_respire_time_txt.setText(s_time.substring(10, 16));
			break;
		default:
			break;
		}
	};
}
