package com.velneria.vo.asyncJson.attach;

/**
 * Request setting the monitoring period (begin, end) of one attachment ("setAttachmentCheckTime").
 */
public class JsonSetMonitorTimeInfo extends JsonPartInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Both times are sent as text; nothing here checks their format or that begin comes before
	 * end.
	 */
	private String begin;
	private String end;

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
