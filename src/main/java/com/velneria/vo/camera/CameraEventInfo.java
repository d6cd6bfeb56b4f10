/*
 * Holds one row of t_cameraEventInfo: a camera's UID, the time of an event kept as a string, and
 * an integer status for that event.
 */
package com.velneria.vo.camera;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * 摄像头事件：某摄像头（uid）在某时刻的事件与其查看状态
 */
@Table(name = "t_cameraEventInfo")
public class CameraEventInfo extends AbstractVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer row key, with no accessor in this class.
	 */
	@Id
	@Column(name = "id")
	private int id;

	/** 摄像头UID */
	@Column(name = "uid", length = 30)
	private String uid;

	/** 事件时间 */
	@Column(name = "time", length = 30)
	private String time;

	/** 事件状态 */
	@Column(name = "status")
	private int status;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
