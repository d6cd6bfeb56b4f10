/*
 * Reads, on each call, whether the active network is a connected Wi-Fi and which gateway DHCP
 * gave, and strips quotes from SSIDs; nothing is cached between calls.
 */
package com.selmerel.easylink.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

/**
 * 快速配置时用到的 Wi-Fi 信息：是否连着 Wi-Fi、网关（路由器）地址
 */
public class EasyLinkWifiManager {

	private Context mContext;
	private WifiManager mWifiManager;

	public EasyLinkWifiManager(Context context) {
		mContext = context;
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** 当前是否连着 Wi-Fi */
	public boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A connected mobile network, a network still connecting, or no active network at all each
		// give false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** DHCP 给出的网关地址，例如 "192.168.0.1" */
	public String getGatewayIpAddress() {
		return Formatter.formatIpAddress(mWifiManager.getDhcpInfo().gateway);
	}

	/**
	 * 去掉 SSID 两边的引号（系统返回的 SSID 带引号，如 "\"home\"" 为 "home"）；null 返回 null
	 */
	public static String removeSSIDQuotes(String ssid) {
		// The length check keeps a lone quote character, which both starts and ends with a quote,
		// from reaching substring(1, 0), which would throw.
		if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}
}
