/*
 * Formats, parses and compares java.util.Date values and works out the next scheduled execution
 * time for a device. Four shared SimpleDateFormat instances are each locked on themselves while in
 * use, because a SimpleDateFormat keeps mutable state between calls. getSurplusTime gathers
 * candidate times from alarms (via getAlarmSurplusTime), a delay (via getDelaySurplusTime) and a
 * mode task, keeps those still ahead of now, and returns the earliest. The alarm and delay paths
 * both rely on getMinTime, which only yields times on the current day, and on sortMinTime to
 * choose between an on time and an off time. All calendar work uses the default time zone.
 */
package com.selmerel.commons;

import com.velneria.vo.asyncJson.device.JsonDeviceTaskRetInfo;
import com.velneria.vo.time.AlarmInfo;
import com.velneria.vo.time.DelayInfo;
import com.velneria.vo.time.SingleAlarmInfo;
import com.velneria.vo.time.SurplusTimeInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 类描述：常用的时间工具类
 */
public class DateUtil {
	public static final String AM_STR = "AM";
	public static final String PM_STR = "PM";
	/**
	 * 1000*60*60*24 = 86,400,000 ms; the product is evaluated in int and fits.
	 */
	public static final long DEFAULT_DAY = 1000 * 60 * 60 * 24;// 一天
	/**
	 * Margin used by getMinTime: a candidate must lie more than 10,000 ms after now to count.
	 */
	public static final long DEFAULT_SPACE = 10 * 1000;// 如果小于10s则则不执行
	/**
	 * Marks an unset time: getSurplusTime ignores a task whose time equals this text, and
	 * getDefaultDay parses it.
	 */
	public static final String DEFAULTTIME = "1970-01-01 00:00:00";// 默认的time
	/**
	 * Seven zeros; getMinTime treats exactly this string as "run today only".
	 */
	public static final String DEFAULT_WEEK = "0,0,0,0,0,0,0";// 默认星期

	/**
	 * 得到“几点几分 am/pm” 返回字样
	 * 
	 * @param date
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getDisplayTime(java.util.Date date) {
		StringBuffer sb = new StringBuffer();
		GregorianCalendar ca = new GregorianCalendar();
		ca.setTime(date);
		// getHours gives 0 to 23 in the default zone, and the AM/PM field comes from a calendar
		// set to the same instant.
		int hour = date.getHours();
		int minute = date.getMinutes();
		String headStr;
		// AM_PM is 0 for AM, where hour 0 shows as 12; in PM, hours 13 to 23 drop by 12 while 12
		// stays 12. So 13:05 gives "PM 1:05" and 00:07 gives "AM 12:07".
		if (ca.get(GregorianCalendar.AM_PM) == 0) {
			headStr = "AM";
			if (hour == 0 || hour == 24) {
				hour = 12;
			}
		} else {
			headStr = "PM";
			if (hour > 12) {
				hour = hour - 12;
			}
		}
		String tempStr = null;
		// Pads minutes to two digits; the hour is not padded.
		if (minute < 10) {
			tempStr = "0" + minute;
		} else {
			tempStr = minute + "";
		}
		sb.append(headStr + " ").append(hour).append(":").append(tempStr);
		return sb.toString();
	}

	/**
	 * 得到“几点几分” 返回字样
	 * 
	 * @param date
	 * @return xx:xx(小时为12小时格式)
	 */
	public static String getDisplayTimeNoAM(java.util.Date date) {
		StringBuffer sb = new StringBuffer();
		GregorianCalendar ca = new GregorianCalendar();
		ca.setTime(date);
		int hour = date.getHours();
		int minute = date.getMinutes();
		String tempStr = null;
		// Same 12-hour conversion as getDisplayTime but with no AM/PM prefix, so 13:05 and 01:05
		// both give "1:05".
		if (ca.get(GregorianCalendar.AM_PM) == 0) {
			if (hour == 0 || hour == 24) {
				hour = 12;
			}
		} else {
			if (hour > 12) {
				hour = hour - 12;
			}
		}
		if (minute < 10) {
			tempStr = "0" + minute;
		} else {
			tempStr = minute + "";
		}
		sb.append(hour).append(":").append(tempStr);
		return sb.toString();
	}

	// 得到yyyy-MM-dd HH:mm:ss格式的时间
	public static final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * The formatter is a shared public field; every helper here locks on the formatter object
	 * itself, so any other user has to lock the same object to be serialized with them.
	 */
	public static String getFormatTime(final Date date) {
		synchronized (format) {
			return format.format(date);
		}
	}

	/**
	 * Throws ParseException for text that doesn't fit the pattern; getDefaultDay and getDate catch
	 * it.
	 */
	private static Date parseTime(String str) throws ParseException {
		synchronized (format) {
			return format.parse(str);
		}
	}

	// 得到yyyy-MM-dd格式的时间(表示日期)
	public static final DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");

	public static String getFormatDate(final Date date) {
		synchronized (dateformat) {
			return dateformat.format(date);
		}
	}

	// 得到HH:mm:ss格式的时间(24小时格式)
	public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * 24-hour pattern, so 13:05:09 stays "13:05:09".
	 */
	public static String getTimeFormatTime(final Date date) {
		synchronized (timeFormat) {
			return timeFormat.format(date);
		}
	}

	// 得到HH:mm格式的时间(24小时格式)
	public static final DateFormat chinaFormat = new SimpleDateFormat("HH:mm");

	/**
	 * 24-hour hours and minutes; seconds are dropped, so 13:05:09 gives "13:05".
	 */
	public static String getChinaFormatTime(final Date date) {
		synchronized (chinaFormat) {
			return chinaFormat.format(date);
		}
	}

	/**
	 * 得到距离现在时间最近的，alarm(都需要是开启，如果是分关开状态，则只要开启的)或者delay(java.util.Date) 返回的时间全为：xx:xx:00 这种格式，精确到分
	 * 如果当前时间T，alarmlist:午饭:12:00---15:00，dalay:延时关:14:00 则返回 延时关:14:00 如果alarmlist中的参数为空或全为关闭，delay为空，则返回空
	 * 
	 * @param alarmList
	 *            需要获得开启参数的，不需要获得开启参数的不需要加进来
	 * @param delayInfo
	 *            需要是开启的，否则不需要加进来
	 * @param task
	 *            模式的计划任务，可为null
	 * @return SurplusTimeInfo 最近的执行信息，null则表示没有计划任务
	 */
	public static SurplusTimeInfo getSurplusTime(List<AlarmInfo> alarmList, DelayInfo delayInfo, JsonDeviceTaskRetInfo task) {
		SurplusTimeInfo timeInfo = null;
		List<SurplusTimeInfo> surplusList = new ArrayList<SurplusTimeInfo>();
		SurplusTimeInfo tempInfo;
		// alarmList is iterated directly, so it must not be null; alarms with no time left today
		// yield null and are skipped.
		for (AlarmInfo alarmInfo : alarmList) {
			tempInfo = getAlarmSurplusTime(alarmInfo);
			if (tempInfo != null) {
				surplusList.add(tempInfo);
			}
		}
		if (delayInfo != null) {
			tempInfo = getDelaySurplusTime(delayInfo);
			if (tempInfo != null) {
				surplusList.add(tempInfo);
			}
		}
		if(task!=null){// 将模式的效果取出来，并且加进去
			String time = task.getTime();
			// Skips a missing time and the DEFAULTTIME placeholder. Otherwise the text must start
			// with a two-digit hour, one separator character and two-digit minutes: "08:30:00"
			// gives 8 and 30. Shorter text, or non-digits in those places, throws.
			if(!StringSplitterUtil.isNullOrEmpty(time) && !DateUtil.DEFAULTTIME.equals(time)){
				tempInfo = new SurplusTimeInfo();
				// Builds today's date at that hour and minute with seconds zeroed. Unlike the
				// alarm and delay paths there is no 10 s margin, only the check that the time lies
				// after now.
				java.util.Date date = new java.util.Date();
				date.setHours(Integer.parseInt(time.substring(0, 2)));
				date.setMinutes(Integer.parseInt(time.substring(3, 5)));
				date.setSeconds(0);
				boolean isOn = task.isTaskOn();
				int flag = task.getTaskFlag();
				tempInfo.setExecuteTime(date);
				tempInfo.setFlag(flag);
				tempInfo.setOn(isOn);
				if(date.after(new java.util.Date())){//说明设置的这个时间是在当前时间之后
					surplusList.add(tempInfo);
				}
			}
		}
		if (surplusList.size() > 0) {
			// The order comes from SurplusTimeInfo's own comparison, and element 0 is taken as the
			// nearest; an empty list leaves the result null.
			Collections.sort(surplusList); // 默认数组从小到大排序
			timeInfo = surplusList.get(0); // 取出红点儿的最小时间
		}
		return timeInfo;
	}

	/**
	 * 比较二个时间是否相同，精度到秒
	 * 
	 * @param src
	 * @param dest
	 * @return boolean true:相同 false:不同或有一个为null
	 */
	public static boolean compareTime(java.util.Date src, java.util.Date dest) {
		boolean isSucc = false;
		if (src != null && dest != null) {
			// Comparing second-precision strings makes 12:00:00.100 and 12:00:00.900 equal.
			String tempSrc = getFormatTime(src);
			String tempDest = getFormatTime(dest);
			int result = tempSrc.compareTo(tempDest);
			if (result == 0) {
				isSucc = true;
			} else {
				isSucc = false;
			}
		}
		return isSucc;
	}

	/**
	 * 从AlarmInfo里筛选复合要求的时间：都需要是开启，如果是分关开状态，则只要开启的，前提是没有超出当前time
	 * 这里需要注意的是开启与关闭都存在时，需要得到距离最近的哪一个
	 * 
	 * @param alarmInfo
	 * @return
	 */
	public static SurplusTimeInfo getAlarmSurplusTime(AlarmInfo alarmInfo) {
		java.util.Date executeTime = null;
		SurplusTimeInfo timeInfo = null;
		java.util.Date alarm_OpenTime = null;
		java.util.Date alarm_closeTime = null;
		boolean isOn = false;
		java.util.Date tempTime;
		boolean isNull = true;
		int flag = 0;
		if (alarmInfo != null) {
			String tempWeek = alarmInfo.getWeek();
			// Both the on alarm and the off alarm are dereferenced, so AlarmInfo must supply
			// non-null ones.
			SingleAlarmInfo openInfo = alarmInfo.getTurnOnAlarm();
			// 是否开启
			if (openInfo.isEnable()) {
				tempTime = openInfo.getTime();
				// 拿到满足条件的时间
				alarm_OpenTime = getMinTime(tempWeek, tempTime);
				// flag 1 marks an alarm result (getDelaySurplusTime uses 2). It is set whenever
				// either side is enabled, even if getMinTime then finds no time today.
				isOn = true;
				flag = 1;
			}
			SingleAlarmInfo closeInfo = alarmInfo.getTurnOffAlarm();
			// 是否开启
			if (closeInfo.isEnable()) {
				tempTime = closeInfo.getTime();
				// 拿到满足条件的时间
				alarm_closeTime = getMinTime(tempWeek, tempTime);
				isOn = false;
				flag = 1;
			}
			// Any non-null AlarmInfo gets past here; the result is still null when neither side
			// produced a time.
			isNull = false;
		}
		if (!isNull) {
			List<java.util.Date> dates = new ArrayList<Date>();
			if (alarm_OpenTime != null) {
				dates.add(alarm_OpenTime);
			}
			if (alarm_closeTime != null) {
				dates.add(alarm_closeTime);
			}
			if (dates.size() > 0) {
				executeTime = sortMinTime(dates);
				// When the on time and the off time fall at the same instant, the on check runs
				// first, so isOn becomes true.
				if (executeTime.equals(alarm_OpenTime)) {
					isOn = true;
				} else if (executeTime.equals(alarm_closeTime)) {
					isOn = false;
				}
				timeInfo = new SurplusTimeInfo();
				timeInfo.setOn(isOn);
				timeInfo.setExecuteTime(executeTime);
				timeInfo.setFlag(flag);
			}
		}
		return timeInfo;
	}

	/**
	 * 从delayInfo里筛选复合要求的时间，前提是delay是开启，且未经过当天时间的
	 * 
	 * @param delayInfo
	 * @return
	 */
	public static SurplusTimeInfo getDelaySurplusTime(DelayInfo delayInfo) {
		java.util.Date executeTime = null;
		SurplusTimeInfo timeInfo = null;
		java.util.Date delay_openTime = null;
		java.util.Date delay_closeTime = null;
		boolean isOn = false;
		java.util.Date tempTime;
		boolean isNull = true;
		int flag = 0;
		if (delayInfo != null) {
			if (delayInfo.isEnable()) {
				if ("01".equals(delayInfo.getFlag())) {// 开
					// "01" means on and "02" means off; any other flag leaves both times null, and
					// the method returns null. A null week takes getMinTime's branch that needs
					// the time to be today, after now and more than 10 s away.
					tempTime = delayInfo.getTime();
					// 拿到满足条件的时间
					delay_openTime = getMinTime(null, tempTime);
					isOn = true;
					flag = 2;
				} else if ("02".equals(delayInfo.getFlag())) {// 关
					tempTime = delayInfo.getTime();
					// 拿到满足条件的时间
					delay_closeTime = getMinTime(null, tempTime);
					isOn = false;
					flag = 2;
				}
			}
			isNull = false;
		}
		if (!isNull) {
			List<java.util.Date> dates = new ArrayList<Date>();
			if (delay_openTime != null) {
				dates.add(delay_openTime);
			}
			if (delay_closeTime != null) {
				dates.add(delay_closeTime);
			}
			if (dates.size() > 0) {
				executeTime = sortMinTime(dates);
				if (executeTime.equals(delay_openTime)) {
					isOn = true;
				} else if (executeTime.equals(delay_closeTime)) {
					isOn = false;
				}
				timeInfo = new SurplusTimeInfo();
				timeInfo.setOn(isOn);
				timeInfo.setExecuteTime(executeTime);
				timeInfo.setFlag(flag);
			}
		}
		return timeInfo;
	}

	/**
	 * 将日期进行排序，返回最小的日期
	 * 
	 * @param dates
	 */
	private static java.util.Date sortMinTime(List<java.util.Date> dates) {
		java.util.Date minDate = null;
		if (dates != null && dates.size() > 0) {
			// Sorts the caller's list in place.
			Collections.sort(dates); // 默认数组从小到大排序
			minDate = dates.get(0);
		}
		return minDate;
	}

	/**
	 * 得到满足条件的最近时间，只考虑今天
	 * 
	 * @param week
	 * @param time
	 * @return
	 */
	private static java.util.Date getMinTime(String week, java.util.Date time) {
		java.util.Date ret = null;
		java.util.Date now = new java.util.Date();
		// getDay gives Sunday 0 to Saturday 6; adding 1 matches week entries 1 to 7, so Monday
		// becomes 2.
		int today = now.getDay();
		today = today + 1;// 这里需要重新规划一下，因为星期天是0，而week存的是1-7
		if (DEFAULT_WEEK.equals(week)) {// 为默认值的话，则只在今天执行
			// Only a time on the current calendar day that is more than DEFAULT_SPACE ahead is
			// returned.
			if (isSameDay(time, now) && time.getTime() - now.getTime() > DEFAULT_SPACE) {
				ret = time;
			}
		} else if (StringSplitterUtil.isNullOrEmpty(week)) {// 若为null，但不为默认值，暂未考虑这种情况，如果有这种情况，则统一当成默认值处理
			if (isSameDay(time, now) && time != null && now.before(time) && time.getTime() - now.getTime() > DEFAULT_SPACE) {// 若当天未超出当前时间，且大于10S
				ret = time;
			}
		} else {// 非空
			// week is a comma-separated list of day numbers. Each entry is parsed before the "0"
			// check, so a non-numeric or space-padded entry throws NumberFormatException.
			String[] days = week.split(",");
			int spaceDay;
			java.util.Date tempDay = new java.util.Date();
			// 1-7
			for (String day : days) {
				now = new java.util.Date();
				int tempDay2 = Integer.parseInt(day);
				if (!"0".equals(day)) {
					if (today > tempDay2) {// 超过这一天了
						spaceDay = 7 - (today - tempDay2);
					} else if (today == tempDay2) { // 相等
						spaceDay = 0;
						java.util.Date tempDate = addDay(time, spaceDay);// 得到的是这个星期的哪一天，星期天为第一天
						if (tempDate.getTime() - now.getTime() > DEFAULT_SPACE) {// 若相差大于10s
							// && binds before ||, so ret is replaced when it is unset, or when the
							// new time is after now and earlier than the current ret.
							if (ret == null || tempDate.after(now) && ret.after(tempDate)) { // 为空或则未超出当前时间，且该时间比ret要小
								ret = tempDate;
							}
						}
					} else {// 未超过
						spaceDay = tempDay2 - today;
					}

				}
			}
		}
		return ret;
	}

	/**
	 * 将原时间加上相应的时间间隔单位(天)
	 * 
	 * @param time
	 * @param day
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static java.util.Date addDay(java.util.Date time, int day) {
		// Starts from the current date; the three setters rewrite it with its own values. Only the
		// time of day is taken from time, so its date part is ignored: a time of 08:15:30 with day
		// 1 gives tomorrow at 08:15:30.
		java.util.Date tempDate = new java.util.Date();
		tempDate.setYear(tempDate.getYear());
		tempDate.setMonth(tempDate.getMonth());
		tempDate.setDate(tempDate.getDate());
		tempDate.setHours(time.getHours());
		tempDate.setMinutes(time.getMinutes());
		tempDate.setSeconds(time.getSeconds());
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(tempDate);
		// Calendar.add rolls over into the next month or year as needed.
		calendar.add(calendar.DATE, day);
		return calendar.getTime();
	}

	/**
	 * Cache for getDefaultDay, filled on the first successful parse.
	 */
	public static java.util.Date default_time;

	/** 返回1970-01-01 00:00:00的Date */
	public static Date getDefaultDay() {
		Date default_time;
		try {
			if (DateUtil.default_time == null) {
				// Parsed in the default time zone, so this is local midnight and equals epoch 0
				// only when the zone is UTC. Every caller receives the same cached Date object, so
				// mutating it changes what later calls return.
				DateUtil.default_time = parseTime(DEFAULTTIME);
			}
			default_time = DateUtil.default_time;
		} catch (ParseException e) {
			// On a parse failure, returns the current time and leaves the cache empty, so the next
			// call tries the parse again.
			default_time = new Date();
		}
		return default_time;
	}

	/**
	 * 得到默认的时间
	 * 
	 * @return 1970-01-01 00:00:00
	 */
	public static String getDefaultDayStr() {
		return DEFAULTTIME;
	}

	/**
	 * 将String转为Date
	 * 
	 * @param dateStr
	 * @return
	 */
	public static java.util.Date getDate(String dateStr) {
		java.util.Date ret;
		try {
			// Unparseable text gives the current time instead of an exception, so a caller can't
			// tell a bad string from "now".
			ret = parseTime(dateStr);
		} catch (ParseException e) {
			ret = new java.util.Date();
		}
		return ret;
	}

	/**
	 * 判断src与dest是否是同一天
	 * 
	 * @param src
	 * @param dest
	 * @return
	 */
	public static boolean isSameDay(java.util.Date src, java.util.Date dest) {
		Calendar calDateA = Calendar.getInstance();
		calDateA.setTime(src);

		Calendar calDateB = Calendar.getInstance();
		calDateB.setTime(dest);

		// Compares year, month and day of month in the default zone; the time of day is ignored.
		return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR) && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
				&& calDateA.get(Calendar.DATE) == calDateB.get(Calendar.DATE);
	}
}
