/*
 * Turns a recognised voice command about lamps into a list of ActionResultBean results.
 * filterResult wraps each recognised word in a StringEntry and collects colours for those words
 * into the shared colors field. It then either emits one all-lamps result or offers each lamp's
 * identifying fields to saveResultBean. saveResultBean builds a result when a field is among the
 * words, taking brightness via getIntegerValue or colour from colors and colorName, which
 * filterResult must fill first.
 */
package com.selmerel.commons.voice.filter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.selmerel.base.EAApplication;
import com.selmerel.controller.lamp.VoiceLampColorController;
import com.velneria.utils.voice.base.BaseFilter;
import com.velneria.utils.voice.bean.ActionBean;
import com.velneria.utils.voice.bean.ActionResultBean;
import com.velneria.utils.voice.bean.StringEntry;
import com.velneria.utils.voice.i.IFilter;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.voice.VLampColorVO;

import java.util.ArrayList;
import java.util.List;

public class WifiLampFilterImpl extends BaseFilter implements IFilter{

	
	/**
	 * Created anew from mContext on every filterResult call.
	 */
	VoiceLampColorController controller;
	/**
	 * Colours found for all recognised words in the current call; rebuilt by each filterResult
	 * call, and saveResultBean uses only its first entry.
	 */
	List<VLampColorVO> colors;
	/**
	 * The recognised word after which colors first became non-empty; assigned only while null, so
	 * once set it stays for later calls on this instance.
	 */
	private String colorName;
	
	public WifiLampFilterImpl(Application application, Context context,Handler mHandler) {
		super(application, context,mHandler);
	}

	@Override
	public List<ActionResultBean> filterResult(List<String> locations,
			ActionBean actionBean, String objectClass) {
		controller=new VoiceLampColorController(mContext);
		String operation = actionBean.actionOp;
		String actionName = actionBean.displayName;
		
		EAApplication eaApplication = (EAApplication) appllication;
		List<ActionResultBean> actionResultBeans = new ArrayList<ActionResultBean>();
		
		List<LampInfoVO> lampInfoVOs = eaApplication.getAllLampList();

		List<StringEntry> strings = new ArrayList<StringEntry>();
		colors=new ArrayList<VLampColorVO>();
		for (String location : locations) {
			StringEntry lampStringEntry = new StringEntry();
			lampStringEntry.name = location;
			colors.addAll(controller.selectColorList(location));
			if(this.colorName==null && colors.size()>0){
				this.colorName=location;
			}
			strings.add(lampStringEntry);
		}
		StringEntry lampStringEntry = new StringEntry();
		String valueStr = "";
		String actionOp = null;

		// 将操作码转换为"全部灯"使用的操作码
		if (operation.equals("02")) {
			actionOp = "03";
		} else {
			actionOp = "04";
		}
		
		// The all-lamps branch is taken when 全部 is the only word or comes with 灯, e.g. [全部] or
		// [全部, 灯] but not [全部, 客厅]. Only this branch uses the converted actionOp, and it leaves
		// value empty.
		if (locations.contains("全部") && (locations.size()==1 || locations.contains("灯"))) {
			ActionResultBean actionResultBean = new ActionResultBean();
			actionResultBean.operationCode = actionOp;
			actionResultBean.actionType = "05";
			actionResultBean.value = valueStr;
			actionResultBean.actionName = actionName;
			actionResultBean.displayName = "全部灯";
			actionResultBeans.add(actionResultBean);
		}else{
			// Each lamp's fields are tried in this order, the literal 灯 first and the MAC last,
			// and the first match ends the tries, so a lamp gives at most one result. A match
			// dropped for its brightness still counts as a match.
			for (LampInfoVO lampInfoVO : lampInfoVOs) {
				String value = lampInfoVO.getDeviceMac();
				String displayName = lampInfoVO.getDisplayName();
				if(saveResultBean(operation, actionResultBeans, strings, value,
						"灯", displayName, actionName)){
					continue;
				}else if(saveResultBean(operation, actionResultBeans, strings, value,
						lampInfoVO.getDeviceTitle(), displayName, actionName)){
					continue;
				}else if(saveResultBean(operation, actionResultBeans, strings, value,
						lampInfoVO.getDeviceRemark(), displayName, actionName)){
					continue;
				}else if(saveResultBean(operation, actionResultBeans, strings, value,
						lampInfoVO.getDeviceType(), displayName, actionName)){
					continue;
				}else if(saveResultBean(operation, actionResultBeans, strings, value,
						lampInfoVO.getDeivcePosition(), displayName, actionName)){
					continue;
				}else if(saveResultBean(operation, actionResultBeans, strings, value,
						EAFloorEnum.fromValue(lampInfoVO.getDeviceFloor()).toString(), displayName, actionName)){
					continue;
				}else if(saveResultBean(operation, actionResultBeans, strings, value,lampInfoVO.getDeviceMac() , displayName, actionName)){
					continue;
				}
			}
		}
		return actionResultBeans;
	}
	
	/**
	 * 如果识别的词中包含location，则按操作类型(亮、暗、颜色、跳转)生成一条结果加入actionResultBeans
	 * @return 是否匹配到该location
	 */
	private boolean saveResultBean(String operation,List<ActionResultBean> actionResultBeans,List<StringEntry> strings,String value,String location,String deivceTitle,String actionName){
		
		boolean isAdd=false;
				
				StringEntry lampStringEntry = new StringEntry();
				lampStringEntry.name = location;
				// Any match returns true, whether or not a result is added below.
				if (strings.contains(lampStringEntry)) {
					ActionResultBean actionResultBean = new ActionResultBean();
					// The raw operation is kept here; the jumpTo branch may replace it with Color,
					// Lightening or Dim.
					actionResultBean.operationCode = operation;
					actionResultBean.actionType = "05";
					actionResultBean.value = value;
					actionResultBean.actionName = actionName;
					actionResultBean.displayName = deivceTitle;
					//亮
					if("Lightening".equals(operation)){
						// A brightness from 10 to 100 is used as given, no number defaults to 20,
						// and any other number drops the result: 50 gives extraValue 50, 5 adds
						// nothing.
						int integer=getIntegerValue(strings);
						if(integer>=10 && integer<=100){
							actionResultBean.extraValue=String.valueOf(integer);
						}else{
							if(integer==-1){
								integer=20;
								actionResultBean.extraValue=String.valueOf(integer);
							}else{
								return true;
							}
						}
						actionResultBean.actionName+="亮";
						
					}else if ("Dim".equals(operation)){//暗
						int integer=getIntegerValue(strings);
						if(integer>=10 && integer<=100){
							actionResultBean.extraValue=String.valueOf(integer);
						}else{
							if(integer==-1){
								integer=20;
								actionResultBean.extraValue=String.valueOf(integer);
							}else{
								return true;
							}
						}
						actionResultBean.actionName+="暗";
					}else  if("Color".equals(operation)){//跳转颜色
						// Without any colour from the words, the lamp counts as matched but gets
						// no result.
						if(colors.size()>0){
							actionResultBean.extraValue=colors.get(0).getColorValue();
							actionResultBean.actionName+=this.colorName;
						}else{
							return true;
						}
						
					}else if("jumpTo".equals(operation)){//颜色，或者是调亮，或者是调暗
						// Colour wins; only with no colour does jumpTo look for 亮 or 暗, using the
						// same brightness rule, and with neither word nothing is added.
						if(colors.size()>0){
							actionResultBean.operationCode="Color";
							actionResultBean.extraValue=colors.get(0).getColorValue();
							actionResultBean.actionName+=this.colorName;
						}else{
							StringEntry lightStringEntry = new StringEntry();
							lightStringEntry.name="亮";
							StringEntry disLightStringEntry = new StringEntry();
							disLightStringEntry.name="暗";
							if(strings.contains(lightStringEntry)){
								actionResultBean.operationCode="Lightening";
								int integer=getIntegerValue(strings);
								if(integer>=10 && integer<=100){
									actionResultBean.extraValue=String.valueOf(integer);
								}else{
									if(integer==-1){
										integer=20;
										actionResultBean.extraValue=String.valueOf(integer);
									}else{
										return true;
									}
								}
								actionResultBean.actionName+="亮";
							}else if(strings.contains(disLightStringEntry)){
								actionResultBean.operationCode="Dim";
								int integer=getIntegerValue(strings);
								if(integer>=10 && integer<=100){
									actionResultBean.extraValue=String.valueOf(integer);
								}else{
									if(integer==-1){
										integer=20;
										actionResultBean.extraValue=String.valueOf(integer);
									}else{
										return true;
									}
								}
								actionResultBean.actionName+="暗";
							}else{
								return true;
							}
							
						}
					}
					actionResultBeans.add(actionResultBean);
					isAdd=true;
			}
		return isAdd;
	}

	private int getIntegerValue(List<StringEntry> strings){
		// Returns the first word that parses as an int, or -1 if none does, so a spoken -1 looks
		// the same as no number.
		int value=-1;
		for(StringEntry stringEntry:strings){
			try{
				
				 value=Integer.parseInt(stringEntry.name);
				 break;
			}catch(NumberFormatException exception){
				continue;
			}
		}
		return value;
	}
}
