/*
 * Adds a remote-control setting built from the server JSON when that is present, and otherwise
 * from the local template rows for the setting's code. params[0] becomes the session id and
 * progress code 1 is sent. On success the setting gets state 1, the image-update flag and a new
 * UUID id, is inserted, and ATTACH_ADD_SUCC is sent. Any exception sends code 4 with the
 * add_controller_fail text.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.controller.JsonConGetOtherControllerRetInfo;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachControllerTemplateVO;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 置顶或添加遥控器导入的不同型号数据
 */
public class AddControllerInfoAsyncTask extends BaseAsyncTask {
	/** 要添加的遥控器信息 */
	private WeakReference<AttachControllerSettingVO> mSettingInfo;
	/** 服务端返回的json串 */
	private String templateJsonInfo;

	/**
	 * 置顶或添加遥控器导入的不同型号数据
	 * @param context
	 * @param handler
	 */
	public AddControllerInfoAsyncTask(Context context, BaseActivity.MessageHandler handler, AttachControllerSettingVO settingInfo, String jsonInfo) {
		super(context, handler);
		this.mSettingInfo = new WeakReference<AttachControllerSettingVO>(settingInfo);
		this.templateJsonInfo = jsonInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		sessionId = params[0];
		what = 1;// 满足进度
		msg = "";
		sendMessageOut(what, msg);
		try {
			JsonConGetOtherControllerRetInfo retInfo = null;
			if (!TextUtils.isEmpty(templateJsonInfo)) {
				retInfo = JsonUtil.readObjectFromJson(templateJsonInfo, JsonConGetOtherControllerRetInfo.class);
			}
			AttachRemoteController arcController = new AttachRemoteController(this.mContext.get());
			AttachControllerSettingVO settingVO = this.mSettingInfo.get();
			if (retInfo == null) {
				String firstClazz = settingVO.getCode();
				// Template rows are looked up by the setting's code, and each one becomes a
				// key-to-value entry carrying the template's key and position.
				List<AttachControllerTemplateVO> templateList = arcController.queryTemplateInfo(firstClazz);
				List<AttachControllerKey2ValueVO> key2Values = settingVO.getKey2Values();
				key2Values.clear();// 置顶键值对清空
				// 是否为空调
				boolean isAirTemplete = false;
				// Only code "03" can be flagged as an air template, and once one key qualifies the
				// flag stays true. A key such as a@b@c@16 splits into four parts, more than 3, so
				// it qualifies; a@b splits into two parts and does not.
				for (AttachControllerTemplateVO templateVO : templateList) {
					AttachControllerKey2ValueVO tempVO = new AttachControllerKey2ValueVO();
					tempVO.setKey(templateVO.getKey());
					tempVO.setPosition(templateVO.getPosition());
					// 默认只查找空调的第一个，所以空调的key需要配置好
					if ("03".equals(settingVO.getCode()))
						if (!isAirTemplete)
							if (tempVO.getKey() != null && tempVO.getKey().contains("@") && tempVO.getKey().split("@").length > 3)
								isAirTemplete = true;
					key2Values.add(tempVO);
				}
				// 设置是否是空调
				settingVO.setAirTemplate(isAirTemplete);
			}else{
				// Server keys replace the template path entirely, and the air-template flag is not
				// touched on this branch.
				settingVO.copyKeyValuesFromJson(retInfo.getKeys());
			}
			settingVO.setState(1);
			//设置是否更新图片
			settingVO.setNeedUpdateImage(true);
			String uuid = StringSplitterUtil.getUUID();
			settingVO.setId(uuid);
			arcController.insertSettingInfo(settingVO);
			what = ConstantInterface.ATTACH_ADD_SUCC;// 添加遥控器成功
			msg = "";
		} catch (Exception e) {// 添加遥控器失败
			what = 4;
			msg = ResourcesUtil.getString(mContext.get(), R.string.add_controller_fail);
		}
		sendMessageOut(what, msg);
		return null;
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The weak reference is cleared after the result is delivered, so the setting is no longer
		// referenced by the task.
		this.mSettingInfo.clear();
		this.mSettingInfo = null;
	}
}
