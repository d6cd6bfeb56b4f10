/*
 * Deletes the scene in mProfileInfo on the server through saveToServer as "removeScene", then
 * brings the local objects in line and reports to the handler. For scene types "01" and "02" the
 * object is kept but reset: its id becomes the type code, its selections are cleared, it is marked
 * not opened, and its image file name is restored. Any other scene is removed from mProfiles, or,
 * when that list is null, has its id set to its type.
 */
package com.selmerel.asynctask.profile;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.profile.JsonProfileDeleteParamInfo;
import com.velneria.vo.profile.ProfileInfo;

import java.util.List;

/**
 * 删除模型相关的异步任务
 */
public class DeleteProfileInfoTask extends BaseAsyncTask {

	/**
	 * 对应的模型信息
	 */
	private ProfileInfo mProfileInfo;

	/**
	 * 用户模型列表
	 */
	private List<ProfileInfo> mProfiles;

	public DeleteProfileInfoTask(Context context, BaseActivity.MessageHandler handler, ProfileInfo profileInfo, List<ProfileInfo> profiles) {
		super(context, handler);
		this.mProfileInfo = profileInfo;
		this.mProfiles = profiles;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// what starts at NETWORK_ERROR, so when there is no network the only change made is the message text.
		sessionId = params[0];

		boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
		// what is set before the network branch, so the offline path only needs to fill in the
		// message.
		what = ConstantInterface.NETWORK_ERROR;
		msg = "";
		if (isConnectInternet) {
			JsonProfileDeleteParamInfo profileInfo = new JsonProfileDeleteParamInfo();
			profileInfo.setSessionId(sessionId);
			// The id sent is the current pId. After a reset of a "01"/"02" scene it equals the
			// type code.
			profileInfo.setSceneId(mProfileInfo.getpId());

			try {
				saveToServer(profileInfo, "removeScene");
				String pid = mProfileInfo.getpType();
				// 如果当前是离家模型或者在家模型，删除后模型ID恢复为模型类型，并且状态修改为未启用
				if ("02".equals(pid)) {
					// 修改当前模型的ID
					mProfileInfo.setpId(pid);
					// 清除模型中的设备信息列表
					mProfileInfo.getpSelectedInfoList().clear();
					// 设置模型状态
					mProfileInfo.setOpened(false);
					// 修改模型在本地的图片信息
					mProfileInfo.setFileName(ResourcesUtil.getString(mContext.get(), R.string.p_model_awayHome_img) + ".png");
				} else if ("01".equals(pid)) {
					// 修改当前模型的ID
					mProfileInfo.setpId(pid);
					// 清除模型中的设备信息列表
					mProfileInfo.getpSelectedInfoList().clear();
					// 设置模型状态
					mProfileInfo.setOpened(false);
					// 修改模型在本地的图片信息
					mProfileInfo.setFileName(ResourcesUtil.getString(mContext.get(), R.string.p_model_goHome_img) + ".png");
				} else {// 普通的条约模型
					// 判断模型列表是否为空
					if (null != mProfiles) {
						// Removal relies on List.remove matching this object, by ProfileInfo's
						// equals.
						mProfiles.remove(mProfileInfo);
					} else {// 从父页面进入的，该对象为空：在后续访问会重新加载模型，这里将模型的ID修改为模型类型，避免再次删除情况
						mProfileInfo.setpId(pid);
					}
				}
				// Success is only reached when both the server call and the local update complete
				// without throwing.
				what = ConstantInterface.PROFILE_DELETE_SUCC;
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				// Both request failures and any other exception are reported with what=4. Only the
				// message text tells them apart.
				what = 4;
				msg = e.getMessage();
			} catch (Exception e) {
				// 删除模型，淘汰运行时其他所有异常
				what = 4;
				msg = ResourcesUtil.getString(mContext.get(), R.string.p_delete_exception);
			}
		} else {
			msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
		}
		sendMessageOut(what, msg);
		return null;
	}
}
