/*
 * JUnit scratch tests around CommonService. test builds a login JSON, points CommonService at a
 * host through init and prints the decrypted reply. It also prints a split result. test2 parses a
 * sample reply string with JsonUtil and a substring helper.
 */
package com.velneria.service;

import com.velneria.service.json.JsonUtil;
import com.velneria.vo.info.WebServiceInfo;
import com.velneria.vo.json.service.JsonServiceReturnInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;

public class TestService {
	@Test
	public void test() throws JSONException{
		
		String url = "www.baidu.com";
		String nameSpace = "";
		String userName = "张三";
		String password = "<password>";
		// Only resolves the host name; the returned address is discarded, and a failure just
		// prints its message.
		this.getServerIP(url);
		JSONObject jo = new JSONObject();
		jo.put("userName", userName);
		jo.put("passWord", password);
		String json = jo.toString();
		WebServiceInfo info = new WebServiceInfo();
		info.setNameSpace(nameSpace);
		info.setUrl(url);
		// init must come before the CommonService constructor, which reads the static namespace
		// and URL.
		CommonService.init(info);
		CommonService ws = new CommonService("userLogin",json);
		System.setSecurityManager(null);
		try {
			// parseResult returns null on any failure, so toString here throws
			// NullPointerException in that case.
			System.out.println(ws.parseResult().toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		String week = "sss,";
		// Prints 1, because String.split drops trailing empty strings.
		System.out.println(week.split(",").length);
	}
	
	public InetAddress getServerIP(String url){
		InetAddress myServer=null;
		try {
			
			myServer=InetAddress.getByName(url);
		} catch (UnknownHostException e) {
			System.out.println(e.getMessage());
		}
		return myServer;
	}
	
	@Test
	public void importTest(){

	}
	
	/**
	 * Returns the text after the 6-character "msg": key up to, but not including, the last
	 * character. For input ending in }} this yields the inner object. If the key is absent,
	 * indexOf gives -1 and the slice starts at index 5.
	 */
	private static String getMsgContent(String code){
		int msgStart = code.indexOf("\"msg\":");
		return code.substring(msgStart + 6, code.length() - 1);
	}
	
	public void test2(){
		String result = " {\"opstate\":\"0003\",\"msg\":{\"sessionId\":\"6A57051362B7FF793D4B8AC3801581D1\",\"deviceMes\":[{\"title\":\"hellokitty1张三\"}]}}";
		System.out.println(getMsgContent(result));
		JsonServiceReturnInfo retInfo = JsonUtil.readObjectFromJson(result, JsonServiceReturnInfo.class);
		
		System.out.println(retInfo);
		
	}
	
}
