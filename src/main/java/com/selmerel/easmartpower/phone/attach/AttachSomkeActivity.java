/*
 * Runs the screen for a smoke sensor attachment: it shows the measured gas value against the alert
 * value, the push and monitor time windows, the push switch and an unread log count. initView
 * chooses the device MAC and starts a refresh task. The task reports back through m_handler, and
 * the success, failure and refresh-exception codes all call setState, which copies the
 * attachment's gas info from eaApp into the views. The popup window is shared by the time editor
 * and the alert value editor, and MONITORTIME records which time pair is being edited so the save
 * callback writes to the right views and request. Edits are sent to the server by separate async
 * tasks that report back through the same handler.
 */
package com.selmerel.easmartpower.phone.attach;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.attach.GasWarnValueUpdateAsyncTask;
import com.selmerel.asynctask.attach.PartsMonitorTimeAsyncTask;
import com.selmerel.asynctask.attach.PartsPushTimeAnysctask;
import com.selmerel.asynctask.attach.RefreshSmokeInfoAsynctask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.GasAlarmTimeViewHolder;
import com.selmerel.component.attach.methane.AttachMethaneWarnItemViewHolder;
import com.selmerel.component.attach.methane.AttachMethaneWarnViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.operate.PartLogActivity;
import com.selmerel.view.BadgeView;
import com.selmerel.view.MyView;
import com.selmerel.view.Switch;
import com.velneria.vo.attach.AttachGasInfo;
import com.velneria.vo.enums.EAThemeEnum;

/**
 * 烟雾传感器
 */
public class AttachSomkeActivity extends BaseActivity  implements View.OnClickListener, TopBarViewHolder.OnTopButtonClickedListener,CompoundButton.OnCheckedChangeListener {
	private TextView mPushStartTime, mPushEndTime;// 推送开始,结束时间
	private TextView mMonitorStartTime, mMonitorEndTime;// 监控开始,结束时间
	private Switch mWarnSwitch;// 推送开关

	private View pushTimeContentView;// 推送开始和结束的时间控件
	private View monitorTimeContentView;// 监控开始和结束的时间控件
	private View warnContentView;// 报警值后面的单位控件--显示
	private EditText warnEditTv;

	private EAStudyPopWindow popuWindow;
	private View refreshBtn;// 刷新按钮

	private String unit;// 报警值的单位

	// 气体浓度大小控件
	private RelativeLayout mIcon;
	// 气体值背景
	private RelativeLayout mIconBackground;
	private RelativeLayout topBg;
	MyView mNarrowView;

	private AttachGasInfo gasInfo;
	private int MONITORTIME;// 0: 推送时间, 1: 监控时间
	private boolean isCheck = false;// 默认不选

	private float methaneValue = 0.0f;// 甲烷值
	private float alertValue = 0.0f; // 默认报警值
	private BadgeView mBadgeView;

	/**
	 * Empty until initView fills it from the lamp or the device; every server task sends it along
	 * with the session id and attachment id.
	 */
	private String mac = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attach_smoke_main);
		initView();
	}
	
	/**
	 * Starts a server refresh only when an attachment exists for the current operate type, passing
	 * session id, MAC and attachment id; the result arrives later on m_handler, which then calls
	 * setState.
	 */
	public void refreshpartsinfo() {
		if (! isAttachEmpty( eaApp.getOperateType())){
			RefreshSmokeInfoAsynctask refreshInfo = new RefreshSmokeInfoAsynctask(
					AttachSomkeActivity.this, m_handler,
					eaApp.getCurAttachmentInfo(eaApp.getOperateType()));
			refreshInfo.execute(eaApp.getCurUser().getSessionId(), mac,
					eaApp.getCurAttachmentInfo(eaApp.getOperateType())
							.getAttachId());
		}
	}

	public void initView() {
		mBadgeView = new BadgeView(this, findViewById(R.id.top_rightTextBtn));

		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.attach_smoke_title);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.VISIBLE);
		topBarHodler.setRightTextContent(R.string.attach_message_record_title);
		topBarHodler.setOnTopButtonClickedListener(this);
		mIcon = (RelativeLayout) findViewById(R.id.gas_bg);
		pushTimeContentView = findViewById(R.id.settime);
		monitorTimeContentView = findViewById(R.id.setmonitortime);
		pushTimeContentView.setOnClickListener(this);
		monitorTimeContentView.setOnClickListener(this);
		// SIZE is static, so setting it changes every use of that holder class in the process, not
		// only this screen; 15 matches the maximum value given to the gauge below.
		AttachMethaneWarnItemViewHolder.SIZE = 15;

		popuWindow = new EAStudyPopWindow(this);
		popuWindow.setOnTimeSaveListener(new MyOnTimeSaveListener());
		popuWindow
				.setOnMethaneWarnCompleteListener(onMethaneWarnCompleteListener);

		mIconBackground = (RelativeLayout) findViewById(R.id.gasshow);
		topBg = (RelativeLayout) findViewById(R.id.topBg);


		mPushStartTime = (TextView) findViewById(R.id.start_time);
		mPushEndTime = (TextView) findViewById(R.id.end_time);
		mMonitorStartTime = (TextView) findViewById(R.id.start_monitortime);
		mMonitorEndTime = (TextView) findViewById(R.id.end_monitortime);
		mWarnSwitch = (Switch) findViewById(R.id.gaspoint);
		mWarnSwitch.setOnCheckedChangeListener(this);

		warnContentView = findViewById(R.id.attach_gas_warn_content);
		warnEditTv = (EditText) findViewById(R.id.warnValue);
		warnEditTv.setEnabled(false);
		refreshBtn = (ImageView) findViewById(R.id.refresh);
		refreshBtn.setOnClickListener(this);
		warnContentView.setOnClickListener(this);

		if (unit == null) {
			unit = ResourcesUtil.getString(this, R.string.attach_level);
		}

		mNarrowView = new MyView(this);
		mNarrowView.setMinimumWidth(-1);
		mNarrowView.setMinimumHeight(-2);
		mNarrowView.setMaxValue(15);
		mNarrowView.setDestNarrowValue(0, 0);
		mNarrowView.setMinNumber(2);
		topBg.addView(mNarrowView);

		// Operate type "02" takes the MAC from curLamp; every other type takes it from curDevice.
		if (eaApp.getOperateType().equals("02")) {
			mac = curLamp.getDeviceMac();
		} else {
			mac = curDevice.getDeviceMac();
		}
		refreshpartsinfo();

		// Any exception from this lookup is swallowed, so mCurAttachMac keeps whatever value it
		// had before.
		try {
			mCurAttachMac = eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId();
		} catch (Exception e) {

		}

	}


	/**
	 * 报警值的设置
	 */
	protected void doSaveWarnInfo(String gasWarnValue) {
		// Sends the alert value together with the MAC, attachment id and session id; exceptions
		// raised while building or starting the task are only printed.
		if (! isAttachEmpty( eaApp.getOperateType())){
			try {
				GasWarnValueUpdateAsyncTask task = new GasWarnValueUpdateAsyncTask(
						AttachSomkeActivity.this, m_handler,
						GasWarnValueUpdateAsyncTask.Type_somke);
				task.execute(
						mac,
						eaApp.getCurAttachmentInfo(eaApp.getOperateType())
						.getAttachId(),
						gasWarnValue, eaApp.getCurUser().getSessionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				// The "msg" entry is optional, and info stays empty when the sender leaves it out.
				Bundle bundledata = msg.getData();
				String info = "";
				if (bundledata.containsKey("msg")) {
					info = bundledata.getString("msg");
				}

				switch (msg.what) {
				case 1: // 显示进度框
					showProgressDialog(bundledata);
					break;

				// Codes 4 and NETWORK_ERROR both close the progress dialog and show the message text, if one
				// was sent.
				case 4: // 取消进度框
				case ConstantInterface.NETWORK_ERROR:
					disProgressDialogWithoutToast("");
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;

				case 5:
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;

				case ConstantInterface.USER_OFFLINE:
					showLogout(info);
					break;

				// The success, failure and refresh-exception codes all redraw from the stored
				// attachment info; failures close the dialog with the info text, success closes it
				// without a toast.
				case ConstantInterface.PART_GAS_SUCCESS:
					setState();
					disProgressDialogWithoutToast("");
					break;
				case ConstantInterface.PART_GAS_FAIL:
					setState();
					dismissProgressDialog(info);
					break;
				case ConstantInterface.REFRESHEXCEPTION:
					setState();
					dismissProgressDialog(info);
					break;
				default:
					break;
				}

			}

		};
	}

	/**
	 * Does nothing when there is no attachment. Otherwise each time field shows the first five
	 * characters of the stored string, so "07:00:00" appears as "07:00"; the strings must
	 * therefore have at least five characters.
	 */
	public void setState() {

		if (! isAttachEmpty( eaApp.getOperateType())){
			gasInfo = eaApp.getCurAttachmentInfo(eaApp.getOperateType())
					.getGasInfo();
			mMonitorStartTime.setText(gasInfo.getChkBegin().substring(0, 5));
			mMonitorEndTime.setText(gasInfo.getChkEnd().substring(0, 5));
			mPushStartTime.setText(gasInfo.getPushBegin().substring(0, 5));
			mPushEndTime.setText(gasInfo.getPushEnd().substring(0, 5));
			// A stored push-enable value of "0" turns the switch on, and any other value turns it
			// off.
			if (gasInfo.getPushEnable().equals("0")) {
				mWarnSwitch.setChecked(true);
			} else {
				mWarnSwitch.setChecked(false);
			}
			// Cleared after the switch has been set, so later user toggles send the push settings
			// to the server.
			isCreate = false;

			if (!TextUtils.isEmpty(gasInfo.getGasValue())) {
				// 气体浓度
				methaneValue = Float.valueOf(gasInfo.getGasValue());
				// Rounds to two decimals: 3.14159 becomes 314.159, rounds to 314, and ends as
				// 3.14.
				methaneValue = Math.round(methaneValue * 100.0f) / 100.0f;// 四舍五入保留两位小数点
			}

			if (!TextUtils.isEmpty(gasInfo.getAlertValue())) {
				// 报警值
				alertValue = Float.parseFloat(gasInfo.getAlertValue());
				// The text shows the alert value cut to an integer (12.7 shows as "12" plus the
				// unit), while the tag keeps the full "12.7" used to seed the alert editor.
				warnEditTv.setText((int) alertValue + unit);
				warnEditTv.setTag(alertValue + "");
			}
			// When either string is empty the previous field value is used, and that is 0 on the
			// first load.
			mNarrowView.setDestNarrowValue(alertValue, methaneValue);

			// 日志
			if (TempThemeFilter.curTheme != EAThemeEnum.White) {
				mBadgeView.setTextColor(Color.RED);
				mBadgeView.setBadgeBackgroundColor(Color.WHITE);
			}
			int count = 0;
			if (null != gasInfo.getLog())
				count = Integer.parseInt(gasInfo.getLog());// 当前未读的消息数
			if (count > 0) {
				mBadgeView.setNumText(String.valueOf(count));
				mBadgeView.show();
			} else {
				mBadgeView.hide();
			}

		}



	}

	@Override
	public void onClick(View v) {


		switch (v.getId()) {
		case R.id.refresh:
			refreshpartsinfo();
			break;
		case R.id.setmonitortime:
			MONITORTIME = 1;
			setvalue("setmonitortime");
			popuWindow.showAtLocation((View) findViewById(R.id.parentview),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.settime:
			MONITORTIME = 0;
			setvalue("setpushtime");
			popuWindow.showAtLocation((View) findViewById(R.id.parentview),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.attach_gas_warn_content:
			// Defaults to 1 when no alert value has been loaded yet, so the editor always has a
			// start value.
			float values = 1;
			if (warnEditTv.getTag() != null) {// 防止出现空导致整个界面直接退出了
				values = Float.parseFloat(warnEditTv.getTag().toString());
			}
			popuWindow.showMethaneWarnDialog(values);
			popuWindow.showAtLocation((View) findViewById(R.id.parentview),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		default:
			break;
		}

	}

	/**
	 * 设置各种开始结束时间的起始值
	 *
	 * @param wheelValue
	 *            "setpushtime" 为推送时间，否则为监控时间
	 */
	public void setvalue(String wheelValue) {
		// Reads the hour before the first colon of each displayed time, for example "07:00" gives
		// 7, to position the time picker.
		int i, j;
		if (wheelValue.equals("setpushtime")) {
			i = Integer.valueOf(mPushStartTime.getText().toString().split(":")[0]);
			j = Integer.valueOf(mPushEndTime.getText().toString().split(":")[0]);
		} else {
			i = Integer.valueOf(mMonitorStartTime.getText().toString().split(":")[0]);
			j = Integer.valueOf(mMonitorEndTime.getText().toString().split(":")[0]);
		}
		// When both hours are 0 the picker opens on 7 to 23 instead.
		if (i == 0 && j == 0) {
			i = 7;
			j = 23;
		}
		popuWindow.showGasAlarmTimeDialog(i, j);
	}

	@Override
	public void onLeftImgBtnClicked() {
		this.finish();
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
		// Opens the log screen only when an attachment exists and hides the badge, since the
		// unread messages are being viewed; any exception from hiding is ignored.
		if (! isAttachEmpty( eaApp.getOperateType())){
			//日志界面
			doStartActivity(AttachSomkeActivity.this, PartLogActivity.class);
			try{
				mBadgeView.hide();
			}catch(Exception e){
			}	}

	}

	private View.OnClickListener onWarnContentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			warnEditTv.setEnabled(false);
		}
	};


	/**
	 * Stores the chosen integer as both tag and text, closes the popup, and sends it as a float
	 * string, so 12 is sent as "12.0".
	 */
	private AttachMethaneWarnViewHolder.OnMethaneWarnCompleteListener onMethaneWarnCompleteListener = new AttachMethaneWarnViewHolder.OnMethaneWarnCompleteListener() {
		@Override
		public void onComplete(int value) {
			warnEditTv.setTag(value + "");
			warnEditTv.setText(value + unit);
			popuWindow.dismissMethaneWarnDialog();
			popuWindow.dismiss();
			float alertFloat = value;
			doSaveWarnInfo(alertFloat + "");
			// Updates the gauge's outer marker at once instead of waiting for a refresh.
			mNarrowView.setDestOutterNarrowValue(value);
		}
	};

	/**
	 * Receives whole hours from the time picker and formats them as "HH:00", so 7 becomes "07:00";
	 * the setters then append ":00" again, and the server receives "07:00:00".
	 */
	private class MyOnTimeSaveListener implements GasAlarmTimeViewHolder.OnTimeSaveListener {
		@Override
		public void onSave(int start, int stop) {
			popuWindow.dismissProfileAlarmDialog();
			popuWindow.dismiss();
			String starttime = String.format("%02d", start) + ":00";
			String endtime = String.format("%02d", stop) + ":00";
			// MONITORTIME was set by onClick before the popup opened, which routes the hours to
			// the push pair (0) or the monitor pair (1).
			if (MONITORTIME == 0) {
				mPushStartTime.setText(starttime);
				mPushEndTime.setText(endtime);
				setPushTime();
			} else {
				mMonitorStartTime.setText(starttime);
				mMonitorEndTime.setText(endtime);
				setMonitorTime();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any soft keyboard still attached to the alert field.
		hideSoftInputWindow(warnEditTv);
		recyleBitmap();
	}

	/**
	 * 释放图片资源
	 */
	protected void recyleBitmap() {
			// Clears the gauge background and the children of the value area, then asks the VM for
			// a collection; exceptions are only printed.
			try{
				mIcon.setBackgroundDrawable(null);
				mIconBackground.removeAllViews();
				System.gc();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	// 首次开关状态变化时不提交推送设置
	private boolean isCreate = true;

	public void setPushTime() {


		Log.i("tag", "setPushTime");
		if (! isAttachEmpty( eaApp.getOperateType())){
			// Equal start and end times only show a toast saying there is no push in that window;
			// the request is still sent.
			if (mPushStartTime.getText().toString()
					.equals(mPushEndTime.getText().toString())) {
				showToastMessage("此时间内不推送", Toast.LENGTH_SHORT);
			}
			// The push state argument is "01" when the switch is on and "02" when it is off.
			if (isCheck) {
				PartsPushTimeAnysctask pushtimeasynctask = new PartsPushTimeAnysctask(
						AttachSomkeActivity.this, m_handler);
				pushtimeasynctask
						.execute(eaApp.getCurUser().getSessionId(),
								mac,
								eaApp.getCurAttachmentInfo(eaApp.getOperateType())
										.getAttachId(),
								mPushStartTime.getText().toString() + ":00",
								mPushEndTime.getText().toString() + ":00", "01");// 选中后推送的状态
			} else {
				PartsPushTimeAnysctask pushtimeasynctask = new PartsPushTimeAnysctask(
						AttachSomkeActivity.this, m_handler);
				pushtimeasynctask
						.execute(eaApp.getCurUser().getSessionId(),
								mac,
								eaApp.getCurAttachmentInfo(eaApp.getOperateType())
										.getAttachId(),
								mPushStartTime.getText().toString() + ":00",
								mPushEndTime.getText().toString() + ":00", "02");
			}

		}

	}

	/**
	 * Sends the monitor window with seconds appended, for example "22:00" becomes "22:00:00";
	 * nothing is sent when there is no attachment.
	 */
	public void setMonitorTime() {
		if (! isAttachEmpty( eaApp.getOperateType())){
			PartsMonitorTimeAsyncTask partstimeasynctask = new PartsMonitorTimeAsyncTask(
					AttachSomkeActivity.this, m_handler);
			partstimeasynctask
					.execute(eaApp.getCurUser().getSessionId(),
							mac,
							eaApp.getCurAttachmentInfo(eaApp.getOperateType())
									.getAttachId(),
							mMonitorStartTime.getText().toString() + ":00",
							mMonitorEndTime.getText().toString() + ":00");
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isCloseOrOpen) {

		// isCheck is kept in step with the switch because setPushTime reads it to choose the state
		// it sends.
		if (isCloseOrOpen) {
			isCheck = true;
		} else {
			isCheck = false;
		}
		// A switch change made while isCreate is still true is only recorded and not sent, so
		// setting the state during the first load does not post the push time back to the server.
		// Every later toggle submits the push times with the new state.
		if (!isCreate) {
			setPushTime();
		} else {
			isCreate = false;
		}
	}

}
