/*
 * Builds an air-conditioner remote setting and stores it as a new controller. Progress code 1 goes
 * out first. If the server JSON parses, its keys are copied into the setting; otherwise the
 * setting's own key list is emptied and refilled with every generated air-conditioner command,
 * numbered from position 0. Either way the setting gets state 1, the image-update and air-template
 * flags, a fresh UUID id and a name joining its second and third class descriptions, and is then
 * inserted before ATTACH_ADD_SUCC is sent. Any exception sends code 4 with the add_controller_fail
 * text instead.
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
import com.velneria.vo.enums.EAAirEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 置顶或添加遥控器导入的不同型号数据
 */
public class AddControllerImportInfoAsyncTask extends BaseAsyncTask {
	/** 要添加的遥控器信息 */
	private WeakReference<AttachControllerSettingVO> mSettingInfo;
	/** 服务端返回的json串 */
	private String templateJsonInfo;
	/**是否只有单制冷的空调*/
	private boolean isSingleModel;

	/**
	 * 置顶或添加遥控器导入的不同型号数据
	 * @param context
	 * @param handler
	 */
	public AddControllerImportInfoAsyncTask(Context context, BaseActivity.MessageHandler handler, AttachControllerSettingVO settingInfo, String jsonInfo, boolean isSingleModel) {
		super(context, handler);
		this.mSettingInfo = new WeakReference<AttachControllerSettingVO>(settingInfo);
		this.templateJsonInfo = jsonInfo;
		this.isSingleModel = isSingleModel;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		what = 1;// 满足进度
		msg = "";
		sendMessageOut(what, msg);
		try {
			JsonConGetOtherControllerRetInfo retInfo = null;
			// A null or empty JSON string leaves retInfo null, which selects the generated key
			// list.
			if (!TextUtils.isEmpty(templateJsonInfo)) {
				retInfo = JsonUtil.readObjectFromJson(templateJsonInfo, JsonConGetOtherControllerRetInfo.class);
			}
			AttachRemoteController arcController = new AttachRemoteController(this.mContext.get());
			AttachControllerSettingVO settingVO = this.mSettingInfo.get();
			if (retInfo == null) {
				settingVO.getCode();
				List<AttachControllerKey2ValueVO> key2Values = settingVO.getKey2Values();
				// The list is cleared in place, so the setting keeps the same list instance but
				// loses any earlier keys.
				key2Values.clear();// 置顶键值对清空
				int position = 0;
				// 加入空调所有命令
				List<String> keys = initAirConditionKeys();
				for(String key : keys) {
	                AttachControllerKey2ValueVO tempVO = new AttachControllerKey2ValueVO();
	    			tempVO.setKey(key);
	    			tempVO.setPosition(position++);
	    			key2Values.add(tempVO);
				}
			}else{
				settingVO.copyKeyValuesFromJson(retInfo.getKeys());
			}
			settingVO.setState(1);
			//设置是否更新图片
			settingVO.setNeedUpdateImage(true);
			// 设置是否是空调
			settingVO.setAirTemplate(true);
			String uuid = StringSplitterUtil.getUUID();
			settingVO.setId(uuid);
			settingVO.setName(settingVO.getSecondClazzDescription() + "-" + settingVO.getThridClazzDescription());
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
		// Once the result has been passed on, the weak reference is cleared and dropped, so the
		// task no longer points at the setting.
		this.mSettingInfo.clear();
		this.mSettingInfo = null;
	}
	
	/** 初始化空调的所有键值 */
	private List<String> initAirConditionKeys() {
		List<String> keys = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		// Temperatures cover 16 to 30, and the direction alternates for each speed. Starting from
		// 16, the first loop climbs to 30 and leaves lastTemperature at 30, so the next speed
		// descends from 30 to 16, and so on.
		int lastTemperature = 16;
		for(EAAirEnum.WindEnum wind : EAAirEnum.WindEnum.values()) {
			for(EAAirEnum.ModelEnum model : EAAirEnum.ModelEnum.values()) {
				//是否为单制冷的空调，如果是，就取消掉制热命令
				if(isSingleModel && model == EAAirEnum.ModelEnum.warn) {
					continue;
				}
				for(EAAirEnum.WSpeedEnum wSpeedEnum : EAAirEnum.WSpeedEnum.values()) {
					//温度从低到高为循环
					if(lastTemperature == 16) {
						for(int temperature = 16;temperature < 31;temperature ++) {
							// Each key joins the wind, model, speed and temperature with @, using
							// the enums' string forms; each wind/model/speed triple yields 15
							// keys.
							sb.append(wind).append("@").append(model).append("@").append(wSpeedEnum).append("@").append(String.valueOf(temperature));
							keys.add(sb.toString());
							// The shared buffer is emptied after each key so the next key starts
							// blank.
							sb.delete(0,sb.length());
							lastTemperature = temperature;
						}
					}else{
						//温度从高到低为循环
						for(int temperature = 30;temperature >= 16;temperature --) {
							sb.append(wind).append("@").append(model).append("@").append(wSpeedEnum).append("@").append(String.valueOf(temperature));
							keys.add(sb.toString());
							sb.delete(0,sb.length());
							lastTemperature = temperature;
						}
					}
				}
			}
		}
		// The two power keys always come after all the temperature keys, so they get the two
		// highest positions.
		keys.add("power_on");
		keys.add("power_off");
		return keys;
	}
}
