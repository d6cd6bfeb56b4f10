/*
 * Turns a list of recognized words into executable action results in three stages. First, words
 * are looked up in the action-type table to find actions. Next, the remaining words are combined
 * into candidate object names. Last, per-type filters from the registered OnFilterListener produce
 * ActionResultBean entries. All state is static: init must run first to supply the context for the
 * database lookup and the listener, and recyle clears both. doFilterVoiceResults runs the stages
 * and packs success, results and an error tip; doExecuteFuction later dispatches a chosen result
 * to an executer.
 */
package com.velneria.utils.voice.manager;

import android.content.Context;

import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.device.impl.CommonDaoImpl;
import com.velneria.utils.voice.bean.ActionBean;
import com.velneria.utils.voice.bean.ActionResultBean;
import com.velneria.utils.voice.bean.ActionResultObject;
import com.velneria.utils.voice.exception.VoiceFailException;
import com.velneria.utils.voice.i.IFilter;
import com.velneria.utils.voice.i.IFunctionExecuter;
import com.velneria.vo.voice.VActionTypeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/** 
 * 功能: 语音分析转换管理类
  */

public class ActionManager
{
	/** 
	 * 功能: 无效标识
	  */

	public static final String INVALID_FLAG = "ationInvalidFlag";

	/**
	 * Set by init and passed to the DAO on every lookup, so lookups made before init get a null
	 * context.
	 */
	public static Context mContext;
	/**
	 * When null, filterResults yields no results and doExecuteFuction can only use executerMap.
	 */
	private static OnFilterListener mCreateFilterListener;
	private final static HashMap<String, IFunctionExecuter> executerMap = new HashMap<String, IFunctionExecuter>();

	public static void init(Context context, OnFilterListener createFilterListener)
	{
		ActionManager.mContext = context;
		mCreateFilterListener = createFilterListener;
	}

	public static void recyle()
	{
		mContext = null;
		mCreateFilterListener = null;
	}

	/**
	 * 语音转化结果入口方法
	 * @param wordsList
	 * @throws VoiceFailException
	 */
	public static ActionResultObject doFilterVoiceResults(List<String> wordsList)
	        throws VoiceFailException
	{
		ActionResultObject retObj = new ActionResultObject();
		// A word that matches no action row adds nothing; a repeated action word gives a repeated
		// bean.
		List<ActionBean> actionBeans = filterActionByWordsList(wordsList);
		if (actionBeans == null || actionBeans.size() == 0)
		{
			// On this path isSucc keeps its default false and resultList stays null.
			retObj.errorTip="亲，我们办不到啊~";
			return retObj;
		}
		// filterObject removes the action names from wordsList itself, so the error tip below
		// lists only the remaining words, and the caller's list changes as well.
		List<String> actionObjList = filterObject(wordsList, actionBeans);
		retObj.resultList = filterResults(actionBeans, actionObjList);
		if (retObj.resultList.size() == 0)
		{
			retObj.isSucc=false;
			StringBuffer sb=new StringBuffer();
			for (String string : wordsList)
			{
				sb.append(string);
			}
			retObj.errorTip="亲，未发现"+sb.toString()+"，请您确认后再试~";
			return retObj;
		}
		List<ActionResultBean> resultList = retObj.resultList;
		
        
        // Entries are removed from a copy while the original is iterated, so the list being looped
        // over is never modified.
        List<ActionResultBean> validResultList=new ArrayList<ActionResultBean>();
        validResultList.addAll(resultList);
        for (ActionResultBean resultBean : resultList) {
        	
        	// Results whose displayName is INVALID_FLAG are dropped; if all are dropped, isSucc
        	// stays false and the generic tip is set.
        	if(ActionManager.INVALID_FLAG.equals(resultBean.displayName)) {
        		
        		validResultList.remove(resultBean);
        	}
		}
        
        if(validResultList.size()>0){
        	
        	retObj.isSucc=true;
        	
        } else {
        	retObj.errorTip="亲，我们办不到啊~";
        }
		retObj.resultList=validResultList;
		
		return retObj;
	}

	/**
	 * 找出对应的动作，对应VActionTypeVO，返回ActionBean结果集
	 * @param wordsList
	 * @return
	 */
	public static List<ActionBean> filterActionByWordsList(List<String> wordsList)
	{
		// Each word is matched exactly against the name column; the single-element values array is
		// overwritten with the current word before each lookup.
		CommonDAO commonDao = new CommonDaoImpl(mContext, VActionTypeVO.class);
		String[] columns = new String[] { "name" };
		String[] values = new String[] { "" };
		VActionTypeVO actionType;
		ActionBean actionBean;
		ArrayList<ActionBean> retList = new ArrayList<ActionBean>();
		for (String word : wordsList)
		{
			values[0] = word;
			actionType = commonDao.getByColumn(columns, values, VActionTypeVO.class);
			if (actionType == null)
				continue;

			actionBean = new ActionBean();
			actionBean.actionName = actionType.getName();
			actionBean.actionTypes = actionType.getTypes();
			actionBean.actionOp = actionType.getOperation();
			actionBean.displayName = actionType.getDisplayName();
			actionBean.extraValues = actionType.getExtraValues();
			retList.add(actionBean);
		}
		return retList;
	}

	/**
	 * Removes each action name from wordsList in place (first occurrence only). It then returns
	 * every run of two or more consecutive remaining words, joined without separators, followed by
	 * each single remaining word except one-digit numbers. For example, [a, b, 5] gives ab, ab5
	 * and b5, then a and b.
	 */
	public static List<String> filterObject(List<String> wordsList, List<ActionBean> actionBeans)
	{
		for (ActionBean bean : actionBeans)
		{
			wordsList.remove(bean.actionName);
		}
		List<String> retList = new ArrayList<String>();
		int index = 0;
		int size = wordsList.size();
		boolean isSingleWords;
		// 获取所有结果值（包含非叠字）
		for (String word : wordsList)
		{
			isSingleWords = true;
			// For the word at index, the first pass adds the word alone and each later pass
			// extends the last added string by the next word, so a..c yields a, ab, abc.
			for (int tempPosition = index; tempPosition < size; tempPosition++)
			{
				if (isSingleWords)
				{
					retList.add(word);
					isSingleWords = false;
				}
				else
				{
					String value = retList.get(retList.size() - 1) + wordsList.get(tempPosition);
					retList.add(value);
				}

			}
			index++;
		}
		// 根据结果值筛选出除叠字外的所有值
		retList.removeAll(wordsList);

		// 再加入单字，单个数字除外
		for (String word : wordsList)
		{
			// Only one-character digits are left out; longer numbers such as 12 are kept.
			if (word.length() == 1 && isNumeric(word))
			{
				continue;
			}
			else
			{
				retList.add(word);
			}
		}
		return retList;
	}

	/**
	 * 过滤结果
	 * 
	 * @param actionBeans
	 *            动作对象集
	 * @param objectList
	 *            对象列表
	 * @return 结果集
	 * @throws VoiceFailException
	 *             语音异常
	 */
	public static List<ActionResultBean> filterResults(List<ActionBean> actionBeans,
	        List<String> objectList) throws VoiceFailException
	{
		List<ActionResultBean> results = new ArrayList<ActionResultBean>();
		// Carries the previous action's displayName into the next action's filters; empty for the
		// first action.
		String lastCmd = "";
		for (ActionBean actionBean : actionBeans)
		{
			// actionTypes is a comma-separated list; each type gets its own filter, and results
			// are appended in action order, then type order.
			String[] types = actionBean.actionTypes.split(",");
			for (String type : types)
			{
				// With no listener no filter can be made, so every type of this action is skipped.
				if (mCreateFilterListener == null)
				{
					break;
				}
				IFilter filter = mCreateFilterListener.createFilter(type);
				if (filter == null)
					continue;

				results.addAll(filter.filterResult(objectList, actionBean, lastCmd));
			}
			lastCmd = actionBean.displayName;
		}
		return results;
	}

	/**
	 * 执行转化后的功能
	 * 
	 * @param resultBean
	 *            语音结果
	 */
	public static void doExecuteFuction(ActionResultBean resultBean, String userInput,
	        boolean isNeedScroll)
	{
		IFunctionExecuter executer = null;
		// An executer in executerMap is used first, otherwise the listener is asked; if neither
		// gives one, nothing runs.
		if (executerMap.containsKey(resultBean.actionType))
		{
			executer = executerMap.get(resultBean.actionType);
		}
		else if (mCreateFilterListener != null)
		{
			executer = mCreateFilterListener.createExecuter(resultBean.actionType);
		}
		if (executer != null)
		{
			executer.executeFuction(resultBean, userInput, isNeedScroll);
		}
	}

	/**
	 * 判断是否是数字
	 * 
	 * @param str
	 * @return 是true，不是false
	 */
	public static boolean isNumeric(String str)
	{
		// Matches zero or more ASCII digits over the whole string, so 7 and 123 pass, 7a fails,
		// and an empty string also passes.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * Factory supplied through init that maps a type string to the filter or executer handling it;
	 * a null return is skipped by the callers here.
	 */
	public interface OnFilterListener
	{
		IFilter createFilter(String type);

		IFunctionExecuter createExecuter(String type);
	}
}
