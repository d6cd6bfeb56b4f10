/*
 * Looks up one stored city record by its city name through a CommonDAO, holding the Context only
 * weakly.
 */
package com.selmerel.controller.city;

import android.content.Context;

import com.selmerel.controller.base.BaseController;
import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.device.impl.CommonDaoImpl;
import com.velneria.vo.info.CityInfoVO;

import java.lang.ref.WeakReference;

public class CityController extends BaseController {

	private WeakReference<Context> mContext;
	
	public CityController(Context context){
		mContext = new WeakReference<Context>(context);
		
	}
	
	/**
	 * 根据城市名称查询城市信息
	 * 
	 * @param cityname
	 * @return
	 */
	public CityInfoVO queryCityInfo(String cityname) {
		// A new DAO is built on each query from whatever mContext.get() yields at call time.
		CommonDAO dao = new CommonDaoImpl(this.mContext.get(),
				CityInfoVO.class);
		// The match is on the single column cityName; a missing row comes back to the caller
		// unchanged as null.
		String columnName[] = { "cityName" };
		String value[] = { cityname };
		CityInfoVO retVO = dao.getByColumn(
				(Object[]) columnName, (Object[]) value, CityInfoVO.class);

		
		if (retVO == null)
			return null;
		else
			return retVO;
	}
	
}
