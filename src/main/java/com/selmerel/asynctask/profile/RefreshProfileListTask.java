/*
 * Fills the caller's profile list in the background and reports through the handler: code 1 when
 * it starts, then a final code with text. Visitors get only the built-in entries. Other roles
 * fetch the scene list with the session id and merge each scene into the list by id.
 * initDefaultModel then puts the go-home, away-home, close-all and open-all entries at the front
 * if they are missing. The list passed to the constructor is changed in place, so the caller sees
 * the result through the same object.
 */
package com.selmerel.asynctask.profile;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.profile.JsonProfileListParamInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileListRetInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSingleRetInfo;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.profile.ProfileInfo;

import java.util.List;

/**
 * 
 * 请求情景列表
 */
public class RefreshProfileListTask extends BaseAsyncTask {
	
	/**
	 * The caller's list, changed in place. Entries are matched by ProfileInfo.equals through
	 * contains, using probe objects that carry only an id.
	 */
	private List<ProfileInfo> mData;
	
	/**
	 * Only RoleEnum.visitor skips the server request.
	 */
	private RoleEnum mRoleCode;
	
	
	public RefreshProfileListTask(Context context, BaseActivity.MessageHandler handler,List<ProfileInfo> data,RoleEnum roleCode) {
		super(context, handler);
		mData = data;
		mRoleCode = roleCode; 
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		
		// params[0] must be the session id; no other parameter is read.
		sessionId = params[0];
		what = 1; 
		msg = "";
		sendMessageOut(what, msg);
		
		if(RoleEnum.visitor.equals(mRoleCode)){
			//visitor user return default model.
			//defalut model.
			ProfileInfo goHomeInfo =null;
			ProfileInfo awayHomeInfo =null;
			// Both arguments are null here, so initDefaultModel builds the two default entries
			// before adding the close-all and open-all ones.
			initDefaultModel(goHomeInfo,awayHomeInfo);
			
			what = 5;
		}else {
			JsonProfileListParamInfo reqInfo = new JsonProfileListParamInfo();
			
			//session_id
			reqInfo.setSessionId(sessionId);
			
			
			// Without a connection no request is sent and the task reports code NETWORK_ERROR with the
			// connect-fail text.
			boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
			
			if(isConnectInternet){
				//连接到广域网
				try {
				    //获取子设备情景信息
					ReturnObj ret = saveToServer(reqInfo, "getSceneList");
					
					// This msg is local to the try block and holds the raw reply body; the field
					// sent at the end stays empty on success.
					String msg = ret.getMsg();
					
					//解释json
					JsonProfileListRetInfo retInfo = JsonUtil.readObjectFromJson(msg, JsonProfileListRetInfo.class);
					
					if(retInfo != null){
						
						refresh(retInfo);
						
					}
					// Set whether or not the reply parsed, so an unreadable reply still sends 5
					// and leaves the list as it was.
					what = 5;
					
				} catch (UserOffLineException e) {
					
					what = ConstantInterface.USER_OFFLINE;
					this.msg = e.getMessage();
					
				} catch (RequestFailException e) {
					
					what = ConstantInterface.NETWORK_ERROR;
					this.msg = e.getMessage();
					
				}
			}else{
				what = ConstantInterface.NETWORK_ERROR;
				this.msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
				
			}
			
		}
		
		sendMessageOut(what, msg);
		
		return null;
	}


	/**
	 * 刷新列表
	 * 
	 * @param retInfo
	 */
	private void refresh(JsonProfileListRetInfo retInfo) {

		// Each scene is merged by its id: an unknown id gets a fresh entry, and a known id updates
		// the entry already in mData.
		List<JsonProfileSingleRetInfo> retList = retInfo.getSceneList();

		ProfileInfo goHomeInfo=null;
		ProfileInfo awayHomeInfo=null;
		
		for (JsonProfileSingleRetInfo info : retList) {

			ProfileInfo profileInfo = new ProfileInfo();
			
			profileInfo.setpId(info.getSceneId());
			
			if(!mData.contains(profileInfo)){
				
				// New go-home (01) and away-home (02) scenes are not appended here; they are kept
				// and passed to initDefaultModel, which inserts them at the front.
				if ("01".equals(info.getSceneType())) {
					goHomeInfo =profileInfo;
					profileInfo.setTitle(ResourcesUtil.getString(mContext.get(), R.string.p_model_goHome));
				}else if ("02".equals(info.getSceneType())) {
					awayHomeInfo = profileInfo;
					profileInfo.setTitle(ResourcesUtil.getString(mContext.get(), R.string.p_model_awayHome));
				}else {
					mData.add(profileInfo);
					profileInfo.setTitle(info.getSceneName());
				}
				
			}else {
				// Looks up the existing entry so that its fields, not those of the probe object,
				// are updated.
				profileInfo = searchProfileInfo(info.getSceneId());
				profileInfo.setTitle(info.getSceneName());
				if ("01".equals(info.getSceneType())) {
					goHomeInfo = profileInfo;
				}else if ("02".equals(info.getSceneType())) {
					awayHomeInfo = profileInfo;
				}
			}
			
			profileInfo.setFileName(info.getFileName());
			profileInfo.setpType(info.getSceneType());
			// Run type 2 marks a linked scene and scene enable 1 marks it open; any other value
			// clears the flag.
			profileInfo.setLinked("2".equals(info.getRunType()));
			profileInfo.setOpened("1".equals(info.getSceneEnable()));
		}
		// Either argument is null when the reply had no scene of that type, and the default entry
		// is made in its place.
		initDefaultModel(goHomeInfo,awayHomeInfo);
		//	6 添加全部开启和全部关闭
	}
	/**
	 * 初始化默认的情景模式
	 */
	private void  initDefaultModel(ProfileInfo goHomeInfo,ProfileInfo awayHomeInfo){
		//		2 添加外出模式
		if (awayHomeInfo == null) {
			// The default away-home entry uses id and type 02, takes its image name from resources
			// plus .png, and starts closed.
			awayHomeInfo = new ProfileInfo();
			awayHomeInfo.setpType("02");
			awayHomeInfo.setpId("02");
			awayHomeInfo.setTitle(ResourcesUtil.getString(mContext.get(), R.string.p_model_awayHome));
			awayHomeInfo.setFileName(ResourcesUtil.getString(mContext.get(), R.string.p_model_awayHome_img)+".png");
			awayHomeInfo.setOpened(false);
		}
		// Every insertion goes to index 0, so the last one added ends up first: open-all,
		// close-all, go-home, away-home, then the rest. Each contains check keeps a repeated
		// refresh from adding a second copy.
		if (!mData.contains(awayHomeInfo)) {
			mData.add(0, awayHomeInfo);
		}
		
//		1 添加回家模式
		if (goHomeInfo == null) {
			goHomeInfo = new ProfileInfo();
			goHomeInfo.setpType("01");
			goHomeInfo.setpId("01");
			goHomeInfo.setTitle(ResourcesUtil.getString(mContext.get(), R.string.p_model_goHome));
			goHomeInfo.setFileName(ResourcesUtil.getString(mContext.get(), R.string.p_model_goHome_img)+".png");
			goHomeInfo.setOpened(false);
		}
		if (!mData.contains(goHomeInfo)) {
			mData.add(0, goHomeInfo);
		}
		
		//	3 关闭所有
		ProfileInfo closeAllInfo = new ProfileInfo();
		// The fixed ids 10002 and 10001 mark the close-all and open-all entries; a title is set
		// only when the entry is new.
		closeAllInfo.setpType("10002");
		closeAllInfo.setpId("10002");
		if (!mData.contains(closeAllInfo)) {
			closeAllInfo.setTitle(ResourcesUtil.getString(mContext.get(), R.string.p_model_alloff));
			closeAllInfo.setpId("10002");
			mData.add(0, closeAllInfo);
		}
		//	4 开启所有
		ProfileInfo openAllInfo = new ProfileInfo();
		openAllInfo.setpType("10001");
		openAllInfo.setpId("10001");
		if (!mData.contains(openAllInfo)) {
			openAllInfo.setTitle(ResourcesUtil.getString(mContext.get(), R.string.p_model_allon));
			openAllInfo.setpId("10001");
			mData.add(0, openAllInfo);
		}
	}
	/**
	 * Returns the first entry whose pId equals the given id, or null if none does; pId must not be
	 * null.
	 */
	private ProfileInfo searchProfileInfo(String pId){
		ProfileInfo profileInfo =null;
		for (ProfileInfo info : mData) {
			if (pId.equals(info.getpId())) {
				profileInfo =info;
				break;
			}
		}
		return profileInfo;
	}
	
}
