/*
 * Looks up the current weather for a Baidu location fix through two Yahoo web requests and reports
 * it to the handler. The caller sets the location with setLocationInfo and then runs the task.
 * doInBackground calls getweather, which turns the latitude and longitude into a place code with
 * getWoeid, fetches the forecast feed for that code and parses it with getYahooWeatherInfo. It
 * then attaches a drawable chosen by getWeatherResId. Both XML parses share one pull parser field,
 * and success, a null result, an exception and no network each send their own code.
 */
package com.selmerel.asynctask.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.baidu.location.BDLocation;
import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.RegularValidUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.info.WeatherInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetAddressAsynctask extends BaseAsyncTask {

	double lat;

	double lng;

	Context context;

	BDLocation bdLocation;

	/**
	 * One parser serves both getWoeid and getYahooWeatherInfo, and each setInput restarts it, so
	 * the two parses must run one after the other, as getweather runs them, never from two threads
	 * at once.
	 */
	XmlPullParser pullParser = Xml.newPullParser();

	String ip;

	public GetAddressAsynctask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
		this.context = context;
	}

	/**
	 * Call before execute; a null location makes getweather return null, which reports GETADDRESSFAIL.
	 */
	public void setLocationInfo(BDLocation bdLocation) {
		this.bdLocation = bdLocation;

	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		WeatherInfo weatherinfo = null;
		what = ConstantInterface.NETWORK_ERROR;
		if (isConnected) {
			try {
				// getweather catches its own errors and returns null, so a failed lookup usually
				// ends in GETADDRESSFAIL, not GETCITYEXCEPTION.
				weatherinfo = getweather(bdLocation);
				if (weatherinfo != null) {
					sendMessageOut(
							ConstantInterface.GETADDRESSSUCCESS,
							weatherinfo);
				} else {
					sendMessageOut(
							ConstantInterface.GETADDRESSFAIL,
							"获取天气信息失败....");
				}

			} catch (Exception e) {
				e.printStackTrace();
				sendMessageOut(
						ConstantInterface.GETCITYEXCEPTION,
						"获取城市信息异常....");
			}

		} else {
			sendMessageOut(what, "无法连接到网络,请检查网络");
		}
		return null;

	}

	/**
	 * 查询天气服务器的IP地址
	 * 
	 * @return
	 */
	private String refreshWeatherIp() {
		// Reads the whole response one character at a time into sb and extracts an address with
		// RegularValidUtil.getIp; on any failure it sends GETCITYEXCEPTION itself and returns the
		// empty string it started with.
		String ip = "";
		String url_str = "http://wap.ip138.com/ip_search.asp?ip=m.weather.com.cn";
		StringBuilder sb = new StringBuilder();
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url_str);
		try {
			HttpEntity entity = httpClient.execute(httpGet).getEntity();
			InputStreamReader br = new InputStreamReader(entity.getContent(),
					"utf-8");
			while (true) {
				int b = br.read();
				if (b == -1)
					break;
				sb.append((char) b);
			}
			Log.i("tag", "发送请求");
			ip = RegularValidUtil.getIp(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
			sendMessageOut(
					ConstantInterface.GETCITYEXCEPTION,
					"获取城市信息异常....");
		}

		return ip;
	}

	/**
	 * 获取城市天气信息
	 * 
	 * @param location
	 * @return
	 */
	public WeatherInfo getweather(BDLocation location) {
		WeatherInfo weatherInfo = null;
		if (location != null) {
			// The query text is the raw latitude and longitude joined by a comma, with spaces
			// pre-encoded as %20; for example 31.2 and 121.5 give text="31.2,121.5".
			String weatherURL = "http://query.yahooapis.com/v1/public/yql?q="
					+ "select%20*%20from%20geo.placefinder%20where%20text=\""
					+ location.getLatitude() + "," + location.getLongitude()
					+ "\"%20and%20gflags=\"R\"";

			HttpURLConnection conn = null;
			try {
				URL url = new URL(weatherURL);
				conn = (HttpURLConnection) url.openConnection();

				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
				InputStream is = conn.getInputStream();
				// An empty place code, whether missing from the reply or lost to a parse error,
				// skips the second request and leaves weatherInfo null.
				String woeid = getWoeid(is);
				if (!TextUtils.isEmpty(woeid)) {
					weatherURL = "http://weather.yahooapis.com/forecastrss?w="
							+ woeid + "&u=c";
					url = new URL(weatherURL);
					conn = (HttpURLConnection) url.openConnection();
					is = conn.getInputStream();
					// An exception thrown inside the parse, such as a non-numeric attribute or a
					// short date, lands in the catch below before weatherInfo is assigned, so
					// getweather returns null rather than a partial result.
					weatherInfo = getYahooWeatherInfo(is, location);
					if (weatherInfo != null) {
						// getWeatherResId returns -1 for codes outside 0 to 47, and that value is
						// stored as img1 unchanged.
						weatherInfo.setImg1(getWeatherResId(weatherInfo.getWeather_state_code()));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return weatherInfo;

	}

	private int getWeatherResId(int weatherCode){
		// Codes 0 to 47 map to the drawable with the same number, so code 12 gives R.drawable.w12;
		// any other code, such as 48 or a negative one, keeps this -1.
		int resId = -1;
		switch (weatherCode) {
		case 0:
			resId = R.drawable.w0;
			break;

		case 1:
			resId = R.drawable.w1;
			break;
		case 2:
			resId = R.drawable.w2;
			break;
		case 3:
			resId = R.drawable.w3;
			break;
		case 4:
			resId = R.drawable.w4;
			break;
		case 5:
			resId = R.drawable.w5;
			break;
		case 6:
			resId = R.drawable.w6;
			break;
		case 7:
			resId = R.drawable.w7;
			break;
		case 8:
			resId = R.drawable.w8;
			break;
		case 9:
			resId = R.drawable.w9;
			break;
		case 10:
			resId = R.drawable.w10;
			break;
		case 11:
			resId = R.drawable.w11;
			break;
		case 12:
			resId = R.drawable.w12;
			break;
		case 13:
			resId = R.drawable.w13;
			break;
		case 14:
			resId = R.drawable.w14;
			break;
		case 15:
			resId = R.drawable.w15;
			break;
		case 16:
			resId = R.drawable.w16;
			break;
		case 17:
			resId = R.drawable.w17;
			break;
		case 18:
			resId = R.drawable.w18;
			break;
		case 19:
			resId = R.drawable.w19;
			break;
		case 20:
			resId = R.drawable.w20;
			break;
		case 21:
			resId = R.drawable.w21;
			break;
		case 22:
			resId = R.drawable.w22;
			break;
		case 23:
			resId = R.drawable.w23;
			break;
		case 24:
			resId = R.drawable.w24;
			break;
		case 25:
			resId = R.drawable.w25;
			break;
		case 26:
			resId = R.drawable.w26;
			break;
		case 27:
			resId = R.drawable.w27;
			break;
		case 28:
			resId = R.drawable.w28;
			break;
		case 29:
			resId = R.drawable.w29;
			break;
		case 30:
			resId = R.drawable.w30;
			break;
		case 31:
			resId = R.drawable.w31;
			break;
		case 32:
			resId = R.drawable.w32;
			break;
		case 33:
			resId = R.drawable.w33;
			break;
		case 34:
			resId = R.drawable.w34;
			break;
		case 35:
			resId = R.drawable.w35;
			break;
		case 36:
			resId = R.drawable.w36;
			break;
		case 37:
			resId = R.drawable.w37;
			break;
		case 38:
			resId = R.drawable.w38;
			break;
		case 39:
			resId = R.drawable.w39;
			break;
		case 40:
			resId = R.drawable.w40;
			break;
		case 41:
			resId = R.drawable.w41;
			break;
		case 42:
			resId = R.drawable.w42;
			break;
		case 43:
			resId = R.drawable.w43;
			break;
		case 44:
			resId = R.drawable.w44;
			break;
		case 45:
			resId = R.drawable.w45;
			break;
		case 46:
			resId = R.drawable.w46;
			break;
		case 47:
			resId = R.drawable.w47;
			break;

		default:
			break;
		}
		return resId;
	}

	/**
	 * 读取城市编码
	 * 
	 * @param inputStream
	 * @return
	 */
	public String getWoeid(InputStream inputStream) {
		// Starts empty, so a reply with no woeid tag or a parse failure returns the empty string.
		String woeid = "";
		try {
			pullParser.setInput(inputStream, "utf-8");
			int type = pullParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				String tagname = pullParser.getName();
				switch (type) {
				case XmlPullParser.START_TAG:
					// tagname is only compared on START_TAG events, where getName is non-null;
					// each later woeid tag overwrites the earlier one, so the last one wins.
					if (tagname.equals("woeid")) {
						woeid = pullParser.nextText();
					}
					break;
				}
				type = pullParser.next();

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}

		return woeid;
	}

	/***
	 * 获取城市天气
	 * 
	 * @param inputStream
	 * @param location
	 * @return
	 */
	public WeatherInfo getYahooWeatherInfo(InputStream inputStream,
			BDLocation location) {

		// The city comes from the location fix, not the feed; the other fields are filled only
		// from tags found in the stream.
		WeatherInfo weatherInfo = new WeatherInfo();
		weatherInfo.setCity(location.getCity());
		// 只读取第一条预报
		boolean bol_forcast = true;
		try {

			pullParser.setInput(inputStream, "UTF-8");
			int type = pullParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				String tagname = pullParser.getName();
				switch (type) {
				case XmlPullParser.START_TAG:
					if (tagname.equals("wind")) {
						// Attributes are read by position, not by name, so this relies on the
						// feed's attribute order: index 1 is parsed as an integer wind direction
						// and index 2 is kept as speed text.
						weatherInfo.setWind_directory(Integer
								.parseInt(pullParser.getAttributeValue(1)));
						weatherInfo.setWind_speed(pullParser
								.getAttributeValue(2));
					} else if (tagname.equals("condition")) {
						weatherInfo.setWeather_discribe_eng(pullParser
								.getAttributeValue(0));
						// A non-numeric code throws NumberFormatException, which neither catch
						// below handles, so it propagates to getweather.
						weatherInfo.setWeather_state_code(Integer
								.parseInt(pullParser.getAttributeValue(1)));
						weatherInfo.setTemp_cur(pullParser.getAttributeValue(2));

					} else if (tagname.equals("forecast") && bol_forcast) {
						try {
							// The date attribute is split on spaces, and its second part must be
							// an English three-letter month, which the chain below turns into a
							// two-digit number before the parts are reparsed as day, month, year.
							// An unrecognized month leaves date_num empty, and fewer than three
							// parts throws ArrayIndexOutOfBoundsException, which escapes to
							// getweather.
							String[] date_element = pullParser
									.getAttributeValue(1).split(" ");
							String date_num = "";
							if (date_element[1].equals("Jan"))
								date_num = "01";
							else if (date_element[1].equals("Feb"))
								date_num = "02";
							else if (date_element[1].equals("Mar"))
								date_num = "03";
							else if (date_element[1].equals("Apr"))
								date_num = "04";
							else if (date_element[1].equals("May"))
								date_num = "05";
							else if (date_element[1].equals("Jun"))
								date_num = "06";
							else if (date_element[1].equals("Jul"))
								date_num = "07";
							else if (date_element[1].equals("Aug"))
								date_num = "08";
							else if (date_element[1].equals("Sep"))
								date_num = "09";
							else if (date_element[1].equals("Oct"))
								date_num = "10";
							else if (date_element[1].equals("Nov"))
								date_num = "11";
							else if (date_element[1].equals("Dec"))
								date_num = "12";

							String date_string = date_element[0] + " "
									+ date_num + " " + date_element[2];
							SimpleDateFormat sdf = new SimpleDateFormat(
									"dd MM yyyy");
							weatherInfo.setDate(sdf.parse(date_string));

						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Low and high temperatures come from attribute indexes 2 and 3 of the
						// first forecast; bol_forcast then turns off, so later forecast tags are
						// ignored.
						weatherInfo.setTemp_low(pullParser.getAttributeValue(2));
						weatherInfo.setTemp_high(pullParser.getAttributeValue(3));
						bol_forcast = false;
					}
					break;
				}
				type = pullParser.next();

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}

		// A parse error part way through still returns the fields read so far; this method never
		// returns null.
		return weatherInfo;
	}

	/**
	 * Serializable holder for a single WeatherInfo.
	 */
	static class WeatherJson implements Serializable {

		private static final long serialVersionUID = 1L;

		private WeatherInfo weatherinfo;

		public WeatherInfo getWeatherinfo() {
			return weatherinfo;
		}

		public void setWeatherinfo(WeatherInfo weatherinfo) {
			this.weatherinfo = weatherinfo;
		}

	}

}
