/*
 * Deletes the selected timers on the server by sending their run codes to "removeAlarms". On
 * success it removes the same objects from the caller's alarm list. params are the session id and
 * the device MAC. A JOB_DELETE_START progress message goes out first, then one outcome message per
 * path, and the method returns null.
 */
package com.selmerel.asynctask.job;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.job.JsonAlarmDeleteInfo;
import com.velneria.vo.base.AbstractTimeInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.time.AlarmInfo;

import java.util.List;

/**
 * @Description 删除任务
 */
public class DeleteAlarmInfoAsyncTask extends BaseAsyncTask
{
	// 当前要删除的远程任务集合
	private List<AbstractTimeInfo> mCurTaskList;
	// 与当前设备关连的任务集合
	private List<AlarmInfo> mAlarmList;
	/**
	 * Set from params[1]. It is not read from the task objects.
	 */
	private String deviceMac;
	private Context context;

	public DeleteAlarmInfoAsyncTask(Context context,
	        BaseActivity.MessageHandler handler,
	        List<AbstractTimeInfo> taskList, List<AlarmInfo> alarmList)
	{
		super(context, handler);
		this.context = context;
		this.mCurTaskList = taskList;
		this.mAlarmList = alarmList;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		// Code JOB_DELETE_START sends the progress text before the network check.
		what = ConstantInterface.JOB_DELETE_START;
		sendMessageOut(what, "正在删除所选任务信息,请稍候..");
		// 参数
		sessionId = params[0];
		deviceMac = params[1];
		what = ConstantInterface.NETWORK_ERROR;
		// 参数
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected)
		{
			// 1.生成服务器要通信的JSON文件
			JsonAlarmDeleteInfo delInfo = new JsonAlarmDeleteInfo();
			// JOB_DELETE_FAIL becomes the code for a server refusal. When offline, code
			// NETWORK_ERROR is kept.
			what = ConstantInterface.JOB_DELETE_FAIL;
			delInfo.setDeviceMac(deviceMac);
			delInfo.setSessionId(sessionId);
			// 删除定时任务
			List<String> identityList = delInfo.getIdentityList();
			// Each selected task contributes its run code. An empty selection sends an empty
			// identity list.
			for (AbstractTimeInfo timeInfo : mCurTaskList)
			{
				identityList.add(timeInfo.getRunCode());
			}
			try
			{
				ReturnObj obj = saveToServer(delInfo, "removeAlarms");
				if (obj.isSucc())
				{
					// removeAll matches by the elements' equals. The caller's list changes only
					// after the server accepts the deletion.
					mAlarmList.removeAll(mCurTaskList); // 删除
					what = ConstantInterface.JOB_DELETE_SUCC;
					msg = mContext.get().getResources()
					        .getString(R.string.power_delete_succ);
					sendMessageOut(what, msg);
				}
				else
				{
					msg = mContext.get().getResources()
					        .getString(R.string.power_delete_fail);
					// The failure text is concatenated directly with the server's message.
					sendMessageOut(what, msg + obj.getMsg());
				}
			}
			catch (UserOffLineException e)
			{
				what = ConstantInterface.USER_OFFLINE;
				sendMessageOut(what, e.getMessage());
			}
			catch (RequestFailException e)
			{
				what = ConstantInterface.JOB_DELETE_FAIL;
				// Any message containing "9990" is replaced by tip_taskunvalid. Other messages are
				// sent as they are.
				if (e.getMessage().contains("9990"))
				{ // 删除任务失败
					sendMessageOut(
					        what,
					        ResourcesUtil.getString(mContext.get(),
					                R.string.tip_taskunvalid));
				}
				else
				{
					sendMessageOut(what, e.getMessage());
				}
			}
		}
		else
		{
			// The code is still NETWORK_ERROR here, because JOB_DELETE_FAIL is only set when
			// connected.
			String tip = context.getResources().getString(R.string.tip_network);
			sendMessageOut(what, tip);
		}
		return null;
	}

}
