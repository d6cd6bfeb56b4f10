/*
 * Deletes selected sockets, on the server for those that need it and then locally. filterDevices
 * collects into serverMacs the MACs of selected devices whose role code is not 03. If any exist
 * and the network is up, doDeleteToServer sends them in one request named removeMacsEaSocket. When
 * no server call is needed or the call throws nothing, each selected device is removed from
 * storage and the device list, the sort tree is rebuilt, and one result message is sent.
 */
package com.selmerel.asynctask.socket;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.socket.SocketListController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.dao.socket.impl.SocketDaoImpl;
import com.velneria.vo.asyncJson.device.JsonDeleteDeviceInfo;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.socket.SocketInfoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeleteSocketInfoAsyncTask extends BaseAsyncTask {

	/**
	 * Filled by filterDevices; an empty list skips the network entirely.
	 */
	private List<String> serverMacs = new ArrayList<String>();
	private List<DeviceTreeSortInfo> mSortList;
	private List<SocketInfoVO> curSelectedDevices;
	private List<SocketInfoVO> curDeviceList;
	private Map<EAFloorEnum, List<SocketInfoVO>> mDeviceMap;

	public DeleteSocketInfoAsyncTask(Context context,
			BaseActivity.MessageHandler m_handler, List<SocketInfoVO> curDeviceList,
			List<DeviceTreeSortInfo> mSortList, List<SocketInfoVO> selectedDeviceList) {
		super(context, m_handler);
		this.m_handler = m_handler;
		this.curDeviceList = curDeviceList;
		this.curSelectedDevices = selectedDeviceList;
		this.mSortList = mSortList;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Starts true so that a selection made only of role-03 devices is deleted locally without
		// a server call.
		boolean result = true;
		String sessionId = params[0];

		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		
		//筛选要删除的设备
		filterDevices();
		// 筛选后
		if (serverMacs.size() > 0) {
			// 是否连网
			boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
			if (isConnected) {
				try {
					doDeleteToServer(sessionId);
					result = true;
				} catch (UserOffLineException e) {
					what = ConstantInterface.USER_OFFLINE;
					msg = e.getMessage();
					result = false;
				} catch (RequestFailException e) {
					what = 4;
					msg = e.getMessage();
					result = false;
				}
			}else{
				what = ConstantInterface.NETWORK_ERROR;
				msg = mContext.get().getResources().getString(R.string.tip_network);
				result = false;
			}
		}
		// Local deletion happens only while result is true; the offline and exception paths keep
		// the local data and report their own code.
		if (result) {
			SocketListController devCon = new SocketListController(mContext.get());
			SocketDaoImpl dao = new SocketDaoImpl(mContext.get());
			for (SocketInfoVO device : curSelectedDevices) {
				devCon.deleteSocketInfo(dao, device);
				curDeviceList.remove(device);
				
				//删除后对原树状结构重新构造
				mSortList.clear();
				mSortList.addAll(devCon.sortSocketList(curDeviceList, device.getUserName()));
			}
			what = 5;
			msg = mContext.get().getResources().getString(R.string.power_delete_succ);
		}
		sendMessageOut(what, msg);
		return null;
	}

	/**
	 * 同步至服务器
	 * 
	 * @param sessionId
	 * @return
	 */
	private boolean doDeleteToServer(String sessionId) throws UserOffLineException,
			RequestFailException {
		boolean result = false;
		JsonDeleteDeviceInfo info = new JsonDeleteDeviceInfo();
		info.setSessionId(sessionId);
		info.setDeviceMacs(serverMacs); 
		
		ReturnObj result_obj = saveToServer(info, "removeMacsEaSocket");
		result = result_obj.isSucc();
		return result;
	}
	
	/**
	 * 筛选要在服务器删除的设备
	 * 
	 * 
	 */
	private void filterDevices(){
		for (SocketInfoVO device : curSelectedDevices) {
			if (!"03".equals(device.getRoleCode())) {
				serverMacs.add(device.getDeviceMac());
			}
		}
	}
}
