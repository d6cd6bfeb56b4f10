/*
 * Synchronises the user's remote-control settings with the server, then rebuilds the remote list
 * from local data on the main thread. For non-visitor users with a network connection,
 * doInBackground runs three steps in order: template sync, per-socket change upload, then an
 * account-level change upload or an initial download. Changed local rows carry a state: 1 goes to
 * the insert list, 2 to update and 3 to delete. After a successful upload each row is reset to
 * state 0 and then deleted or saved through arcController. Returning true makes onPostExecute
 * refresh and send ATTACH_RCONTROLLER_SUCC; only the offline path returns null and skips that.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;
import android.graphics.Bitmap;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ImageConversion;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.controller.JsonConControlInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonConGetControllerParamInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonConGetControllerRetInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonConTemplateInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonConUpdateServerParamInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonConUpdateTemplateParamInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonConUpdateTemplateRetInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonSocketConUpdateServerParamInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonSocketConUpdateServerRetInfo;
import com.velneria.vo.attach.AttachControllerDefaultTypeVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachControllerSortInfo;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.socket.SocketInfoVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RefreshControllerInfoAsyncTask extends BaseAsyncTask {

	/**
	 * Handed unchanged, with the sort list and import flag, to refreshRemoteInfo in onPostExecute.
	 */
	private List<AttachControllerSettingVO> mSettingList;
	/**
	 * Each socket's own controls list is edited in place after a successful per-socket upload.
	 */
	private List<SocketInfoVO> mSocketList;
	private List<AttachControllerSortInfo> mSortInfoList;
	/**
	 * Folder that holds controller images, combined with each file name when a photo is uploaded.
	 */
	public String mDefaultFolder;
	private boolean mIsImport;
	private RoleEnum mRoleEnum;
	/**
	 * Built in the constructor, so both the background steps and onPostExecute use the same
	 * controller.
	 */
	private AttachRemoteController arcController;

	public RefreshControllerInfoAsyncTask(Context context, BaseActivity.MessageHandler handler, String defaultFolder,
			List<AttachControllerSettingVO> settingList, List<SocketInfoVO> socketList,
			List<AttachControllerSortInfo> sortList, RoleEnum roleEnum, boolean isImport) {
		super(context, handler);
		arcController = new AttachRemoteController(context);
		mDefaultFolder = defaultFolder;
		mSettingList = settingList;
		mSortInfoList = sortList;
		mRoleEnum = roleEnum;
		mIsImport = isImport;
		mSocketList = socketList;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The params order is fixed: the user name first, then the session id.
		userName = params[0];
		sessionId = params[1];

		// A progress message goes out before any work starts.
		what = 1;
		msg = "";
		sendMessageOut(what, msg);

		try {

			// 游客不与服务器同步
			if (RoleEnum.visitor != mRoleEnum) {
				// The three steps share one try, so a RequestFailException in any of them skips
				// the steps after it while the local refresh still runs.
				try {
					// Without a connection nothing is synced, but true is still returned, so the
					// local list is rebuilt.
					boolean isConnetInternet = NetWorkUtil.isConnectInternet(mContext.get());
					if (isConnetInternet) {
						updateTemplateInfo();
						updateSocketControllerInfoToServer();
						updateControllerInfoToServer();
					}
				} catch (UserOffLineException e) {
					// Being offline is the only case that returns before the local refresh.
					// RequestFailException and any other exception fall through, so
					// ATTACH_RCONTROLLER_SUCC is still sent.
					what = ConstantInterface.USER_OFFLINE;
					msg = e.getMessage();
					sendMessageOut(what, msg);
					return null;
				} catch (RequestFailException e) {
				}
			}
		} catch (Exception e) {
			// Any other exception is only printed, and the method still returns true.
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onPostExecute(Boolean result) {
		// 获得万能遥控列表信息 (on the main thread, which shows the list)
		if (result != null) {
			// The result is null only on the offline path, so a list refresh follows every other
			// outcome.
			arcController.refreshRemoteInfo(mContext.get(), userName, mSettingList, mSortInfoList, mIsImport);
			what = ConstantInterface.ATTACH_RCONTROLLER_SUCC;
			msg = "";
			sendMessageOut(what, msg);
		}
		// The base class's post-execute handling runs after the refresh message has been sent.
		super.onPostExecute(result);
	}

	/**
	 * Collects the first-class code of each stored default type; the server is asked only when
	 * fewer than four are stored, so three stored codes trigger a request and four or more do not.
	 * Always returns true.
	 */
	private boolean updateTemplateInfo() throws UserOffLineException, RequestFailException {
		boolean isSucc = true;
		List<AttachControllerDefaultTypeVO> typeList = arcController.queryDefaultTypeInfo();
		List<String> codes = new ArrayList<String>();
		if (typeList != null && typeList.size() > 0) {
			for (AttachControllerDefaultTypeVO typeInfo : typeList) {
				codes.add(typeInfo.getFirstClazz());
			}
		}

		if (codes.size() < 4) {
			JsonConUpdateTemplateRetInfo retInfo = updateLocalTemplateInfoToServer(codes);
			if (retInfo != null) {
				updateLocalTemplateInfoToDB(retInfo);
			}
		}
		return isSucc;
	}

	private JsonConUpdateTemplateRetInfo updateLocalTemplateInfoToServer(List<String> codes)
			throws UserOffLineException, RequestFailException {
		JsonConUpdateTemplateRetInfo retInfo = null;
		JsonConUpdateTemplateParamInfo param = new JsonConUpdateTemplateParamInfo();
		param.setSessionId(sessionId);
		param.setCode1(codes);
		// A reply without success returns null, which leaves the local template table untouched.
		ReturnObj retObj = saveToServer(param, "updatePhoneTemplate");
		if (retObj.isSucc()) {
			String msg = retObj.getMsg();
			retInfo = JsonUtil.readObjectFromJson(msg, JsonConUpdateTemplateRetInfo.class);

		}
		return retInfo;
	}

	// 把返回信息更新到本地
	private boolean updateLocalTemplateInfoToDB(JsonConUpdateTemplateRetInfo retInfo) {
		boolean isSucc = true;
		List<AttachControllerDefaultTypeVO> defaultTypes = new ArrayList<AttachControllerDefaultTypeVO>();
		// Each returned template is converted and all of them are inserted as one batch.
		for (JsonConTemplateInfo typeInfo : retInfo.getTemplates()) {
			AttachControllerDefaultTypeVO tempInfo = new AttachControllerDefaultTypeVO();
			tempInfo.coyyTemplateInfoFromJson(typeInfo);
			defaultTypes.add(tempInfo);
		}
		arcController.insertDefaultTypeInfo(defaultTypes);
		return isSucc;
	}

	private boolean updateSocketControllerInfoToServer() throws UserOffLineException, RequestFailException {
		boolean isSucc = true;
		// For each socket, only that user's changed rows for the socket's MAC are read; a socket
		// with no changes sends no request, so N changed sockets mean N requests.
		for (SocketInfoVO deviceInfo : mSocketList) {
			List<AttachControllerSettingVO> retList = arcController.queryChangedSettingInfo(userName, deviceInfo.getDeviceMac());
			if (retList != null && retList.size() > 0) {
				JsonSocketConUpdateServerParamInfo param = new JsonSocketConUpdateServerParamInfo();
				param.setSessionId(sessionId);
				param.setMac(deviceInfo.getDeviceMac());
				List<JsonConControlInfo> insert = param.getInsert();
				List<JsonConControlInfo> update = param.getUpdate();
				List<String> delete = param.getDelete();
				for (AttachControllerSettingVO settingVO : retList) {
					int state = settingVO.getState();
					JsonConControlInfo tempInfo = new JsonConControlInfo();
					settingVO.copyToJsonInfo(tempInfo);
					switch (state) {
					case 1:
						// Inserts and updates carry a photo here, as in the account-level sync.
						if (settingVO.isNeedUpdateImage()) {
							// The row's image path becomes the JSON copy's file name, and
							// loadImage adds the photo only when that file can be read.
							settingVO.setImgFath(tempInfo.getFileName());
							loadImage(tempInfo);
						}
						insert.add(tempInfo);
						break;
					case 2:
						if (settingVO.isNeedUpdateImage()) {
							settingVO.setImgFath(tempInfo.getFileName());
							loadImage(tempInfo);
						}
						update.add(tempInfo);
						break;
					case 3:
						delete.add(settingVO.getId());
						break;
					}
				}

				ReturnObj ret = saveToServer(param, "updateServerControlEaSocket");

				if (ret.isSucc()) {
					JsonSocketConUpdateServerRetInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(),
							JsonSocketConUpdateServerRetInfo.class);
					// The server's timestamp is stored on every uploaded row and on its matching
					// in-memory entry.
					String timeStamp = retInfo.getTimeStamp();
					List<AttachControllerSettingVO> controllers = deviceInfo.getControls();
					AttachControllerSettingVO tempVO = null;
					for (AttachControllerSettingVO settingVO : retList) {
						tempVO = null;
						// Each uploaded row is matched by id against the socket's in-memory
						// controls; a row with no match is appended, so a deleted row missing from
						// the list is added and then removed again.
						for (AttachControllerSettingVO setting : controllers) {
							if (settingVO.getId().equals(setting.getId())) {
								tempVO = setting;
								break;
							}
						}

						if (tempVO == null) {
							tempVO = settingVO;
							controllers.add(settingVO);
						}

						if (settingVO.getState() == 3) {
							settingVO.setState(0);
							arcController.deleteSettingInfo(settingVO);

							controllers.remove(tempVO);
						} else {
							settingVO.setState(0);
							settingVO.setNeedUpdateImage(false);
							settingVO.setTimestamp(timeStamp);
							if (tempVO != null) {
								tempVO.setTimestamp(timeStamp);
							}
							arcController.updateSettingInfo(settingVO);
						}
					}
				}
				// isSucc is true on every path, whether or not the server reported success.
				isSucc = true;
			}
		}
		return isSucc;

	}

	private boolean updateControllerInfoToServer() throws UserOffLineException, RequestFailException {
		boolean isSucc = true;
		// Unlike the per-socket step, this reads the user's changed rows without a MAC filter and
		// sends them in one "updateServerControl" request.
		List<AttachControllerSettingVO> retList = arcController.queryChangedSettingInfo(userName);
		if (retList != null && retList.size() > 0) {
			JsonConUpdateServerParamInfo param = new JsonConUpdateServerParamInfo();
			param.setSessionId(sessionId);
			List<JsonConControlInfo> insert = param.getInsert();
			List<JsonConControlInfo> update = param.getUpdate();
			List<String> delete = param.getDelete();
			for (AttachControllerSettingVO settingVO : retList) {
				int state = settingVO.getState();
				JsonConControlInfo tempInfo = new JsonConControlInfo();
				settingVO.copyToJsonInfo(tempInfo);
				switch (state) {
				case 1:
					if (settingVO.isNeedUpdateImage()) {
						settingVO.setImgFath(tempInfo.getFileName());
						loadImage(tempInfo);
					}
					insert.add(tempInfo);
					break;
				case 2:
					if (settingVO.isNeedUpdateImage()) {
						settingVO.setImgFath(tempInfo.getFileName());
						loadImage(tempInfo);
					}
					update.add(tempInfo);
					break;
				case 3:
					delete.add(settingVO.getId());
					break;
				}
			}

			ReturnObj ret = saveToServer(param, "updateServerControl");

			if (ret.isSucc()) {
				for (AttachControllerSettingVO settingVO : retList) {
					if (settingVO.getState() == 3) {
						settingVO.setState(0);
						arcController.deleteSettingInfo(settingVO);
					} else {
						settingVO.setState(0);
						settingVO.setNeedUpdateImage(false);
						arcController.updateSettingInfo(settingVO);
					}
				}
			}
			// Returns true after an upload whether or not the server accepted it; the download
			// branch below is reached only when there were no changes.
			return true;
		} else {
			// A full download from "getControls" happens only when there are no changed rows and
			// no stored settings for the user, so any existing local setting prevents it.
			List<AttachControllerSettingVO> allSettings = arcController.querySettingInfo(userName);

			if (allSettings == null || allSettings.size() == 0) {
				JsonConGetControllerParamInfo jsonParam = new JsonConGetControllerParamInfo();
				jsonParam.setSessionId(sessionId);

				ReturnObj ret = saveToServer(jsonParam, "getControls");

				if (ret.isSucc()) {
					String msg = ret.getMsg();
					JsonConGetControllerRetInfo retInfo = JsonUtil.readObjectFromJson(msg, JsonConGetControllerRetInfo.class);
					if (retInfo != null) {
						updateControllerInfoToDB(retInfo);
					}
				}
			}
		}
		return isSucc;
	}

	private void loadImage(JsonConControlInfo tempInfo) {
		// The path is the default folder, the platform separator and the file name; a file that
		// cannot be read leaves the photo unset.
		Bitmap bm = ImageLoadUtil.loadBitmapByPath(mDefaultFolder + File.separator + tempInfo.getFileName());
		if (bm != null) {
			tempInfo.setPhoto(ImageConversion.bitmaptoString(bm));
		}
	}

	// 把返回信息更新到本地
	private boolean updateControllerInfoToDB(JsonConGetControllerRetInfo retInfo) {
		boolean isSucc = true;

		// Every downloaded control is stored under the current user name, one insert at a time.
		for (JsonConControlInfo typeInfo : retInfo.getControls()) {
			AttachControllerSettingVO settingVO = new AttachControllerSettingVO();
			settingVO.copyFromJsonInfo(typeInfo);
			settingVO.setUserName(userName);
			arcController.insertSettingInfo(settingVO);
		}

		return isSucc;
	}

	private List<AttachControllerSettingVO> queryControllerList() {
		// Reads all stored settings for the user name that doInBackground set.
		List<AttachControllerSettingVO> controllerList = arcController.querySettingInfo(userName);
		return controllerList;
	}
}
