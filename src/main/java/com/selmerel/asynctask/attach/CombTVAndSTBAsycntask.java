/*
 * Pairs a TV remote with a set-top-box remote. The TV setting is found in the list by its flag,
 * given the box's id and object, and saved, and the box is then removed from the shared list. Code
 * 5 with "succ" is sent on success, and code 4 on any exception, for example a null lookup result.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.controller.attach.AttachRemoteController;
import com.velneria.vo.attach.AttachControllerSettingVO;

import java.util.List;

public class CombTVAndSTBAsycntask extends BaseAsyncTask {
	/** 当前组合电视 */
	private String mTVControllerFlag;
	/** 组合机顶盒信息 */
	private AttachControllerSettingVO mSTBController;
	/** 所有遥控器信息 */
	private List<AttachControllerSettingVO> mControllers;

	/**
	 * 组合电视和机顶盒
	 * @param context
	 * @param handler
	 * @param controllers
	 */
	public CombTVAndSTBAsycntask(Context context, BaseActivity.MessageHandler handler, List<AttachControllerSettingVO> controllers, AttachControllerSettingVO STBController, String tvFlag) {
		super(context, handler);
		this.mControllers = controllers;
		this.mSTBController = STBController;
		this.mTVControllerFlag = tvFlag;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			AttachRemoteController arc = new AttachRemoteController(this.mContext.get());
			AttachControllerSettingVO mTVSettingVO = arc.getControllersByFlag(mControllers, this.mTVControllerFlag);
			mTVSettingVO.setCombSettingId(this.mSTBController.getId());
			mTVSettingVO.setCombSettingVO(this.mSTBController);
			// .... 更新数据库
			arc.updateSettingInfo(mTVSettingVO);
			// ....更新本地列表
			mControllers.remove(mSTBController);
			what = 5;
			msg = "succ";
		} catch (Exception e) {
			what = 4;
			msg = "";
		}
		this.sendMessageOut(what, msg);
		return null;
	}
}
