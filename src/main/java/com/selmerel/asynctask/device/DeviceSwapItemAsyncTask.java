/*
 * Saves one user's device list on a background thread through DeviceListController.saveListInfo.
 * The from and to positions are stored in fields, but the save uses the list exactly as passed in.
 */
package com.selmerel.asynctask.device;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.controller.devicelist.DeviceListController;
import com.velneria.vo.device.DeviceInfoVO;

import java.util.List;

public class DeviceSwapItemAsyncTask extends BaseAsyncTask {

    private List<DeviceInfoVO> mDeviceList;
    private int mFrom;
    private int mTo;
    private String mUserName;
    public DeviceSwapItemAsyncTask(List<DeviceInfoVO> sDeviceList, Context context, BaseActivity.MessageHandler mHandler, String userName, int from, int to) {
        super(context, mHandler);
        mFrom = from;
        mTo = to;
        mUserName = userName;
        mDeviceList = sDeviceList;

    }

    @Override
    protected Boolean doInBackground(String... strings) {
        DeviceListController mDeviceListController = new DeviceListController(mContext.get());
        // The list is persisted as it stands, so any reordering must already be applied to it
        // before the task runs.
        mDeviceListController.saveListInfo(mDeviceList, mUserName);
        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }
}
