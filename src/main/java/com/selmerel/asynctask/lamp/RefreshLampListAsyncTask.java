/*
 * Refreshes the current user's lamp list for one SSID, merges it with the lamps stored locally,
 * and rebuilds the grouping used by the list. doInBackground loads the stored lamps. For
 * registered users it then calls requestLampListFromServer, which posts "lightRenovate" and passes
 * the devices to refreshLampList; each device is matched against the stored lamps, filled by
 * updateLampInfo and written back through LampInfoController. Other roles and a "9964" failure
 * fall back to the stored lamps. On success or fallback the caller's lamp list is replaced in
 * place, and groups from LampListController are appended to the caller's sort list whenever either
 * list is non-empty.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.controller.lamp.LampInfoController;
import com.selmerel.controller.lamp.LampListController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.device.JsonDeviceAttachRetInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampRenovateInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampRenovateRetInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampReturnInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampTaskRetInfo;
import com.velneria.vo.attach.AttachDetailInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EADeviceState;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.user.UserVO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 主要用来刷新灯列表
 */
public class RefreshLampListAsyncTask extends BaseAsyncTask { 
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * 内存数据
	 */
	List<LampInfoVO> localLamps = null;
	/**
	 * localLamps holds the stored lamps for this user and SSID and becomes the merged result.
	 * curUserLamps is loaded through selectUserLampList and is only consulted for a new lamp's
	 * image path and new-device flag.
	 */
	List<LampInfoVO> curUserLamps = null;
	/**
	 * 当前灯列表对象
	 */
	private List<LampInfoVO> curLampList;
	/**
	 * 当前登陆用户对象
	 */
	private UserVO curUser;
	/**
	 * 当前ssid
	 */
	private String curSsid;
	/**
	 * 类型
	 */
	private String type;
	/**
	 * 分组顺序数据集合对象
	 */
	private List<DeviceTreeSortInfo> mSortList;
	/**
	 * 灯信息处理类
	 */
	private LampInfoController lampCon;
	/**
	 * 灯列表逻辑处理类
	 */
	private LampListController lampListCon;

	/**
	 * lampList and sortList belong to the caller and are modified in place; user supplies the
	 * name, role and session id.
	 */
	public RefreshLampListAsyncTask(Context context, BaseActivity.MessageHandler handler, List<LampInfoVO> lampList, 
			UserVO user, List<DeviceTreeSortInfo> sortList) {
		super(context, handler);
		this.curLampList=lampList;
		this.curUser=user;
		mSortList=sortList;
	}

	/*
	 * 刷新灯列表
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			lampCon = new LampInfoController(mContext.get());
			lampListCon = new LampListController(mContext.get());
			// params[0] is the SSID; the session id comes from the user, not from params.
			curSsid = params[0];
			sessionId = curUser.getSessionId();
			// Type "02" is sent with the request and set on each merged lamp.
			type = "02";
			what = 1;
			// The start message carries its own text; msg is reset afterwards so the later
			// branches start from empty.
			sendMessageOut(what, "正在刷新..");
			msg = "";
			// Without an SSID no stored lamps are loaded, so the list is built only from the
			// server reply.
			if(!StringSplitterUtil.isNullOrEmpty(curSsid)){
				localLamps = lampCon.selectLampList(curUser.getUserName(), curSsid);
			}else{
				localLamps = new ArrayList<LampInfoVO>();
			}
			curUserLamps = lampCon.selectUserLampList(curUser.getUserName(),curSsid);
			RoleEnum role = curUser.getRoleCode();
			//  注册用户逻辑
			if (role == RoleEnum.register) {
				//  判断手机网络是不是连接网络
				boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
				if (isConnectInternet) {
					try {
						//  网络连接时，请求服务器，刷新列表
						boolean isSucc = requestLampListFromServer(sessionId);
						if (isSucc) {
							what = ConstantInterface.LAMP_REFRESH_SUCC;
							msg = "";
						} else {
							// requestLampListFromServer returns false when the reply is not
							// successful or has no device list, which is reported as code 4 with
							// the refresh-failed text.
							what = 4;
							msg = ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_refreshFail);
						}
					} catch (UserOffLineException e) {
						what = ConstantInterface.USER_OFFLINE;
						msg = e.getMessage();
					} catch (RequestFailException e) {  //  请求出现错误
						msg = e.getMessage();
						// A failure message containing "9964" is reported as success, and the list
						// then shows only the stored lamps.
						if(msg.contains("9964")){
							what = ConstantInterface.LAMP_REFRESH_SUCC;
							msg = "";
							curLampList.clear();
							curLampList.addAll(localLamps);
						}else if(ResourcesUtil.getServerErrorTip().equals(msg)){
							what = 2;
							msg = "";
						}else{
							what = 4;
						}
					}
				} else {
					//  网络错误
					what = ConstantInterface.NETWORK_ERROR;
					msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_coninternetfail);
				}
			} else {  
				//	体验用户
				try {
					// Non-registered users get a one-second pause and the stored lamps, without
					// any request.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				what = ConstantInterface.LAMP_REFRESH_SUCC;
				msg = "";
				curLampList.clear();
				curLampList.addAll(localLamps);
			}
			//  判断有没有灯以及分组器 灯 （将灯在本地进行分组排序管理）
			if(curLampList.size()>0 || mSortList.size() > 0){
//				灯的分组通过必要的信息进行分类，方便进行数据管理
				mSortList.addAll(lampListCon.sortLampList(curLampList, curUser.getUserName()));
			}
		} catch (Exception e) {
			// Any other exception, including one thrown while loading, merging or grouping, is
			// reported as NETWORK_ERROR with the refresh-failed text.
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_refreshFail);
		}
		sendMessageOut(what, msg);
		return null;
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Drops this task's reference to the caller's list after super.onPostExecute runs; the
		// list itself keeps its contents.
		curLampList = null;
	}
	
	/**
	 * 如果用户分接入网络，从服务器拉取设备列表
	 * @return
	 */
	private boolean requestLampListFromServer(String sessionId) throws UserOffLineException, RequestFailException{
			boolean isSucc = false;
			JsonLampRenovateInfo requestInfo = new JsonLampRenovateInfo();
			requestInfo.setSessionId(sessionId);
			requestInfo.setType(type);
			// The request sends only the session id and type; the reply is the JSON text in
			// getMsg.
			ReturnObj ret = saveToServer(requestInfo, "lightRenovate");
			if(ret.isSucc()){
				JsonLampReturnInfo retsInfo = new JsonLampReturnInfo();
				JsonLampReturnInfo parsedInfo = JsonUtil.readObjectFromJson(ret.getMsg(), retsInfo.getClass());
				// A missing devices array leaves isSucc false, so nothing is merged or saved.
				List<JsonLampRenovateRetInfo> retInfo = parsedInfo.getDevices();
				//  这是请求到了设备列表
				if (retInfo != null) {
					isSucc = refreshLampList(retInfo);
				}
			}
			return isSucc;
	}
	
	/**
	 * 功能： 将从服务器获取到的数据进行计算分类
	 * @param retInfoList
	 * @return boolean
	 */
	private boolean refreshLampList(List<JsonLampRenovateRetInfo> retInfoList){
		LampInfoVO tempLamp = new LampInfoVO();
		for(JsonLampRenovateRetInfo retInfo:retInfoList){
			String mac = retInfo.getMac();
			// Only retInfo's copy of the MAC is lowercased; the lookup below and a new lamp's
			// setDeviceMac use the value as received.
			retInfo.setMac(mac.toLowerCase());
			tempLamp = lampCon.searchLampInfo(mac, localLamps);
			//	tempLamp为null,表示没有该设备数据，新纪录，新增即可
			if(tempLamp == null){
				// A new lamp takes its image path and new-device flag from the user's lamps. It is
				// added to localLamps so that it appears in the final list.
				tempLamp = new LampInfoVO();
				tempLamp.setDeviceMac(mac);
//				从当前用户的灯中查找图片路径和是否为新设备
				String imgPath = lampCon.searchImgPath(mac,curUserLamps);
				boolean isNewDevice = lampCon.searchIsNew(mac, curUserLamps);
				tempLamp.setImgPath(imgPath);
				tempLamp.setNewDevice(isNewDevice);
				tempLamp.setType(type);
				tempLamp.setLocal(false);
				localLamps.add(tempLamp);
			}else{
				// local true marks a lamp that was already stored for this user and SSID.
				tempLamp.setLocal(true);
				tempLamp.setType(type);
			}
			updateLampInfo(retInfo,tempLamp);
			tempLamp.setUserName(curUser.getUserName());
			// Every device in the reply is written to the database, whether it is new or existing.
			upDateLampInfoToDb(tempLamp);
		}
		// Stored lamps missing from the reply stay in the list, because localLamps is only added
		// to. The method returns true whenever the loop completes.
		curLampList.clear();
		curLampList.addAll(localLamps);
		return true;
	}

	/**
	 * 将返回的设备信息更新到数据中
	 * @param retInfo	服务器返回的灯的信息
	 * @param lampInfo	更新的灯对象
	 * @return
	 */
	private boolean updateLampInfo(JsonLampRenovateRetInfo retInfo,LampInfoVO lampInfo){
		boolean isSucc = false;
		String remark = retInfo.getRemark();
		// This local type holds the server's device type and hides the type field; the lamp's own
		// type is set to "02" below either way.
		String type = retInfo.getDeviceType();
		String title = retInfo.getName();
		String stateStr = "";
		// An empty state is treated as "05". For example, "" gives stateStr "05" and
		// setDeviceState(false); any other state gives true.
		if(retInfo.getDeviceState().equals("")){
			stateStr ="05";
		}else{
			stateStr = retInfo.getDeviceState();
		}
		String place = retInfo.getPlace();
		String floor = retInfo.getFloor();
		String model = retInfo.getModel();
		JsonDeviceAttachRetInfo appendixInfo = retInfo.getAppendix();
		// An appendix with an empty MAC counts as absent, so the attachment list ends up empty.
		if(TextUtils.isEmpty(appendixInfo.getMac())){
			appendixInfo = null;
		}
		lampInfo.setDeviceState(!"05".equals(stateStr));
		lampInfo.setDeviceTitle(title);
		lampInfo.setDeviceRemark(remark);
		lampInfo.setDeviceType(type);
		lampInfo.setTurnOn(EADeviceState.isOn(stateStr));
		lampInfo.setLocked(EADeviceState.isLock((stateStr)));
		lampInfo.setRoleCode(retInfo.getRole());
		lampInfo.setDeivcePosition(place);
		lampInfo.setDeviceFloor(floor);
		lampInfo.setModel(model);
		lampInfo.setType("02");
		List<AttachmentInfo> attachList = lampInfo.getAttachmentList();
		attachList.clear();
		if(appendixInfo != null){
			AttachmentInfo attachInfo = new AttachmentInfo();
			AttachDetailInfo detailInfo = new AttachDetailInfo();
			// A present appendix becomes one attachment carrying its MAC, its type and its push
			// begin and end values.
			detailInfo.setPushBegin(appendixInfo.getBegin());
			detailInfo.setPushEnd(appendixInfo.getEnd());
			attachInfo.setAttachId(appendixInfo.getMac());
			attachInfo.setType(appendixInfo.getType());
			attachInfo.setDetailInfo(detailInfo);
			attachList.add(attachInfo);
		}
		EALightColorInfo color = retInfo.getColor();
		lampInfo.setColorInfo(color);
		JsonLampTaskRetInfo recentlyTask = retInfo.getRecentlyTask();
		lampInfo.setLampRecentlyTask(recentlyTask);
		
		// isSucc is never set, so this returns false; refreshLampList ignores the value.
		return isSucc;
	}
	
	/**
	 * 功能： 将灯信息存入本地数据库
	 * @return boolean
	 */
	private boolean upDateLampInfoToDb(LampInfoVO tempLamp){
		// Returns the controller's result, which refreshLampList does not check.
		return lampCon.insertOrUpdateLampInfo(tempLamp);
	}
}
