/*
 * Uploads a device photo to the server under "updateAppPhoto" and then records the file name as
 * the device's image path in memory and in the local database. The server's success flag selects
 * code 2340 or 2341. Exceptions from the request map to USER_OFFLINE or code 4. The context comes
 * from the base class reference through mContext.get().
 */
package com.selmerel.asynctask.device;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.device.JsonDevicePhotoInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.json.service.ReturnObj;

/**
 * @Description 修改设备图片
 *
 */
public class UpdateDevicePhotoAsyncTask extends BaseAsyncTask
{

	private String photo;
	private String fileName;
	private String mac;
	/**
	 * Holds the server reply after a run.
	 */
	private ReturnObj result;
	private Context context;
	private DeviceInfoVO curDevice;

	public UpdateDevicePhotoAsyncTask(Context context,
	        BaseActivity.MessageHandler handler, DeviceInfoVO deviceInfo)
	{
		super(context, handler);
		this.context = context;
		curDevice = deviceInfo;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		// Expected order is session id, file name, photo content, device MAC. Fewer than four
		// params throws ArrayIndexOutOfBoundsException.
		sessionId = params[0];
		fileName = params[1];
		photo = params[2];
		mac = params[3];
		what = ConstantInterface.NETWORK_ERROR;
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected)
		{
			JsonDevicePhotoInfo info = new JsonDevicePhotoInfo();
			info.setSessionId(sessionId);
			info.setFileName(fileName);
			info.setPhoto(photo);
			info.setMac(mac);
			try
			{
				result = saveToServer(info, "updateAppPhoto");
				if (result.isSucc())
				{
					what = 2340;
				}
				else
				{
					what = 2341;
				}
				// 更新内存中的path
				curDevice.setImgPath(fileName);
				DeviceInfoController deviceController = new DeviceInfoController(
				        mContext.get());
				deviceController.updateDeviceInfo(curDevice);
				msg = "";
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
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
		}
		sendMessageOut(what, msg);
		return null;
	}

}
