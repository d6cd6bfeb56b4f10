/*
 * Loads one scene's details from the server and writes them back into the ProfileInfo given to the
 * constructor. doInBackground first sends code 1 and checks connectivity. It then posts the scene
 * id under "getSceneInfo" and rebuilds the profile's alarm, type, id and selected-item list from
 * the reply. Device entries take their display data from the application's device list and
 * infrared entries from its controller list, each matched by id. The caller learns the outcome
 * only through handler messages, since the Boolean result is always null.
 */
package com.selmerel.asynctask.profile;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.DateUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.profile.JsonAbtainProfileInfoParamInfo;
import com.velneria.vo.asyncJson.profile.JsonAbtainProfileInfoRetInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveControllerInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSaveDeviceInfo;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.profile.PMacInfo;
import com.velneria.vo.profile.PSelectedInfo;
import com.velneria.vo.profile.ProfileInfo;

import java.util.List;

/**
 * 获取联动详细
 */
public class AbtainProfileInfoTask extends BaseAsyncTask{
	/**
	 * Shared with the caller and changed in place; its pId is sent as the scene id, so it must be
	 * set before execute.
	 */
	private ProfileInfo profileInfo ;
	/**构造器*/
	public AbtainProfileInfoTask(Context context, BaseActivity.MessageHandler handler,ProfileInfo profileInfo) {
		super(context, handler);
		this.profileInfo = profileInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] must hold the session id; no other parameter is read.
		sessionId = params[0];
		//提示
		what = 1;
		msg = "" ;
		// Sent before any network work, so the handler gets code 1 first and the outcome in a
		// second message at the end.
		sendMessageOut(what, msg);
		//参数
		JsonAbtainProfileInfoParamInfo paramInfo = new JsonAbtainProfileInfoParamInfo() ;
		paramInfo.setSessionId(sessionId);
		paramInfo.setSceneId(profileInfo.getpId());
		boolean isInternetConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if(isInternetConnected){
			try {
				ReturnObj returnObj = this.saveToServer(paramInfo, "getSceneInfo");
				String jsonRets = returnObj.getMsg();
				JsonAbtainProfileInfoRetInfo retInfo = JsonUtil.readObjectFromJson(jsonRets, JsonAbtainProfileInfoRetInfo.class );
				//处理返回结果
				profileInfo.getpAlarmInfo().setmEnable(retInfo.getAlarmEnable().equals("01")?true:false);
				profileInfo.getpAlarmInfo().setmTime(DateUtil.getDate(retInfo.getAlarmTime()));
				profileInfo.setpType(retInfo.getSceneType());
				String id = retInfo.getSceneId();
				// Ids "01" and "02" are replaced by an empty id, the same rule
				// AddProfileInfoLinkedTask applies before saving.
				if("02".equals(id) || "01".equals(id)){
					id = "";
				}
				profileInfo.setpId(id);
				// The list is rebuilt from scratch, so items the caller had added locally are
				// dropped.
				profileInfo.getpSelectedInfoList().clear();
				for(JsonProfileSaveDeviceInfo deviceInfo:retInfo.getSceneDevice()){
					PSelectedInfo selectedInfo = new PSelectedInfo();
					selectedInfo.setMac(deviceInfo.getMac());
					selectedInfo.setOperate(deviceInfo.getDoCode());
					selectedInfo.setSort(deviceInfo.getSort());
					//选择所有设置里的设备，选择mac相同的进行提取信息
					selectedInfo.setType("0");
					List<DeviceInfoVO> allDeviceInfos = ((EAApplication)((BaseActivity)mContext.get()).getApplication()).getAllDeviceList();
					// Display data comes from the first device whose MAC matches; with no match
					// the entry keeps only mac, operate, sort and type "0".
					for(DeviceInfoVO info:allDeviceInfos){
						if(info.getDeviceMac().equals(deviceInfo.getMac())){
							selectedInfo.setFileName(info.getImgPath());
							selectedInfo.setFloor(info.getFloor());
							selectedInfo.setPosition(info.getDeivcePosition());
							selectedInfo.setTitle(info.getDisplayName());
							selectedInfo.setSubType(info.getDeviceType());
							selectedInfo.setDeviceType(info.getType());
							break;
						}
					}
					profileInfo.getpSelectedInfoList().add(selectedInfo);
				}
				for(JsonProfileSaveControllerInfo controllerInfo:retInfo.getSceneInfrared()){
					//看是否已经加入，若是，合并切口
					boolean isAdd = false;
					// The reply has one infrared row per outlet, so rows that share a flag are
					// folded into one entry: the first row creates it and later rows only append
					// their mac/fmac pair. The search covers every entry already in the list,
					// device entries included.
					for(PSelectedInfo selectedInfo:profileInfo.getpSelectedInfoList()){
						if(selectedInfo.getMac().equals(controllerInfo.getFlag())){//进行合并
							isAdd = true;
							PMacInfo mInfo = new PMacInfo();
							mInfo.setMac(controllerInfo.getMac());
							mInfo.setFmac(controllerInfo.getFmac());
							selectedInfo.getMacs().add(mInfo);
							break;
						}
					}
					if(!isAdd){//若没加入，进行新建
						PSelectedInfo selectedInfo = new PSelectedInfo();
						selectedInfo.setMac(controllerInfo.getFlag());
						selectedInfo.setSort(controllerInfo.getSort());
						selectedInfo.setFloor("");
						selectedInfo.setPosition("");
						selectedInfo.setType("2");
						//切口
						PMacInfo macInfo = new PMacInfo();
						macInfo.setMac(controllerInfo.getMac());
						macInfo.setFmac(controllerInfo.getFmac());
						selectedInfo.getMacs().add(macInfo);
						List<AttachControllerSettingVO> configs = ((EAApplication)((BaseActivity)mContext.get()).getApplication()).getControllers();
						// The controller config is matched by id against the flag; if none
						// matches, file name, title and subtype stay unset.
						for(AttachControllerSettingVO config:configs){
							if(config.getId().equals(controllerInfo.getFlag())){
								selectedInfo.setFileName(config.getImgFath());
								selectedInfo.setTitle(config.getName());
								selectedInfo.setSubType(config.getCode());
								break;
							}
						}
						//操作
						if("03".equals(selectedInfo.getSubType())){
							if("power_on".equals(controllerInfo.getKey()) || "powerOn".equals(controllerInfo.getKey())){
								selectedInfo.setOperate("01");
							}else{
								selectedInfo.setOperate("02");
							}
						}else{
							if("power".equals(controllerInfo.getKey())){
								selectedInfo.setOperate("01");
							}else{								
								selectedInfo.setOperate("02");
							}
						}
						profileInfo.getpSelectedInfoList().add(selectedInfo);
					}
				}
				//提示修改
				what = ConstantInterface.PROFILE_GET_INFO_SUCC ;
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				what = 2;
				msg = e.getMessage();
			}
		}else{
			// Without connectivity no request is made and the profile is left unchanged.
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
		}
		//输出提示
		sendMessageOut(what, msg);
		return null;
	}
}
