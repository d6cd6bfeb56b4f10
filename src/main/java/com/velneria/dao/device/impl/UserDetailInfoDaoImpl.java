/*
 * Implements UserInfoDAO for UserVO records by passing BaseDaoImpl a DBHelper.
 */
package com.velneria.dao.device.impl;

import android.content.Context;

import com.velneria.dao.device.UserInfoDAO;
import com.velneria.dao.util.DBHelper;
import com.velneria.vo.user.UserVO;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class UserDetailInfoDaoImpl extends BaseDaoImpl<UserVO> implements UserInfoDAO {

    /**
     * Each instance builds its own DBHelper from the Context.
     */
    public UserDetailInfoDaoImpl(Context context) {
        super(new DBHelper(context), UserVO.class);
    }

}
