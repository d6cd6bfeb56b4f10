/*
 * Downloads all breathing entries as "lightQueryAllRespire" and rebuilds each one as a
 * LampRespireInfoVO with parsed alarm times. It then replaces the contents of the caller's list
 * and syncs the database to it. doInBackground posts code 1, then 65537 on success, USER_OFFLINE,
 * 4 or 2 on errors, or NETWORK_ERROR without internet.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.controller.lamp.LampRespireController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.lamp.JsonLampAllRespireInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampQueryAllRespireRetInfo;
import com.velneria.vo.json.AbstractJsonParamInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.velneria.vo.time.SingleAlarmInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 获取所有呼吸列表
 */
public class LampQueryAllRespireAsyncTask extends BaseAsyncTask {

	private List<LampRespireInfoVO> curRespireInfoList;
	/**
	 * On and off times are parsed with this pattern; a text in another form is left unparsed.
	 */
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private Context context;
	
	public LampQueryAllRespireAsyncTask(Context context,
			BaseActivity.MessageHandler messageHandler,List<LampRespireInfoVO> respireInfoList) {
		super(context, messageHandler);
		this.context = context;
		this.curRespireInfoList = respireInfoList;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		// 网络存在的情况
		String sessionId = params[0];
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());		
		if (isConnected) {
			// 将资料传给服务器
			try {
				AbstractJsonParamInfo refreshInfo = new AbstractJsonParamInfo();
				refreshInfo.setSessionId(sessionId);			
				
				ReturnObj ret = saveToServer(refreshInfo,
						"lightQueryAllRespire");
				
				if (ret.isSucc()) {
					Log.i("tag", "刷新返回的结果是"+ret.getMsg());
					JsonLampQueryAllRespireRetInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(), JsonLampQueryAllRespireRetInfo.class);
					List<JsonLampAllRespireInfo> respireList = retInfo.getRespires();
					// An empty server list empties the cached list and the database too.
					refreshRespireList(respireList);
					// 65537 marks a successful refresh to the message handler.
					what = 65537;
					msg = "";
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();			
			} catch (RequestFailException e) {
				what = 4;
				msg = e.getMessage();
				// When the error text equals the server error tip, it is posted as code 2 with an
				// empty message instead of 4.
				if (ResourcesUtil.getServerErrorTip().equals(msg)) {
					what = 2;
					msg = "";
				}
			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(),
					R.string.tip_network);
		}
		sendMessageOut(what, msg);
		return null;
	}

	/***
	 * 刷新更新成功,更改之前的线下列表集合信息
	 * @param respireList
	 * @return
	 */
	public boolean refreshRespireList(List<JsonLampAllRespireInfo> respireList) {
		// Each entry's fields and colors are copied, the color strings are derived, and the
		// turn-on and turn-off alarm times are set from the parsed times.
		LampRespireInfoVO respireVo;
		ArrayList<LampRespireInfoVO> respireInfoList = new ArrayList<LampRespireInfoVO>();
		for (JsonLampAllRespireInfo retInfo : respireList) {
			respireVo = new LampRespireInfoVO();
			respireVo.setIdentity(retInfo.getIdentity());
			respireVo.setDeviceMac(retInfo.getDeviceMac());
			respireVo.setOnTime(retInfo.getOnTime());
			respireVo.setOffTime(retInfo.getOffTime());
			respireVo.setWeek(retInfo.getWeek());
			respireVo.setNumber(retInfo.getNumber());
			respireVo.setIsOnOff(retInfo.getIsOnOff());
			respireVo.setColor1(retInfo.getColor1());
			respireVo.setColor2(retInfo.getColor2());
			respireVo.setModel(retInfo.getModel());
			respireVo.setRing(retInfo.getRing());
			respireVo.setUsers(retInfo.getUsers());
			
			String colorInfo1 = respireVo.getObjectToString(retInfo.getColor1());
			String colorInfo2 = respireVo.getObjectToString2(retInfo.getColor2());
			respireVo.setColorInfo1(colorInfo1);
			respireVo.setColorInfo2(colorInfo2);
			SingleAlarmInfo tempSingleAlarm = respireVo.getTurnOnAlarm();
			
			String time = retInfo.getOnTime();
			// The on alarm gets the current time when the on time is empty or does not parse.
			Date date = new Date();
			if (!StringSplitterUtil.isNullOrEmpty(time)) {
				try {
					date = df.parse(time);
				} catch (ParseException e) {
				}
			}
			tempSingleAlarm.setTime(date);

			// date is not reset here, so an empty or unparseable off time reuses the on alarm's
			// date. For example, a parsed on time and an empty off time give both alarms the same
			// date.
			tempSingleAlarm = respireVo.getTurnOffAlarm();
			time = retInfo.getOffTime();
			if (!StringSplitterUtil.isNullOrEmpty(time)) {
				try {
					date = df.parse(time);
				} catch (ParseException e) {
				}
			}
			tempSingleAlarm.setTime(date);
			respireInfoList.add(respireVo);
		}
		// The new list is built first and then swapped in place, so the caller's reference sees
		// it, and a failure inside the loop leaves the old contents.
		curRespireInfoList.clear();
		curRespireInfoList.addAll(respireInfoList);
		//同步数据库 
		LampRespireController respireController =  new LampRespireController(context);
		// The database is synchronized to the refreshed list.
		respireController.synchronousRespireList(curRespireInfoList);
		return true;
	}

}
