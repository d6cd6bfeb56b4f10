/*
 * Saves a socket's edited name, remark, position and floor, first to the server and then to the
 * local database. It posts what=1 to the handler before any work. It sends the edit with the
 * session id to the server action "deviceSettingEaSocket" when the device has internet. When the
 * server accepts the edit, the shared SocketInfoVO is updated in place and stored locally, and the
 * caller's sort list is rebuilt if the floor changed. A result code and message go out through
 * sendMessageOut.
 */
package com.selmerel.asynctask.socket;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.devicelist.DeviceListController;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.socket.JsonSocketEditInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.socket.SocketInfoVO;

import java.util.List;

/**
 * 修改插座信息，保存到服务器和本地数据库
 */
public class UpdateSocketInfoAsyncTask extends BaseAsyncTask{
	
	Context mContext;
	private SocketInfoVO curDeviceInfo;
	 //设备信息集合
	private List<DeviceInfoVO> curDeviceList;
	private List<DeviceTreeSortInfo> mSortList;
	public UpdateSocketInfoAsyncTask(Context context,BaseActivity.MessageHandler handler,SocketInfoVO curDevice,List<DeviceTreeSortInfo> sortList,List<DeviceInfoVO> deviceList) {
		super(context, handler);
		this.mContext=context;
		this.curDeviceInfo=curDevice;
		this.curDeviceList=deviceList;
		this.mSortList=sortList;
	}
	@Override
	protected Boolean doInBackground(String... params) {
    	// An empty info map is posted under code 1 before the network check, so the handler hears
    	// of the task even if it then fails offline.
    	what=1;
    	info.clear();
    	EventManager.sendMsgToHandle(m_handler, what, info);
    	
		 // what stays NETWORK_ERROR when the network is down or the server answers without success.
		 what = ConstantInterface.NETWORK_ERROR;
		 boolean isSuccess=false;
		 deviceMac=curDeviceInfo.getDeviceMac();
		 // params must hold at least five entries in this order: session id, name, remark,
		 // position, floor; fewer entries throw ArrayIndexOutOfBoundsException.
		 sessionId=params[0];
		 String name=params[1];
		 String remark=params[2];
		 String position=params[3];
		 String floor=params[4];
		 boolean isConnected=NetWorkUtil.isConnectInternet(mContext);
			if (isConnected) {
				JsonSocketEditInfo deviceInfo=new JsonSocketEditInfo();
				deviceInfo.setDeviceMac(deviceMac);
				deviceInfo.setName(name);
				deviceInfo.setSessionId(sessionId);
				deviceInfo.setRemark(remark);
				deviceInfo.setPosition(position);
				deviceInfo.setFloor(floor);
				   
				try {
				    ReturnObj ret=saveToServer(deviceInfo, "deviceSettingEaSocket");
				       if (ret.isSucc()) {
				    	   // The old floor must be read before setDeviceFloor overwrites it, or
				    	   // updateFloorInfo would always compare the new floor with itself.
				    	   String oldFloor=curDeviceInfo.getDeviceFloor();
				    	   curDeviceInfo.setDeviceTitle(name);
				    	   curDeviceInfo.setDeviceRemark(remark);
				    	   curDeviceInfo.setDeivcePosition(position);
				    	   curDeviceInfo.setDeviceFloor(floor);
				    	   // The local database is written only after the server accepted the
				    	   // edit, so a rejected edit leaves the local record unchanged.
				    	   updateToDb();
				    	   //更新设备楼层关系
				    	   String isNeedUpdate=updateFloorInfo(oldFloor);
				    	   // Code 5 marks success, and msg carries "update" or an empty string so
				    	   // the receiver knows whether the floor tree was rebuilt.
				    	   what = 5;
				    	   msg=isNeedUpdate;
					}
				 } catch (UserOffLineException e) {
					 what = ConstantInterface.USER_OFFLINE;
					 msg=e.getMessage();
				 } catch (RequestFailException e) {
					 // A failed request is reported as code 4 with the exception's message.
					 what = 4;
					 msg=e.getMessage();
				 }
			 }else{
				 msg=mContext.getResources().getString(R.string.tip_network);
			 }
			sendMessageOut(what, msg);
		return isSuccess;
	}
 
 
	/**
	 * 方法介绍:  更新楼层
	 * 返回"update"表示已更新，空串表示无需更新
	 */
	private String updateFloorInfo(String floor) {
		String ret="";
		  // curDeviceInfo already holds the new floor here, so an edit that leaves the floor at
		  // "2" gives equal strings and returns the empty string without touching mSortList.
		  if (!curDeviceInfo.getDeviceFloor().equals(floor)) {
			  DeviceListController listController=new DeviceListController(mContext);
			  //楼层设备树集合
			  mSortList.clear();
		      mSortList.addAll(listController.sortDeviceList(curDeviceList, ret));
			  // If sorting yields no entries, the method returns the empty string even though the
			  // floor changed.
			  if (mSortList.size()>0) {
				  ret="update";
			  }
		}
		return ret;
	}


   /**
   * 方法介绍  更新到数据库
   */
  private boolean updateToDb() {
	  // The whole updated VO is handed to insertOrUpdateSocketInfo, which stores it whether or not
	  // a local row already exists.
	  SocketInfoController devCon=new SocketInfoController(mContext);
	  return  devCon.insertOrUpdateSocketInfo(curDeviceInfo);
	 }
}
