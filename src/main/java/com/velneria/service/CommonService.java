/*
 * Sends one encrypted JSON string to a SOAP method and reads back its single "out" result.
 * Namespace and default URL are static and shared by every instance, so init must run once before
 * the first construction. Each instance wraps one call: the constructor encrypts the JSON into the
 * "in0" parameter, and a parse method performs the call. parseResult decrypts the reply, while
 * parseStringResult returns it as received.
 */
package com.velneria.service;

import com.velneria.vo.info.WebServiceInfo;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class CommonService extends AbstractInvokeWebService {

	private String mMethodName = "";
	
	
	/**
	 * The service takes a single argument under this name, carrying the encrypted JSON text.
	 */
	private final String Key_Param = "in0";
	
	/**
	 * Name of the reply property that holds the result text.
	 */
	protected static final String methodResultName = "out";
	
	protected Map<String, Object> params = new LinkedHashMap<String, Object>();
	

	/**
	 * mNameSpace WebService的命名空间
	 */
	private static String mNameSpace ;
	
	/**
	 * Static and shared by all instances; when non-null it takes precedence over initUrl in the
	 * two-argument constructor.
	 */
	protected static String mUrl;
	
	protected static String initUrl;
	
	
	public CommonService(String methodName, String jsonStr) {
		// mNameSpace and mUrl are read at construction, so init must run first; init sets initUrl,
		// which is used when mUrl has not been set elsewhere; with no URL, getSoapObject returns
		// null.
		super(mNameSpace, mUrl != null ? mUrl : initUrl, methodName);
		this.mMethodName = methodName;
		try {
			// If encryption throws, the stack trace is printed and the unencrypted text is still
			// stored as the parameter.
			jsonStr = Encryption.encrypt(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		params.put(Key_Param, jsonStr);

	}
	
	
	/**
	 * Uses the given URL instead of the static ones, but still needs init for the namespace.
	 */
	public CommonService(String url, String methodName, String jsonStr) {
		super(mNameSpace, url, methodName);
		this.mMethodName = methodName;
		try {
			jsonStr = Encryption.encrypt(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		params.put(Key_Param, jsonStr);

	}
	
	/**
	 * Only the namespace and initUrl are set here; mUrl is left as it is.
	 */
	public static void init(WebServiceInfo info) {
		mNameSpace = info.getNameSpace() ;

		initUrl = info.getUrl();

	}

	/**
	 * Returns null when the call is skipped for missing settings, or when any exception occurs
	 * during the call or decryption, because the catch discards it.
	 */
	@Override
	public Object parseResult() throws IOException, XmlPullParserException {
		String resultStr = null;

		try {
			SoapObject pSoapObject = super.getSoapObject(params);

			// 将属性中的值转换成String类型并解密
			if (pSoapObject != null){
				resultStr = Encryption.desencrypt(pSoapObject
						.getProperty(methodResultName).toString());
			}
		} catch (Exception e) {
		}

		return resultStr;
	}
	
	/**
	 * Same call as parseResult but without decryption; exceptions print a stack trace and yield
	 * null.
	 */
	public String parseStringResult() throws IOException, XmlPullParserException {
		String resultStr = null;

		try {
			SoapObject pSoapObject = super.getSoapObject(params);

			// 将属性中的值转换成String类型
			if (pSoapObject != null){
				resultStr = pSoapObject
						.getProperty(methodResultName).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultStr;
	}

}
