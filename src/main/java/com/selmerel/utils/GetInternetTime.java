/*
 * Gets the current time from the Date header of an HTTP response from a fixed web server, logs its
 * fields and returns it as a Date, or null if any step throws.
 */
package com.selmerel.utils;

import android.util.Log;

import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

/**
 * 获得网络时间类
 */
public class GetInternetTime {

	/**
	 * 获取当前网络时间
	 * 
	 * @return Date，获取失败时为null
	 */
	public static Date gettime() {

		Date date = null;

		try {
			URL url = new URL("http://www.bjtime.cn"); // 取得资源对象

			URLConnection uc = url.openConnection();// 生成连接对象

			uc.connect(); // 发出连接

			// getDate gives the header in epoch milliseconds, or 0 when the response has none.
			long ld = uc.getDate(); // 取得网站日期时间

			date = new Date(ld); // 转换为标准时间对象

			date.getDay();

			Log.i("tag", "當時時間是" + date.getYear() + "月" + date.getMonth() + "日" + date.getDay());

			System.out.print(date.getHours() + "时" + date.getMinutes() + "分" + date.getSeconds() + "秒");
		} catch (Exception ex) {
			ex.printStackTrace();
			date = null;
		}
		return date;
	}
}
