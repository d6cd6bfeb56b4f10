package com.velneria.vo.asyncJson.device;

import java.io.Serializable;

/**
 * 设备延时任务Json信息类。<br>
 * 以下为具体说明：
 * <ul>
 * <li>设备延时任务信息采用如下格式的命令码cmd：
 * <ul>
 * <li>前两位表明延时的方向，第3,4位表示延时功能的状态</li>
 * <li>默认值为:"000000"</li>
 * </ul>
 * </li>
 * <li>延时时间time的格式为<code>"00:00:00"</code>，显示时忽略秒数</li>
 * </ul>
 * 
 * 
 */
public class JsonDeviceTaskRetInfo implements Serializable {

	/**
	 * 由保存器生成。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 延时执行信息命令。
	 */
	public String cmd;

	/**
	 * 延时时间。
	 */
	public String time;

	/**
	 * 默认延时执行信息命令。
	 */
	private static final transient String DEFAULT_CMD = "000000";

	/**
	 * 默认延时时间。
	 */
	private static final transient String DEFAULT_TIME = "00:00:00";

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 加工时间段格式（精确到分）。<br>
	 * <br>
	 * 
	 * @return 时间段
	 */
	public String getDisplayTiming() {
		String ret = null;
		// With no task, the result is an empty string rather than null.
		if (!hasTask()) {
			ret = "";
		} else {
			// Characters 2 and 3 of cmd give the state; "01" means on, and anything else is shown
			// as off. Example: cmd "010100" with time "08:30:00" gives "开启时间：08:30".
			String state = cmd.substring(2, 4);
			StringBuffer sb = new StringBuffer();
			if ("01".equals(state)) {
				sb.append("开启时间：");
			} else {
				sb.append("关闭时间：");
			}
			// Only the first five characters (HH:mm) are kept, so time must be at least 5
			// characters long or substring throws.
			sb.append(time.substring(0, 5));
			ret = sb.toString();
		}
		return ret;
	}

	/**
	 * 加工时间段格式（精确到分，使用传入的前缀文字）。<br>
	 * <br>
	 * 
	 * @return 时间段
	 */
	public String getDisplayTiming(String opStr, String closeStr) {
		String ret = null;
		if (!hasTask()) {
			ret = "";
		} else {
			String state = cmd.substring(2, 4);
			StringBuffer sb = new StringBuffer();
			if ("01".equals(state)) {
				sb.append(opStr);
			} else {
				sb.append(closeStr);
			}
			sb.append(time.substring(0, 5));
			ret = sb.toString();
		}
		return ret;
	}

	/**
	 * 加工更多时间段格式。<br>
	 * <br>
	 * 
	 * @return 时间段
	 */
	public String getMoreDisplayTiming() {
		String ret = "";
		if (!hasTask()) {
			ret = "";
		} else {
			StringBuffer sb = new StringBuffer();
			// Characters 2 and 3 of cmd give the state; "01" means on, and anything else is shown
			// as a close time.
			String state = cmd.substring(2, 4);
			if ("01".equals(state)) {
				sb.append("开启时间：");
			} else {
				sb.append("关闭时间：");
			}
			sb.append(time.substring(0, 5));
			ret = sb.toString();
		}
		return ret;
	}

	/**
	 * 获得是否存在具体任务。<br>
	 * <br>
	 * 
	 * @return 是否存在具体任务
	 */
	public boolean hasTask() {
		boolean ret = true;
		// A null cmd throws here unless time is null, empty or the default; an empty cmd does not
		// count as the default.
		if (time == null || time.equals("") || time.equals(DEFAULT_TIME)
				|| cmd.equals(DEFAULT_CMD)) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 获得当前任务状态。<br>
	 * <br>
	 * 
	 * @return 当前任务状态
	 */
	public boolean isTaskOn() {
		boolean status = true;
		// This needs cmd to be non-null and at least 4 characters long; it is not guarded by
		// hasTask.
		String state = cmd.substring(2, 4);
		if ("01".equals(state)) {
			status = true;
		} else {
			status = false;
		}
		return status;
	}

	/**
	 * 获得当前任务的方向标志。<br>
	 * <br>
	 * 
	 * @return 方向为"02"时返回2，否则返回1
	 */
	public int getTaskFlag() {
		int flag = 1;
		// Only "02" in the first two characters gives 2; any other value, including "00", gives 1.
		String flagStr = cmd.substring(0, 2);
		if ("02".equals(flagStr)) {
			flag = 2;
		}
		return flag;
	}
}
