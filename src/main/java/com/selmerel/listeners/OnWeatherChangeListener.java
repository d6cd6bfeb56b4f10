/*
 * Callback that receives the new location when the weather location changes.
 */
package com.selmerel.listeners;

import com.baidu.location.BDLocation;

/**
 * 天气地点变更接口回调
 */
public interface OnWeatherChangeListener {

	void onWeatherLocationChanged(BDLocation bdloc);

}
