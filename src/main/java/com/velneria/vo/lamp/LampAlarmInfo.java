/*
 * A lamp timer: the AlarmInfo schedule plus the colour the lamp uses when the timer switches it
 * on.
 */
package com.velneria.vo.lamp;

import com.velneria.vo.time.AlarmInfo;

/**
 * 灯的定时：定时任务之外再带定时开灯的颜色
 */
public class LampAlarmInfo extends AlarmInfo {

	private static final long serialVersionUID = 1L;

	private EALightColorInfo color;

	public EALightColorInfo getColor() {
		return color;
	}

	public void setColor(EALightColorInfo color) {
		this.color = color;
	}

	@Override
	public LampAlarmInfo clone() {
		// Builds a new object field by field, and the on and off alarms each go through their own
		// clone. color, however, is the same object, so editing its channels through the copy also
		// changes this one.
		LampAlarmInfo info = new LampAlarmInfo();
		info.setRunCode(this.runCode);
		info.setEnable(this.mEnable);
		info.setTaskType(this.taskType);
		info.setTurnOffAlarm(getTurnOffAlarm().clone());
		info.setTurnOnAlarm(getTurnOnAlarm().clone());
		info.setWeek(getWeek());
		info.setColor(this.color);
		return info;
	}

	/**
	 * 复制到 info，与 AlarmInfo.copyTo 相同，另带颜色
	 */
	public void copyTo(LampAlarmInfo info) {
		super.copyTo(info);
		info.setColor(this.color);
	}
}
