/*
 * Asks the server whether a newer program version exists. It posts a progress text under code 1.
 * It then sends the phone id from params[0], with OS type "02" and comType "1", to the server
 * action "checkFile". A successful reply's msg is parsed from JSON into a JsonProUpdateRetInfo,
 * which is posted under the key "msg" with UPDATE_CHECK_SUCC. Other replies post UPDATE_CHECK_FAIL
 * with the server-error text, and so does any exception raised in the try block.
 */
package com.selmerel.asynctask.update;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.json.update.JsonProUpdateInfo;
import com.velneria.vo.json.update.JsonProUpdateRetInfo;

/**
 * 检测用户程序更新信息
 */
public class CheckProgramUpdateInfoAsyncTask extends BaseAsyncTask {


	public CheckProgramUpdateInfoAsyncTask(Context context,
			BaseActivity.MessageHandler handler) {
		super(context, handler);
		 
	}
	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] is read outside the try, so a call without arguments throws instead of
		// reporting UPDATE_CHECK_FAIL.
		String phoneEns=params[0];
		 what=1;
		sendMessageOut(what, "正在检查程序更新信息，请稍候...");
		try {
			NetWorkUtil.isConnectInternet(mContext.get());
		    // The failure code is set before the request, so an exception at any later point still
		    // reports UPDATE_CHECK_FAIL.
		    what=ConstantInterface.UPDATE_CHECK_FAIL;
		    //网络检测结果未使用，始终视为已连接
		    boolean isConnected=true;
		   if (isConnected) {
			    JsonProUpdateInfo jsoInfo=new JsonProUpdateInfo();
			    jsoInfo.setOstype("02");
			    jsoInfo.setEns(phoneEns);
			    jsoInfo.setComType("1");
			    ReturnObj ret=saveToServer(jsoInfo, "checkFile");
			    if (ret.isSucc()) {
			    	String msg=ret.getMsg();
			    	// A reply that fails to parse throws, and the catch below reports it as a
			    	// server error.
			    	JsonProUpdateRetInfo retInfo=JsonUtil.readObjectFromJson(msg,JsonProUpdateRetInfo.class);
			    	what=ConstantInterface.UPDATE_CHECK_SUCC;
			    	info.clear();
			    	// Receivers get the parsed object itself under "msg", not text, so they must
			    	// cast it to JsonProUpdateRetInfo.
			    	info.put("msg", retInfo);
			    	EventManager.sendMsgToHandle(m_handler, what, info);
				}else {
					what=ConstantInterface.UPDATE_CHECK_FAIL;
					// A "9980" reply is reported as a normal result (UPDATE_CHECK_SUCC) with
					// version "1" instead of a server error.
					if ("9980".equals(ret.getMsg())) {
						what=ConstantInterface.UPDATE_CHECK_SUCC;
						JsonProUpdateRetInfo retInfo=new JsonProUpdateRetInfo();
						retInfo.setVersion("1");
						info.clear();
				    	info.put("msg", retInfo);
				    	EventManager.sendMsgToHandle(m_handler, what, info);
					}else{
						sendMessageOut(what, ResourcesUtil.getString(mContext.get(), R.string.tip_servererr));
					}
				}
		   }else {
			this.msg=ResourcesUtil.getString(mContext.get(),R.string.tip_network);
		    sendMessageOut(what, this.msg);
		} 
		} catch (Exception e) {
			what=ConstantInterface.UPDATE_CHECK_FAIL;
			sendMessageOut(what, ResourcesUtil.getString(mContext.get(), R.string.tip_servererr));
		}
		// The task returns null, so its outcome reaches callers only through the handler messages
		// sent above.
		return null;
	}
}
