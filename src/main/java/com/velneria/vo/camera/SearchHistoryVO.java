/*
 * Holds one saved search for t_searchHistory, with plain getters and setters for each column. A
 * record has the device uid and user name it belongs to, an event type, and a start and a stop
 * time.
 */
package com.velneria.vo.camera;

import com.velneria.vo.base.AbstractVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

@Table(name="t_searchHistory")
public class SearchHistoryVO extends AbstractVO{

	private static final long serialVersionUID = 1L;
	
	@Id
	@Column(name="id")
	protected int id;
	
	@Column(name="dev_uid")
	private String dev_uid;
	
	@Column(name="userName")
	private String userName;
	
	@Column(name="search_event_type")
	private int search_event_type;
	
	/**
	 * The start and stop are separate long columns, so a search window is the pair of them read
	 * together.
	 */
	@Column(name="search_start_time")
	private long search_start_time;
	
	@Column(name="search_stop_time")
	private long search_stop_time;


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


	public int getSearch_event_type() {
		return search_event_type;
	}


	public void setSearch_event_type(int search_event_type) {
		this.search_event_type = search_event_type;
	}


	public long getSearch_start_time() {
		return search_start_time;
	}


	public void setSearch_start_time(long search_start_time) {
		this.search_start_time = search_start_time;
	}


	public long getSearch_stop_time() {
		return search_stop_time;
	}


	public void setSearch_stop_time(long search_stop_time) {
		this.search_stop_time = search_stop_time;
	}


}
