/*
 * Repository contract for stored JackInfoVO records, inheriting generic DAO operations.
 */
package com.velneria.dao.socket;

import com.velneria.vo.socket.JackInfoVO;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface JackDAO extends BaseDao<JackInfoVO>{

}
