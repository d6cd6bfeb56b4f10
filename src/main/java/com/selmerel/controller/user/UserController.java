/*
 * Reads, inserts and updates user rows through UserDetailInfoDaoImpl. Each call creates a new DAO
 * from a weakly held Context, so a Context that has been collected reaches the DAO as null.
 */
package com.selmerel.controller.user;

import android.content.Context;

import com.selmerel.commons.RegularValidUtil;
import com.selmerel.controller.base.BaseController;
import com.velneria.dao.device.impl.UserDetailInfoDaoImpl;
import com.velneria.vo.user.UserVO;

import java.lang.ref.WeakReference;

public class  UserController extends BaseController{
   private WeakReference<Context> mContext;
   private String select;
   public UserController(Context context){
	   this.mContext = new WeakReference<Context>(context);
   }
   
   //按手机号或邮箱查询数据库中的用户信息
   public UserVO getUserInfo(String info){
	   // A value that passes the mobile-number check is looked up in phoneNumber, anything else in
	   // email; the chosen column stays in the select field between calls.
	   boolean flag=RegularValidUtil.isMobileNO(info);
	   if(flag){
		   select="phoneNumber";
	   }else{
		   select="email";
	   }
	   UserDetailInfoDaoImpl dao=new UserDetailInfoDaoImpl(mContext.get());
	   UserVO vo=dao.getByColumn(new String[]{select},new String[]{info}, UserVO.class);

	   return vo;
	   
   }
   
  //将用户信息插入到数据库中
   public void insertUserInfo(UserVO uvo){
	  UserDetailInfoDaoImpl dao=new UserDetailInfoDaoImpl(mContext.get());
	 
	  dao.insert(uvo, false);
   }
   
   //按用户名更新用户信息
   public void updateUser(UserVO vo){
	   UserDetailInfoDaoImpl dao=new UserDetailInfoDaoImpl(mContext.get());
	   // The row is matched by the VO's userName, so that field must hold the stored name.
	   dao.update(vo, null, "userName=?", new String[]{vo.getUserName()});
   }
}
