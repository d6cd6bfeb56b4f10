/*
 * Sends a device's edited name, remark, type, position and floor to the server under
 * "deviceSetting", with the session id taken from params[0]. When the server accepts the edit, the
 * same values are copied into the caller's current device object and that object is written to the
 * local database. If the floor changed, the caller's shared sort list is regrouped. Start and
 * outcome are reported to the handler as a code plus a message.
 */
package com.selmerel.asynctask.device;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.controller.devicelist.DeviceListController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.device.JsonDeviceEditInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DeviceTreeSortInfo;

import java.util.List;

/**
 * 
 * @Description 修改设备名称和备注,城市，楼层
 *
 */
public class UpdateDeviceInfoAsyncTask extends BaseAsyncTask
{

	/**
	 * Caller-owned device object. It is changed in place only after the server reports success,
	 * and its MAC identifies the device in the request.
	 */
	private DeviceInfoVO curDeviceInfo;

	/**
	 * Source of the new values. It is only read here.
	 */
	private DeviceInfoVO editDeviceInfo;

	/**
	 * Caller-owned grouped list. updateFloorInfo clears and refills this same instance, so the
	 * caller sees the regrouping without a new reference.
	 */
	private List<DeviceTreeSortInfo> mSortList; // 所有设备

	/**
	 * Devices handed unchanged to sortDeviceList when the floor changes.
	 */
	private List<DeviceInfoVO> curDeviceList;

	Context mContext;

	public UpdateDeviceInfoAsyncTask(Context context,
	        BaseActivity.MessageHandler handler, DeviceInfoVO curDevice,
	        DeviceInfoVO destInfo, List<DeviceTreeSortInfo> sortList,
	        List<DeviceInfoVO> deviceList)
	{
		super(context, handler);
		mContext = context;
		curDeviceInfo = curDevice;
		editDeviceInfo = destInfo;
		curDeviceList = deviceList;
		mSortList = sortList;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		// Code 1 with an empty map announces the start. Code NETWORK_ERROR then stays as the reported code
		// when offline or when the server call does not succeed.
		what = 1;
		info.clear();
		EventManager.sendMsgToHandle(m_handler, what, info);
		what = ConstantInterface.NETWORK_ERROR;
		// 参数
		boolean isSuccess = false;
		// The MAC comes from the current device, not the edited copy, so the request targets the
		// device as it is stored now.
		deviceMac = curDeviceInfo.getDeviceMac();
		sessionId = params[0];
		// 参数
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext);
		if (isConnected)
		{

			JsonDeviceEditInfo deviceInfo = new JsonDeviceEditInfo();
			String remark = editDeviceInfo.getDeviceRemark();
			String type = editDeviceInfo.getDeviceType();
			String title = editDeviceInfo.getDeviceTitle();
			String place = editDeviceInfo.getDeivcePosition();
			String floor = editDeviceInfo.getDeviceFloor();
			deviceInfo.setDeviceMac(deviceMac);
			deviceInfo.setName(title);
			deviceInfo.setSessionId(sessionId);
			deviceInfo.setRemark(remark);
			deviceInfo.setType(type);
			deviceInfo.setPlace(place);
			deviceInfo.setFloor(floor);
			try
			{
				// 修改交流结果
				if (saveToServer(deviceInfo, "deviceSetting").isSucc())
				{
					// Captured before setFloor below overwrites it, so updateFloorInfo can compare
					// the old floor with the new one.
					String oldFloor = curDeviceInfo.getFloor();
					// 更新当前对象
					curDeviceInfo.setDeviceTitle(title);
					curDeviceInfo.setDeviceRemark(remark);
					curDeviceInfo.setDeviceType(type);
					curDeviceInfo.setImgPath(editDeviceInfo.getImgPath());
					curDeviceInfo.setDeivcePosition(place);
					// Both the position/floor setters and setPlace/setFloor receive the new
					// values. updateFloorInfo compares against getFloor, the value set by
					// setFloor.
					curDeviceInfo.setDeviceFloor(floor);
					// 楼层信息变更,需要刷新设备列表
					curDeviceInfo.setPlace(place);
					curDeviceInfo.setFloor(floor);
					// 服务器端修改成功强制更新本地数据库
					updateToDb();
					// 更新楼层
					String isNeedUpdate = updateFloorInfo(oldFloor);
					// Code 5 carries "update" when the sort list was rebuilt and "" when no
					// regrouping happened.
					what = 5;
					msg = isNeedUpdate;
				}
			}
			catch (UserOffLineException e)
			{
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			}
			catch (RequestFailException e)
			{
				what = 4;
				msg = e.getMessage();
			}
		}
		else
		{
			msg = mContext.getResources().getString(R.string.tip_network);
		}
		// Exactly one outcome message is sent. If the server returns not-success without throwing,
		// the code stays NETWORK_ERROR and msg keeps whatever it held before.
		sendMessageOut(what, msg);
		return isSuccess;
	}

	/**
	 * 
	 *@Description 更新设备城市和楼层列表
	 *@param oldFloor
	 */
	private String updateFloorInfo(String oldFloor)
	{
		// 楼层变化
		String ret = "";
		// Example: old "3F", new "5F" regroups and may return "update". Unchanged floors return ""
		// without touching the lists.
		if (!curDeviceInfo.getFloor().equals(oldFloor))
		{
			// 对设备进行重新分组
			DeviceListController listController = new DeviceListController(
			        mContext);
			mSortList.clear();
			List<DeviceTreeSortInfo> floorlist = listController
			        .sortDeviceList(curDeviceList, "");
			mSortList.addAll(floorlist);
			// A changed floor that yields an empty grouping still returns "".
			if (mSortList.size() > 0)
			{
				ret = "update";
			}
		}
		return ret;
	}

	/**
	 * 
	 *@Description 直接以服务端结果为准,强制更新
	 */
	private boolean updateToDb()
	{
		DeviceInfoController devCon = new DeviceInfoController(mContext);
		return devCon.insertOrUpdateDeviceInfo(curDeviceInfo);
	}

}
