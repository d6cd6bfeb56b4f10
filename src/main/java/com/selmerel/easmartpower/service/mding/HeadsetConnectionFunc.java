/*
 * Looks up and calls a hidden static platform method by reflection on every call, giving back its
 * int result or -1.
 */
package com.selmerel.easmartpower.service.mding;

import java.lang.reflect.Method;

import android.util.Log;

/**
 * 通知系统某个音频设备(耳机、麦克风)已连接或断开，用于切换耳机孔的用途。
 * 系统接口 AudioSystem.setDeviceConnectionState 是隐藏的，只能通过反射调用；不支持时返回 -1。
 */
class HeadsetConnectionFunc {

	public static int setDeviceConnectionState(int device, int state, String address) {
		try {
			Class<?> audioSystem = Class.forName("android.media.AudioSystem");
			Method method = audioSystem.getMethod("setDeviceConnectionState", int.class, int.class, String.class);
			// The receiver is null because the method is static; a missing class or method, or a
			// failed call, also ends in the catch.
			return (Integer) method.invoke(null, device, state, address);
		} catch (Exception e) {
			Log.w("HeadsetConnectionFunc", "setDeviceConnectionState: " + e);
			return -1;
		}
	}
}
