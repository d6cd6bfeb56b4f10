/*
 * Deletes a remote-control setting and its linked data. doInBackground takes the user name from
 * params[0], marks the setting with state 3 and saves it, then drops it from the shared list. It
 * refreshes the remote info with the remaining settings and sort info, removes any matching M
 * custom config entry, and sends ATTACH_DELETE_SUCC with the power_delete_succ text. onPostExecute
 * then removes the desktop shortcut that carries the setting's name.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.controller.attach.AttachShortCutController;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.attach.AttachControllerCommonActivity;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachControllerSortInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 删除当前配置
 */
public class DeleteControllerInfoAsyncTask extends BaseAsyncTask {
	/** 当前连接设备 */
	private WeakReference<DeviceInfoVO> mCurDevice;
	/** 选中的要删除的遥控器 */
	private AttachControllerSettingVO mSettingInfo;
	/** 所有遥控器信息 */
	private List<AttachControllerSettingVO> mSettingList;
	/** 遥控器排序信息 */
	private List<AttachControllerSortInfo> mSortInfoList;
	private boolean mIsImport = false;// 是否导入

	public DeleteControllerInfoAsyncTask(Context context, BaseActivity.MessageHandler handler, AttachControllerSettingVO settingInfo,
			List<AttachControllerSettingVO> settingList, List<AttachControllerSortInfo> sortList, boolean isImport) {
		super(context, handler);
		this.mSettingInfo = settingInfo;
		this.mSettingList = settingList;
		this.mSortInfoList = sortList;
		this.mIsImport = isImport;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		userName = params[0];
		AttachRemoteController arcController = new AttachRemoteController(this.mContext.get());
		// The record is updated with state 3 rather than being removed here.
		this.mSettingInfo.setState(3);
		arcController.updateSettingInfo(mSettingInfo);
		// The setting is removed before the refresh so that refreshRemoteInfo sees the list
		// without it.
		mSettingList.remove(mSettingInfo);
		arcController.refreshRemoteInfo(this.mContext.get(), userName, mSettingList, mSortInfoList, mIsImport);
		
		//移除M定制数据库的相应数据
		MAppDataController ctr = new MAppDataController(mContext.get());
		// The lookup uses type 4 and the setting id; when nothing matches, there is nothing to
		// delete.
		MConfigInfoVO vo = ctr.queryMSettingConfigInfo(userName, 4, this.mSettingInfo.getId());
		if(vo != null){
			ctr.deleteAppInfo(vo);
		}
		
		what = ConstantInterface.ATTACH_DELETE_SUCC;// 删除遥控器成功
		msg = ResourcesUtil.getString(mContext.get(), R.string.power_delete_succ);
		this.sendMessageOut(what, msg);
		return null;
	}

	@Override
	public void onPostExecute(Boolean result) {//删除快捷方式
		try {
            AttachShortCutController shortCutController = new AttachShortCutController();
            // super.onPostExecute runs inside the same try, after delShortcut, so an exception
            // from shortcut removal also skips it.
            shortCutController.delShortcut(mContext.get(), AttachControllerCommonActivity.class, mSettingInfo.getName(), mContext.get().getPackageName());
            super.onPostExecute(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

}
