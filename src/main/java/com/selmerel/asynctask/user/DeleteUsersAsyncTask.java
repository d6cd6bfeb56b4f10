/*
 * Removes selected authorized users from a device. doInBackground posts a start message and checks
 * connectivity. It then collects the chosen users from the shared list, sends their names with the
 * device MAC and session to the server's removeUsers action, and on success removes the same
 * entries from that list. The constructor's users list and selected index strings are shared with
 * the caller. getDeletedUsers turns the indexes into user objects; every outcome is posted as a
 * message.
 */
package com.selmerel.asynctask.user;

import android.content.Context;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.user.UserInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.user.JsonDeleteUserInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.user.RemarkUserVO;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 功能:删除授权用户异步类
 * </p>
 * 
 */
public class DeleteUsersAsyncTask extends BaseAsyncTask {
	/**
	 * 远程用户列表
	 */
	private List<RemarkUserVO> mUsers;

	/**
	 * users is kept by reference and changed in place on success, so the caller's list reflects
	 * the deletion; selectedIndexlist holds positions in users written as decimal strings.
	 */
	public DeleteUsersAsyncTask(Context context,
			BaseActivity.MessageHandler messageHandler,
			List<RemarkUserVO> users, List<String> selectedIndexlist) {
		super(context, messageHandler);
		mUsers = users;
		mSelectedIndexlist = selectedIndexlist;
	}

	/**
	 * 选中的index列表
	 */
	private List<String> mSelectedIndexlist;

	@Override
	protected Boolean doInBackground(String... params) {
		String deviceMac = params[0];
		sessionId = params[1];
		// POWER_DELETE_START is sent with empty text before the network check.
		sendMessageOut(ConstantInterface.POWER_DELETE_START, "");
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonDeleteUserInfo jsonInfo = new JsonDeleteUserInfo();
			jsonInfo.setSessionId(sessionId);
			jsonInfo.setDeviceMac(deviceMac);
			// Names are appended to the list obtained from jsonInfo.getUsers() rather than
			// assigned through a setter.
			List<String> userNames = jsonInfo.getUsers();
			/**
			 * 把需要删除的用户添加到jsonInfo
			 */
			List<RemarkUserVO> list = getDeletedUsers();
			for (RemarkUserVO temp : list) {
				userNames.add(temp.getUserName());
			}
			try {
				ReturnObj ret = saveToServer(jsonInfo,
						"removeUsers");
				if (ret.isSucc()) {
					/**
					 * 从用户列表中移除已删除的用户
					 */
					mUsers.removeAll(list);
					what = ConstantInterface.POWER_DELETE_SUCC;
					sendMessageOut(what, mContext.get().getResources()
							.getString(R.string.power_delete_succ));
				} else {
					what = ConstantInterface.POWER_DELETE_FAIL;
					sendMessageOut(
							what,
							mContext.get().getResources()
									.getString(R.string.power_delete_fail)
									+ "," + ret.getMsg());
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				sendMessageOut(what, e.getMessage());
			} catch (RequestFailException e) {
				what = ConstantInterface.POWER_DELETE_FAIL;
				sendMessageOut(what, e.getMessage());
			}
		} else {
			// Without a network the request is never built and the shared list is left as it was.
			what = ConstantInterface.NETWORK_ERROR;
			sendMessageOut(what, mContext.get().getResources()
					.getString(R.string.tip_network));
		}
		return null;
	}

	/**
	 * 
	 * <p>
	 * 描述:获取本地授权用户列表
	 * </p>
	 * 
	 * @return List<RemarkUserVO>
	 */
	private List<RemarkUserVO> getLocalUserList() {
		// Reads the remark user list from local storage through UserInfoController.
		UserInfoController controller = new UserInfoController(mContext.get());
		List<RemarkUserVO> lists = controller
				.getRemarkUserList(RemarkUserVO.class);
		return lists;
	}

	/**
	 * 
	 * <p>
	 * 描述:获取需要删除的用户
	 * </p>
	 * 
	 * @return List<RemarkUserVO>
	 */
	private List<RemarkUserVO> getDeletedUsers() {
		Log.i("myTag", mSelectedIndexlist.toString());
		List<RemarkUserVO> deletelist;
		// If the selection count equals the list size, the whole list is taken without reading
		// indexes, e.g. 3 selected of 3 users returns mUsers itself. Otherwise each string is
		// parsed as a position, e.g. ["0","2"] picks entries 0 and 2; a non-numeric string throws
		// NumberFormatException and an out-of-range one IndexOutOfBoundsException.
		if (mSelectedIndexlist.size() == mUsers.size()) {
			deletelist = mUsers;
		} else {
			mUsers.toArray();
			deletelist = new ArrayList<RemarkUserVO>();
			for (String index : mSelectedIndexlist) {
				int tempIndex = Integer.parseInt(index);
				deletelist.add(mUsers.get(tempIndex));
			}
		}
		return deletelist;
	}
}
