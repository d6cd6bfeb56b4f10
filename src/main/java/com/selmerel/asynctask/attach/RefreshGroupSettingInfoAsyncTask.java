/*
 * Builds, in the background, the list of stored remotes whose commands can be offered together
 * with the current remote. For the user in params[0] it reads every stored setting and keeps those
 * with the current code, or all of them when the current code is "99". It skips air-conditioner
 * templates and strips commands whose value is empty or contains a comma. The remaining commands
 * are tagged with their remote's name and code. Remotes with at least one command left are
 * appended to the caller's list, and a single completion message follows the loop.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.controller.attach.AttachRemoteController;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.util.List;

/**
 * 收集与当前遥控code匹配且含有效指令的遥控列表
 * @ClassName RefreshGroupSettingInfoAsyncTask
 */
public class RefreshGroupSettingInfoAsyncTask extends BaseAsyncTask {

	/**
	 * The caller's list is appended to, never cleared, so entries already in it stay.
	 */
	private List<AttachControllerSettingVO> mSettings;//结果遥控列表
	private AttachRemoteController arcController;
	private Boolean mIsCustom;
	private AttachControllerSettingVO mCurControllerSettingVO;

	public RefreshGroupSettingInfoAsyncTask(Context context, BaseActivity.MessageHandler handler,
			List<AttachControllerSettingVO> settings, AttachControllerSettingVO curControllerSettingVO) {
		super(context, handler);
		this.mSettings = settings;
		this.mCurControllerSettingVO = curControllerSettingVO;
	}



	/**
	 * 筛选遥控列表数据，空调模板的遥控不加入
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		String userName = params[0];
		arcController = new AttachRemoteController(mContext.get());
		
		// Each setting read here is changed in memory, since its unusable commands are removed and
		// the rest tagged, even when it is not added.
		List<AttachControllerSettingVO> localSettingInfos = arcController.querySettingInfo(userName);
		String mCode = mCurControllerSettingVO.getCode();
		for (AttachControllerSettingVO settingInfo : localSettingInfos) {
			//当前code不是99且Code不匹配时跳过该遥控
			if (!"99".equals(mCode)&&!settingInfo.getCode().equals(mCode)) continue;
				//跳过空调模板的遥控
				if (!settingInfo.isAirTemplate()) {
					List<AttachControllerKey2ValueVO> key2Values = settingInfo.getKey2Values();
					// 该遥控名称
					String settingName = settingInfo.getName();
					//复制该遥控的指令列表
					
					 Object[] tempObjs = settingInfo.getKey2Values().toArray();
					// Looping over an array copy lets entries be removed from key2Values inside
					// the loop without a ConcurrentModificationException.
					for(Object obj:tempObjs){//遍历指令列表
					 AttachControllerKey2ValueVO tempKey2Value = (AttachControllerKey2ValueVO) obj;

					 //删除无用指令（值为null/""、包含,的指令）
					 if(TextUtils.isEmpty(tempKey2Value.getValue())||tempKey2Value.getValue().contains(",")){
						 key2Values.remove(tempKey2Value);
						 continue;
					 }
					 tempKey2Value.setSettingName(settingName);//设置指令所属遥控名
					 tempKey2Value.setCode(settingInfo.getCode());//设置指令所属遥控的code
					}
					// For example, a remote whose only values are "" and "a,b" loses both, ends
					// with size 0 and is not added.
					if (key2Values.size() > 0) {
						mSettings.add(settingInfo);
					}
				}
			}
			// Code CONTROLLER_REFRESHGROUP_COMPLETE is sent once, after every stored remote has been checked.
			what  = ConstantInterface.CONTROLLER_REFRESHGROUP_COMPLETE;
			msg = "";
			sendMessageOut(what, msg);
		return null;

	}
	

}
