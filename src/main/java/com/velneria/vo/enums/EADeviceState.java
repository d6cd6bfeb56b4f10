/*
 * Holds device state codes and label text, plus helpers that read a comma-separated state string.
 * isOn compares the first field of that string with OPEN_STATE, and isLock compares the second
 * field with LOCK_STATE. getOpDescription and getOpState each turn a single code into a Chinese
 * verb, and getOpDescription puts a prefix in front.
 */
package com.velneria.vo.enums;

public class EADeviceState {
	
	public static final String ALARM_DESCRIPTION="定时";
	public static final String CLOSE_DESCRIPTION = "关闭";	
	public static final String DELAY_DESCRIPTION = "延时";
	public static final String SPLITER = ",";
	
	public static final String JACK_STATE = "0"; //数据库string类型
	public static final String JACK_OPEN_STATE = "1";
	public static final String JACK_CLOSE_STATE = "2";	
	public static final String OPEN_MORE_DESCRIPTION = "开启时间：";
	public static final String CLOSE_MORE_DESCRIPTION = "关闭时间：";
	public static final String OPEN_DESCRIPTION = "打开";	
	
	public static final String OPEN_STATE = "01";
	public static final String CLOSE_STATE = "02";
	public static final String LOCK_STATE = "03";
	public static final String UNLOCK_STATE = "04";
	public static final String OFFLINE_STATE="05";
	public static final String INVALID_DEVICEMAC="invalidMac";

	public static final String Alarm_STATE = "01";
	public static final String Delay_STATE = "02";
	public static final String LAMP_COLOR="05";
	
	public static final String LAMP_SMS = "01";
	public static final String LAMP_START_TEL = "02";
	public static final String LAMP_END_TEL = "02_02";
	public static final String LAMP_START_RESPIRE = "03_01";
	public static final String LAMP_STOP_RESPIRE = "03_02";
	
	public static boolean isOn(String stateStr){
		boolean isOn = false;
		if(stateStr!=null){
			// For example, "01,03" splits into ["01","03"], so isOn and isLock both return true;
			// null input returns false from both.
			String[] results = stateStr.split(SPLITER);
			if(results.length>0){
				isOn = OPEN_STATE.equals(results[0]);
			}
		}		
		return isOn;
	}
	
	public static boolean isLock(String stateStr){
		boolean isLock = false;
		if(stateStr!=null){
			String[] results = stateStr.split(SPLITER);
			// A string with no comma has only one field, so it is never reported as locked.
			if(results.length>1){
				isLock = LOCK_STATE.equals(results[1]);
			}
		}		
		return isLock;
	}
	
	public static String getOpDescription(String docode){
		StringBuffer description = new StringBuffer();
		description.append("正在");
		// An unknown code appends nothing, so only the prefix is returned.
		if(OPEN_STATE.equals(docode)){
			description.append("开启");
		}else if(CLOSE_STATE.equals(docode)){
			description.append("关闭");
		}else if(LOCK_STATE.equals(docode)){
			description.append("锁定");
		}else if(UNLOCK_STATE.equals(docode)){
			description.append("解锁");
		}
		return description.toString();
	}
	public static String getOpState(String docode){
		StringBuffer description = new StringBuffer();
		// An unmatched code yields an empty string.
		if(OPEN_STATE.equals(docode)){
			description.append("开启");
		}else if(CLOSE_STATE.equals(docode)){
			description.append("关闭");
		}else if(LOCK_STATE.equals(docode)){
			description.append("锁定");
		}else if(UNLOCK_STATE.equals(docode)){
			description.append("解锁");
		}
		return description.toString();
	}
}
