/*
 * Stand-in for the vendor cloud, which cannot be had: a plain SOAP 1.1 service on 127.0.0.1 that
 * lets the app run. Each interface of WebServiceDescription is a path under BASE_PATH; a call's
 * one argument "in0" is the JSON encrypted by com.velneria.service.Encryption, and the reply
 * JSON ({opstate, msg, ...}) goes back encrypted in "out". Methods are looked up in a table
 * (method name -> Handler) that the handler groups fill; what the app sends is kept in memory
 * (CloudData), starting from a small seed file of users and devices.
 */
package com.selmerel.standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.commons.WebServiceDescription;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velneria.service.Encryption;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInCloud {

	/** The port and path that res/values/config.xml (webservice_url) names. */
	public static final int DEFAULT_PORT = 18680;
	public static final String BASE_PATH = "/cloud/services";
	public static final String DEFAULT_SEED = "stubs/cloud-seed.json";

	/** opstate of the replies (com.velneria.vo.enums.OpStateEnum). */
	public static final String OPSTATE_SUCCESS = "0001";
	public static final String OPSTATE_ERR = "0002";

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final CloudData data;
	private final HttpServer server;

	/** Port 0 takes a free port. */
	public StandInCloud(int port, File seed) throws IOException {
		data = new CloudData(seed);
		UserHandlers.register(this);
		StartHandlers.register(this);
		DeviceHandlers.register(this);
		TimerHandlers.register(this);
		DeviceSettingHandlers.register(this);
		LampHandlers.register(this);
		RemoteHandlers.register(this);
		SensorHandlers.register(this);
		SceneHandlers.register(this);
		SwitchHandlers.register(this);
		CameraHandlers.register(this);
		ShareHandlers.register(this);
		SetupHandlers.register(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		HttpHandler soap = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		};
		for (String iface : new HashSet<String>(WebServiceDescription.method2InterfaceMap.values())) {
			server.createContext(BASE_PATH + "/" + iface, soap);
		}
	}

	/** A method whose "out" is plain text, not encrypted JSON (the program download). */
	public abstract static class PlainReply implements Handler {
		public abstract String reply(JSONObject request) throws Exception;

		@Override
		public JSONObject handle(JSONObject request) {
			throw new UnsupportedOperationException("plain reply");
		}
	}

	public void put(String method, Handler handler) {
		handlers.put(method, handler);
	}

	public CloudData getData() {
		return data;
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The webservice_url for this server. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
	}

	public static JSONObject success() {
		JSONObject reply = new JSONObject();
		reply.put("opstate", OPSTATE_SUCCESS);
		reply.put("msg", "");
		return reply;
	}

	/** code: the error code the app reads from msg (ReturnObjUtil). */
	public static JSONObject error(String code) {
		JSONObject reply = new JSONObject();
		reply.put("opstate", OPSTATE_ERR);
		reply.put("msg", code);
		return reply;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String iface = path.substring(path.lastIndexOf('/') + 1);
		int status = 200;
		String body;
		try {
			Document doc = parse(exchange);
			Element call = firstElement(firstElement(doc.getDocumentElement(), "Body"), null);
			String method = call.getLocalName();
			// a method name that ends in a space (setSmokeAlertValue , getAppPhoto ) loses it in the element name
			String name = handlers.containsKey(method) ? method : method + " ";
			Handler handler = handlers.get(name);
			String mapped = WebServiceDescription.method2InterfaceMap.containsKey(method)
					? WebServiceDescription.method2InterfaceMap.get(method) : WebServiceDescription.method2InterfaceMap.get(method + " ");
			if (handler == null || !iface.equals(mapped)) {
				status = 500;
				body = fault("soap:Client", "No such operation: " + iface + "." + method);
			} else {
				JSONObject request = JSON.parseObject(Encryption.desencrypt(firstElement(call, "in0").getTextContent()));
				String out = handler instanceof PlainReply ? ((PlainReply) handler).reply(request)
						: Encryption.encrypt(handler.handle(request).toJSONString());
				body = "<ns1:" + method + "Response xmlns:ns1=\"" + escape(call.getNamespaceURI())
						+ "\"><ns1:out>" + out + "</ns1:out></ns1:" + method + "Response>";
			}
		} catch (Exception e) {
			status = 500;
			body = fault("soap:Server", String.valueOf(e));
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static Document parse(HttpExchange exchange) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(exchange.getRequestBody());
	}

	/** The first child element with that local name, or the first child element if name is null. */
	private static Element firstElement(Element parent, String name) throws IOException {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IOException("missing element " + (name == null ? "" : name) + " in " + parent.getLocalName());
	}

	private static String fault(String code, String text) {
		return "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(text)
				+ "</faultstring></soap:Fault>";
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
