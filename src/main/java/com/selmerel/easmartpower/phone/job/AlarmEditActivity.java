/*
 * Edits one daily on/off timer for a lamp, a socket jack or another device, and sends it to the
 * server through one of three async tasks; the application's operate type picks the kind. initView
 * either clones the current timer (request code 2) or starts a fresh one. It shows the timer's
 * times in four text views and hosts two tab activities, one for the open time and one for the
 * close time. The two change listeners returned by the getters write hours, minutes and enable
 * flags into those views and fields, and save reads only from them. The top bar's text button
 * calls save, and a message 5 from the handler merges the timer into the in-memory list and
 * finishes with RESULT_OK.
 */
package com.selmerel.easmartpower.phone.job;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.job.AddAlarmInfoAsyncTask;
import com.selmerel.asynctask.lamp.AddLampAlarmInfoAsyncTask;
import com.selmerel.asynctask.socket.AddSocketAlarmInfoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.WeekInfoViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnAlarmEditChangedListener;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.LampAlarmInfo;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;
import com.velneria.vo.time.AlarmInfo;
import com.velneria.vo.time.SingleAlarmInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the top bar callbacks: the left image button leaves without saving and the right text
 * button saves.
 */
public class AlarmEditActivity extends BaseActivity implements View.OnClickListener,TopBarViewHolder.OnTopButtonClickedListener{

	private TopBarViewHolder topBarViewHolder;
	private WeekInfoViewHolder weekViewHolder;

	private SlidingDrawer slidingDrawer;
	private TabHost mTabHost;
	private LocalActivityManager mLocalActivityManager;
	private ImageView open_week;
	private TextView temp;

	/**
	 * Timer being edited for sockets and generic devices; it stays null in lamp mode, which uses
	 * mLampAlarmInfo instead.
	 */
	private AlarmInfo mAlarmInfo;
	private LampAlarmInfo mLampAlarmInfo;

	/**
	 * These four views hold the zero-padded hour and minute strings that save parses back with
	 * Integer.parseInt.
	 */
	private TextView openHourTextView;
	private TextView openMinTextView;
	private TextView closeHourTextView;
	private TextView closeMinTextView;
	/**
	 * Lamp colour stored into the saved lamp timer; it comes from the edited timer when editing,
	 * or from the current lamp otherwise.
	 */
	private EALightColorInfo colorInfo;
	
	/**
	 * Enable flags for the on and off halves; they start false and are loaded from the stored
	 * timer only when it has a run code.
	 */
	private boolean openEnable;
	private boolean closeEnable;
	
	private String deviceMac;
	private PreferenceUtil preUtil;
	
	/**
	 * REQUEST extra, 0 if absent: 2 makes initView clone the current timer, 1 makes save send
	 * "add", and any other value makes save send "edit".
	 */
	private int requestCode;
	
	private String phoneEms;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_info_edit);
		initView(savedInstanceState);
	}

	public void initView(Bundle bundle){
		preUtil = new PreferenceUtil(this);
		phoneEms = eaApp.getPhoneInfo().getImseCode();
		/* 标题 */
		topBarViewHolder = new TopBarViewHolder(this);
		topBarViewHolder.setTitleContent(R.string.alarm_info_title);
		topBarViewHolder.setRightBtnVisibility(View.GONE);
		topBarViewHolder.setRightTextVisibility(View.VISIBLE);
		topBarViewHolder.setRightTextContent(getResources().getString(R.string.device_config_template_save));
		topBarViewHolder.setOnTopButtonClickedListener(this);

		openHourTextView = (TextView) findViewById(R.id.alarm_info_start_time_hour);
		openMinTextView = (TextView) findViewById(R.id.alarm_info_start_time_min);
		closeHourTextView = (TextView) findViewById(R.id.alarm_info_end_time_hour);
		closeMinTextView = (TextView) findViewById(R.id.alarm_info_end_time_min);
		
		requestCode = getIntent().getIntExtra("REQUEST", 0);
		

		deviceMac = "";
		// A null operate type counts as lamp mode; save and saveComplete repeat the same three-way
		// test, so all three must stay in step.
		if("02".equals(eaApp.getOperateType())|| eaApp.getOperateType()==null){
			if(requestCode==2){
				// Editing a clone leaves the shared current timer untouched until the server
				// accepts the change; saveComplete then copies the clone into the matching list
				// entry.
				mLampAlarmInfo = eaApp.getCurLampAlarmInfo().clone();
				colorInfo = mLampAlarmInfo.getColor();
			}else{
				mLampAlarmInfo = new LampAlarmInfo();
				// The lamp's colour string is parsed into an object on first use and cached on the
				// lamp, so later reads skip the parsing.
				if(curLamp.getColorInfo()==null){
					curLamp.setColorInfo(curLamp.getStringToObject(curLamp.getColor()));
				}
				colorInfo = curLamp.getColorInfo(); // 灯的颜色
			}
			LampInfoVO lampInfo = eaApp.getCurLampInfo();
			if (lampInfo != null)
				deviceMac = lampInfo.getDeviceMac();
			mLampAlarmInfo.setTaskType("01");
			weekViewHolder = new WeekInfoViewHolder(this,mLampAlarmInfo.getWeek());
		}else if ("11".equals(eaApp.getOperateType())) {
			if(requestCode==2){
				mAlarmInfo = eaApp.getCurSocketAlarmInfo().clone();
			}else{
				mAlarmInfo = new AlarmInfo();
			}
			SocketInfoVO deviceInfo = eaApp.getCurSocketInfo();
			if (deviceInfo != null)
				deviceMac = deviceInfo.getDeviceMac();
				// Only the MAC lookup is under the null check; the task type and the week holder
				// below run either way, as in the other branches.
				mAlarmInfo.setTaskType("01");
				weekViewHolder = new WeekInfoViewHolder(this,mAlarmInfo.getWeek());
		}else {
			if(requestCode==2){
				mAlarmInfo = eaApp.getCurAlarmInfo().clone();
			}else{
				mAlarmInfo = new AlarmInfo();
			}
			DeviceInfoVO deviceInfo = eaApp.getCurDeviceInfo();
			if (deviceInfo != null)
				deviceMac = deviceInfo.getDeviceMac();
			mAlarmInfo.setTaskType("01");
			weekViewHolder = new WeekInfoViewHolder(this,mAlarmInfo.getWeek());

		}

		weekViewHolder.setVisable(View.GONE);

		
		

		View view1 = getLayoutInflater().inflate(
				R.layout.alarm_info_edit_tab, null);
		TextView textView1 = (TextView) view1
				.findViewById(R.id.alarm_info_tab_txt);
		textView1.setText(getResources().getString(R.string.alarm_info_startTime));

		View view2 = getLayoutInflater().inflate(
				R.layout.alarm_info_edit_tab, null);
		TextView textView2 = (TextView) view2
				.findViewById(R.id.alarm_info_tab_txt);
		textView2.setText(getResources().getString(R.string.alarm_info_closeTime));

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The manager must exist and receive dispatchCreate before TabHost.setup, because tabs
		// whose content is an Intent run as child activities under it.
		mLocalActivityManager = new LocalActivityManager(AlarmEditActivity.this,
				false);
		mLocalActivityManager.dispatchCreate(bundle);
		
		// The time views are filled before the tabs are added, so they already hold values when
		// the child activities are created.
		if ("02".equals(eaApp.getOperateType()) || eaApp.getOperateType() == null) {
			initLampTime();
		} else {
			initDeviceTime();
		}
		
		mTabHost.setup(mLocalActivityManager);

		Intent intent1 = new Intent(AlarmEditActivity.this, AlarmEditOpenActivity.class);
		intent1.putExtra("REQUEST", requestCode);
		Intent intent2 = new Intent(AlarmEditActivity.this, AlarmEditCloseActivity.class);
		intent2.putExtra("REQUEST", requestCode);
		// The tags "tab1" and "tab2" are reused in onDestroy to destroy these child activities.
		TabHost.TabSpec spec1 = mTabHost.newTabSpec("tab1").setIndicator(view1)
				.setContent(intent1);
		TabHost.TabSpec spec2 = mTabHost.newTabSpec("tab2").setIndicator(view2)
				.setContent(intent2);
		mTabHost.addTab(spec1);
		mTabHost.addTab(spec2);
		
		slidingDrawer = (SlidingDrawer) findViewById(R.id.alarm_info_week_linear);
		open_week = (ImageView) findViewById(R.id.alarm_info_open_week);
		temp= (TextView)findViewById(R.id.temp);
		
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				open_week.setImageResource(R.drawable.v12_device_mian_close);
				temp.setVisibility(View.GONE);
			}
			
		});
		
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				open_week.setImageResource(R.drawable.v12_device_mian_open);
				temp.setVisibility(View.VISIBLE);
			}
		});
		
		// The drawer starts open, and the icon and hint are set directly to the same state the
		// open listener sets.
		slidingDrawer.open();
		open_week.setImageResource(R.drawable.v12_device_mian_close);
		temp.setVisibility(View.GONE);
		
	}

	/**
	 * Fills the four time views from mAlarmInfo. A timer with a run code shows its stored off and
	 * on times and loads both enable flags. Otherwise both halves show the current clock time, so
	 * a new timer starts with equal times, which save rejects until one side changes. Values below
	 * 10 get a leading zero: 7 becomes "07", 12 stays "12".
	 */
	public void initDeviceTime(){
		if (mAlarmInfo!=null&&mAlarmInfo.getRunCode()!=null) {
			// 关闭时间
			int closeHour = mAlarmInfo.getTurnOffAlarm().getTime().getHours();
			String hourTxt;
			if (closeHour < 10) {
				hourTxt = "0" + closeHour;
			} else {
				hourTxt = String.valueOf(closeHour);
			}
			int closeMinute = mAlarmInfo.getTurnOffAlarm().getTime().getMinutes();
			String minuteTxt;
			if (closeMinute < 10) {
				minuteTxt = "0" + closeMinute;
			} else {
				minuteTxt = String.valueOf(closeMinute);
			}
			closeHourTextView.setText(hourTxt);
			closeMinTextView.setText(minuteTxt);
			// 开时间
			int openHour = mAlarmInfo.getTurnOnAlarm().getTime().getHours();
			String hourOpenTxt;
			if (openHour < 10) {
				hourOpenTxt = "0" + openHour;
			} else {
				hourOpenTxt = String.valueOf(openHour);
			}
			int openMinute = mAlarmInfo.getTurnOnAlarm().getTime().getMinutes();
			String minuteOpenTxt;
			if (openMinute < 10) {
				minuteOpenTxt = "0" + openMinute;
			} else {
				minuteOpenTxt = String.valueOf(openMinute);
			}
			openHourTextView.setText(hourOpenTxt);
			openMinTextView.setText(minuteOpenTxt);
			
			openEnable = mAlarmInfo.getTurnOnAlarm().isEnable();
			closeEnable = mAlarmInfo.getTurnOffAlarm().isEnable();
			
		} else {
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int min = c.get(Calendar.MINUTE);
			String hourTxt, minTxt;
			if (hour < 10) {
				hourTxt = "0" + hour;
			} else {
				hourTxt = String.valueOf(hour);
			}
			if (min < 10) {
				minTxt = "0" + min;
			} else {
				minTxt = String.valueOf(min);
			}
			closeHourTextView.setText(hourTxt);
			closeMinTextView.setText(minTxt);
			openHourTextView.setText(hourTxt);
			openMinTextView.setText(minTxt);
		}
	}

	/**
	 * Same as initDeviceTime but reads mLampAlarmInfo; only lamp mode calls it.
	 */
	public void initLampTime(){
		if (mLampAlarmInfo!=null&&mLampAlarmInfo.getRunCode()!=null) {
			// 关闭时间
			int closeHour = mLampAlarmInfo.getTurnOffAlarm().getTime().getHours();
			String hourTxt;
			if (closeHour < 10) {
				hourTxt = "0" + closeHour;
			} else {
				hourTxt = String.valueOf(closeHour);
			}
			int closeMinute = mLampAlarmInfo.getTurnOffAlarm().getTime().getMinutes();
			String minuteTxt;
			if (closeMinute < 10) {
				minuteTxt = "0" + closeMinute;
			} else {
				minuteTxt = String.valueOf(closeMinute);
			}
			closeHourTextView.setText(hourTxt);
			closeMinTextView.setText(minuteTxt);
			// 开时间
			int openHour = mLampAlarmInfo.getTurnOnAlarm().getTime().getHours();
			String hourOpenTxt;
			if (openHour < 10) {
				hourOpenTxt = "0" + openHour;
			} else {
				hourOpenTxt = String.valueOf(openHour);
			}
			int openMinute = mLampAlarmInfo.getTurnOnAlarm().getTime().getMinutes();
			String minuteOpenTxt;
			if (openMinute < 10) {
				minuteOpenTxt = "0" + openMinute;
			} else {
				minuteOpenTxt = String.valueOf(openMinute);
			}
			openHourTextView.setText(hourOpenTxt);
			openMinTextView.setText(minuteOpenTxt);
			
			openEnable = mLampAlarmInfo.getTurnOnAlarm().isEnable();
			closeEnable = mLampAlarmInfo.getTurnOffAlarm().isEnable();
			
		} else {
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int min = c.get(Calendar.MINUTE);
			String hourTxt, minTxt;
			if (hour < 10) {
				hourTxt = "0" + hour;
			} else {
				hourTxt = String.valueOf(hour);
			}
			if (min < 10) {
				minTxt = "0" + min;
			} else {
				minTxt = String.valueOf(min);
			}
			closeHourTextView.setText(hourTxt);
			closeMinTextView.setText(minTxt);
			openHourTextView.setText(hourTxt);
			openMinTextView.setText(minTxt);
		}
	}
	/**
	 * 封装时间
	 * @param h 小时
	 * @param min 分种
	 */
	private Date saveTime(String h,String min){
		// Keeps today's date and replaces the hour and minute. getYear returns the year minus 1900
		// and this deprecated constructor takes the same offset, so the date passes through
		// unchanged, and seconds become zero. Text "09" and "05" gives 09:05 today; text that is
		// not a number makes parseInt throw NumberFormatException.
		Date date = new Date();
		int year = date.getYear();
		int month = date.getMonth();
		int day = date.getDate();
		int hour = Integer.parseInt(h);
		int minute = Integer.parseInt(min);
		return new Date(year,month,day,hour,minute);
	}

	/**
	 * 保存 AlarmInfo 定时信息,组装参数对象
	 */
	public void saveDeviceData(){
	
		// Builds new on and off entries from the text views and enable flags, then stores them
		// with the selected week days on mAlarmInfo. When both halves show the same hour and
		// minute it only shows a toast and leaves mAlarmInfo unchanged. It returns nothing, so
		// save has to check isSameTime again to stop.
		String onHourTime = openHourTextView.getText().toString();
		String onMinTime = openMinTextView.getText().toString();
		String offHourTime = closeHourTextView.getText().toString();
		String offMinTime = closeMinTextView.getText().toString();
		
		// The comparison is on the padded text, so "09" and "09" match; no time parsing happens
		// before this check.
		if (onHourTime.equals(offHourTime) && onMinTime.equals(offMinTime)) {
			showToastMessage(getResources().getString(R.string.tip_timingexist), Toast.LENGTH_LONG);
			return;
		}
		
		String weekInfo = weekViewHolder.getSelectedWeekInfo();
		mAlarmInfo.setWeek(weekInfo); 
		
		// 开时间
		SingleAlarmInfo turnOnAlarm = new SingleAlarmInfo();
		turnOnAlarm.setEnable(openEnable);
		
		Date onTime = saveTime(onHourTime, onMinTime);
		turnOnAlarm.setTime(onTime);
		// 关时间
		SingleAlarmInfo turnOffAlarm = new SingleAlarmInfo();
		turnOffAlarm.setEnable(closeEnable);
		
		Date offTime = saveTime(offHourTime, offMinTime);
		turnOffAlarm.setTime(offTime);
		
		mAlarmInfo.setTurnOffAlarm(turnOffAlarm);
		mAlarmInfo.setTurnOnAlarm(turnOnAlarm);
	}
	
public boolean saveLampData(){
	
		// Lamp version of saveDeviceData that also stores colorInfo. It returns false when the on
		// and off times are equal so save can stop, and true once the timer is filled in.
		String onHourTime = openHourTextView.getText().toString();
		String onMinTime = openMinTextView.getText().toString();
		String offHourTime = closeHourTextView.getText().toString();
		String offMinTime = closeMinTextView.getText().toString();
		
		if (onHourTime.equals(offHourTime) && onMinTime.equals(offMinTime)) {
			showToastMessage(getResources().getString(R.string.tip_timingexist), Toast.LENGTH_LONG);
			return false;
		}
		String weekInfo = weekViewHolder.getSelectedWeekInfo();
		mLampAlarmInfo.setWeek(weekInfo);
		
		// 开时间
		SingleAlarmInfo turnOnAlarm = new SingleAlarmInfo();
		turnOnAlarm.setEnable(openEnable);
		
		Date onTime = saveTime(onHourTime, onMinTime);
		turnOnAlarm.setTime(onTime);
		// 关时间
		SingleAlarmInfo turnOffAlarm = new SingleAlarmInfo();
		turnOffAlarm.setEnable(closeEnable);
		
		Date offTime = saveTime(offHourTime, offMinTime);
		turnOffAlarm.setTime(offTime);
		
		mLampAlarmInfo.setTurnOffAlarm(turnOffAlarm);
		mLampAlarmInfo.setTurnOnAlarm(turnOnAlarm);
		mLampAlarmInfo.setColor(colorInfo);
		return true;
	}
	
	public void changeWeekState(boolean isClick) {
	}

	
	/**
	 * Equal padded strings for both hour and minute mean the two halves name the same clock time.
	 */
	private boolean isSameTime(){
		return openHourTextView.getText().toString().equals(closeHourTextView.getText().toString())
				&& openMinTextView.getText().toString().equals(closeMinTextView.getText().toString());
	}

	private void save(){
		// Fills the timer for the current mode and starts the matching async task. The task gets
		// the device MAC, "add" or "edit", and the session id; the socket task also gets the jack
		// number right after the MAC. An add is refused with a toast when the list already holds
		// exactly 7 timers. Results return through m_handler, where message 5 leads to
		// saveComplete.
		if("02".equals(eaApp.getOperateType())|| eaApp.getOperateType()==null){
			
			if (!saveLampData()) {
				return;
			}
			
				// The task is built before the limit check but executed only when a request is
				// actually sent.
				AddLampAlarmInfoAsyncTask addInfo = new AddLampAlarmInfoAsyncTask(this, m_handler, mLampAlarmInfo);
				
				if(requestCode==1){
					List<LampAlarmInfo> alarmInfos = curLamp.getLampAlarmList();
					
					if(alarmInfos.size()==7){
						showToastMessage(getResources().getString(R.string.alarm_info_limit), Toast.LENGTH_SHORT);
					}else{
						addInfo.execute(new String[] { deviceMac,"add",  curUser.getSessionId()});
					}
				}else{
					addInfo.execute(new String[] { deviceMac,"edit",  curUser.getSessionId()});
				}
				
		}else if ("11".equals(eaApp.getOperateType())) {
			
			// saveDeviceData shows the toast for equal times but cannot end save by itself, hence
			// the isSameTime check that follows.
			saveDeviceData();
			
			if (isSameTime()) {
				return;
			}
			AddSocketAlarmInfoAsyncTask addInfo = new AddSocketAlarmInfoAsyncTask(this, m_handler, mAlarmInfo);
			
			JackInfoVO jackInfo = eaApp.getCurJackInfo();
			
			if(requestCode==1){
				List<AlarmInfo> alarmInfos = jackInfo.getAlarmList();
				
				if(alarmInfos.size()==7){
					showToastMessage(getResources().getString(R.string.alarm_info_limit), Toast.LENGTH_SHORT);
				}else{
					addInfo.execute(new String[] { deviceMac,jackInfo.getJackNumber(),"add",  curUser.getSessionId()});
				}
			}else{
				addInfo.execute(new String[] { deviceMac,jackInfo.getJackNumber(),"edit",  curUser.getSessionId()});
			}
		}else {
			
			saveDeviceData();
			
			if (isSameTime()) {
				return;
			}
			AddAlarmInfoAsyncTask addInfo = new AddAlarmInfoAsyncTask(this, m_handler, mAlarmInfo);
			
			if(requestCode==1){
				List<AlarmInfo> alarmInfos = curDevice.getAlarmList();
				
				if(alarmInfos.size()==7){
					showToastMessage(getResources().getString(R.string.alarm_info_limit), Toast.LENGTH_SHORT);
				}else{
					addInfo.execute(new String[] { deviceMac,"add",  curUser.getSessionId()});
				}
			}else{
				addInfo.execute(new String[] { deviceMac,"edit",  curUser.getSessionId()});
			}
		}
	}
	
	private void saveComplete(){
		// Runs once the server has accepted the save. If the list already contains the edited
		// timer by equals, copyTo overwrites the entry with the same run code, so existing
		// references to that entry see the change. Otherwise the timer is appended. Either way the
		// screen then finishes with RESULT_OK.
		if("02".equals(eaApp.getOperateType())|| eaApp.getOperateType()==null){
			List<LampAlarmInfo> alarmList = curLamp.getLampAlarmList();
			if(alarmList.contains(mLampAlarmInfo)){
				for(LampAlarmInfo alarmInfo : alarmList){
					if(alarmInfo.getRunCode().equals(mLampAlarmInfo.getRunCode())){
						mLampAlarmInfo.copyTo(alarmInfo);
						break;
					}
				}	
			}else{
				alarmList.add(mLampAlarmInfo);
			}
		}else if ("11".equals(eaApp.getOperateType())) {
			JackInfoVO jackInfo = eaApp.getCurJackInfo();
			List<AlarmInfo> alarmList = jackInfo.getAlarmList();
			if(alarmList.contains(mAlarmInfo)){
				for(AlarmInfo alarmInfo : alarmList){
					if(alarmInfo.getRunCode().equals(mAlarmInfo.getRunCode())){
						mAlarmInfo.copyTo(alarmInfo);
						break;
					}
				}
			}else{
				alarmList.add(mAlarmInfo);
			}
		}else {
			List<AlarmInfo> alarmList = curDevice.getAlarmList();
			if(alarmList.contains(mAlarmInfo)){
				for(AlarmInfo alarmInfo : alarmList){
					if(alarmInfo.getRunCode().equals(mAlarmInfo.getRunCode())){
						mAlarmInfo.copyTo(alarmInfo);
						break;
					}
				}
			}else{
				alarmList.add(mAlarmInfo);
			}
		}
		doFinish();
	}

	@Override
	public void doFinish() {

		setResult(RESULT_OK);
		// ANIM_LEFT_RIGHT is handed to setAnim as it stands before the base class finishes.
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
		super.doFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back goes through doFinish, so it also reports RESULT_OK and uses the same animation,
		// and the method returns false for it; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.doFinish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void initMessageHandler() {
		// This handler becomes the m_handler that save passes to each async task, so task progress
		// and results arrive here.
		m_handler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle bundle = msg.getData();
				final String msgStr = bundle.getString("msg");
				switch (what) {
				// Message codes: 1 shows progress, 5 means the server accepted the save so the
				// local lists are updated and the screen closes, USER_OFFLINE shows the logout
				// prompt, and 4 and NETWORK_ERROR only close the progress dialog and leave the
				// screen open.
				case 1:
					showProgressDialog(bundle);
					break;
				case 5:

					dismissProgressDialog(msgStr);
					saveComplete();
					break;

				case ConstantInterface.USER_OFFLINE:
					showLogout(msgStr);
					break;

				case 4:
					dismissProgressDialog(msgStr);
					break;
					
				case ConstantInterface.NETWORK_ERROR:
					dismissProgressDialog(msgStr);
					break;

				default:
					break;
				}
			}
		};
	}
	
	@Override
	public void onLeftImgBtnClicked() {
		// The left button leaves through doFinish without saving, yet the result is still
		// RESULT_OK.
		this.doFinish();		
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
		// The right text button, labelled as save in initView, is the only caller of save.
		save();
	}

	/**
	 * Returned by getOnOpenTimeChangedListener. Hour and minute strings go into the open views
	 * exactly as given, without padding or range checks, and the enable flag goes to openEnable.
	 */
	private OnAlarmEditChangedListener onOpenTimeChangedListener = new OnAlarmEditChangedListener() {

		@Override
		public void onMiniteChanged(String min) {
			openMinTextView.setText(min);
		}

		@Override
		public void onHourChanged(String hour) {
			openHourTextView.setText(hour);
		}

		@Override
		public void onEnableChanged(boolean isChecked) {
			openEnable = isChecked;
		}

	};
	
	/**
	 * Counterpart for the close half; it writes into the close views and closeEnable.
	 */
	private OnAlarmEditChangedListener onCloseTimeChangedListener = new OnAlarmEditChangedListener() {

		@Override
		public void onMiniteChanged(String min) {
			closeMinTextView.setText(min);
		}

		@Override
		public void onHourChanged(String hour) {
			closeHourTextView.setText(hour);
		}

		@Override
		public void onEnableChanged(boolean isChecked) {
			closeEnable = isChecked;
		}

	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarm_info_open_week:
			changeWeekState(true);
			break;

		default:
			break;
		}
		
	}
	

	public OnAlarmEditChangedListener getOnOpenTimeChangedListener() {
		return onOpenTimeChangedListener;
	}

	public OnAlarmEditChangedListener getOnCloseTimeChangedListener() {
		return onCloseTimeChangedListener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroys the hosted tab activities by the tags they were added under in initView.
		mLocalActivityManager.destroyActivity("tab1", true);
		mLocalActivityManager.destroyActivity("tab2", true);
	}

	
}
