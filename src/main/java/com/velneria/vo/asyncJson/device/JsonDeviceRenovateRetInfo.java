/*
 * Adds a type, a pin flag, the attachment and the most recent task to the shared device fields for
 * each entry of the list reply.
 */
package com.velneria.vo.asyncJson.device;

/**
 * One device of the device list reply ("renovate"); isTop is 1 for a pinned device.
 */
public class JsonDeviceRenovateRetInfo extends JsonDeviceBaseRetInfo {

	private static final long serialVersionUID = 1L;

	private String type;
	/**
	 * Being an int, isTop is 0 when never set, so an entry counts as unpinned unless 1 is stored.
	 */
	private int isTop;
	private JsonDeviceAttachRetInfo appendix;
	private JsonDeviceTaskRetInfo recentlyTask;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public JsonDeviceAttachRetInfo getAppendix() {
		return appendix;
	}

	public void setAppendix(JsonDeviceAttachRetInfo appendix) {
		this.appendix = appendix;
	}

	public JsonDeviceTaskRetInfo getRecentlyTask() {
		return recentlyTask;
	}

	public void setRecentlyTask(JsonDeviceTaskRetInfo recentlyTask) {
		this.recentlyTask = recentlyTask;
	}
}
