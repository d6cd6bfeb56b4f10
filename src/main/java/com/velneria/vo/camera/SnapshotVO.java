/*
 * Records one saved snapshot in t_snapShot: the user and device uid it belongs to, a file path and
 * a long time value. @Id marks id as the row key, and each field has only a plain getter and
 * setter.
 */
package com.velneria.vo.camera;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

@Table(name="t_snapShot")
public class SnapshotVO extends AbstractVO{

	private static final long serialVersionUID = 1L;
	
	@Id
	@Column(name="id")
	protected int id;
	
	@Column(name="userName")
	private String userName;
	
	@Column(name="dev_uid")
	private String dev_uid;
	
	/**
	 * Only a path is stored here, not the image bytes, unlike the Blob snapshot column of the
	 * camera table.
	 */
	@Column(name="file_path")
	private String file_path;
	
	@Column(name="time")
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	
	public String getDev_uid() {
		return dev_uid;
	}

	public void setDev_uid(String dev_uid) {
		this.dev_uid = dev_uid;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getFile_path() {
		return file_path;
	}


	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}


	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
