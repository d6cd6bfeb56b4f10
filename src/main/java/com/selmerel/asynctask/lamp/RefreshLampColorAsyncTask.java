/*
 * Fetches the color list of one type for a registered user and replaces both the caller's
 * in-memory list and the stored copy. doInBackground takes the session id and the type from params
 * and sends start code 1. For RoleEnum.register users it checks connectivity and posts a
 * "lightQueryColor" request; other roles get code 2 without any request. A successful reply goes
 * to refreshColorList, which converts each entry and hands the result to LampColorController. The
 * final message carries LAMP_GETCOLOR, USER_OFFLINE, 4 or NETWORK_ERROR.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.lamp.LampColorController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.selmerel.utils.ColorUtil;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.lamp.JsonLampColorRefreshRetInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampColorReturnInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampRenovateInfo;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.LampColorVO;
import com.velneria.vo.user.UserVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新智能灯的颜色列表
 */
public class RefreshLampColorAsyncTask extends BaseAsyncTask{
	/**
	 * 当前用户
	 */
	private UserVO curUser;
	/**
	 * 当前的颜色列表
	 */
	private ArrayList<LampColorVO> curColorList;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 类型
	 */
	private String type;

	/**
	 * colorList is the caller's list and is cleared and refilled in place, so the caller must keep
	 * the same reference to see the new colors.
	 */
	public RefreshLampColorAsyncTask(Context context, BaseActivity.MessageHandler handler,
			UserVO user, ArrayList<LampColorVO> colorList) {
		super(context, handler);
		this.context = context;
		this.curUser = user;
		this.curColorList = colorList;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String sessionId = params[0];
		// params[1] is required. The type is kept in a field because refreshColorList also tags
		// each color and the database sync with it.
		type = params[1];
//		在刷新前将消息返送
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		/**
		 * 如果是体验用户，做特殊处理
		 */
		RoleEnum role = curUser.getRoleCode();
		if(role == RoleEnum.register){
			boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get() );
			if (isConnected) {
				try {
					JsonLampRenovateInfo refreshInfo = new JsonLampRenovateInfo();
					refreshInfo.setSessionId(sessionId);
					refreshInfo.setType(type);
					ReturnObj ret = saveToServer(refreshInfo, "lightQueryColor");
					// A reply that is not successful makes saveToServer throw RequestFailException,
					// so the result is reported with the request failure code 4.
					if(ret.isSucc()){
						Log.i("tag", "刷新返回的结果是"+ret.getMsg());
						JsonLampColorReturnInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(), JsonLampColorReturnInfo.class);
						List<JsonLampColorRefreshRetInfo> lampRefresh = retInfo.getColors();
						refreshColorList(lampRefresh);
						// Success here uses code LAMP_GETCOLOR, not the 2 used by the single-lamp refresh,
						// so handlers can tell the two results apart.
						what = ConstantInterface.LAMP_GETCOLOR;
						msg ="";
					}
				} catch (UserOffLineException e) {
					what = ConstantInterface.USER_OFFLINE;
					msg = e.getMessage();
				}catch (RequestFailException e) {
					what = 4;
					msg = e.getMessage();
				}
			}else{//  网络错误逻辑
				what = ConstantInterface.NETWORK_ERROR;
				msg = ResourcesUtil.getString(mContext.get(),R.string.tip_network);
			}
		}else{//体验用户的逻辑
			what = 2;
			msg = "";
		}
		sendMessageOut(what, msg);
		return null;
	}

	/**
	 * 将返回的结果刷新到内存和本地数据库
	 * @param retInfoList	返回的信息
	 * @return
	 */
	private boolean refreshColorList(List<JsonLampColorRefreshRetInfo> retInfoList){
		// A fresh list is built first, so curColorList is only touched after every entry has been
		// converted.
		ArrayList<LampColorVO> colorList = new ArrayList<LampColorVO>();
		// A null colors list from the server is treated as an empty list.
		if(retInfoList == null){
			retInfoList = new ArrayList<JsonLampColorRefreshRetInfo>();
		}
		for(JsonLampColorRefreshRetInfo retInfo:retInfoList){
			LampColorVO colorVo = new LampColorVO();
			String identity = retInfo.getIdentity();
			EALightColorInfo colorInfo = retInfo.getColor();
			// Each color object becomes one int through ColorUtil and is stored as its decimal
			// text; for example, 255 becomes "255".
			int color = ColorUtil.getColorThreeValue(colorInfo);
			colorVo.setColor(color+"");
			colorVo.setIdentity(identity);
			colorVo.setType(type);
			colorVo.setUserName(curUser.getUserName());
			colorList.add(colorVo);
		}
		
		// Clearing and refilling, instead of assigning a new list, keeps the reference shared with
		// the caller valid.
		curColorList.clear();
		curColorList.addAll(colorList);
		LampColorController colorController = new LampColorController(context);
		// The same list is synced to the database under the user name and type. The method returns
		// true on every path that reaches the end.
		colorController.synchronousColorList(colorList, curUser.getUserName(), type);
		return true;
	}

}
