/*
 * Adds a log count, the attachment and the most recent task to the shared device fields; each
 * starts null until set.
 */
package com.velneria.vo.asyncJson.device;

/**
 * One device in the single-device refresh reply.
 */
public class JsonDeviceRefreshRetInfo extends JsonDeviceBaseRetInfo {

	private static final long serialVersionUID = 1L;

	private String logCount;
	/**
	 * Uses JsonDeviceAttachInfo, with its active flag and log count, where the list replies use
	 * JsonDeviceAttachRetInfo with begin and end.
	 */
	private JsonDeviceAttachInfo appendix;
	private JsonDeviceTaskRetInfo recentlyTask;

	public String getLogCount() {
		return logCount;
	}

	public void setLogCount(String logCount) {
		this.logCount = logCount;
	}

	public JsonDeviceAttachInfo getAppendix() {
		return appendix;
	}

	public void setAppendix(JsonDeviceAttachInfo appendix) {
		this.appendix = appendix;
	}

	public JsonDeviceTaskRetInfo getRecentlyTask() {
		return recentlyTask;
	}

	public void setRecentlyTask(JsonDeviceTaskRetInfo recentlyTask) {
		this.recentlyTask = recentlyTask;
	}
}
