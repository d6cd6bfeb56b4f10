/*
 * Loads the current user's scene profiles and matches recognized words against them, returning
 * beans of action type "04" that carry the matched profile. For non-visitors, filterResult fetches
 * the scene list through saveToServer, call and filterSessionState. refresh then fills the shared
 * mData list from that response, and initDefaultModel places the two fixed scene types at the
 * front. A failure is raised as VoiceFailException. Matching compares words through the private
 * StringEntry, whose equals also accepts a word followed by "模式".
 */
package com.selmerel.commons.voice.filter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.selmerel.base.EAApplication;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EACommonService;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.CommonService;
import com.velneria.service.json.JsonUtil;
import com.velneria.utils.voice.base.BaseFilter;
import com.velneria.utils.voice.bean.ActionBean;
import com.velneria.utils.voice.bean.ActionResultBean;
import com.velneria.utils.voice.exception.VoiceFailException;
import com.velneria.utils.voice.i.IFilter;
import com.velneria.vo.asyncJson.profile.JsonProfileListParamInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileListRetInfo;
import com.velneria.vo.asyncJson.profile.JsonProfileSingleRetInfo;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.json.AbstractJsonParamInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.profile.ProfileInfo;
import com.velneria.vo.user.UserVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ProfileFilterImpl extends BaseFilter implements IFilter {
	
	public ProfileFilterImpl(Application appllication, Context context,
			Handler handler) {
		super(appllication, context, handler);
	}

	/**
	 * Both fields are reset on each filterResult call. mData holds the profiles that refresh
	 * builds and that matching and searchProfileInfo read.
	 */
	private UserVO mUserInfo;
	private List<ProfileInfo> mData;

	@Override
	public List<ActionResultBean> filterResult(List<String> objects,ActionBean actionBean,String lastCmd) throws VoiceFailException {
		EAApplication eaApp = (EAApplication)appllication;
		String operation = actionBean.actionOp;
		String actionName = actionBean.displayName;
		List<ActionResultBean> resultBeans = new ArrayList<ActionResultBean>();
		List<StringEntry> entrys = new ArrayList<StringEntry>();
		for (String word : objects) {
			StringEntry entry = new StringEntry();
			entry.name=word;
			entrys.add(entry);
			
		}
		StringEntry entry = new StringEntry();
		// mData is replaced just before the size check, so the check always passes and the list is
		// fetched anew on every call.
		this.mData=new ArrayList<ProfileInfo>();
		this.mUserInfo=eaApp.getCurUser();
		String sessionId = eaApp.getCurUser().getSessionId();
		boolean isSucc = true;
		int what = 1;
		String msg = "";
		if(mData.size() ==0){
			RoleEnum mRoleCode = eaApp.getCurUser().getRoleCode();
			// For visitors both defaults are null, so initDefaultModel adds nothing, mData stays
			// empty and no results come back.
			if(RoleEnum.visitor.equals(mRoleCode)){
				ProfileInfo goHomeInfo = null;
				ProfileInfo awayHomeInfo =null;
				initDefaultModel(goHomeInfo,awayHomeInfo);
				what = 5;
			}else{
				JsonProfileListParamInfo reqInfo = new JsonProfileListParamInfo();
				reqInfo.setSessionId(sessionId);
				boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext);
				if(isConnectInternet){
					try {
						// Failures are mapped to flags: USER_OFFLINE when the user is offline,
						// NETWORK_ERROR when the request fails or there is no network. Any failure
						// is thrown below as a VoiceFailException.
						ReturnObj ret = saveToServer(reqInfo,"getSceneList");
						msg=ret.getMsg();
						JsonProfileListRetInfo retInfo = JsonUtil.readObjectFromJson(msg, JsonProfileListRetInfo.class);
						if(retInfo!=null){
							// A null parse skips refresh, leaving mData empty, so no results are
							// matched and no error is raised.
							this.refresh(retInfo);
						}
						what = 5;
					} catch (UserOffLineException e) {
						what = ConstantInterface.USER_OFFLINE;
						msg = e.getMessage();
						isSucc=false;
					}catch (RequestFailException e) {
						what=  ConstantInterface.NETWORK_ERROR;
						msg = e.getMessage();
						isSucc=false;
					}
				}else{
					what=  ConstantInterface.NETWORK_ERROR;
					msg = ResourcesUtil.getString(mContext, R.string.common_network_connetfail);
					isSucc=false;
				}
			}
		}
		// what and msg are wrapped in a ReturnObj so that the exception carries the error flag as
		// well as the message.
		if(!isSucc){
			ReturnObj ret = new ReturnObj();
			ret.setFlag(what);
			ret.setMsg(msg);
			throw new VoiceFailException(msg,ret);
		}
		if("execute".equals(operation)){
		}
		// A title match adds a bean and ends the whole loop, so later profiles go unchecked.
		// Otherwise, with exactly one word, the probe "模式" matches that word when it is "模式". The
		// probe "情景模式" matches the word "情景模式" or "情景". These generic probes can add a bean for
		// every profile.
		for (ProfileInfo profileInfo : mData) {
			String displayName = profileInfo.getTitle();
			
			boolean isContains = saveResultBean(operation,resultBeans, entrys, profileInfo,profileInfo.getTitle(),displayName,actionName);
			if (isContains) {
				break;
			}
			if (entrys.size()==1) {
				isContains = saveResultBean(operation,resultBeans, entrys, profileInfo,"模式",displayName,actionName);
				if (isContains) {
					continue;
				}
			}
			isContains = 
					saveResultBean(operation,resultBeans, entrys, profileInfo,"情景模式",displayName,actionName);
			if (isContains) {
				continue;
			}
		}
	
		return resultBeans;
	
	}

	private void refresh(JsonProfileListRetInfo retInfo) {
		List<JsonProfileSingleRetInfo> retList = retInfo.getSceneList();
		ProfileInfo goHomeInfo = null;
		ProfileInfo awayHomeInfo =null;
		// A scene already present in mData only updates its title on the existing object, and the
		// setters after the branch then apply to that object too. Types "01" and "02" are held
		// aside with titles from string resources and inserted later; all other types are appended
		// in server order. If a type repeats, only its last scene is kept aside.
		for (JsonProfileSingleRetInfo info : retList) {
			ProfileInfo profileInfo = new ProfileInfo();
			profileInfo.setpId(info.getSceneId());
			if(this.mData.contains(profileInfo)){
				profileInfo = searchProfileInfo(info.getSceneId());
				profileInfo.setTitle(info.getSceneName());
			}else if("01".equals(info.getSceneType())){
				goHomeInfo = profileInfo;
				profileInfo.setTitle(ResourcesUtil.getString(mContext, R.string.p_model_goHome));
			}else if("02".equals(info.getSceneType())){
				awayHomeInfo = profileInfo;
				profileInfo.setTitle(ResourcesUtil.getString(mContext, R.string.p_model_awayHome));
			}else{
				//自定义
				mData.add(profileInfo);
				profileInfo.setTitle(info.getSceneName());
			}
			profileInfo.setFileName(info.getFileName());
			profileInfo.setpType(info.getSceneType());
			// Run type "2" marks a linked scene and enable flag "1" an opened one; any other value
			// gives false.
			profileInfo.setLinked("2".equals(info.getRunType()));
			profileInfo.setOpened("1".equals(info.getSceneEnable()));
		}
		initDefaultModel(goHomeInfo,awayHomeInfo);
		
	}


	/**
	 * 初始化 默认模式
	 * */
	private void initDefaultModel(ProfileInfo goHomeInfo, ProfileInfo awayHomeInfo) {
		// awayHome goes to index 0 first and goHome after it, so the list reads goHome, awayHome,
		// then the custom scenes. A null argument and a profile already in the list are skipped.
		if(!this.mData.contains(awayHomeInfo) && awayHomeInfo!=null){
			mData.add(0,awayHomeInfo);
		}
		if(!this.mData.contains(goHomeInfo) && goHomeInfo!=null){
			mData.add(0,goHomeInfo);
		}
	}

	/**
	 * 通过情景模式 ID 获取  素材 实体
	 * @param pId 情景模式id
	 * */
	private ProfileInfo searchProfileInfo(String pId) {
		// Linear search that returns the first profile whose pId equals the argument, or null if
		// none does.
		ProfileInfo profileInfo = null;
		for (ProfileInfo info : mData) {
			if (pId.equals(info.getpId())) {
				profileInfo = info;
				break;
			}
		}
		return profileInfo;
	}

	protected ReturnObj saveToServer(AbstractJsonParamInfo jsonInfo,String methodName) throws UserOffLineException, RequestFailException {
		// Every request is stamped with this version string before it is sent.
		jsonInfo.setV("v1.3.1");
		ReturnObj result = call(jsonInfo,methodName);
		// filterSessionState either throws UserOffLineException or returns false, so the second
		// call is never reached. Any other failure becomes a RequestFailException carrying the
		// result.
		boolean isNeededReCall = this.filterSessionState(result,jsonInfo);
		if(isNeededReCall){
			result = call(jsonInfo, methodName);
		}
		if(!result.isSucc()){
			throw new RequestFailException(result.getMsg(),result);
		}
		return result;
	}
	
	private ReturnObj call(AbstractJsonParamInfo jsonInfo, String methodName) {
		ReturnObj result=null;
		String json = JsonUtil.writeObjectToJson(jsonInfo);
		// the request carries the session id, so only the method is logged
		Log.i("serverjson", "json send:"+methodName);
		CommonService commonService = new EACommonService(methodName,json);
		try {
			 // An IOException or XmlPullParserException is swallowed, and call then returns null.
			 result = (ReturnObj) commonService.parseResult();
		} catch (IOException | XmlPullParserException e) {
			
		}
		return result;
	}
	
	private boolean filterSessionState(ReturnObj  serviceRet, AbstractJsonParamInfo jsonInfo) throws UserOffLineException {
		boolean isNeededReCall =false;
		if(!serviceRet.isSucc()){
			System.out.println("sessionOut:"+serviceRet.getMsg());
			String message = serviceRet.getMsg();
			// Only this exact message is treated as a logged-out session; other failures go on to
			// the caller's success check.
			if("9997".equals(message)){
				throw new UserOffLineException(ResourcesUtil.getString(mContext, R.string.common_user_loginOut));
			}
		}
		return isNeededReCall;
	}

	private boolean saveResultBean(String operation,
			List<ActionResultBean> resultBeans,
			List<StringEntry> entrys, 
			ProfileInfo profileInfo,
			String name,
			String deviceTitle,String actionName) {
		boolean isContains = false;
		StringEntry entry = new StringEntry();
		entry.name=name;
		if(entrys.contains(entry)){
			ActionResultBean resultBean = new ActionResultBean();
			resultBean.operationCode = operation;
			resultBean.actionType = "04";
			resultBean.value = profileInfo.getpId();
			resultBean.actionName=actionName;
			resultBean.displayName=deviceTitle;
			resultBean.serializableValue=profileInfo;
			resultBeans.add(resultBean);
			isContains=true;
		}
		return isContains;
	}

	private class StringEntry {
		public String name;
		/**
		 * ArrayList.contains calls equals on the probe, so name is the candidate and obj is a
		 * spoken word. A probe "X模式" equals the word "X" because "X" plus "模式" matches, and a null
		 * or empty probe name never matches.
		 */
		@Override  
	    public boolean equals(Object obj) {   
			StringEntry sEntry = ((StringEntry)obj);
	        return (name != null && !name.equals("") ) && (sEntry.name.equals(name) || (sEntry.name+"模式").equals(name));   
	    } 
	}

}
