/*
 * Turns a login response into the current user, and renames a user's key across local tables. The
 * first updateUserInfo picks a visitor or registered role from the session id, builds a UserVO,
 * hands it to the application and to BaseAsyncTask, then saves the login preferences. The Context
 * overload runs one UPDATE per table. Each statement is built by getUpdateSql or
 * getUpdateEmailSql, which read the table name from the class's @Table annotation and double any
 * single quotes in the values.
 */
package com.selmerel.controller.user;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.PreferenceUtil;
import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.device.impl.CommonDaoImpl;
import com.velneria.vo.asyncJson.user.JsonLoginRetInfo_v;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DeviceSortInfoVO;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.user.UserImageVO;
import com.velneria.vo.user.UserLoginPreferencesInfo;
import com.velneria.vo.user.UserThemeVO;
import com.velneria.vo.user.UserVO;
import com.tgb.lk.ahibernate.annotation.Table;

public class LoginController {

	public boolean updateUserInfo(EAApplication eaApp,PreferenceUtil preferenceUtil,
			JsonLoginRetInfo_v loginRetInfo,String inPwd, UserLoginPreferencesInfo loginInfo ){
		boolean isOk = true;
		String sessionID = loginRetInfo.getSessionId();
		RoleEnum role ;
		String userName;
		// An empty or null session id marks a visitor, whose user name is the visitor role's own
		// value; otherwise the user is registered under the email from the response.
		if(TextUtils.isEmpty(sessionID)){
			role = RoleEnum.visitor;
			userName = RoleEnum.visitor.getValue();
		}else{
			role = RoleEnum.register;
			userName = loginRetInfo.getEmail();
		}
		UserVO curUser = new UserVO();
		curUser.setUserName(userName);
		curUser.setPassword(inPwd);
		curUser.setEns(eaApp.getPhoneInfo().getImseCode());
		curUser.setRoleCode(role);
		curUser.setSessionId(sessionID);
		curUser.setPhoneNumber(loginRetInfo.getMobile());
		eaApp.setCurUser(curUser);
		BaseAsyncTask.initUserInfo(curUser);
		
		preferenceUtil.save(loginInfo);
		// isOk is never changed, so the method returns true whenever it returns.
		return isOk;
	}

	public void updateUserInfo(Context context,final String oldEmail ,final String newEmail){
		CommonDAO commonDAO = new CommonDaoImpl(context,DeviceInfoVO.class);
		// Four tables key their rows by userName and are rewritten with getUpdateSql; the image
		// table keys by userEmail, so it uses getUpdateEmailSql.
		String updateSql = this.getUpdateSql(DeviceInfoVO.class, oldEmail, newEmail);
		commonDAO.execSql(updateSql, null);
		
		updateSql = this.getUpdateSql(AttachControllerSettingVO.class, oldEmail, newEmail);
		commonDAO.execSql(updateSql, null);
		
		updateSql = this.getUpdateSql(DeviceSortInfoVO.class, oldEmail, newEmail);
		commonDAO.execSql(updateSql, null);
		
		updateSql = this.getUpdateSql(UserThemeVO.class, oldEmail, newEmail);
		commonDAO.execSql(updateSql, null);

		updateSql = this.getUpdateEmailSql(UserImageVO.class, oldEmail, newEmail);
		commonDAO.execSql(updateSql, null);
		
	}
	
	public String getTableName(Class  tmpClass){

		// The class must carry @Table; otherwise getAnnotation returns null and reading name
		// throws NullPointerException.
		Table table = (Table)tmpClass.getAnnotation(Table.class);
		return table.name();
		
	}
	public String getUpdateSql(Class tmpClass ,String userName ,String newUserName ){
		StringBuffer sqlStr = new StringBuffer();
		String tableName = this.getTableName(tmpClass);
		sqlStr.append("update ").append(tableName).append(" set ");
		// For old o'k@x and new n@x this yields update <table> set userName='n@x' where
		// userName='o''k@x'; a null value is appended as the bare text null inside the quotes.
		sqlStr.append("userName='").append(escapeSql(newUserName)).append("'");
		sqlStr.append(" where userName='").append(escapeSql(userName)).append("'");
		
		return sqlStr.toString();
		
	}
	
	public String getUpdateEmailSql(Class tmpClass ,String userEmail ,String newUserEmail){
		StringBuffer sqlStr = new StringBuffer();
		String tableName = this.getTableName(tmpClass);
		sqlStr.append("update ").append(tableName).append(" set ");
		sqlStr.append("userEmail='").append(escapeSql(newUserEmail)).append("'");
		sqlStr.append(" where userEmail='").append(escapeSql(userEmail)).append("'");
		
		return sqlStr.toString();
		
	}

	// 转义单引号，避免值中的引号破坏SQL语句
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}
}
