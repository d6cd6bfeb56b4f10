/*
 * Manages role-mapping rows and remark-user rows through DAOs built per call from a weakly held
 * Context. Role mappings are updated or inserted and report a success flag. Remark users are
 * listed generically, or saved with an insert-or-update keyed on user name.
 */
package com.selmerel.controller.user;

import android.content.Context;

import com.selmerel.controller.base.BaseController;
import com.velneria.dao.device.CommonDAO;
import com.velneria.dao.device.impl.CommonDaoImpl;
import com.velneria.dao.device.impl.UserRoleMappingDaoImpl;
import com.velneria.vo.base.AbstractVO;
import com.velneria.vo.user.RemarkUserVO;
import com.velneria.vo.user.UserRoleMappingVO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserInfoController extends BaseController {

	private WeakReference<Context> mContext;
	
	public UserInfoController(Context context) {
		this.mContext = new WeakReference<Context>(context);
	}
	
	public boolean updateRoleMappingInfo(UserRoleMappingVO inInfo){
		boolean isOk = true;
		try{
			UserRoleMappingDaoImpl dao = new UserRoleMappingDaoImpl(mContext.get());
			dao.update(inInfo);
		}catch(Exception e){
			isOk = false;
		}
		return isOk;
	}
	
	public List<RemarkUserVO> getRemarkUserList(Class tempClass){
		List<RemarkUserVO> retList = new ArrayList<RemarkUserVO>();
		try{
			CommonDAO dao = new CommonDaoImpl(mContext.get(),tempClass);
			List<AbstractVO> tempList = dao.find();
			// Every row the DAO returns for tempClass is cast to RemarkUserVO; a class whose rows
			// are not RemarkUserVO throws ClassCastException, which is caught below.
			for(AbstractVO vo : tempList){
				RemarkUserVO tempVO = (RemarkUserVO)vo;
				retList.add(tempVO);
			}
		}catch(Exception e){
			// Any failure returns null rather than an empty list, so callers must check for null.
			retList = null;
		}
		
		return retList;
	}
	
	public boolean insertOrUpdateRemarkUserInfo(RemarkUserVO info){
		
		boolean isOk = true;
		
		
		String userName = info.getUserName();
		
		CommonDAO commonDao = new CommonDaoImpl(mContext.get(), RemarkUserVO.class);
		// The user name is the lookup key: no row means insert, an existing row means update.
		// Exceptions are not caught here, so isOk is true whenever the method returns.
		RemarkUserVO remarkUser = (RemarkUserVO) commonDao.get(userName);
		if (remarkUser == null) {
			commonDao.insert(info, false);
		} else {
			commonDao.update(info,String.class);
		}
		
		return isOk;
	}
	
	public boolean insertRoleMappingInfo(UserRoleMappingVO mappingInfo){
		boolean isOk = false;
		try{
			UserRoleMappingDaoImpl dao = new UserRoleMappingDaoImpl(mContext.get());
			long op = dao.insert(mappingInfo);
			// insert reports the new row id, so only a positive value counts as success; an
			// exception leaves isOk false.
			isOk = op > 0;
			
		}catch(Exception e){
			//插入失败时返回false
		}
		return isOk;
	}
	
}
