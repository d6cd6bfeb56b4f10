/*
 * Edits the on and off times and the weekdays of the current breathing-light entry taken from
 * eaApp. Two tabs host the open and close time child activities through a LocalActivityManager,
 * and the listeners returned by the two getters write hour and minute strings into the text views.
 * saveData later parses those text views back into Dates. With request code 2, saving also sends
 * the entry to the server and the screen closes on handler message 5; with any other code, the
 * changes stay in mRespireInfo and the screen closes at once.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.selmerel.asynctask.lamp.LampRespireModifyAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.selmerel.component.WeekInfoViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnAlarmEditChangedListener;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.velneria.vo.time.SingleAlarmInfo;

import java.util.Date;

/**
 * 编辑呼吸灯 
 * 
 *
 */
public class LampRespireTimeActivity extends BaseActivity {

	private TabHost mTabHost;
 
	private TextView openHourTextView;
	private TextView openMinTextView;
	private TextView closeHourTextView;
	private TextView closeMinTextView;
	// 获取Activity管理类
	private LocalActivityManager mLocalActivityManager;
	
	private LampRespireInfoVO mRespireInfo;
	
	private WeekInfoViewHolder weekViewHolder;
	
	/**
	 * Read from the "REQUEST" extra, 0 when absent; the value 2 selects saving to the server, and
	 * the same value is passed on to both tab activities.
	 */
	private int requestCode;
	
	private SlidingDrawer slidingDrawer;
	
	private ImageView open_week;
	
	private TextView temp;
	
	private PreferenceUtil preUtil;
	
	
	/**
	 * The hour and minute text views it updates are what saveData later parses, so they hold the
	 * edited time.
	 */
	private OnAlarmEditChangedListener onOpenTimeChangedListener = new OnAlarmEditChangedListener() {

		@Override
		public void onMiniteChanged(String text) {
			openMinTextView.setText(text);
		}

		@Override
		public void onHourChanged(String text) {
			openHourTextView.setText(text);
		}

		@Override
		public void onEnableChanged(boolean isChecked) {
		}
	};
	
	private OnAlarmEditChangedListener onCloseTimeChangedListener = new OnAlarmEditChangedListener() {

		@Override
		public void onMiniteChanged(String text) {
			closeMinTextView.setText(text);
		}

		@Override
		public void onHourChanged(String text) {
			closeHourTextView.setText(text);
		}

		@Override
		public void onEnableChanged(boolean isChecked) {
		}
	};
 
	
	OnTopButtonClickedListener topButtonClickListener = new OnTopButtonClickedListener() {
		@Override
		public void onRightTextBtnClicked() {
			if(requestCode == 2) {
				save();
			}else{//创建或应用
				// Writes the changes into mRespireInfo only; no task is started before the screen
				// finishes.
				saveData();
				doFinish();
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
			doFinish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lamp_respire_time_edit);
		initView(savedInstanceState);

	}
 
	public void initView(Bundle bundle) {
		
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.lamp_respire_time_title);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.VISIBLE);
		topBarHodler.setRightTextContent(getResources().getString(R.string.device_config_template_save));
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);
		
		Intent it = getIntent();
		requestCode = it.getIntExtra("REQUEST", 0);
		if(requestCode == 2) {
			mRespireInfo = eaApp.getCurRespireInfo();
		}else{
			mRespireInfo = eaApp.getCurRespireInfo();
		}
		
		
		//星期选择初始化
		weekViewHolder = new WeekInfoViewHolder(this,mRespireInfo.getWeek());
		weekViewHolder.setVisable(View.GONE);
		
		
		// 新建选项卡，并指定采用哪个View作为它的标签
		View view_start = getLayoutInflater().inflate(R.layout.alarm_info_edit_tab,
				null);
		TextView start_tab_txt = (TextView) view_start
				.findViewById(R.id.alarm_info_tab_txt);
		start_tab_txt.setText(getResources().getString(
				R.string.alarm_info_startTime));

		View view_end = getLayoutInflater().inflate(R.layout.alarm_info_edit_tab,
				null);
		TextView end_tab_txt = (TextView) view_end
				.findViewById(R.id.alarm_info_tab_txt);
		end_tab_txt.setText(getResources()
				.getString(R.string.alarm_info_closeTime));

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// dispatchCreate must run before mTabHost.setup(mLocalActivityManager), because tabs whose
		// content is an Intent need a created manager to start their activities.
		mLocalActivityManager = new LocalActivityManager(this, false);
		mLocalActivityManager.dispatchCreate(bundle);

		openHourTextView = (TextView) findViewById(R.id.respire_start_time_hour);
		openMinTextView = (TextView) findViewById(R.id.respire_start_time_min);
		closeHourTextView = (TextView) findViewById(R.id.respire_end_time_hour);
		closeMinTextView = (TextView) findViewById(R.id.respire_end_time_min);
	
		// Runs after the four text views are found and before the tabs exist, so the displayed
		// times come from the entry.
		initDeviceTime();

		//设定要TabHost使用的LocalActivityManager
		mTabHost.setup(mLocalActivityManager);
		Intent intentOpen = new Intent(this, LampRespireTimeOpenActivity.class);
		intentOpen.putExtra("REQUEST", requestCode);
		Intent intentClose = new Intent(this, LampRespireTimeCloseActivity.class);
		intentClose.putExtra("REQUEST", requestCode);

		//建新的tab
		TabSpec tabSpec1 = mTabHost.newTabSpec("tab1").setIndicator(view_start).setContent(intentOpen);
		TabSpec tabSpec2 = mTabHost.newTabSpec("tab2").setIndicator(view_end).setContent(intentClose);
		//添加到mTabHost
		mTabHost.addTab(tabSpec1);
		mTabHost.addTab(tabSpec2);
	 
		slidingDrawer = (SlidingDrawer) findViewById(R.id.respire_week_linear);
	     open_week = (ImageView) findViewById(R.id.respire_open_week);
	     
	     temp = (TextView) findViewById(R.id.temp);
	     //根据slidingdrawer的状态切换图标
	     slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
		public void onDrawerOpened() {
				open_week.setImageResource(R.drawable.v12_device_mian_close);
				temp.setVisibility(View.GONE);
				
			}
		});
		slidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				open_week.setImageResource(R.drawable.v12_device_mian_open);
				temp.setVisibility(View.VISIBLE);
				
			}
		});
		//默认展开
	    slidingDrawer.open();
	    open_week.setImageResource(R.drawable.v12_device_mian_close);
	    temp.setVisibility(View.GONE);
	
	}
	public void initDeviceTime(){
		
	    // When there is no entry, the text views keep their layout text.
	    if(mRespireInfo!=null){
	    	//设置灯具关的时间
	    	int closeHours = mRespireInfo.getTurnOffAlarm().getTime().getHours();
	    	String closeHour = "";
	    	// Pads to two digits for display, for example 7 becomes "07" and 15 stays "15"; the
	    	// Date getters give local time.
	    	if (closeHours < 10) {
	    		closeHour = "0" + closeHours;
	    	} else {
	    		closeHour = closeHours + "";
	    	}
	    	
	    	int closeMinutes = mRespireInfo.getTurnOffAlarm().getTime().getMinutes();
	    	String closeMinute = "";
	    	if (closeMinutes < 10) {
	    		closeMinute = "0" + closeMinutes;
	    	} else {
	    		closeMinute = closeMinutes + "";
	    	}
	    	closeHourTextView.setText(closeHour);
	    	closeMinTextView.setText(closeMinute);
			//设置开的时间
	    	int openHours = mRespireInfo.getTurnOnAlarm().getTime().getHours();
	    	String openHour = "";
	    	if (openHours < 10) {
	    		openHour = "0" + openHours;
	    	} else {
	    		openHour = openHours + "";
	    	}
	    	int openMinutes = mRespireInfo.getTurnOnAlarm().getTime().getMinutes();
	    	String openMinute = "";
	    	if (openMinutes < 10) {
	    		openMinute = "0" + openMinutes;
	    	} else {
	    		openMinute = openMinutes + "";
	    	}
	    	openHourTextView.setText(openHour);
	    	openMinTextView.setText(openMinute);
	    }
	    
	
	}
	/**
	 * 保存完成
	 */
	private void saveComplete() {
		doFinish();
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

				}
			}
		};
	}

	public OnAlarmEditChangedListener getOnOpenTimeChangedListener() {
		return onOpenTimeChangedListener;
	}

	public OnAlarmEditChangedListener getOnCloseTimeChangedListener() {
		return onCloseTimeChangedListener;
	}

	/**
	 * 保存呼吸灯设置
	 */
	public void saveData() {
		
		String weekInfo = weekViewHolder.getSelectedWeekInfo();
		mRespireInfo.setWeek(weekInfo);
		/**
		 * 灯具开的时间
		 */
		SingleAlarmInfo turnOnAlarm = new SingleAlarmInfo();
		// Parses the hour and minute strings back from the text views that the tab listeners kept
		// up to date.
		Date onTime = saveTime(openHourTextView.getText().toString(),openMinTextView.getText().toString());
		turnOnAlarm.setTime(onTime);
	
		
		/**
		 * 灯具关的时间
		 */
		SingleAlarmInfo turnOffAlarm = new SingleAlarmInfo();
		Date offTime = saveTime(closeHourTextView.getText().toString(),closeMinTextView.getText().toString());
		turnOffAlarm.setTime(offTime);
		
		mRespireInfo.setTurnOffAlarm(turnOffAlarm);
		mRespireInfo.setTurnOnAlarm(turnOnAlarm);
	
		
	}
	
	/**
	 * Builds a Date for today at the given hour and minute, with seconds 0. Date.getYear() gives
	 * years since 1900, which is what this constructor expects, so the date round-trips. For
	 * example "08" and "05" give today at 08:05:00. Text that is not numeric throws
	 * NumberFormatException.
	 */
	private Date saveTime(String h,String m){
		
		Date date = new Date();
		int year=date.getYear();
		int month=date.getMonth();
		int day=date.getDate();
		int hour=Integer.parseInt(h);
		int minute=Integer.parseInt(m);
		return new Date(year, month,day, hour, minute);

	}

	/**
	 * 更新到服务器
	 */
	private void save() {
		// Fields are written first so the task sends the edited times and week; message 5 then
		// dismisses the dialog and finishes the screen.
		saveData();
		
		LampRespireModifyAsyncTask addTask = new LampRespireModifyAsyncTask(this, m_handler, mRespireInfo);
		addTask.execute(mRespireInfo.getDeviceMac(), "edit", curUser.getSessionId());
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroys the two tab activities by the same ids they were added under.
		mLocalActivityManager.destroyActivity("tab1", true);
		mLocalActivityManager.destroyActivity("tab2", true);
	}
	
	
	

}
