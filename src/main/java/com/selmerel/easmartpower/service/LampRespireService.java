/*
 * Every 20 seconds, checks the current user's stored breathing-light schedules against the current
 * minute. When any are due for a lamp known by its MAC, it hands those schedules and lamps to the
 * application object and opens the breathing-light alarm screen. The timer task fills the shared
 * lists through getRespireInfo, then showRespireAlarmDialog launches the screen and schedules a
 * reset of the isStop gate one minute later. No checks run while isStop is set.
 */
package com.selmerel.easmartpower.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.selmerel.base.EAApplication;
import com.selmerel.controller.lamp.LampRespireController;
import com.selmerel.easmartpower.phone.lamp.LampRespireAlarmActivity;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.lamp.LampRespireInfoVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 呼吸灯定时任务
 * 
 * @ClassName: LampRespireService
 */
public class LampRespireService extends Service {

	private final String TAG = "LampRespireService";

	private EAApplication eaApp;
	private Timer timer;
	private TimerTask task;
	private List<LampInfoVO> curLampList;// 当前要闪烁的灯具列表
	private List<LampRespireInfoVO> respireList; // 呼吸灯列表（该用户有）

	/**
	 * Set when the alarm screen opens and cleared by a one-minute delayed task, so the several
	 * 20-second ticks inside one matching minute open the screen only once.
	 */
	private boolean isStop = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		eaApp = (EAApplication) getApplication();
		curLampList=new ArrayList<LampInfoVO>();
		respireList = new ArrayList<LampRespireInfoVO>();
		task = new TimerTask() {

			@Override
			public void run() {
				if (!isStop) {
					getRespireInfo();
					if (curLampList.size() > 0) {
						isStop = true;
						eaApp.setRespireAlarmList(respireList);
						eaApp.setCurLampRespireAlarmList(curLampList);
						showRespireAlarmDialog();
					}
				}
			}
		};
		timer = new Timer();
		// The first check runs after 3 seconds, then every 20 seconds, so each minute is checked
		// several times.
		timer.schedule(task, 3 * 1000, 20 * 1000);
		Log.d(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	private void getRespireInfo() {
		// Both lists are rebuilt on each tick; with no current user they stay empty and the tick
		// does nothing more.
		curLampList.clear();
		respireList.clear();
		List<LampInfoVO> lampList = eaApp.getLampList();
		LampRespireController respireCon = new LampRespireController(this);
		List<LampRespireInfoVO> testList = respireCon.selectRespireList();
		if (eaApp.getCurUser() != null) {
			String userName = eaApp.getCurUser().getUserName();
			for (LampRespireInfoVO lampRespireInfoVO : testList) {
				if (lampRespireInfoVO.isContainUser(userName)&&isOnTime(lampRespireInfoVO)) {// 该用户的灯具呼吸灯
					respireList.add(lampRespireInfoVO);
				}
			}

			// A lamp is added once for each due schedule carrying its MAC, so it can appear more
			// than once.
			for (LampRespireInfoVO respireInfoVO : respireList) {
				for (int i = 0; i < lampList.size(); i++) {
					if (lampList.get(i).getDeviceMac().equals(respireInfoVO.getDeviceMac())) {
						curLampList.add(lampList.get(i));
					}
				}
			}
		}
	}

	/**
	 * 判断是否在定时时间里面
	 */
	private boolean isOnTime(LampRespireInfoVO lampRespireInfoVO) {
		boolean isEquals=false;
		// The fixed character positions expect the on-time to begin with a yyyy-MM-dd HH:mm layout
		// of at least 16 characters.
		String year=lampRespireInfoVO.getOnTime().substring(0, 4);
		String month=lampRespireInfoVO.getOnTime().substring(5, 7);
		String day=lampRespireInfoVO.getOnTime().substring(8, 10);
		
		String hour=lampRespireInfoVO.getOnTime().substring(11, 13);
		String minute=lampRespireInfoVO.getOnTime().substring(14, 16);
		
		String week=lampRespireInfoVO.getWeek();
		Calendar c = Calendar.getInstance();
		int curYear=c.get(Calendar.YEAR);//当前年
		int curMonth=c.get(Calendar.MONTH)+1;//当前月
		int curDay=c.get(Calendar.DAY_OF_MONTH);//当前天
		
		int curHour=c.get(Calendar.HOUR_OF_DAY);//当前小时
		int curMin=c.get(Calendar.MINUTE);//当前分钟
		int curWeek=c.get(Calendar.DAY_OF_WEEK);//当前星期
		
		String realYear=new StringBuilder(String.valueOf(curYear)).toString();
		// Current values are zero-padded to two digits so that, for example, minute 5 becomes 05
		// and can equal the stored text.
		String realMonth = curMonth < 10 ? "0"
				+ curMonth : new StringBuilder(String.valueOf(curMonth))
				.toString();
		String realDay = curDay < 10 ? "0"
				+ curDay : new StringBuilder(String.valueOf(curDay))
				.toString();
		String realHour = curHour < 10 ? "0" 
				+ curHour : new StringBuilder(String.valueOf(curHour)).toString();
		String realMin = curMin < 10 ? "0"
				+ curMin : new StringBuilder(String.valueOf(curMin))
				.toString();
		String realWeek = new StringBuilder(String.valueOf(curWeek)).toString();
		
		// An all-zero week means a one-shot schedule that needs an exact date and time match;
		// otherwise only the hour and minute must match on a listed day.
		if (week.equals("0,0,0,0,0,0,0")) {//单次定时
			if (realYear.equals(year) &&realMonth.equals(month) && realDay.equals(day)
					&& realHour.equals(hour) && realMin.equals(minute)) {
				isEquals=true;
			}
		} else {
			// The day test is a substring search for the Calendar day number, 1 for Sunday through
			// 7 for Saturday; for example, a week of 1,0,0,0,0,0,0 matches only on Sunday.
			if(week.contains(realWeek) && realHour.equals(hour) && realMin.equals(minute)){
				isEquals=true;
			}
		}
		return isEquals;
	}

	private void showRespireAlarmDialog() {
		try {
			Log.d(TAG, "showRespireAlarmDialog");
			Intent intent = new Intent();
			// NEW_TASK is needed because the activity is started from a service context rather
			// than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(this.getApplicationContext(), LampRespireAlarmActivity.class);
			startActivity(intent);

			// 执行完该任务1分钟后，才可执行下一次
			TimerTask delayTask = new TimerTask() {

				@Override
				public void run() {
					isStop = false;
				}
			};
			Timer t = new Timer();
			t.schedule(delayTask, 60 * 1000);
		} catch (Exception e) {
		}
	}
}
