/*
 * Turns the words recognized for a voice action into remote-controller result beans, and every
 * bean has action type "02". filterResult branches on the action's operation code. For "01" and
 * "02" it matches words against each stored controller setting, and falls back to key records
 * looked up by word. "jumpTo" does only the word lookup, while "mute", the volume and page codes
 * and any other code look up key records by the operation itself. saveResultBean and the two
 * updateResults overloads build the beans and append them to the one list that filterResult
 * returns.
 */
package com.selmerel.commons.voice.filter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.selmerel.base.EAApplication;
import com.selmerel.commons.AttachManager;
import com.selmerel.controller.attach.AttachRemoteController;
import com.velneria.utils.voice.base.BaseFilter;
import com.velneria.utils.voice.bean.ActionBean;
import com.velneria.utils.voice.bean.ActionResultBean;
import com.velneria.utils.voice.bean.StringEntry;
import com.velneria.utils.voice.i.IFilter;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.base.AbstractVO;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ControllerFilterImpl extends BaseFilter implements IFilter {

	public ControllerFilterImpl(Application appllication, Context context,
			Handler handler) {
		super(appllication, context, handler);
	}

	@Override
	public List<ActionResultBean> filterResult(List<String> objects,
			ActionBean actionBean,String lastCmd) {
		String operation = actionBean.actionOp;
		String actionName = actionBean.displayName;
		EAApplication eaApp = (EAApplication)appllication ;
		List<ActionResultBean> results = new ArrayList<ActionResultBean>();
		String userName = eaApp.getCurUser().getUserName();
		// Every query below goes through this controller and reads the current user's records by
		// user name.
		AttachRemoteController arcController = new AttachRemoteController(mContext);
		if("02".equals(operation) || "01".equals(operation)){
			// Each recognized word is wrapped in a StringEntry so that List.contains can compare
			// it against candidate names.
			List<StringEntry> entrys = new ArrayList<StringEntry>();
			for (String word : objects) {
				StringEntry entry = new StringEntry();
				entry.name=word;
				entrys.add(entry);
				
			}
			// One probe entry is reused, and its name is overwritten before each saveResultBean
			// call, so the order of the assignments decides what gets compared.
			StringEntry entry = new StringEntry();
			List<AttachControllerSettingVO> settings =  arcController.querySettingInfo(userName, false);
			boolean  isEmpty = true;
			// For each setting, three names are tried in turn: "遥控器", the setting's own name, then
			// the type name derived from its code. The first match adds one bean and skips the
			// rest, so a setting yields at most one bean. A word equal to "遥控器" therefore matches
			// every setting.
			for (AttachControllerSettingVO setting : settings) {
				entry.name = "遥控器";
				boolean isContains =saveResultBean(operation,results,arcController, entrys, entry, setting,actionName);//通过 保存结果的方式  判断 遥控器 集合中是否包含 
				if(isContains){
					isEmpty = false;
					continue;
				}
				entry.name = setting.getName();
				isContains =saveResultBean(operation,results,arcController, entrys, entry, setting,actionName);
				if(isContains){
					isEmpty = false;
					continue;
				}
				entry.name = AttachManager.getControllerTypeName(mContext, setting.getCode());
				isContains =saveResultBean(operation,results,arcController, entrys, entry, setting,actionName);
				if(isContains){
					isEmpty = false;
				}
				
			}
			// Only when no setting matched are the words treated as key names. Each stored key
			// record found for a word becomes a bean whose display name is that word.
			if(isEmpty){
				for (String word : objects) {
					List<AbstractVO> key2ValuesByGatherings = arcController.queryUserKey2ValueInfoByName(userName, word);
					for (AbstractVO absVO : key2ValuesByGatherings) {
						AttachControllerKey2ValueVO key2Value = ((AttachControllerKey2ValueVO)absVO);
						updateResults(operation, results, arcController, key2Value,actionName,word);
					}
					if((key2ValuesByGatherings==null || key2ValuesByGatherings.size()==0) && isNumeric(word)){
						int[] numbers = getNumbers(word);
						
						if(numbers.length>0 && numbers.length>4){
							;
						}
					}
				}
			}
			return results;
		}else if("jumpTo".equals(operation)){
			for (String word : objects) {
				List<AbstractVO> key2ValuesByGatherings = arcController.queryUserKey2ValueInfoByName(userName, word);
				for (AbstractVO absVO : key2ValuesByGatherings) {
					AttachControllerKey2ValueVO key2Value = ((AttachControllerKey2ValueVO)absVO);
					updateResults(operation, results, arcController, key2Value,actionName,word);
				}
				if((key2ValuesByGatherings==null || key2ValuesByGatherings.size()==0) && isNumeric(word)){
					int[] numbers = getNumbers(word);
					if(numbers.length>0 && numbers.length>4){
						;
					}
				}
			}
		}else if("mute".equals(operation)){
			// The operation code doubles as the key name to look up, and the bean's action name is
			// the previous command prefixed to this action's name.
			List<AbstractVO> key2ValuesByKey = arcController.queryUserKey2ValueInfoByKey(eaApp.getCurUser().getUserName() , operation);
			
			for (AbstractVO tempVO : key2ValuesByKey) {
				AttachControllerKey2ValueVO key2Value = ((AttachControllerKey2ValueVO)tempVO);
				updateResults(operation, results, arcController, key2Value,lastCmd+actionName);
			}
		}else if("vminus".equals(operation) || "vplus".equals(operation) || "pplus".equals(operation) || "pminus".equals(operation) ){
			// Sentinel display name; it survives only if no word is found inside extraValues.
			String displayName = "ationInvalidFlag";
			String extraValues = actionBean.extraValues;
			for (String word : objects) {
				// This is a substring test and the first hit wins: words ["up", "two"] with
				// extraValues "one,two" give displayName "two".
				if(extraValues.contains(word)){
					displayName = word;
					break;
				}
			}
			// With no qualifying word, one bean with the sentinel as display name and no value is
			// returned, and no key lookup is made.
			if("ationInvalidFlag".equals(displayName)){
				ActionResultBean result = new ActionResultBean();
				result.actionName=actionName;
				result.actionType="02";
				result.operationCode=operation;
				result.displayName=displayName;
				results.add(result);
				return results;
			}
			List<AbstractVO> key2ValuesByKey = arcController.queryUserKey2ValueInfoByKey(eaApp.getCurUser().getUserName() , operation);
			for (AbstractVO tempVO : key2ValuesByKey) {
				AttachControllerKey2ValueVO key2Value = ((AttachControllerKey2ValueVO)tempVO);
				updateResults(operation, results, arcController, key2Value,actionName+displayName);
			}
			return results;
		}else {
			List<AbstractVO> key2ValuesByKey = arcController.queryUserKey2ValueInfoByKey(eaApp.getCurUser().getUserName() , operation);
			
			for (AbstractVO tempVO : key2ValuesByKey) {
				AttachControllerKey2ValueVO key2Value = ((AttachControllerKey2ValueVO)tempVO);
				updateResults(operation, results, arcController, key2Value,actionName);
			}
		}
		return results;
	}

	/**
	 * The pattern must match the whole string, so "123" passes and "12a" fails.
	 */
	public static boolean isNumeric(String str){ 
	   Pattern pattern = Pattern.compile("[0-9]*"); 
	   return pattern.matcher(str).matches();    
	} 
	
	/**
	 * 转换该字段的ASCII字符
	 * 
	 * */
	public static int[] getNumbers(String number){
		// Each char is widened to its UTF-16 code, so "12" yields {49, 50}, not {1, 2}.
		char[] asC = number.toCharArray();
		int[] rets = new int[asC.length];
		for (int i=0;i<asC.length;i++) {
			rets[i]=asC[i];
		}
		return rets;
	}
	
	/**
	 * 更新  回调结果bean
	 * 
	 * */
	private void updateResults(String operation,
			List<ActionResultBean> results,
			AttachRemoteController arcController,
			AttachControllerKey2ValueVO key2Value,String actionName) {
		// The display name comes from the record's setting name. When that is null, the setting is
		// queried by id, and if the query throws, the stack trace is printed and the display name
		// stays null.
		ActionResultBean result = new ActionResultBean();
		result.actionName=actionName;
		result.actionType="02";
		result.operationCode=operation;
		result.value=key2Value.getSettingId();
		result.displayName=key2Value.getSettingName();
		if(result.displayName==null){
			try {
				result.displayName = arcController.querySingleSettingInfo(result.value, false).getName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		result.serializableValue = key2Value;
		results.add(result);
	}

	/**
	 * 
	 * @param operation  指令 操作
	 * @param results	返回结果集
	 * @param arcController 业务控制器
	 * @param key2Value	匹配到的按键记录
	 * @param actionName 操作名称
	 * @param word  控制器型号别名语音 
	 * */
	private void updateResults(String operation,
			List<ActionResultBean> results,
			AttachRemoteController arcController,
			AttachControllerKey2ValueVO key2Value,String actionName,String word) {
		// Unlike the other overload, the display name is the spoken word itself and no setting
		// lookup is made.
		ActionResultBean result = new ActionResultBean();
		result.actionName=actionName;
		result.actionType="02";
		result.operationCode=operation;
		result.value=key2Value.getSettingId();
		result.displayName=word;
		result.serializableValue = key2Value;
		results.add(result);
	}
	
	/**
	 * 保存  数据
	 * 
	 * when to return true? 匹配到 遥控器、控制器名称或类型 后返回true;
	 * 
	 * else: 
	 * 
	 *  when to return false? 没有匹配到，需要 匹配 Key2value 部分;
	 * */
	private boolean saveResultBean(String operation,
			List<ActionResultBean> results,
			AttachRemoteController arcController, 
			List<StringEntry> entrys, 
			StringEntry entry, 
			AttachControllerSettingVO setting,
			String actionName) {
		// A bean is added only when the probe's name equals a recognized word under StringEntry
		// equality. Its value is the setting id. The attached key record is the first of "power",
		// "power_off" and "power_on" found for that setting, or null if none exists.
		boolean isContains = false;
		if(entrys.contains(entry)){
			ActionResultBean result = new ActionResultBean();
			result.actionType = "02";
			if(operation.equals("vplus") || operation.equals("vminus")){
				result.displayName = "音量";
			}else{
				result.displayName = setting.getName();
			}
			result.operationCode = operation;
			result.value = setting.getId();
			result.actionName = actionName;
			AttachControllerKey2ValueVO key2Value =  arcController.queryKey2ValueInfoByKey(result.value, "power");
			if(key2Value==null){
				key2Value =  arcController.queryKey2ValueInfoByKey(result.value, "power_off");
			}
			if(key2Value==null){
				key2Value =  arcController.queryKey2ValueInfoByKey(result.value, "power_on");
			}
			result.serializableValue = key2Value;
			results.add(result);
			isContains=true;
		}
		return isContains;
	}

}
