/*
 * Sends one infrared key press, or repeats it while a long press lasts, to a controller or smart
 * socket. It goes over the LAN when the phone's SSID matches the device's, and through the server
 * otherwise. doInBackground filters out rapid taps, picks the path, then polls every 100 ms until
 * isStop is set. On the LAN path, AttachOperationController reports back through onComplete, which
 * sets the result or sends again for a held press. On the server path, operation() sets the result
 * itself. getAcyInfo expands the stored key value into the list of codes that both paths send.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.attach.AttachOperationController;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.selmerel.listeners.OnLocalControlComplete;
import com.selmerel.utils.Util;
import com.velneria.vo.asyncJson.attach.remote.controller.JsonAttachControllerOpParamInfo;
import com.velneria.vo.asyncJson.attach.remote.controller.JsonControllerAcyInfo;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.base.BaseInfoVO;
import com.velneria.vo.enums.EAAcyType;
import com.velneria.vo.json.service.ReturnObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外操作异步线程
 * 
 */
public class OpControllerAsyncTask extends BaseAsyncTask implements
		OnLocalControlComplete {

	private BaseInfoVO mCurDevice; // 设备
	private AttachControllerKey2ValueVO mKey2Value; // 编号

	private static final int maxTime = 5000; // 最长等待时间5S
	private int timeCount = 0; // 时间标志
	private boolean isStop; // 线程结束标志

	private boolean isLocal; // 是否局域网
	boolean isTemplate = false; // 编号集合标志，如果是template，则编号地址集合
	private boolean mIsLongClick; // 长按标志
	private boolean mIsCanceled; // 撤销标志

	boolean mIsSocket = false;// 判断是否是智能插座控制还是主控器控制

	/**
	 * Start time of the last accepted operation. It is static, so every instance shares it; -1
	 * means there was none yet, which lets the first tap through.
	 */
	private static long lastOpStartTime = -1;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param handler
	 *            句柄
	 * @param curDevice
	 *            控制器
	 * @param key2Value
	 *            编号
	 * @param isLongClick
	 *            长按标志
	 */
	public OpControllerAsyncTask(Context context,
			BaseActivity.MessageHandler handler, BaseInfoVO curDevice,
			AttachControllerKey2ValueVO key2Value, boolean isLongClick) {
		super(context, handler);
		mCurDevice = curDevice;
		mKey2Value = key2Value;
		mIsLongClick = isLongClick;
	}

	/**
	 * 设置编号集
	 * 
	 * @param ist
	 */
	public void setTemplate(boolean ist) {
		isTemplate = ist;
	}

	/**
	 * 设置是否为智能插座控制
	 * @param isSocket
	 */
	public void setSocket(boolean isSocket) {
		mIsSocket = isSocket;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		sessionId = params[0];
		String ssid = params[1];

		// Code 1 is sent before the repeat-tap check, so a dropped tap still produces this first
		// message but never a final one.
		what = 1;
		sendMessageOut(what, "");

		long c = System.currentTimeMillis();
		long space = c - lastOpStartTime;
		
		//非长按，并且小于400毫秒，直接返回，不发送请求
		if (!mIsLongClick  && lastOpStartTime > 0 && space < 400) {
			// Example: a tap 250 ms after the last accepted one gives space 250 < 400 and is
			// dropped. lastOpStartTime keeps the earlier time, so the next tap is measured from
			// that time.
			return false;
		}

		lastOpStartTime = c;
		
		// A long press starts uncancelled so onComplete keeps sending; a short press starts
		// cancelled so it stops after one successful send.
		if (mIsLongClick) {
			mIsCanceled = false;
		} else {
			mIsCanceled = true;
		}

		isLocal = validSsid(ssid);
		try {
			operation();
			// On the LAN path isStop comes from onComplete, and on the server path operation() has
			// already set it, so the loop ends at once. timeCount is not reset when onComplete
			// sends again, so the limit counts from the first send and trips when timeCount
			// reaches 5100.
			while (!isStop) {
				try {
					Thread.sleep(100);
					timeCount += 100;
					if (timeCount > maxTime) {
						what = ConstantInterface.OPERATE_SINGLE_LOCALFAIL;
						msg = ResourcesUtil.getString(mContext.get(),
								R.string.devicemain_operate_error);
						isStop = true;
					}
				} catch (InterruptedException e) {

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (msg == null) {
			msg = "";
		}
		sendMessageOut(what, msg);
		return null;
	}

	/**
	 * 红外转发操作
	 */
	private void operation() {
		if(isLocal){ // 局域网控制
			opToLocal(); // 操作结果在onComplete中回调
		} else{
			// The server branch sets isStop in finally whatever the outcome. An empty sessionId
			// gives code 402 without any request.
			try{
				if((sessionId != null) && (!sessionId.equals(""))){
					opToServer();
					// OPERATE_SUCC is set whenever opToServer returns without throwing; its
					// boolean result is not read here.
					what = ConstantInterface.OPERATE_SUCC;
				} else{
					what = 402;
					msg = ResourcesUtil.getString(mContext.get(),
							R.string.attach_op_fail_wifi);
				}
			} catch(UserOffLineException e){
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch(RequestFailException e){
				what = 4;
			} finally{
				isStop = true;
			}
		}
	}

	/**
	 * 是否是局域网控制
	 * @param ssid 无线局域网
	 * @return true：是；false：否
	 */
	private boolean validSsid(String ssid) {
		String tempSSID = mCurDevice.getSsid();
		// LAN control is chosen only when the device has a non-empty SSID equal to the phone's
		// current one.
		return !TextUtils.isEmpty(tempSSID) && tempSSID.equals(ssid);
	}

	/**
	 * 发送到服务器指令
	 * @return
	 * @throws UserOffLineException 
	 * @throws RequestFailException 
	 */
	private boolean opToServer() throws UserOffLineException, RequestFailException {
		boolean isSucc = false;
		JsonAttachControllerOpParamInfo param = new JsonAttachControllerOpParamInfo();
		param.setSessionId(sessionId);
		param.mac = mCurDevice.getDeviceMac();
		param.fmac = "";
		
		List<JsonControllerAcyInfo> list = getAcyInfo();
		
		String methodName = "attCtrlOperate";
		
		// A socket uses its own method name with fmac left empty. Otherwise fmac is the first
		// attachment's id, so the device needs at least one attachment.
		if (mIsSocket) {
			methodName = "attCtrlOperateEaSocket";
		}else {
			AttachmentInfo att = mCurDevice.getAttachmentList().get(0);
			param.fmac = att.getAttachId();
		}
		
		// One request is sent per code: the acy list is emptied and refilled with a single entry
		// each time, 500 ms passes after each send, and the loop stops at the first unsuccessful
		// reply.
		for (JsonControllerAcyInfo acyInfo : list) {
			param.getAcy().clear();
			param.getAcy().add(acyInfo);
			ReturnObj ret = saveToServer(param, methodName);
			try {
				Thread.currentThread();
				//指令延时500毫秒发送
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			
			if (!ret.isSucc()) {
				isSucc = false;
				break;
			}
		}
		
		return isSucc;
	}
	
	/**
	 * 获取操作指定的码
	 * 
	 * @return
	 */
	private List<JsonControllerAcyInfo> getAcyInfo() {
		List<JsonControllerAcyInfo> retList = new ArrayList<JsonControllerAcyInfo>();

		List<String> values = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		if (mKey2Value != null) {
			AttachRemoteController remoteController = new AttachRemoteController(
					mContext.get());
			// For a template key, the stored value is replaced by a fresh lookup through its
			// settingId and key before it is read.
			if ("defauleTemplate".equals(mKey2Value.getName()) || isTemplate) { // 编号集合
				mKey2Value = remoteController.queryKey2ValueInfoByKey(
						mKey2Value.getSettingId(), mKey2Value.getKey());
			}

			String value = mKey2Value.getValue();
			if (!value.contains("^_^")) { // 红外读取的码中含"^_^",这是用来区分码中哪个字符需要替换
				// Example: value "12_3,12_4" splits into "12_3" and "12_4", looked up with
				// settingId "12" and keys "3" and "4". Lookups that return null are skipped, so
				// fewer codes than parts may result.
				if (value.contains(",") || value.contains("_")) { // 编号集合或匹配过的设置编号
					String[] keys = value.split(",");
					for (String key : keys) {
						String[] splitValues = key.split("_");
						String settingId = splitValues[0];
						String tempkey = splitValues[1];
						AttachControllerKey2ValueVO tempVO = remoteController
								.queryKey2ValueInfoByKey(settingId, tempkey);
						if (tempVO != null) {
							values.add(tempVO.getValue());
							names.add(tempVO.getName());
						}
					}
				} else {
					values.add(value);
				}
			} else {
				values.add(value);
			}
			// All entries share one timestamp, and p_sum is the code count. p_index counts from 0.
			// Names exist only for looked-up codes, hence the bounds check on names.
			String timeStmp = Util.getTimeStemp();
			String p_sum = String.valueOf(values.size());
			int pIndex = 0;

			for (String code : values) {
				JsonControllerAcyInfo tempAcy = new JsonControllerAcyInfo();
				// The first two elements from parseValue become ir_b and ir_k.
				String[] tempStrs = remoteController.parseValue(code);
				tempAcy.setD_cmd(EAAcyType.DCmd.SEND);
				tempAcy.setT_stmp(timeStmp);
				tempAcy.setRemote(EAAcyType.Remote.REQUEST);
				tempAcy.setP_sum(p_sum);
				tempAcy.setP_attr(EAAcyType.Attr.CODE);
				tempAcy.setP_index(String.valueOf(pIndex));
				tempAcy.setIr_b(tempStrs[0]);
				tempAcy.setIr_k(tempStrs[1]);
				if (pIndex < names.size()) {
					tempAcy.name = names.get(pIndex);
				}
				retList.add(tempAcy);
				pIndex++;
			}

			return retList;
		}

		// With no key value the list is empty, so neither path sends any code.
		return retList;
	}

	/**
	 * 发送至局域网指令
	 */
	private void opToLocal() {
		AttachOperationController opController = new AttachOperationController(
				this);
		String ip = mCurDevice.getIpAddress();
		String mac = mCurDevice.getDeviceMac();
		
		//获取所有需发送的acyInfo信息
		opController.startOperation(ip, mac, phoneEns, mIsSocket, getAcyInfo());
	}

	/**
	 * Ends a long press: the next successful onComplete stops instead of sending again.
	 */
	public void cancelMe() {
		mIsCanceled = true;
	}

	@Override
	public void onComplete(boolean isSucc) {
		try {
			if (isSucc) {
				
				if (mIsLongClick && !mIsCanceled) {
					operation();
				} else {
					what = ConstantInterface.OPERATE_SINGLE_LOCALSUCC;
					msg = ResourcesUtil.getString(mContext.get(),
							R.string.tip_success);
					isStop = true;
				}
			} else {
				what = ConstantInterface.OPERATE_SINGLE_LOCALFAIL;
				msg = ResourcesUtil.getString(mContext.get(),
						R.string.devicemain_operate_error);
				isStop = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isStop = true;
		}
	}

	/**
	 * The passed message is set after onComplete(isSucc), so it replaces the message that call
	 * chose.
	 */
	@Override
	public void onComplete(boolean isSucc, String msg) {
		onComplete(isSucc);
		this.msg = msg;
	}
}
