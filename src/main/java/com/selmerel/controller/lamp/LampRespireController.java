/*
 * Mirrors a server list of respire entries into a local table through a DAO created on each call
 * from the weakly held Context. synchronousRespireList first inserts server items missing locally,
 * then deletes local items missing from the server list; both checks use LampRespireInfoVO
 * equality.
 */
package com.selmerel.controller.lamp;

import android.content.Context;

import com.selmerel.controller.base.BaseController;
import com.velneria.dao.lamp.LampRespireInfoDAO;
import com.velneria.dao.lamp.impl.LampRespireInfoDaoImpl;
import com.velneria.vo.lamp.LampRespireInfoVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LampRespireController  extends BaseController{
	private WeakReference<Context> mContext;

	public LampRespireController(Context context) {
		mContext = new WeakReference<Context>(context);
	}
	
	public boolean insertOrUpdateRespireInfo(LampRespireInfoVO respireVO)
	{
		boolean ret = true;
		try {
			LampRespireInfoDAO dao = new LampRespireInfoDaoImpl(mContext.get());
			// Only insert is called, whatever the method name; any exception becomes a false
			// result.
			dao.insert(respireVO);
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}
	
	public List<LampRespireInfoVO> selectRespireList()
	{
		LampRespireInfoDAO dao = new LampRespireInfoDaoImpl(mContext.get());
		List<LampRespireInfoVO> retList = dao.find();
		return retList;
	}
	
	/**
	 * 对本地和服务器端数据进行同步
	 * @param serList
	 * @return
	 */
	public boolean synchronousRespireList(List<LampRespireInfoVO> serList)
	{
		boolean ret = true;
		try {
			List<LampRespireInfoVO> localList = this.selectRespireList();
							
			//将本地数据库中与服务器同步后的数据保存
			for (LampRespireInfoVO lampRespireVO : serList) {


				
				if (!localList.contains(lampRespireVO)) {
					// The false result is not checked, so one failed row does not stop the loop.
					this.insertOrUpdateRespireInfo(lampRespireVO);
					
				} 
				
			}
			

			//删除本地数据库中数据
			for (LampRespireInfoVO lampRespireVO : localList) {
				// localList was read before the inserts, so items just added from the server are
				// never deleted here.
				if (!serList.contains(lampRespireVO)) {
					this.deleteRespireList(lampRespireVO);
				}
			}	

		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
	
	public boolean deleteRespireList(LampRespireInfoVO respireInfo) {
		try {
			LampRespireInfoDAO dao = new LampRespireInfoDaoImpl(mContext.get());
			// Deletes by identity alone, so every local row with that identity goes.
			String whereClause = " identity=? ";
			String[] whereValue = new String[] { respireInfo.getIdentity()
					};
			dao.delete(respireInfo, whereClause, whereValue);
			return true;
		} catch (Exception e) {

			return false;
		}
	}
	
	//删除重复项
	public List<LampRespireInfoVO> removeDuplicate(List<LampRespireInfoVO> vo){
		List<LampRespireInfoVO> list = new ArrayList<LampRespireInfoVO>();
		// Keeps the first of equal items in their original order and returns a new list, e.g. [a,
		// b, a] gives [a, b].
		for(LampRespireInfoVO info:vo){
			if(!list.contains(info)){
				list.add(info);
			}
		}
		return list;
	}
}
