/*
 * sendKeyReq builds a new AcySendKey, sets D_cmd, Remote and P_sum to "1", P_index and P_attr to
 * "0" and T_stmp to Util.getTimeStemp(), and sets Ir_b and Ir_k to fixed strings; keyStudyReq has
 * an empty body.
 */
package com.selmerel.utils;

import com.selmerel.net.DeviceNetworkUtil;
import com.velneria.vo.device.DeviceInfoVO;

public class KeyUtil {
    private static final String TAG = "keyUtil";
	public static void keyStudyReq(String keyName , DeviceInfoVO curDevice , DeviceNetworkUtil sensorOperater){
	}
	public static void sendKeyReq(String keyName, DeviceInfoVO curDevice, DeviceNetworkUtil sensorOperater, CommonAcy acy) {
		AcySendKey sendkey = new AcySendKey();
		sendkey.setD_cmd("1");
		sendkey.setT_stmp(Util.getTimeStemp());
		sendkey.setRemote("1");
		sendkey.setP_sum("1");
		sendkey.setP_index("0");
		sendkey.setP_attr("0");
		String irk = "AAAAAAAAAAAAAAAf//////4HwPgfA+B8D4HwPgf/+B//4H//gf/+B//4H//gf/+B//4HwP//A+B//4HwPgfA+B//4HwP//AeB//4H//gf/+B//4H///////////////////////////////////////////////////////////////////gAAAAAAAAAAAAAAf//+AA";
		sendkey.setIr_b("04a9");
		sendkey.setIr_k(irk);
	}
}
