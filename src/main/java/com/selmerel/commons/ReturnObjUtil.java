/*
 * Reads the JSON text a service returns and turns it into a ReturnObj that holds a success flag, a
 * message and an OpStateEnum. On error, the msg code is resolved: eight special codes come back
 * unchanged so callers can react to them, other codes are looked up in ResourcesUtil's
 * code-to-description map, and "0000" gives the whole response text. ResourcesUtil's init must
 * have loaded that map first.
 */
package com.selmerel.commons;

import com.alibaba.fastjson.JSONObject;
import com.velneria.vo.enums.OpStateEnum;
import com.velneria.vo.json.service.ReturnObj;

import java.util.Map;

/**
 * <p>
 * 检查服务返回数据工具类
 * </p>
 * 
 */
public class ReturnObjUtil {

	/***************************** root constant start ***************************************************/
	public static final String SESSIONTIMEOUT_CODE = "9977";
	/**
	 * Each special code is returned as is by getTipInfo, never replaced by a description, so
	 * callers can compare the message against these constants.
	 */
	public static final String OFFLINE_CODE = "9997";
	public static final String EMPTY_DEVICELIST = "9964";
	public static final String TIMENOTEXIST_ATTACH = "9965";
	public static final String TASK_UNEXIST = "9990";
	public static final String ADMIN_EXIST = "9975";
	public static final String INVALID_DEVICE = "9984";
	public static final String NONewVersion = "9980";
	
	/***************************** root constant end *****************************************************/

	/** 过滤服务自身返回的数据正确与否,比如不能执行业务逻辑或紧急情况 */
	public static ReturnObj filterServiceReturnResult(String result) {
		// Success is the default; only the ERR branch sets it to false.
		ReturnObj ret = new ReturnObj();
		ret.setSucc(true);
		// The response must be a JSON object carrying opstate and msg fields.
		JSONObject json = (JSONObject) JSONObject.parse(result);
		String opstate = json.getString("opstate");
		String msg = json.getString("msg");

		OpStateEnum optEnum = OpStateEnum.fromValue(opstate);
		// A state other than SUCCESS or ERR leaves success true and no message set.
		switch (optEnum) {
		case SUCCESS:
			ret.setMsg(result);
			break;
		case ERR:
			// "0000" means the whole raw response becomes the message shown to the user.
			if ("0000".equals(msg)) {
				msg = result;// 直接显示错误串。
			} else {
				msg = getTipInfo(msg);
			}
			ret.setSucc(false);
			ret.setMsg(msg);
			break;
		}
		// The parsed state is stored in every case, so callers can branch on it as well as on the
		// success flag.
		ret.setState(optEnum);

		return ret;
	}

	/**
	 * 获取服务的错误码msg
	 * 
	 * @param code
	 * @return
	 */
	private static String getTipInfo(String code) {
		// Returns an empty string when a code is neither a special code nor in the description
		// map.
		String ret = "";
		if (SESSIONTIMEOUT_CODE.equals(code)) {
			ret = SESSIONTIMEOUT_CODE;
		} else if (OFFLINE_CODE.equals(code)) {
			ret = OFFLINE_CODE;
		} else if (EMPTY_DEVICELIST.equals(code)) {
			ret = EMPTY_DEVICELIST;
		} else if (TASK_UNEXIST.equals(code)) {
			ret = TASK_UNEXIST;
		} else if (TIMENOTEXIST_ATTACH.equals(code)) {
			ret = TIMENOTEXIST_ATTACH;
		} else if (ADMIN_EXIST.equals(code)) {
			ret = ADMIN_EXIST;
		} else if (INVALID_DEVICE.equals(code)) {
			ret = INVALID_DEVICE;
		} else if(NONewVersion.equals(code)){
			ret = NONewVersion;
		} else {
			// The map is null unless ResourcesUtil's init or loadTipCodeAndDescription has run
			// first.
			Map<String, String> codeMap = ResourcesUtil.getCodeToDescriptionMap();
			if (codeMap.containsKey(code)) {
				ret = codeMap.get(code);
			}
		}
		return ret;
	}

	/**
	 * 
	 * @Title: getCompleteTipInfo
	 * @Description: 返回的错误码以键值对方式显示
	 * @param code
	 * @return String
	 */
	public static String getCompleteTipInfo(String code) {
		// Unlike getTipInfo, special codes get no treatment of their own; every code is looked up
		// in the description map, with an empty string if it is absent.
		String ret = "";
		Map<String, String> codeMap = ResourcesUtil.getCodeToDescriptionMap();
		if (codeMap.containsKey(code)) {
			ret = codeMap.get(code);
		}
		return ret;
	}
	


	/**
	 * 从返回串中截取msg的内容
	 * @param code
	 * @return
	 */
	private static String getMsgContent(String code) {
		int msgStart = code.indexOf("\"msg\":");		
		return code.substring(msgStart+6,code.length()-1);
	}
}
