/*
 * Sends a lamp's edited name, remark, model, place and floor to the server. When the server
 * accepts them, it copies them onto the current lamp, stores it, and regroups the list if the
 * floor changed. doInBackground sends code 1 and builds a "deviceSetting" request from the edited
 * lamp. On success it calls updateToDb and then updateFloorInfo, which needs the floor read before
 * it is overwritten. The result message is code 5 with "update" or empty text, or otherwise
 * USER_OFFLINE, 4 or NETWORK_ERROR.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.lamp.LampInfoController;
import com.selmerel.controller.lamp.LampListController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.device.JsonDeviceEditInfo;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampInfoVO;

import java.util.List;

/**
 * 功能： 主要用来更新智能灯信息
 */
public class UpdateLampInfoAsyncTask extends BaseAsyncTask {
	
	/**
	 * Hides the inherited mContext. In this class it is the plain Context from the constructor and
	 * is used directly, not through get().
	 */
	Context mContext;
	/**
	 * 当前智能灯
	 */
	private LampInfoVO curLampInfo;
	/**
	 * 编辑之后的灯信息
	 */
	private LampInfoVO editLampInfo;
	/**
	 * 智能灯列表对象,用来进行分类
	 */
	private List<LampInfoVO> curLampList;
	/**
	 * 分组顺序数据集合对象
	 */
	private List<DeviceTreeSortInfo> mSortList;
	
	/**
	 * 
	 * @param context
	 * @param handler
	 * @param curLamp	当前智能灯
	 * @param destInfo	编辑后的灯
	 * @param sortList	分组列表
	 * @param lampList	灯列表
	 */
	public UpdateLampInfoAsyncTask(Context context, BaseActivity.MessageHandler handler, LampInfoVO curLamp, LampInfoVO destInfo,
			List<DeviceTreeSortInfo> sortList, List<LampInfoVO> lampList) {
		// curLamp is the caller's lamp and is changed in place, while destInfo only supplies the
		// edited values; sortList and lampList are used for regrouping.
		super(context, handler);
		mContext = context;
		curLampInfo = curLamp;
		editLampInfo = destInfo;
		curLampList = lampList;
		mSortList = sortList;
	}

	/*
	 * 编辑灯信息
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		what = 1;
		// The start message goes through EventManager with the inherited info cleared, rather than
		// through sendMessageOut.
		info.clear();
		EventManager.sendMsgToHandle(m_handler, what, info);
		// NETWORK_ERROR is the default result, so the network-off path reports NETWORK_ERROR with
		// the network tip.
		what = ConstantInterface.NETWORK_ERROR;
		//	编辑成功标记
		boolean isSuccess = false;
		//	当前灯mac地址
		deviceMac = curLampInfo.getDeviceMac();
		sessionId = params[0];
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext);
		if (isConnected) {
			JsonDeviceEditInfo lampInfo = new JsonDeviceEditInfo();
			//	灯备注
			String remark = editLampInfo.getDeviceRemark();
			//	灯类型
			String type = editLampInfo.getModel();
			//	灯的名字
			String title = editLampInfo.getDeviceTitle();
			//	安装位置
			String place = editLampInfo.getDeivcePosition();
			//	楼层
			String floor = editLampInfo.getDeviceFloor();

			lampInfo.setDeviceMac(deviceMac);
			lampInfo.setName(title);
			lampInfo.setSessionId(sessionId);
			lampInfo.setRemark(remark);
			// The request's type field carries the edited lamp's model.
			lampInfo.setType(type);
			lampInfo.setPlace(place);
			lampInfo.setFloor(floor);
			try {
				ReturnObj ret = saveToServer(lampInfo, "deviceSetting");
				// When isSucc is false, what stays NETWORK_ERROR and msg keeps its earlier value.
				if (ret.isSucc()) {
//					保存楼层信息，做对比判定
					String oldFloor = curLampInfo.getDeviceFloor();
					// The image path is copied onto the lamp locally only; it is not part of the
					// request.
					curLampInfo.setDeviceTitle(title);
					curLampInfo.setDeviceRemark(remark);
					curLampInfo.setModel(type);
					curLampInfo.setImgPath(editLampInfo.getImgPath());
					curLampInfo.setDeivcePosition(place);
					curLampInfo.setDeviceFloor(floor);
					updateToDb();
//					如果对应的楼层信息发生变化，则重新分组
					String isNeedUpdate = updateFloorInfo(oldFloor);
					// Code 5 marks an accepted edit, and msg tells the handler whether the groups
					// were rebuilt.
					what = 5;
					msg = isNeedUpdate;
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				what = 4;
				msg = e.getMessage();
			}
		} else {
			msg = mContext.getResources().getString(R.string.tip_network);
		}
		sendMessageOut(what, msg);
		// isSuccess is never set to true, so the task's result is false; the outcome travels only
		// in the message.
		return isSuccess;
	}
	
	/**
	 * 功能： 用来更新当前智能灯所处的楼层信息，用来更新列表
	 * @return String
	 */
	private String updateFloorInfo(String floor){
		String ret = "";
		// Compares the new floor with the old one. For example, "1" changed to "2" rebuilds
		// mSortList in place from the lamp list, and "update" is returned only if at least one
		// group results.
		if(!curLampInfo.getDeviceFloor().equals(floor)){
			LampListController listController = new LampListController(mContext);
			mSortList.clear();
			// The second argument is the empty ret, where the list refresh task passes the user
			// name.
			mSortList.addAll(listController.sortLampList(curLampList,ret));
			if(mSortList.size()>0){
				ret = "update";
			}
		}
		return ret;
	}
	
	/*
	 * 将编辑之后的灯更新到数据库
	 * @return
	 */
	private boolean updateToDb(){
		LampInfoController lampCon = new LampInfoController(mContext);
		// Writes the already-updated curLampInfo; doInBackground ignores the returned flag.
		return lampCon.insertOrUpdateLampInfo(curLampInfo);
		
	}
	
}
