package com.selmerel.utils;

import android.util.Log;

import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.UnicodeConverter;
import com.velneria.service.Encryption;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.remote.EaBoxInfo;
import com.velneria.vo.asyncJson.attach.remote.controller.EAControllerBoxInfo;
import com.velneria.vo.asyncJson.attach.remote.controller.EASocketControllerBoxInfo;
import com.velneria.vo.asyncJson.socket.EaSocketInfo;
import com.velneria.vo.asyncJson.socket.EaSocketRetInfo;
import com.velneria.vo.lamp.EALightInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 封装后台通信方法
 */

public class CommunicationsDevice {

	private String PostHeader = "http://";

	// 盒子提交数据的tail
	private String PostTail = ":8088/EABox";

	// 灯提交数据的tail
	public String PostLampTail = ":8088/EALight";

	// 芒果提交数据的tail
	public String PostMangoTail = ":8088/MANGO";

	// 智能插座提交数据的tail
	public String PostSocketTail = ":8088/EASocket";

	/**
	 * 响应的结果集
	 */
	private HttpResponse httpResponse;

	/**
	 * http post请求类
	 */
	private HttpPost httpRequest = null;

	/**
	 * post请求提交参数
	 */
	private List<NameValuePair> params = null;

	/**
	 * 真正发送的次数
	 */
	private int msendTimes = 0;

	// 编码标识
	private static final int FLAG_ENCODE = 1;

	// 解码标识
	private static final int FLAG_DECODE = 2;

	/**
	 * Initialised after PostTail in declaration order, so it starts as ":8088/EABox"; moved above
	 * PostTail, this.PostTail would still be null and the path would become "null". It keeps
	 * whatever setHttpHead last stored.
	 */
	private String httpHead = this.PostTail;

	/**
	 * 发送数据给远程服务器，只做发送数据功能，发送的数据都是json格式
	 * 
	 * @param IpAddress
	 *            发送给远程服务器的地址
	 * @param info
	 *            需要发送的对象
	 * 
	 * @return 结果
	 * @throws Exception
	 */
	public EaBoxInfo senddata(String IpAddress, EaBoxInfo info) throws Exception {
		// Stays null unless a 200 reply is decrypted and parsed; the check after the loop turns a
		// null into an exception.
		EaBoxInfo obj = null;
		// 生成json数据

		encodeOrDecode(info, FLAG_ENCODE);

		// Serialised after the ckcd encoding above, which changed the caller's info in place;
		// passing the same object again encodes the already encoded value once more.
		String jsonInfo = JsonUtil.writeObjectToJson(info);

		System.out.println("send:" + jsonInfo);

		// 加密
		String Params = Encryption.encrypt(jsonInfo);

		// 生成发送的URL
		String URL = PostHeader + EAApplication.getDeviceHttpAddress(IpAddress) + PostTail;

		httpRequest = new HttpPost(URL);

		// 设置post参数
		params = new ArrayList<NameValuePair>();
		// The encrypted JSON is the only parameter, under "pa". The body set below is the list's
		// toString text, such as "[pa=<encrypted>]", not a form-encoded body.
		params.add(new BasicNameValuePair("pa", Params));

		Log.i("tag", "\u8d70\u8fdb\u4e86try\u65b9\u6cd5");
		// 发出http请求
		httpRequest.setEntity(new StringEntity(params.toString()));
		// 取得http响应
		HttpClient client = new DefaultHttpClient();

		// 设置超时时间

		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);// 连接超时

		// Both limits are 2000 ms, so each try waits at most about 2 s to connect and 2 s per read
		// before counting as failed.
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);// 读取超时

		Log.v("steven", "start");

		// 发送3次都没成功再认为是发送失败
		this.msendTimes = 0;
		// Sends the same prepared request at most three times: msendTimes goes 0, 1, 2, each
		// caught exception adds one, and a parsed reply leaves through break.
		while (msendTimes < 3) {
			try {
				// One client and one HttpPost serve every try; a StringEntity is repeatable, so
				// the same body can be sent again.
				httpResponse = client.execute(httpRequest);

				// 若状态码为200 ok
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 取出响应字符串
					Log.v("steven", "success");
					String strResult = EntityUtils.toString(httpResponse.getEntity());

					// 解密
					String result = Encryption.desencrypt(strResult);

					// Drops a comma before the closing braces, e.g. {"a":{"b":"c",}} becomes
					// {"a":{"b":"c"}}.
					result = result.replace("\",}}", "\"}}");
					// Rewrites the ending }}0f, e.g. {"a":{"b":"x}}0f becomes {"a":{"b":"x"}}.
					result = result.replace("}}0f", "\"}}");

					// First parse attempt; only if it yields null is the text parsed again with
					// the empty acy pair removed.
					obj = (EaBoxInfo) JsonUtil.readObjectFromJson2(result, EaBoxInfo.class);

					if (obj == null) {
						// Removes every ,"acy":"" pair, e.g. {"a":"1","acy":""} becomes {"a":"1"},
						// before the second parser runs.
						result = result.replace(",\"acy\":\"\"", "");
						obj = JsonUtil.readObjectFromJson(result, EaBoxInfo.class);
					}

					// Decodes ckcd on the returned object. If obj is still null, getCkcd throws a
					// NullPointerException, which the catch counts as a failed try, so the request
					// is sent again.
					encodeOrDecode(obj, FLAG_DECODE);
					break;
				} else {// 抛出异常，出现请求错误
					// A non-200 status becomes an exception so it takes the same retry path as a
					// network or parse error.
					throw new Exception();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("steven", "\u6ca1\u53d1\u9001\u6210\u529f");
				// After the third failure the loop ends and obj may still be null.
				msendTimes++;
			}
		}
		// Null means none of the three tries produced a parsed reply; the caller receives a plain
		// Exception with no message.
		if (obj == null) {
			throw new Exception();
		}

		return obj;
	}

	/**
	 * 芒果发送数据给远程服务器，只做发送数据功能，发送的数据都是json格式
	 * 
	 * @param IpAddress
	 *            发送给远程服务器的地址
	 * @param info
	 *            需要发送的对象
	 * 
	 * @return 结果
	 * @throws Exception
	 */
	public EaBoxInfo sendMangoData(String IpAddress, EaBoxInfo info) throws Exception {
		// Same steps as senddata; only the path differs, using the ":8088/MANGO" tail.
		EaBoxInfo obj = null;
		// 生成json数据

		encodeOrDecode(info, FLAG_ENCODE);

		String jsonInfo = JsonUtil.writeObjectToJson(info);

		System.out.println("send:" + jsonInfo);

		// 加密
		String Params = Encryption.encrypt(jsonInfo);

		// 生成发送的URL
		String URL = PostHeader + EAApplication.getDeviceHttpAddress(IpAddress) + PostMangoTail;

		// Built from PostMangoTail, not httpHead, so setHttpHead has no effect here.
		httpRequest = new HttpPost(URL);

		// 设置post参数
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pa", Params));

		Log.i("tag", "\u8d70\u8fdb\u4e86try\u65b9\u6cd5");
		// 发出http请求
		httpRequest.setEntity(new StringEntity(params.toString()));
		// 取得http响应
		HttpClient client = new DefaultHttpClient();

		// 设置超时时间

		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);// 连接超时
		// 是指从建立链接到开始获取数据花费的时间。比如说：服务器忙的时候，接口加载或者解析的慢的时候。也叫响应超时。
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);// 读取超时

		Log.v("steven", "start");

		// 发送3次都没成功再认为是发送失败
		this.msendTimes = 0;
		while (msendTimes < 3) {
			try {
				httpResponse = client.execute(httpRequest);

				// 若状态码为200 ok
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 取出响应字符串
					Log.v("steven", "success");
					String strResult = EntityUtils.toString(httpResponse.getEntity());

					// 解密
					String result = Encryption.desencrypt(strResult);

					// Same two ending rewrites as in senddata, in the same order.
					result = result.replace("\",}}", "\"}}");
					result = result.replace("}}0f", "\"}}");

					obj = (EaBoxInfo) JsonUtil.readObjectFromJson2(result, EaBoxInfo.class);

					if (obj == null) {
						result = result.replace(",\"acy\":\"\"", "");
						obj = JsonUtil.readObjectFromJson(result, EaBoxInfo.class);
					}

					// A null obj here throws inside the try and leads to another send, as in
					// senddata.
					encodeOrDecode(obj, FLAG_DECODE);
					break;
				} else {// 抛出异常，出现请求错误
					throw new Exception();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("steven", "\u6ca1\u53d1\u9001\u6210\u529f");
				msendTimes++;
			}
		}
		// Three failed tries end here in a message-less Exception.
		if (obj == null) {
			throw new Exception();
		}

		return obj;
	}

	/**
	 * 发送数据给远程服务器，只做发送数据功能，发送的数据都是json格式
	 * 
	 * @param IpAddress
	 *            发送给远程服务器的地址
	 * @param info
	 *            需要发送的对象
	 * 
	 * @return 结果
	 * @throws Exception
	 */
	public EaSocketRetInfo sendSocketdata(String IpAddress, EaSocketInfo info) throws Exception {
		// Unlike the box senders, ckcd is neither encoded nor decoded: the EaSocketInfo is
		// serialised as given and the reply is parsed as EaSocketRetInfo.
		EaSocketRetInfo obj = null;
		// 生成json数据
		String jsonInfo = JsonUtil.writeObjectToJson(info);
		// 加密
		String Params = Encryption.encrypt(jsonInfo);
		// 生成发送的URL
		String URL = PostHeader + EAApplication.getDeviceHttpAddress(IpAddress) + PostSocketTail;
		// Uses the ":8088/EASocket" tail.
		httpRequest = new HttpPost(URL);
		// 设置post参数
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pa", Params));

		// 发出http请求
		httpRequest.setEntity(new StringEntity(params.toString()));
		// 取得http响应
		HttpClient client = new DefaultHttpClient();
		// 设置超时连接时间
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);
		// 设置请求超时时间
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);
		// 发送3次都没成功再认为是发送失败
		this.msendTimes = 0;
		while (msendTimes < 3) {
			try {
				httpResponse = client.execute(httpRequest);
				// 若状态码为200 ok
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 取出响应字符串
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					// 解密
					String result = Encryption.desencrypt(strResult);
					result = result.replace("\",}}", "\"}}");
					result = result.replace("}}0f", "\"}}");

					// Same two-stage parse as the box senders, with the same ending rewrites done
					// first.
					obj = (EaSocketRetInfo) JsonUtil.readObjectFromJson2(result, EaSocketRetInfo.class);
					if (obj == null) {
						result = result.replace(",\"acy\":\"\"", "");
						obj = JsonUtil.readObjectFromJson(result, EaSocketRetInfo.class);
					}
					// Leaves even when both parsers gave null, so such a reply is not retried and
					// ends in the exception below.
					break;
				} else {// 抛出异常，出现请求错误
					throw new Exception();
				}
			} catch (Exception e) {
				e.printStackTrace();
				msendTimes++;
			}
		}
		// Reached with null either after three failed tries or after a reply neither parser
		// accepted.
		if (obj == null) {
			throw new Exception();
		}
		return obj;
	}

	/**
	 * 发送数据给远程服务器，只做发送数据功能，发送的数据都是json格式
	 * 
	 * @param IpAddress
	 *            发送给远程服务器的地址
	 * @param info
	 *            需要发送的对象
	 */
	public EALightInfo sendLampData(String IpAddress, EALightInfo info, BaseActivity.MessageHandler m_handler)
			throws Exception {
		// Filled only by a parsed reply; the lamp reply skips every ending rewrite and the acy
		// fallback used by the box senders.
		EALightInfo obj = null;

		// 生成json数据
		String jsonInfo = JsonUtil.writeObjectToJson(info);

		// The lamp object is serialised as given here, without the name blanking that
		// connectToLampClient applies first.
		System.out.println("send:" + jsonInfo);

		// 加密
		String Params = Encryption.encrypt(jsonInfo);

		// 生成发送的URL
		String URL = PostHeader + EAApplication.getDeviceHttpAddress(IpAddress) + PostLampTail;

		// Uses the ":8088/EALight" tail.
		httpRequest = new HttpPost(URL);

		// 设置post参数
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pa", Params));

		Log.i("tag", "\u8d70\u8fdb\u4e86try\u65b9\u6cd5");

		Log.i("tag", "ip" + URL);

		// 发出http请求
		httpRequest.setEntity(new StringEntity(params.toString()));

		// 取得http响应
		HttpClient client = new DefaultHttpClient();
		// 设置发送与接收超时时间
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);// 连接超时
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);// 读取超时

		Log.v("steven", "start");

		// 发送3次都没成功再认为是发送失败
		this.msendTimes = 0;

		while (msendTimes < 3) {
			try {
				httpResponse = client.execute(httpRequest);

				// 若状态码为200 ok
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 取出响应字符串
					Log.v("steven", "success");
					String strResult = EntityUtils.toString(httpResponse.getEntity());

					// 解密
					String result = Encryption.desencrypt(strResult);

					Log.d("tag", "result:" + result);

					// Parsed in one step with readObjectFromJson on the decrypted text as
					// received.
					obj = JsonUtil.readObjectFromJson(result, EALightInfo.class);

					// Blanks the name of the returned object. If obj is null, the exception is
					// caught and the request sent again.
					encodeOrDecodeLamp(obj, FLAG_DECODE);

					break;
				} else {// 抛出异常，出现请求错误
					throw new Exception();
				}
			} catch (Exception e) {
				// A failure is only logged, with no stack trace printed.
				Log.v("steven", "\u6ca1\u53d1\u9001\u6210\u529f");
				msendTimes++;
			}
		}
		// Three failed tries end in a plain Exception.
		if (obj == null) {
			throw new Exception();
		}
		return obj;
	}

	/**
	 * 连接到远程服务器，这个方法主要用于逻辑的，即传参->返回结果 通用盒子、灯等东西,通用且只对盒子进行通用，即对这个类型的盒子传参
	 * 
	 * @param IpAddress
	 *            发送给远程服务器的地址
	 * @param info
	 *            需要发送的对象
	 * @return 结果
	 * @throws Exception
	 */
	public String connectToDeviceClient(String IpAddress, EaBoxInfo info) throws Exception {
		// 生成json数据
		encodeOrDecode(info, FLAG_ENCODE);

		// The caller's info already carries the encoded ckcd when it is serialised here.
		String jsonInfo = JsonUtil.writeObjectToJson(info);

		// 加密
		String Params = Encryption.encrypt(jsonInfo);

		// 生成发送的URL
		String URL = PostHeader + EAApplication.getDeviceHttpAddress(IpAddress) + httpHead;

		// Posts to httpHead, the box tail unless setHttpHead changed it.
		httpRequest = new HttpPost(URL);

		// 设置post参数
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pa", Params));

		Log.i("tag", "\u8d70\u8fdb\u4e86try\u65b9\u6cd5");

		Log.i("tag", "ip" + URL);

		// 发出http请求
		httpRequest.setEntity(new StringEntity(params.toString()));

		// 取得http响应
		HttpClient client = new DefaultHttpClient();
		// 设置发送与接收超时时间
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);// 连接超时
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);// 读取超时

		Log.v("steven", "start");

		// 发送3次都没成功再认为是发送失败
		this.msendTimes = 0;

		// Holds the last decrypted text; it stays empty only if no try got as far as decryption.
		String result = "";

		while (msendTimes < 3) {
			try {
				httpResponse = client.execute(httpRequest);

				// 若状态码为200 ok
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 取出响应字符串
					Log.v("steven", "success");
					String strResult = EntityUtils.toString(httpResponse.getEntity());

					// 解密
					result = Encryption.desencrypt(strResult);

					result = result.replace("\",}}", "\"}}");
					result = result.replace("}}0f", "\"}}");

					EaBoxInfo obj = null;

					// The parsed object only checks that the text is usable; it is not returned.
					obj = (EaBoxInfo) JsonUtil.readObjectFromJson2(result, EaBoxInfo.class);

					if (obj == null) {
						// 去掉空的acy字段再解析
						result = result.replace(",\"acy\":\"\"", "");
						obj = JsonUtil.readObjectFromJson(result, EaBoxInfo.class);
					}
					// The decoded object is discarded; an exception from this call (for example
					// with a null obj) still makes the loop send again.
					encodeOrDecode(obj, FLAG_DECODE);
					break;
				} else {// 抛出异常，出现请求错误
					throw new Exception();
				}
			} catch (Exception e) {
				Log.v("steven", "\u6ca1\u53d1\u9001\u6210\u529f");
				msendTimes++;
			}
		}
		// Nothing is thrown when all three tries fail: the caller gets either "" or the last
		// decrypted text.
		return result;

	}

	/**
	 * 芒果连接到远程服务器，这个方法主要用于逻辑的，即传参->返回结果 通用盒子、灯等东西,通用且只对盒子进行通用，即对这个类型的盒子传参
	 * 
	 * @param IpAddress
	 *            发送给远程服务器的地址
	 * @param info
	 *            需要发送的对象
	 * @return 结果
	 * @throws Exception
	 */
	public String connectToMangoClient(String IpAddress, EaBoxInfo info) throws Exception {
		// 生成json数据
		String result = "";
		// Encodes ckcd on the caller's object, as in connectToDeviceClient.
		encodeOrDecode(info, FLAG_ENCODE);

		String jsonInfo = JsonUtil.writeObjectToJson(info);

		// 加密
		String Params = Encryption.encrypt(jsonInfo);

		// 生成发送的URL
		String URL = PostHeader + EAApplication.getDeviceHttpAddress(IpAddress) + httpHead;

		// The path is httpHead, not PostMangoTail, so the path comes from setHttpHead or defaults
		// to the box tail.
		httpRequest = new HttpPost(URL);

		// 设置post参数
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pa", Params));

		Log.i("tag", "\u8d70\u8fdb\u4e86try\u65b9\u6cd5");

		Log.i("tag", "ip" + URL);

		// 发出http请求
		httpRequest.setEntity(new StringEntity(params.toString()));

		// 取得http响应
		HttpClient client = new DefaultHttpClient();
		// 设置发送与接收超时时间
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);// 连接超时
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);// 读取超时

		Log.v("steven", "start");

		// 发送3次都没成功再认为是发送失败
		this.msendTimes = 0;

		while (msendTimes < 3) {
			try {
				httpResponse = client.execute(httpRequest);

				// 若状态码为200 ok
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 取出响应字符串
					Log.v("steven", "success");
					String strResult = EntityUtils.toString(httpResponse.getEntity());

					// 解密
					result = Encryption.desencrypt(strResult);

					result = result.replace("\",}}", "\"}}");
					result = result.replace("}}0f", "\"}}");

					EaBoxInfo obj = null;

					// Parsed as a box object only to check and decode; the text is what gets
					// returned.
					obj = (EaBoxInfo) JsonUtil.readObjectFromJson2(result, EaBoxInfo.class);

					if (obj == null) {
						// 去掉空的acy字段再解析
						result = result.replace(",\"acy\":\"\"", "");
						obj = JsonUtil.readObjectFromJson(result, EaBoxInfo.class);
					}
					encodeOrDecode(obj, FLAG_DECODE);
					break;
				} else {// 抛出异常，出现请求错误
					throw new Exception();
				}
			} catch (Exception e) {
				Log.v("steven", "\u6ca1\u53d1\u9001\u6210\u529f");
				msendTimes++;
			}
		}
		// As in connectToDeviceClient, failure yields "" or the last decrypted text rather than an
		// exception.
		return result;
	}

	/**
	 * 连接到远程服务器，这个方法主要用于逻辑的，即传参->返回结果 插座通用盒子
	 * 
	 * @param IpAddress
	 *            发送给远程服务器的地址
	 * @param info
	 *            需要发送的对象
	 * @return 结果
	 * @throws Exception
	 */
	public String connectToSocketClient(String IpAddress, EaBoxInfo info) throws Exception {
		String result = "";
		// Encodes ckcd on the box object, although the reply is parsed as EaSocketRetInfo and
		// nothing is decoded afterwards.
		encodeOrDecode(info, FLAG_ENCODE);

		// 生成json数据
		String jsonInfo = JsonUtil.writeObjectToJson(info);

		// 加密
		String Params = Encryption.encrypt(jsonInfo);

		// 生成发送的URL
		String URL = PostHeader + EAApplication.getDeviceHttpAddress(IpAddress) + httpHead;

		httpRequest = new HttpPost(URL);

		// 设置post参数
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pa", Params));

		Log.i("tag", "\u8d70\u8fdb\u4e86try\u65b9\u6cd5");

		Log.i("tag", "ip" + URL);

		// 发出http请求
		httpRequest.setEntity(new StringEntity(params.toString()));

		// 取得http响应
		HttpClient client = new DefaultHttpClient();
		// 设置发送与接收超时时间
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);// 连接超时
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);// 读取超时

		Log.v("steven", "start");

		// 发送3次都没成功再认为是发送失败
		this.msendTimes = 0;
		// Parsed only as a check; obj is never returned or decoded.
		EaSocketRetInfo obj = null;

		while (msendTimes < 3) {
			try {
				httpResponse = client.execute(httpRequest);

				// 若状态码为200 ok
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 取出响应字符串
					Log.v("steven", "success");
					String strResult = EntityUtils.toString(httpResponse.getEntity());

					// 解密
					result = Encryption.desencrypt(strResult);

					result = result.replace("\",}}", "\"}}");
					result = result.replace("}}0f", "\"}}");

					obj = (EaSocketRetInfo) JsonUtil.readObjectFromJson2(result, EaSocketRetInfo.class);

					if (obj == null) {
						// 去掉空的acy字段再解析
						result = result.replace(",\"acy\":\"\"", "");
						obj = JsonUtil.readObjectFromJson(result, EaSocketRetInfo.class);
					}
					// Leaves even if both parsers gave null, so the decrypted text is returned
					// either way.
					break;
				} else {// 抛出异常，出现请求错误
					throw new Exception();
				}
			} catch (Exception e) {
				Log.v("steven", "\u6ca1\u53d1\u9001\u6210\u529f");
				msendTimes++;
			}
		}
		// Returns "" only if no try reached decryption.
		return result;
	}

	/**
	 * 连接到远程服务器，这个方法主要用于逻辑的，即传参->返回结果 控制通用盒子
	 * 
	 * @param IpAddress
	 *            发送给远程服务器的地址
	 * @param info
	 *            需要发送的对象
	 * @return 结果
	 * @throws Exception
	 */
	public String connectToLampClient(String IpAddress, EALightInfo info) throws Exception {
		// 返回的结果
		String result = "";

		// Blanks the caller's lamp name before serialising, so the request always carries an empty
		// name and the caller's object keeps it blank.
		encodeOrDecodeLamp(info, FLAG_ENCODE);

		// 生成json数据
		String jsonInfo = JsonUtil.writeObjectToJson(info);

		// 加密
		String Params = Encryption.encrypt(jsonInfo);

		// 生成发送的URL
		String URL = PostHeader + EAApplication.getDeviceHttpAddress(IpAddress) + httpHead;

		httpRequest = new HttpPost(URL);

		// 设置post参数
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pa", Params));

		Log.i("tag", "\u8d70\u8fdb\u4e86try_lamp\u65b9\u6cd5");

		Log.i("tag", "ip" + URL);

		// 发出http请求
		httpRequest.setEntity(new StringEntity(params.toString()));

		// 取得http响应
		HttpClient client = new DefaultHttpClient();
		// 设置发送与接收超时时间
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);// 连接超时
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);// 读取超时

		Log.v("steven", "start");

		// 发送3次都没成功再认为是发送失败
		this.msendTimes = 0;
		EALightInfo obj = null;

		while (msendTimes < 3) {
			try {
				httpResponse = client.execute(httpRequest);

				// 若状态码为200 ok
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 取出响应字符串
					Log.v("steven", "success");
					String strResult = EntityUtils.toString(httpResponse.getEntity());

					// 解密
					result = Encryption.desencrypt(strResult);

					// Only the trailing-comma rewrite is applied here, not the }}0f one.
					result = result.replace("\",}}", "\"}}");

					obj = (EALightInfo) JsonUtil.readObjectFromJson2(result, EALightInfo.class);

					if (obj == null) {
						// 去掉空的acy字段再解析
						result = result.replace(",\"acy\":\"\"", "");
						obj = JsonUtil.readObjectFromJson(result, EALightInfo.class);
					}

					// Blanks the parsed object's name; when obj is null the exception leads to
					// another send.
					encodeOrDecodeLamp(obj, FLAG_DECODE);
					break;
				} else {// 抛出异常，出现请求错误
					throw new Exception();
				}
			} catch (Exception e) {
				Log.v("steven", "\u6ca1\u53d1\u9001\u6210\u529f");
				msendTimes++;
			}
		}
		// The text is returned as decrypted, with only the comma rewrite and possibly the acy
		// removal; the blanked name is not reflected in it.
		return result;
	}

	/**
	 * 设置http头
	 * 
	 * @param head
	 */
	public void setHttpHead(String head) {
		// Affects every later connectTo* and plugin call on this instance until changed again; the
		// tail-based senders ignore it.
		this.httpHead = head;
	}

	/**
	 * 发送数据给远程服务器，只做发送数据功能，发送的数据都是json格式,用于控制器的插件
	 * 
	 * @param IpAddress
	 *            发送给远程服务器的地址
	 * @param info
	 *            需要发送的对象
	 * 
	 * @return 结果
	 * @throws Exception
	 */
	public EAControllerBoxInfo sendPluginData(String IpAddress, EaBoxInfo info) throws Exception {
		// The reply is parsed as EAControllerBoxInfo, not EaBoxInfo, after the encoded box object
		// is sent.
		EAControllerBoxInfo obj = null;

		// 生成json数据
		encodeOrDecode(info, FLAG_ENCODE);

		String jsonInfo = JsonUtil.writeObjectToJson(info);

		System.out.println("send:" + jsonInfo);

		// 加密
		String Params = Encryption.encrypt(jsonInfo);

		// 生成发送的URL
		String URL = PostHeader + EAApplication.getDeviceHttpAddress(IpAddress) + httpHead;

		httpRequest = new HttpPost(URL);

		// 设置post参数
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pa", Params));

		Log.i("tag", "\u8d70\u8fdb\u4e86try\u65b9\u6cd5");

		Log.i("tag", "ip" + URL);

		// 发出http请求
		httpRequest.setEntity(new StringEntity(params.toString()));

		// 取得http响应
		HttpClient client = new DefaultHttpClient();
		// 设置发送与接收超时时间
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);// 连接超时
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);// 读取超时
		Log.v("steven", "start");

		// 发送3次都没成功再认为是发送失败
		this.msendTimes = 0;
		while (msendTimes < 3) {
			try {
				httpResponse = client.execute(httpRequest);

				// 若状态码为200 ok
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 取出响应字符串
					String strResult = EntityUtils.toString(httpResponse.getEntity());

					// 解密
					String result = Encryption.desencrypt(strResult);

					// Three rewrites in order, e.g. {"a":{"b":"x"}}0f becomes {"a":{"b":"x""}}
					// after the second and {"a":{"b":"x"}} after the third; the trailing-comma
					// rewrite runs first as elsewhere.
					result = result.replace("\",}}", "\"}}").replace("}}0f", "\"}}").replace("\"\"}}", "\"}}");

					obj = (EAControllerBoxInfo) JsonUtil.readObjectFromJson2(result, EAControllerBoxInfo.class);

					if (obj == null) {
						result = result.replace(",\"acy\":\"\"", "");
						obj = JsonUtil.readObjectFromJson(result, EAControllerBoxInfo.class);
					}

					// A null obj throws here and leads to another send, as in senddata.
					encodeOrDecode(obj, FLAG_DECODE);
					break;
				} else {// 抛出异常，出现请求错误
					throw new Exception();
				}
			} catch (Exception e) {
				Log.v("steven", "\u6ca1\u53d1\u9001\u6210\u529f");
				msendTimes++;
			}
		}
		// Three failed tries end in a plain Exception.
		if (obj == null) {
			throw new Exception();
		}
		return obj;
	}

	//发送插座插件的数据，用post方法
	public EASocketControllerBoxInfo sendSocketPluginData(String IpAddress, EaBoxInfo info) throws Exception {
		EASocketControllerBoxInfo obj = null;
		// ckcd is encoded on send, but the reply below gets no decode step.
		encodeOrDecode(info, FLAG_ENCODE);
		// 生成json数据
		String jsonInfo = JsonUtil.writeObjectToJson(info);

		System.out.println("send:" + jsonInfo);

		// 加密
		String Params = Encryption.encrypt(jsonInfo);

		// 生成发送的URL
		String URL = PostHeader + EAApplication.getDeviceHttpAddress(IpAddress) + httpHead;

		httpRequest = new HttpPost(URL);

		// 设置post参数
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pa", Params));

		Log.i("tag", "\u8d70\u8fdb\u4e86try\u65b9\u6cd5");

		Log.i("tag", "ip" + URL);

		// 发出http请求
		httpRequest.setEntity(new StringEntity(params.toString()));

		// 取得http响应
		HttpClient client = new DefaultHttpClient();
		// 设置发送与接收超时时间
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);// 连接超时
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 2000);// 读取超时
		Log.v("steven", "start");

		// 发送3次都没成功再认为是发送失败
		this.msendTimes = 0;
		while (msendTimes < 3) {
			try {
				httpResponse = client.execute(httpRequest);

				// 若状态码为200 ok
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 取出响应字符串
					String strResult = EntityUtils.toString(httpResponse.getEntity());

					// 解密
					String result = Encryption.desencrypt(strResult);

					// Same three rewrites as sendPluginData, in the same order.
					result = result.replace("\",}}", "\"}}").replace("}}0f", "\"}}").replace("\"\"}}", "\"}}");

					obj = (EASocketControllerBoxInfo) JsonUtil.readObjectFromJson2(result,
							EASocketControllerBoxInfo.class);

					if (obj == null) {
						result = result.replace(",\"acy\":\"\"", "");
						obj = JsonUtil.readObjectFromJson(result,
								EASocketControllerBoxInfo.class);
					}

					// Leaves even when both parsers gave null; the check below then throws instead
					// of retrying.
					break;
				} else {// 抛出异常，出现请求错误
					throw new Exception();
				}
			} catch (Exception e) {
				Log.v("steven", "\u6ca1\u53d1\u9001\u6210\u529f");
				msendTimes++;
			}
		}
		// Null here means three failed tries or a reply neither parser accepted.
		if (obj == null) {
			throw new Exception();
		}
		return obj;
	}

	/**
	 * 根据flag对ckcd进行编码或解码
	 * 
	 * @param info
	 * @param flag
	 */
	private void encodeOrDecode(EaBoxInfo info, int flag) {
		// Reads ckcd and writes the converted value back, so the caller's object changes in place;
		// a null info throws NullPointerException.
		String ckcd = info.getCkcd();

		// 此处如果是发送及编码
		switch (flag) {
		case FLAG_ENCODE:
			// 发送出去必须编码
			ckcd = UnicodeConverter.enCodeToSplitUnicode(ckcd);
			break;
		case FLAG_DECODE:
			// 接收到数据时必须解码
			ckcd = UnicodeConverter.deCodeFromSplitUnicode(ckcd);
			break;
		// Any other flag writes ckcd back unchanged.
		default:
			break;
		}

		info.setCkcd(ckcd);
	}

	/**
	 * 清空灯的name，flag不参与处理
	 * 
	 * @param info
	 * @param flag
	 */
	private void encodeOrDecodeLamp(EALightInfo info, int flag) {
		// Changes its argument in place, so callers of connectToLampClient see their own lamp's
		// name blanked after the call.
		String name = info.getName();

		name = "";

		info.setName(name);
	}

}
