/*
 * Static helpers that report on the device's network and hardware state. They read identity values
 * (Wi-Fi MAC, CPU serial, push-service UDID, phone number), test connectivity through
 * ConnectivityManager and WifiManager, and resolve or probe remote hosts over HTTP. No state is
 * shared between calls; each method queries the system services of the Context it is given, so
 * none depends on another being called first.
 */
package com.selmerel.commons;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import cn.jpush.android.api.JPushInterface;

import com.selmerel.easylink.utils.EasyLinkWifiManager;
import com.velneria.vo.info.PhoneInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类描述的是 获取网络状态的工具类
 */
public class NetWorkUtil {

	private static final int	DEFAULT_WAITTIME	= 3000;
	/**
	 * Timeout in milliseconds that isConnectInternet(Context) uses when a mobile NetworkInfo
	 * exists, replacing its 3000 ms default.
	 */
	private static final int	DEFAULT3G_WAITTIME	= 5000;

	/***
	 * 请求服务器地址
	 */
	public static final String	SERVER_URL				= "http://service.example/service.inf";
	
	
	/**
	 * 帮助页面
	 */
	public static final String HELP_LINK="http://service.example:80/help/yaokongzhe.html";
	/**
	 * faq
	 */
	public static final String	FAQ	= "http://service.example/FAQ.html";
	
	/**
	 * faq en
	 */
	public static final String	FAQ_EN	="http://service.example:80/faq.do?code=en";
	/***
	 * 服务器地址
	 */
	public final static String	SERVER_ADDRESS			= "service.example";
	/***
	 * 服务器端口
	 */
	public static final int		SERVER_PORT				= 80;

	/**
	 * 获取本机的mac地址
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getLocalMacAddress(Context ctx) {
		try {
			WifiManager wifi = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			int curWifiStatus = wifi.getWifiState();
			long nTickets = 3;
			// If Wi-Fi is off, it is switched on so that the connection info can report a MAC
			// address; the original state is restored below.
			if (curWifiStatus != WifiManager.WIFI_STATE_ENABLED) {
				wifi.setWifiEnabled(true);
			}
			int iRead = 0;
			// Polls at most nTickets (3) times at 1000 ms, so the wait is about 3 seconds at most,
			// and it stops early once the radio is enabled or enabling.
			while (wifi.getWifiState() != WifiManager.WIFI_STATE_ENABLED
					&& wifi.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
				Thread.currentThread();
				Thread.sleep(1000);
				iRead++;
				if (iRead == nTickets)
					break;
			}
			WifiInfo info = wifi.getConnectionInfo();
			String mac = info.getMacAddress();
			// Turns Wi-Fi back off only when this method turned it on, leaving a user-enabled
			// radio untouched.
			if (curWifiStatus != WifiManager.WIFI_STATE_ENABLED) {
				wifi.setWifiEnabled(false);
			}
			return mac;
		} catch (Exception e) {
			// Any failure, including a missing service or an interrupted sleep, yields an empty
			// string rather than null.
			return "";
		}
	}

	/**
	 * 检测SDcard是否存在
	 * 
	 * @return true为存在
	 */
	public static boolean checkSDCardExists() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取手机信息
	 * 
	 * @param ctx
	 * @param userInfo
	 * @return
	 */
	public static String getPhoneInfo(Context ctx, PhoneInfo userInfo) {
		String imseCode = "";
		String udid = JPushInterface.getUdid(ctx);
		String macAddress = null;
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		// The MAC lookup may briefly toggle the Wi-Fi radio.
		if (macAddress == null) {
			macAddress = getLocalMacAddress(ctx);
		}
		// The push-service UDID is preferred as the returned code; the MAC address is used only
		// when the UDID is null.
		if (udid != null) {
			imseCode = udid;
		} else {
			imseCode = macAddress;
		}
		// Fills the caller's PhoneInfo as a side effect, in addition to returning the same code.
		userInfo.setImseCode(imseCode);
		userInfo.setMacAddress(macAddress);
		userInfo.setPhoneNumber(tm.getLine1Number());

		return imseCode;

	}

	public static String getCPUSerial() {
		String nodeath = "0000000000000000";
		try {
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			String str;
			// Reads at most 99 lines of cpuinfo and stops early at end of stream.
			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str != null) {
					if (str.indexOf("Serial") > -1) {
						// Takes the text after the first colon, trimmed, so "Serial : 00ab" gives
						// "00ab"; if there is no colon, indexOf gives -1, so the whole line is
						// trimmed and returned.
						nodeath = str.substring(str.indexOf(":") + 1,
								str.length()).trim();
						break;
					}
				} else {
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Returns the preset default when no Serial line is found or reading fails.
		return nodeath;
	}

	private static boolean checkT_Network(String add, int timerout) {
		boolean newWorkOk_Flag = false;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(add);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Connection", "Close");
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(timerout);
			conn.connect();

			int rCode = conn.getResponseCode();
			// Any HTTP answer of 200, 206 or 404 counts as reachable, because even a 404 proves
			// the server responded.
			if (rCode == HttpURLConnection.HTTP_OK
					|| rCode == HttpURLConnection.HTTP_PARTIAL
					|| rCode == HttpURLConnection.HTTP_NOT_FOUND) {
				newWorkOk_Flag = true;
			}
		} catch (MalformedURLException e) {
		} catch (ProtocolException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Disconnects in finally so the connection is released on both success and exception
			// paths.
			if (conn != null) {
				conn.disconnect();
			}

		}
		return newWorkOk_Flag;
	}

	// 检查wifi连接
	public static boolean checkWifiState(Context ctx) {
		WifiManager wifi = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		// A null WifiInfo is treated as IP 0, and an IP of 0 means the device has no address on a
		// Wi-Fi network.
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		if (wifi.isWifiEnabled() && ipAddress != 0) {
			return true;
		}
		return false;
	}

	public static String getWifiSSID(Context ctx) {
		String ssid = "";
		WifiManager wifi = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		boolean isWifi = false;
		if (wifi.isWifiEnabled() && ipAddress != 0) {
			isWifi = true;
		}
		if (isWifi)
			ssid = wifiInfo.getSSID();
		// When not connected, the empty string goes through quote removal, so callers get the SSID
		// without surrounding quotes or an empty value.
		return EasyLinkWifiManager.removeSSIDQuotes(ssid);
	}

	public static Location getWIFILocation(String mac) {

		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("http://www.google.com/loc/json");
		JSONObject holder = new JSONObject();
		Location loc = null;
		try {
			holder.put("version", "1.1.0");
			holder.put("host", "maps.google.com");

			JSONArray array = new JSONArray();
			// A null or blank MAC produces an empty wifi_towers array rather than an entry with no
			// address.
			if (mac != null && mac.trim().length() > 0) {
				JSONObject data = new JSONObject();
				data.put("mac_address", mac);
				data.put("signal_strength", 8);
				data.put("age", 0);
				array.put(data);
			}
			holder.put("wifi_towers", array);
			StringEntity se = new StringEntity(holder.toString());
			post.setEntity(se);
			HttpParams httpParameters = new BasicHttpParams();
			// Only the connect timeout is set, at 20 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			post.setParams(httpParameters);
			HttpResponse resp = client.execute(post);
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Expects a response object with a "location" member holding latitude and
				// longitude; the Location is tagged with the network provider.
				JSONObject data = new JSONObject(EntityUtils.toString(resp.getEntity())).getJSONObject("location");
				loc = new Location(LocationManager.NETWORK_PROVIDER);
				loc.setLatitude(data.getDouble("latitude"));
				loc.setLongitude(data.getDouble("longitude"));
			}
		} catch (Exception e) {
		}
		// Null when the status is not 200 or when any JSON, network or encoding error occurs.
		return loc;
	}

	public static InetAddress getServerIP(String url) {
		InetAddress myServer = null;
		try {
			// Accepts a host name or a literal address; on an unknown host the message is printed
			// and null is returned.
			myServer = InetAddress.getByName(url);
		} catch (UnknownHostException e) {
			System.out.println(e.getMessage());
		}
		return myServer;
	}

	@SuppressWarnings("deprecation")
	public static boolean isConnect(Activity act) {
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) act
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// Counts as connected only when an active network exists and reports itself available.
			if (ni != null && ni.isAvailable()) {
				flag = true;
			}
		}
		return flag;
	}

	public static boolean isConnectInternet(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// Without an active network it returns false without probing.
		if (networkInfo != null) {
			int timeout = 3000;
			NetworkInfo tempInfo = conManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (tempInfo != null) {
				timeout = DEFAULT3G_WAITTIME;
			}
			// The actual reachability check is delegated to ConnectInterNetUtil with the chosen
			// timeout, and its connect() result is returned directly.
			ConnectInterNetUtil net = new ConnectInterNetUtil(conManager,
					timeout);
			return net.connect();
		}
		return false;
	}

	public static boolean isMobile(Context context) {
		boolean isMobile = false;
		NetworkInfo mobNetInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Inspects the mobile network's info regardless of which network is currently active.
		if (mobNetInfo != null
				&& mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			// 区分网络制式
			if (mobNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
				// CDMA
				isMobile = true;

			} else if (mobNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
				// 2G
				isMobile = true;

			} else if (mobNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
				// 2G
				isMobile = true;
			}

		}
		return isMobile;

	}

	/**
	 * 
	 * @param context
	 * @param timeOut
	 *            单位毫秒
	 * @return
	 */
	public static boolean isConnectInternet(Context context, int timeOut) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// Same flow as the one-argument overload, except the caller's timeout is used unchanged
		// whatever the network type.
		if (networkInfo != null) {
			conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			ConnectInterNetUtil net = new ConnectInterNetUtil(conManager,
					timeOut);
			return net.connect();
		}
		return false;
	}

	/**
	 * 判断当前wifi是否连接
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isConnectWifi(Context ctx) {

		WifiManager wifi_service = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		// The result depends only on whether the system returns a WifiManager.
		if (wifi_service != null) {
			return true;
		}
		return false;
	}

	/**
	 * 获取连接wifi的网关地址
	 */
	public static String getIPAddress(Context ctx) {
		WifiManager wifi_service = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();

		return Formatter.formatIpAddress(dhcpInfo.gateway);
	}

}
