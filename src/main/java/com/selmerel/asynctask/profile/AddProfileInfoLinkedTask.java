/*
 * Builds and sends a save request for a linked scene from a ProfileInfo and its list of selected
 * items. On success it stores the returned scene id and the saved selection back into that
 * ProfileInfo. Each selected item becomes a device, infrared or attachment entry according to its
 * type "0", "2" or "1". Infrared entries look up key values through AttachRemoteController, and
 * attachment entries find their owning device in the application's device list. Progress and
 * outcome reach the caller only through handler messages, and the Boolean result is always null.
 */
package com.selmerel.asynctask.profile;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.DateUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveAttachInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveControllerInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveDeviceInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveLinkedParamInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveRetInfo;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.profile.PMacInfo;
import com.velneria.vo.profile.PSelectedInfo;
import com.velneria.vo.profile.ProfileInfo;

import java.util.Date;
import java.util.List;

/**
 * 添加联动
 */
public class AddProfileInfoLinkedTask extends BaseAsyncTask{

	/**此项联动的基本信息*/
	private ProfileInfo mInfo ;
	/**选择设备的信息*/
	private List<PSelectedInfo> mSelectedInfo ;

	/**
	 * When true, the request is sent with an empty scene id even if the profile already has one.
	 */
	private boolean isChanged = false ;
	/**构造器*/
	public AddProfileInfoLinkedTask(Context context, BaseActivity.MessageHandler handler,ProfileInfo info,List<PSelectedInfo> selectedInfo) {
		super(context, handler);
		mInfo = info ;
		mSelectedInfo = selectedInfo ;
	}

	/**
	 * Only takes effect if called before execute, because doInBackground reads the flag.
	 */
	public void setIsChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}
	@Override
	protected Boolean doInBackground(String... params) {
		// Expects three parameters in this order: the session id, the ens value and the scene
		// photo content.
		sessionId = params[0];
		String ens = params[1];
		String photoContentStr = params[2];
		//提示
		what = 1;
		msg = "" ;
		sendMessageOut(what, msg);
		//参数
		JsonProfileSaveLinkedParamInfo paramInfo = new JsonProfileSaveLinkedParamInfo() ;
		paramInfo.setSessionId(sessionId);
		boolean isInternetConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if(isInternetConnected){
			try {
				String id = mInfo.getpId();
				if("02".equals(id) || "01".equals(id) || isChanged){//联动添加时
					id = "";
				}
				paramInfo.setSceneId(id);
				paramInfo.setSceneName(mInfo.getTitle());
				paramInfo.setSceneType(mInfo.getpType());
				paramInfo.setFileName(mInfo.getFileName());
				paramInfo.setEns(ens);
				Date nowTime = new Date();
				// Both times use today's date with the zero-padded hour from the work-time start
				// and end; for example, start "7" gives "<today> 07:00:00". Start and end must
				// parse as integers, or Integer.valueOf throws a NumberFormatException that is not
				// caught here.
				String beginTime = DateUtil.getFormatDate(nowTime)+" "+ String.format("%02d", Integer.valueOf(mInfo.getpWorkTimeInfo().getStart()))+":00:00";
				String endTime = DateUtil.getFormatDate(nowTime)+" "+ String.format("%02d", Integer.valueOf(mInfo.getpWorkTimeInfo().getEnd()))+":00:00";
				paramInfo.setCheckTimeBegin(beginTime);
				paramInfo.setCheckTimeEnd(endTime);
				paramInfo.setScenePhoto(photoContentStr);
				paramInfo.setRunType("2");

				AttachRemoteController arcController = new AttachRemoteController(mContext.get());
				for(PSelectedInfo info:mSelectedInfo){
					if(info.getType().equals("0")){//设备
						JsonProfileSaveDeviceInfo deviceInfo = new JsonProfileSaveDeviceInfo();
						deviceInfo.setMac(info.getMac());
						deviceInfo.setDoCode(info.getOperate());
						deviceInfo.setSort(info.getSort());
						paramInfo.getSceneDevice().add(deviceInfo);
					}else if(info.getType().equals("2")){//红外线
						String key = null ;
						String value = null ;
						// For subtype "03" the key depends on operate: "01" tries "power_on" then
						// "powerOn", and anything else tries "power" then "power_off". The second
						// key is tried only if the first gave no value, and if both miss the
						// request carries the second key with a null value.
						if("03".equals(info.getSubType())){//进行判断选择的开关
							if(info.getOperate().equals("01")){
								key = "power_on";
								AttachControllerKey2ValueVO tempInfo = arcController.queryKey2ValueInfoByKey(info.getMac(), key);
								if(tempInfo!=null){
									value = tempInfo.getValue();
								}
								if(value==null){
									key = "powerOn";
									tempInfo = arcController.queryKey2ValueInfoByKey(info.getMac(), key);
									if(tempInfo!=null){
										value = tempInfo.getValue();
									}
								}
							}else{
								key = "power";
								AttachControllerKey2ValueVO tempInfo = arcController.queryKey2ValueInfoByKey(info.getMac(), key);
								if(tempInfo!=null){
									value = tempInfo.getValue();
								}
								if(value==null){
									key = "power_off";
									tempInfo = arcController.queryKey2ValueInfoByKey(info.getMac(), key);
									if(tempInfo!=null){
										value = tempInfo.getValue();
									}
								}
							}
						}else{//普通红外切口
							// Other infrared items always send "power", whatever their operate
							// value.
							key = "power";
							AttachControllerKey2ValueVO tempInfo = arcController.queryKey2ValueInfoByKey(info.getMac(), key);
							if(tempInfo!=null){
								value = tempInfo.getValue();
							}
						}
						//收集切口
						boolean isfirst = true ;
						List<DeviceInfoVO> allDeviceInfos = ((EAApplication)((BaseActivity)mContext.get()).getApplication()).getAllDeviceList();
						for(DeviceInfoVO device:allDeviceInfos){
							List<AttachmentInfo> attachmentInfos = device.getAttachmentList();
							for(AttachmentInfo attachmentInfo:attachmentInfos){
								if(attachmentInfo.getType().equals("03010000")){
									if(isfirst){
										info.getMacs().clear();
										isfirst = false;
									}
									PMacInfo macInfo = new PMacInfo();
									macInfo.setMac(device.getDeviceMac());
									macInfo.setFmac(attachmentInfo.getAttachId());
									info.getMacs().add(macInfo);
								}
							}
						}
						//循环切口
						for(PMacInfo macInfo:info.getMacs()){
							JsonProfileSaveControllerInfo controllerInfo = new JsonProfileSaveControllerInfo();
							controllerInfo.setFlag(info.getMac());
							controllerInfo.setKey(key);
							controllerInfo.setValue(value);
							controllerInfo.setMac(macInfo.getMac());
							controllerInfo.setFmac(macInfo.getFmac());
							controllerInfo.setSort(info.getSort());
							paramInfo.getSceneInfrared().add(controllerInfo);
						}
					}else if(info.getType().equals("1")){
						JsonProfileSaveAttachInfo attachInfo = new JsonProfileSaveAttachInfo();
						List<DeviceInfoVO> allDeviceInfos = ((EAApplication)((BaseActivity)mContext.get()).getApplication()).getAllDeviceList();
						for(DeviceInfoVO device:allDeviceInfos){
							List<AttachmentInfo> attachmentInfos = device.getAttachmentList();
							for(AttachmentInfo attachmentInfo:attachmentInfos){
								// The break leaves only the attachment loop, so scanning goes on
								// over later devices, and the last device holding this attachment
								// id supplies the MAC.
								if(attachmentInfo.getAttachId().equals(info.getMac())){
									attachInfo.setMac(device.getDeviceMac());
									break;
								}
							}
						}
						// An attachment whose owner isn't found stops the whole save with code 4
						// before any request is sent.
						if(TextUtils.isEmpty(attachInfo.getMac())){//不能没有
							what = 4;
							msg = ResourcesUtil.getString(mContext.get(), R.string.p_saveProfile_attachempty_tip);
							//输出提示
							sendMessageOut(what, msg);
							return null;
						}else{
							attachInfo.setFmac(info.getMac());
							paramInfo.getSceneAppendix().add(attachInfo);
						}
					}
				}
				ReturnObj returnObj = this.saveToServer(paramInfo, "saveTriggerScene");
				String jsonRets = returnObj.getMsg();
				JsonProfileSaveRetInfo retInfo = JsonUtil.readObjectFromJson(jsonRets, JsonProfileSaveRetInfo.class );
				//处理返回结果
				mInfo.setpId(retInfo.getSceneId());
				what = ConstantInterface.PROFILE_SAVE_SUCC;
				//切回再显示
				mInfo.getpSelectedInfoList().clear();
				mInfo.setLinked(true);
				if(mSelectedInfo!=null){
					mInfo.getpSelectedInfoList().addAll(mSelectedInfo);
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				what = 2;
				msg = e.getMessage();
			}
		}else{
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
		}
		//输出提示
		sendMessageOut(what, msg);
		return null;
	}
}
