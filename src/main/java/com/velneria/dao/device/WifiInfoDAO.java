/*
 * Data-access contract for EAWifiInfo records, adding nothing beyond what BaseDao declares.
 */
package com.velneria.dao.device;

import com.velneria.vo.info.EAWifiInfo;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface WifiInfoDAO extends BaseDao<EAWifiInfo> {
    
}
