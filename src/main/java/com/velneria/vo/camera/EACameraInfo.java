/*
 * Maps one camera row of t_camerainfo onto a BaseInfoVO subclass through the @Table and @Column
 * annotations, with each field naming its column. The class adds camera-only data, each with a
 * plain getter and setter: view account and password, status, mode, a Blob snapshot, event
 * notification, channel index, online state and SD-card prompt settings. Its only tie to the base
 * class is getDeviceMac, which reports the UUID, so code that handles base devices by MAC sees
 * cameras by their UUID.
 */
package com.velneria.vo.camera;

import com.velneria.vo.base.BaseInfoVO;
import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Table;

import java.sql.Blob;

@Table(name = "t_camerainfo")
public class EACameraInfo extends BaseInfoVO{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Camera identifier; getDeviceMac also returns this value, so changing it changes what the
	 * base-class view reports as the MAC.
	 */
	@Column(name="UUID")
	private String UUID;

	@Column(name="view_account")
	private String view_account;
	@Column(name="view_password")
	private String view_password;

	@Column(name="status")
	public String status;
	

	@Column(name="mode")
	public int mode;
	

	/**
	 * The only column in this class declared with a type attribute, marking it as Blob.
	 */
	@Column(name="snapshot",type="Blob")
	public Blob snapshot;//截图画面
	

	@Column(name="eventNotification")
	public int eventNotification;//是否启动事件通知
	
	@Column(name="channelIndex")
	public int channelIndex;//通道索引
	
	@Column(name="online")
	public boolean online;//是否在线默认为False

	@Column(name="showTipsForFormatSDCard")
	public boolean showTipsForFormatSDCard;
	
	@Column(name="dev_pwd")
	private String dev_pwd;//存储数据库的管理员密码
	
	@Column(name="ask_format_sdcard")
	public int ask_format_sdcard;//摄像头是否提示格式化sd卡

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		// The parameter is spelled uUID, so the unqualified UUID here resolves to the field, not
		// the parameter.
		UUID = uUID;
	}

	
	public String getView_account() {
		return view_account;
	}

	public void setView_account(String view_account) {
		this.view_account = view_account;
	}

	public String getView_password() {
		return view_password;
	}

	public void setView_password(String view_password) {
		this.view_password = view_password;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	

	@Override
	public String getDeviceMac() {
		
		// Returns the UUID and ignores any MAC the base class may hold, so the result is null
		// until setUUID has been called.
		return UUID;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}


	public Blob getSnapshot() {
		return snapshot;
	}

	public void setSnapshot(Blob snapshot) {
		this.snapshot = snapshot;
	}

	public int getEventNotification() {
		return eventNotification;
	}

	public void setEventNotification(int eventNotification) {
		this.eventNotification = eventNotification;
	}

	public int getChannelIndex() {
		return channelIndex;
	}

	public void setChannelIndex(int channelIndex) {
		this.channelIndex = channelIndex;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isShowTipsForFormatSDCard() {
		return showTipsForFormatSDCard;
	}

	public void setShowTipsForFormatSDCard(boolean showTipsForFormatSDCard) {
		this.showTipsForFormatSDCard = showTipsForFormatSDCard;
	}

	public String getDev_pwd() {
		return dev_pwd;
	}

	public void setDev_pwd(String dev_pwd) {
		this.dev_pwd = dev_pwd;
	}

	public int getAsk_format_sdcard() {
		return ask_format_sdcard;
	}

	public void setAsk_format_sdcard(int ask_format_sdcard) {
		this.ask_format_sdcard = ask_format_sdcard;
	}

	
}
