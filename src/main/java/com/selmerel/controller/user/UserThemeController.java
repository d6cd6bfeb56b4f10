/*
 * Reads, inserts and updates a user's theme row keyed by userName, with a new UserThemeInfoDaoImpl
 * per call built from a weakly held Context.
 */
package com.selmerel.controller.user;

import android.content.Context;

import com.selmerel.controller.base.BaseController;
import com.velneria.dao.device.impl.UserThemeInfoDaoImpl;
import com.velneria.vo.user.UserThemeVO;

import java.lang.ref.WeakReference;

public class UserThemeController extends BaseController {

	private WeakReference<Context> mContext;
	
	private String select;
	public UserThemeController(Context context) {
		this.mContext = new WeakReference<Context>(context);
		
	}
	public UserThemeVO getThemeInfo(String value){
		 // The lookup column is always userName; the select field only records it.
		 select="userName";
		   UserThemeInfoDaoImpl dao=new UserThemeInfoDaoImpl(mContext.get());
		   UserThemeVO vo=dao.getByColumn(new String[]{select},new String[]{value}, UserThemeVO.class);
		   return vo;
		
	}	
	
	//插入用户主题信息
	public void insertThemeInfo(UserThemeVO vo){
		 UserThemeInfoDaoImpl dao=new UserThemeInfoDaoImpl(mContext.get());
		 dao.insert(vo);
	}
	
	
  //更新用户主题信息
	public void updateTheme(UserThemeVO vo){
		 UserThemeInfoDaoImpl dao=new UserThemeInfoDaoImpl(mContext.get());
	     // The row matched is the one whose userName equals the VO's, so that field must hold the
	     // stored name.
	     dao.update(vo, null, "userName=?", new String[]{vo.getUserName()});
	}

}
