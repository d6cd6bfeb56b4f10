/*
 * Stores and looks up a user's image record keyed by userEmail, using a fresh UserImageDaoImpl per
 * call built from a weakly held Context.
 */
package com.selmerel.controller.user;

import android.content.Context;

import com.selmerel.controller.base.BaseController;
import com.velneria.dao.device.impl.UserImageDaoImpl;
import com.velneria.vo.user.UserImageVO;

import java.lang.ref.WeakReference;

public class UserImageController extends BaseController {

	private WeakReference<Context> mContext;
	
	public UserImageController(Context context) {
		this.mContext = new WeakReference<Context>(context);
	}
	
	public UserImageVO findUserImagepath(String email){
		UserImageDaoImpl dao=new UserImageDaoImpl(mContext.get());
		return dao.getByColumn(new String[]{"userEmail"}, new String[]{email}, UserImageVO.class);
	}

	public void insertUserimage(UserImageVO uvo){		
		UserImageDaoImpl dao=new UserImageDaoImpl(mContext.get());
		dao.insert(uvo, false);
	}
	 
    public boolean updataUseriamge(UserImageVO userimage){
    	boolean isOk = true;
    	try{
    		UserImageDaoImpl dao=new UserImageDaoImpl(mContext.get());
    		// The row matching the VO's own userEmail is overwritten; any exception from building
    		// the DAO or from the update yields false instead of propagating.
    		dao.update(userimage, null, "userEmail=?", new String[]{userimage.getUserEmail()});
    	}catch(Exception e){
    		isOk = false;
    	}
    	return isOk;
    }

}
