/*
 * Implements UserImageDAO by handing BaseDaoImpl a DBHelper and the UserImageVO class.
 */
package com.velneria.dao.device.impl;

import android.content.Context;

import com.velneria.dao.device.UserImageDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.user.UserImageVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class UserImageDaoImpl extends BaseDaoImpl<UserImageVO> implements UserImageDAO {

    /**
     * Each instance builds its own DBHelper from the Context.
     */
    public UserImageDaoImpl(Context context) {
        super(new DBHelper(context), UserImageVO.class);
    }

}
