/*
 * Base for SOAP 1.1 web service calls built on ksoap2. A subclass fixes the namespace, endpoint
 * URL, method name and SOAP action through a constructor or setters, then calls getSoapObject from
 * its parseResult. The request parameters become properties of the request object, and the call
 * goes out through EAHttpTransport. The reply body is returned with a "net_time" attribute holding
 * the server's response time. A SOAP fault in the reply is thrown instead of returned.
 */
package com.velneria.service;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbstractInvokeWebService {
	/**
	 * 默认超时时间
	 */
	protected final int defaultTimeOut = 10;

	public String getNameSpace() {
		return pnamespace;
	}

	public void setNameSpace(String namespace) {
		this.pnamespace = namespace;
	}

	public String getUrl() {
		return purl;
	}

	public void setUrl(String url) {
		this.purl = url;
	}

	public String getMethodName() {
		return pmethod_name;
	}

	public void setMethodName(String method_name) {
		this.pmethod_name = method_name;
	}

	public String getSoapAction() {
		return psoap_action;
	}

	public void setSoapAction(String soap_action) {
		this.psoap_action = soap_action;
	}

	/**
	 * All four settings must be non-null before a call, or getSoapObject skips the request and
	 * returns null.
	 */
	private String pnamespace;
	private String purl;
	private String pmethod_name;
	private String psoap_action;

	/**
	 * Subclasses build their parameters, call getSoapObject and turn the reply into their own
	 * result type.
	 */
	public abstract Object parseResult() throws IOException, XmlPullParserException;

	public AbstractInvokeWebService() {

	}

	public AbstractInvokeWebService(String namespace, String url,
			String methodname, String soap_action) {
		this();
		this.pnamespace = namespace;
		this.purl = url;
		this.pmethod_name = methodname;
		this.psoap_action = soap_action;

	}

	/**
	 * The SOAP action is derived as namespace, slash, method name: namespace "ns" with method "M"
	 * gives the action "ns/M".
	 */
	public AbstractInvokeWebService(String nameSpace, String url,
			String methodname) {
		this(nameSpace, url, methodname, nameSpace + "/" + methodname);
	}

	/**
	 * Returns null without any network traffic when any of the four settings is missing; otherwise
	 * returns the reply body after a blocking call, using the transport's default timeout.
	 */
	protected SoapObject getSoapObject(Map<String, Object> Params)
			throws IOException, XmlPullParserException {
		SoapObject pSoapObject = null;

		if (pnamespace != null && purl != null && pmethod_name != null
				&& psoap_action != null) {
			// 指定WebService的命名空间和调用的方法名
			SoapObject rpc = new SoapObject(pnamespace, pmethod_name);
			PropertyInfo pinfo;
			if (Params != null) {
				pinfo = new PropertyInfo();
				Set<String> keys = Params.keySet();
				// Properties are added in the map's iteration order, so a LinkedHashMap keeps the
				// order in which the parameters were put. Each property's declared type is the
				// runtime class of its value.
				for (String key : keys) {
					pinfo = new PropertyInfo();
					pinfo.setName(key);
					pinfo.setValue(Params.get(key));
					pinfo.setType(Params.get(key).getClass());
					rpc.addProperty(pinfo);
				}
			}

			// 生成调用WebService方法的SOAP请求信息，并指定SOAP的版本
			EAHttpTransport ht = new EAHttpTransport(purl);
			ht.debug = true;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = rpc;
			// dotNet switches ksoap2 to the parameter encoding that .NET services expect.
			envelope.dotNet = true;

			envelope.encodingStyle = "utf-8";

			envelope.enc = "http://www.w3.org/2001/12/soap-encoding";
			envelope.setOutputSoapObject(rpc);

			ht.debug = true;
			ht.call(psoap_action, envelope);
			// A fault answer from the server is thrown as a SoapFault (an IOException).
			if (envelope.bodyIn instanceof SoapFault) {
				throw (SoapFault) envelope.bodyIn;
			}
			pSoapObject = (SoapObject) envelope.bodyIn;
			// getNewDate reads the connection opened by this call, so it must come after ht.call.
			pSoapObject.addAttribute("net_time",ht.getNewDate());
		}
		return pSoapObject;
	}
	/**
	 * Same request as the overload above, except that the transport uses TimeOut milliseconds for
	 * both the connect timeout and the read timeout.
	 */
	protected SoapObject getSoapObject(Map<String, Object> Params,int TimeOut)
			throws IOException, XmlPullParserException {
		SoapObject pSoapObject = null;

		if (pnamespace != null && purl != null && pmethod_name != null
				&& psoap_action != null) {
			// 指定WebService的命名空间和调用的方法名
			SoapObject rpc = new SoapObject(pnamespace, pmethod_name);
			PropertyInfo pinfo;
			if (Params != null) {
				pinfo = new PropertyInfo();
				Set<String> keys = Params.keySet();
				for (String key : keys) {
					pinfo = new PropertyInfo();
					pinfo.setName(key);
					pinfo.setValue(Params.get(key));
					pinfo.setType(Params.get(key).getClass());
					rpc.addProperty(pinfo);
				}
			}

			// 生成调用WebService方法的SOAP请求信息，并指定SOAP的版本
			EAHttpTransport ht = new EAHttpTransport(purl,TimeOut);
			ht.debug = true;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;

			envelope.encodingStyle = "utf-8";

			envelope.enc = "http://www.w3.org/2001/12/soap-encoding";
			envelope.setOutputSoapObject(rpc);

			ht.debug = true;
			ht.call(psoap_action, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				throw (SoapFault) envelope.bodyIn;
			}
			pSoapObject = (SoapObject) envelope.bodyIn;
			pSoapObject.addAttribute("net_time",ht.getNewDate());
		}
		return pSoapObject;
	}
}
