/*
 * Fetches the list of infrared entries from the server and appends them to the list the caller
 * passed in. doInBackground posts code 1, and if the internet is reachable sends the session id as
 * "lightGetInfraredList". It parses the reply and appends its entries, then posts the resulting
 * code and message once.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.lamp.JsonLampGetInfrareListRetInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampInfrareListInfo;
import com.velneria.vo.json.AbstractJsonParamInfo;
import com.velneria.vo.json.service.ReturnObj;

import java.util.List;

/***
 * 获取红外列表
 */
public class LampGetInfraredListAsyncTask extends BaseAsyncTask {

	private List<JsonLampInfrareListInfo> curInfraredList;
	
	public LampGetInfraredListAsyncTask(Context context,
			BaseActivity.MessageHandler messageHandler,List<JsonLampInfrareListInfo> infraredList) {
		super(context, messageHandler);
		this.curInfraredList = infraredList;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		// 网络存在的情况
		String sessionId = params[0];
		// Only params[0], the session id, is read.
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());		
		if (isConnected) {
			// 将资料传给服务器
			try {
				AbstractJsonParamInfo refreshInfo = new AbstractJsonParamInfo();
				refreshInfo.setSessionId(sessionId);			
				
				ReturnObj ret = saveToServer(refreshInfo,
						"lightGetInfraredList");
				
				if (ret.isSucc()) {
					Log.i("tag", "刷新返回的结果是"+ret.getMsg());
					JsonLampGetInfrareListRetInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(), JsonLampGetInfrareListRetInfo.class);
					List<JsonLampInfrareListInfo> infrareList = retInfo.getInfrareds();
					refreshInfraredList(infrareList);
					// Success uses the same code as the single-setting task, LAMP_GETINFRARED.
					what = ConstantInterface.LAMP_GETINFRARED;
					msg = "";
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();			
			} catch (RequestFailException e) {
				// Request failures are posted as code 4 with the exception text.
				what = 4;
				msg = e.getMessage();
			}
		} else {
			// Without internet, no request is made and the network tip is posted.
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(),
					R.string.tip_network);
		}
		sendMessageOut(what, msg);
		return null;
	}
	/***
	 * 刷新更新成功更改之前的红外设置列表信息
	 * @param infrareList
	 * @return
	 */
	public boolean refreshInfraredList(List<JsonLampInfrareListInfo> infrareList) {
		// Entries are appended without clearing first, so existing 2 entries plus a 3-entry reply
		// leave 5.
		for (JsonLampInfrareListInfo jsonLampInfrareListInfo : infrareList) {
			curInfraredList.add(jsonLampInfrareListInfo);
		}
		return true;
	}

}
