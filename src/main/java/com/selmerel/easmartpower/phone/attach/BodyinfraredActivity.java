/*
 * Runs the screen for an infrared motion-sensor attachment: a looping five-ring wave animation, a
 * switch for push notifications, and two hour ranges, one for pushes and one for monitoring.
 * onCreate binds the views, starts the animation loop and launches a refresh task. The task's
 * results come back through m_handler, whose refresh cases call refreshsucc to copy the stored
 * infrared info into the labels, the switch and the log badge. Tapping a time row records in
 * MITOTORTIME which range is being edited and seeds the shared popup with the current hours. The
 * popup's save callback then calls setMonitorTime or setPushTime, which read the shared fields
 * s_time, e_time and isCheck.
 */
package com.selmerel.easmartpower.phone.attach;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.attach.BodyinfraredAsyncTask;
import com.selmerel.asynctask.attach.PartsMonitorTimeAsyncTask;
import com.selmerel.asynctask.attach.PartsPushTimeAnysctask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.GasAlarmTimeViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.operate.PartLogActivity;
import com.selmerel.view.BadgeView;
import com.selmerel.view.Switch;
import com.velneria.vo.attach.AttachInfraredInfo;
import com.velneria.vo.enums.EAThemeEnum;

/**
 * The activity is its own listener for the two time-row clicks, the top-bar buttons and the
 * switch.
 */
public class BodyinfraredActivity extends BaseActivity implements View.OnClickListener, TopBarViewHolder.OnTopButtonClickedListener, CompoundButton.OnCheckedChangeListener {

	/** 体感红外 **/
	private ImageView colorringone, colorringtwo, colorringthree, colorringfour, colorringfive; // 体感红外的声波图片
	private LinearLayout color_ring_bg_linear; // 体感红外背景
	private RelativeLayout color_ring_linear; // 体感红外声波父容器
	private Switch bodypoint; // 体感红外开关

	private EAStudyPopWindow popuWindow;
	// 初始化小气泡
	private BadgeView badgeView;
	/**
	 * Animation step counter, kept between 0 and 6 by showanimation.
	 */
	private int i = 0;
	private View setTime, setmotitorTime;
	private TextView start_time, end_time, start_monitortime, end_monitortime;
	/**
	 * A Boolean object that stays null until refreshsucc or the switch assigns it; setPushTime
	 * reads it to pick the push flag.
	 */
	private Boolean isCheck;
	/**
	 * s_time and e_time hold "HH:mm:ss" strings for the time tasks; refreshsucc, setvalue, onSave
	 * and setPushTime all overwrite them.
	 */
	private String e_time;
	private String s_time;
	private String mac = "";
	/**
	 * starttime and endtime hold the "HH:00" label text built in onSave.
	 */
	private String starttime;
	private String endtime;
	private int startvalue;
	private int endvalue;
	/**
	 * Filled only by refreshsucc; setvalue reads it, so a tap before the first refresh ends in
	 * setvalue's error toast.
	 */
	private AttachInfraredInfo info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 隐藏窗口标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bodyinfrared);
		init();
		// Starts the 200 ms animation loop before any data arrives; onDestroy removes the
		// callback.
		handler.post(runable);
		// Only starts the task; the screen is filled later, when m_handler receives the result.
		refreshinfrared();
	}

	/***
	 * 刷新数据
	 */
	public void refreshinfrared() {

		// 实例化更新开关
		if (!isAttachEmpty(eaApp.getOperateType())) {
			// The task gets m_handler, so its messages reach the handler built in
			// initMessageHandler.
			BodyinfraredAsyncTask infrare = new BodyinfraredAsyncTask(this, m_handler, eaApp.getCurAttachmentInfo(eaApp.getOperateType()));
			// 刷新数据
			infrare.execute(eaApp.getCurUser().getSessionId(), mac, eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId());
		}
	}

	/**
	 * 调用异步
	 */
	public void setPushTime() {

		if (!isAttachEmpty(eaApp.getOperateType())) {
			// The labels show "HH:mm", so appending ":00" gives the "HH:mm:ss" form the task
			// sends, e.g. "07:00" becomes "07:00:00".
			s_time = start_time.getText().toString() + ":00";
			e_time = end_time.getText().toString() + ":00";
			// The switch state picks the last argument: "01" when checked, "02" when not.
			if (isCheck) {
				PartsPushTimeAnysctask partspushTime = new PartsPushTimeAnysctask(this, m_handler);
				partspushTime.execute(eaApp.getCurUser().getSessionId(), mac, eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId(), s_time, e_time, "01");// 时间推送更新
			} else {
				PartsPushTimeAnysctask partspushTime = new PartsPushTimeAnysctask(this, m_handler);
				partspushTime.execute(eaApp.getCurUser().getSessionId(), mac, eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId(), s_time, e_time, "02");// 时间推送更新
			}
		}

	}

	/**
	 * 调用异步
	 */
	public void setMonitorTime() {
		if (!isAttachEmpty(eaApp.getOperateType())) {
			PartsMonitorTimeAsyncTask partsMonitorTimeAsyncTask = new PartsMonitorTimeAsyncTask(this, m_handler);
			// Sends whatever s_time and e_time hold, which onSave sets just before calling this.
			partsMonitorTimeAsyncTask.execute(eaApp.getCurUser().getSessionId(), mac, eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId(),
					s_time, e_time);
		}

	}

	public void init() {
		/** 点击监控时间和推送通知问提 **/
		setmotitorTime = findViewById(R.id.setmonitortime);
		setTime = findViewById(R.id.settime);
		// 动画
		color_ring_linear = (RelativeLayout) findViewById(R.id.color_ring_linear);
		color_ring_bg_linear = (LinearLayout) findViewById(R.id.color_ring_bg_linear);
		colorringone = (ImageView) findViewById(R.id.colorringone);
		colorringtwo = (ImageView) findViewById(R.id.colorringtwo);
		colorringthree = (ImageView) findViewById(R.id.colorringthree);
		colorringfour = (ImageView) findViewById(R.id.colorringfour);
		colorringfive = (ImageView) findViewById(R.id.colorringfive);
		// 开关
		bodypoint = (Switch) findViewById(R.id.bodypoint);
		// 推送时间
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		// 监控时间
		start_monitortime = (TextView) findViewById(R.id.start_monitortime);
		end_monitortime = (TextView) findViewById(R.id.end_monitortime);

		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.help_five_txt1);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightTextContent(R.string.attach_message_record_title_eng);
		topBarHodler.setOnTopButtonClickedListener(this);
		// 设置监听
		setTime.setOnClickListener(this);
		setmotitorTime.setOnClickListener(this);
		bodypoint.setOnCheckedChangeListener(this);
		popuWindow = new EAStudyPopWindow(this);
		// 设置时间监听
		popuWindow.setOnTimeSaveListener(new MyOnTimeSaveListener());
		// Copies the attachment id into the base-class field mCurAttachMac; any exception, such as
		// no current attachment, is swallowed.
		try {
			mCurAttachMac=eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getAttachId();
		} catch (Exception e) {
			
		} 
		
		mac = eaApp.getCurBaseInfo().getDeviceMac();

		
	}

	// 动画show
	public void showanimation() {

		// Each call advances one step: steps 1 to 5 reveal one ring each, and step 6 hides all
		// five and resets. At 200 ms per step, a full cycle takes 1.2 s.
		i++;
		if (i == 1) {
			colorringone.setVisibility(View.VISIBLE);
		}
		if (i == 2) {
			colorringtwo.setVisibility(View.VISIBLE);
		}
		if (i == 3) {
			colorringthree.setVisibility(View.VISIBLE);
		}
		if (i == 4) {
			colorringfour.setVisibility(View.VISIBLE);
		}
		if (i == 5) {
			colorringfive.setVisibility(View.VISIBLE);
		}
		if (i == 6) {
			colorringone.setVisibility(View.GONE);
			colorringtwo.setVisibility(View.GONE);
			colorringthree.setVisibility(View.GONE);
			colorringfour.setVisibility(View.GONE);
			colorringfive.setVisibility(View.GONE);
			i = 0;
		}

	}

	/** 体感红外声波 **/
	Handler handler = new Handler();
	Runnable runable = new Runnable() {
		@Override
		public void run() {
			showanimation();
			// Reposts itself, so the loop runs until removeCallbacks in onDestroy.
			handler.postDelayed(this, 200);
		}
	};

	@Override
	protected void initMessageHandler() {

		m_handler = new MessageHandler() {
			// This info shadows the activity's info field and holds only message strings.
			String info = null;
			@Override
			public void handleMessage(Message msg) {
				Bundle bundledata = msg.getData();
				switch (msg.what) {
			
				// 2048 and REFRESHEXCEPTION both refresh the screen from the stored attachment
				// info; REFRESHEXCEPTION also passes the server's "msg" to the dialog dismissal.
				case 2048:
					disProgressDialogWithoutToast("");
					refreshsucc();
					break;
				case ConstantInterface.REFRESHEXCEPTION:
					info = bundledata.getString("msg");
					disProgressDialogWithoutToast(info);
					refreshsucc();
					
					break;
				// 2049 refreshes first and then toasts the server's message.
				case 2049:
					refreshsucc();
					disProgressDialogWithoutToast("");
					info = bundledata.getString("msg");
					showToastMessage(info, Toast.LENGTH_SHORT);
					break;
				// 1 opens the progress dialog using the message's bundle.
				case 1:
					showProgressDialog(bundledata);
					break;
				// NETWORK_ERROR is the network-failure path; the screen is left unchanged.
				case ConstantInterface.NETWORK_ERROR:
					disProgressDialogWithoutToast("");
					showToastMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc...", Toast.LENGTH_SHORT);
					break;
				// USER_OFFLINE passes the server message to showLogout.
				case ConstantInterface.USER_OFFLINE:
					info = bundledata.getString("msg");
					showLogout(info);
					break;
				}
			}
		};

	}

	/**
	 * 刷新数据
	 */
	public void refreshsucc() {
          // With no current attachment, nothing on screen changes.
          if(!isAttachEmpty(eaApp.getOperateType())){
        	  info = eaApp.getCurAttachmentInfo(eaApp.getOperateType()).getInfraredInfo();
        	  // substring(0, 5) trims "HH:mm:ss" to "HH:mm", e.g. "23:00:00" becomes "23:00", so
        	  // each stored time must be at least five characters long.
        	  start_monitortime.setText(info.getChkBegin().substring(0, 5));
        	  end_monitortime.setText(info.getChkEnd().substring(0, 5));
        	  start_time.setText(info.getPushBegin().substring(0, 5));
        	  end_time.setText(info.getPushEnd().substring(0, 5));
        	  // Resets s_time and e_time to the push range after each refresh.
        	  s_time=info.getPushBegin();
        	  e_time=info.getPushEnd();
        	  // 判断是否开启
        	  try {
        		  
        	  // PushEnable "0" turns the switch on and shows the push row; any other value turns
        	  // it off.
        	  if (info.getPushEnable().equals("0")) {
        		  bodypoint.setChecked(true);
        		  isCheck = true;
        		  setTime.setVisibility(View.VISIBLE);
        	  } else {
        		  bodypoint.setChecked(false);
        		  isCheck = false;
        		  setTime.setVisibility(View.GONE);
        	  }
        	  
        	  } catch (NullPointerException e) {
        		  Log.d("tag","body===nullPointerException");
        	  }
        	  // 日志
        	  // 触发小气泡
        	  badgeView = new BadgeView(this, findViewById(R.id.top_rightTextBtn));
        	  if (TempThemeFilter.curTheme!=EAThemeEnum.White) {
        		  badgeView.setTextColor(Color.RED);
        		  badgeView.setBadgeBackgroundColor(Color.WHITE);
        	  }
        	  String count = info.getLog();
        	  // A count of "0" leaves the badge hidden; any other value is shown as the number.
        	  if (!count.equals("0")) {
        		  badgeView.setNumText(count);
        		  badgeView.show();
        	  } 
          }
	}

	// 时间设置接口的回调函数
	private class MyOnTimeSaveListener implements GasAlarmTimeViewHolder.OnTimeSaveListener {
		@Override
		public void onSave(int start, int stop) {
			popuWindow.dismissProfileAlarmDialog();
			popuWindow.dismiss();
			// Pads the hour to two digits, e.g. start 7 gives "07:00" and s_time "07:00:00".
			starttime=String.format("%02d", start) + ":00";
			endtime=String.format("%02d", stop) + ":00";
			
			s_time=starttime+ ":00";
			e_time=endtime+ ":00";
			// MITOTORTIME was set in onClick before the popup opened; 1 saves the monitoring
			// range, and anything else saves the push range.
			if (MITOTORTIME==1) {
				start_monitortime.setText(starttime);
				end_monitortime.setText(endtime);
				setMonitorTime();
			}else {
				start_time.setText(starttime);
				end_time.setText(endtime);
				setPushTime();
			}
			
		}
	}

	/**
	 * 判断小时
	 */
	
	public void setvalue(String wheelValue) {
		// The catch covers info still being null and label text that doesn't parse as an hour.
		try {   
		
		if (wheelValue.equals("setpushtime")) {
			// Takes the hour before the first colon, e.g. "07:00" gives 7.
			startvalue = Integer.valueOf(start_time.getText().toString().split(":")[0]);
			endvalue = Integer.valueOf(end_time.getText().toString().split(":")[0]);
			s_time=info.getPushBegin();
			e_time=info.getPushEnd();
		} else {
			startvalue = Integer.valueOf(start_monitortime.getText().toString().split(":")[0]);
			endvalue = Integer.valueOf(end_monitortime.getText().toString().split(":")[0]);
			s_time=info.getChkBegin();
			e_time=info.getChkEnd();
		}
		// A 0–0 range is replaced by a default of 7 to 23 before the picker opens.
		if (startvalue == 0 && endvalue == 0) {
			startvalue = 7;
			endvalue = 23;
		}
		Log.i("tag", "startvalue -------" + (startvalue));
		Log.i("tag", "endvalue ---------" + (endvalue));
		popuWindow.showGasAlarmTimeDialog(startvalue, endvalue);
		
		} catch (Exception e) {
			showToastMessage("\u521d\u59cb\u5316\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5~", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 1 means the monitoring row is being edited and 0 means the push row.
	 */
	private int MITOTORTIME;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 监控时间
		case R.id.setmonitortime:
			MITOTORTIME = 1;
			setvalue("setmonitortime");
			// Shows the popup at the bottom centre of the parentview layout.
			popuWindow.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// 推送时间
		case R.id.settime:
			MITOTORTIME = 0;
			setvalue("setpushtime");
			popuWindow.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}

	}

	@Override
	public void onLeftImgBtnClicked() {
		finish();
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
		// Opens the log list and hides the badge; the catch covers the badge not existing yet
		// because no refresh has succeeded.
		doStartActivity(this, PartLogActivity.class);
		try {
			badgeView.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// Toggling shows or hides the push row and sends the new flag at once through setPushTime.
		if (isChecked) {
			setTime.setVisibility(View.VISIBLE);
			isCheck = true;
			setPushTime();
		} else {
			setTime.setVisibility(View.GONE);
			isCheck = false;
			setPushTime();
		}

	}

	/**
	 * 释放资源
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 停止声波动画
		handler.removeCallbacks(runable);
		// Clears the ring backgrounds and removes the ring views; any exception is only printed.
		recyleBitmap();
	}

	/**
	 * 释放资源
	 */
	protected void recyleBitmap() {

		try {
			color_ring_bg_linear.setBackgroundDrawable(null);
			colorringone.setBackgroundDrawable(null);
			colorringtwo.setBackgroundDrawable(null);
			colorringthree.setBackgroundDrawable(null);
			colorringfour.setBackgroundDrawable(null);
			colorringfive.setBackgroundDrawable(null);
			color_ring_linear.removeAllViews();
			// Requests a garbage collection after the drawables are released.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
