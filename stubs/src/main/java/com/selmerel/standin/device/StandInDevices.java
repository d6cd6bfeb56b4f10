/*
 * Stand-in for the smart devices on the home network (boxes, Mango devices, sockets, Wi-Fi lamps),
 * which cannot be had. It answers what com.selmerel.net.DeviceNetworkUtil and
 * com.selmerel.utils.CommunicationsDevice send, on the address of res/values/config_device.xml:
 * - UDP discovery on port 8090: "EABOX" (boxes and the other non-lamp, non-socket devices),
 *   "Mango" (type 16), "EASOCKET" (type 11), "EALight" (type 02); each device on the network
 *   answers with one datagram (mac, ip, o_c, lk; a lamp its colour, a socket its jacks).
 * - HTTP POSTs on port 8088 to /EABox, /MANGO, /EASocket, /EALight: the body "[pa=<cipher>]" is
 *   the JSON encrypted by com.velneria.service.Encryption; cmd "3" switches (o_c 1 on / 2 off; a
 *   socket: one character a jack, 1 on / 2 off / 0 as it is), locks (lk 1 / unlock 2), sets a
 *   lamp's colour, or only asks the state (empty o_c and lk); cmd "4" sends an IR code (acy) or
 *   learns one (acy.study 1 starts, polls without acy, 2 ends; see study()). The
 *   reply, encrypted, is the device's state; its "sid" names the device, as the app reads it.
 * The state is the device JSON objects of the stand-in cloud (CloudData.devices, shared): "state"
 * "01,04" (01 on / 02 off, 03 locked / 04 unlocked), "jacks"[i].state 01/02, "color" {rd,gr,bu,
 * wh,ye}, a lamp's last signal "signal" (its optn: o_c 3 on / 4 off, colr, colr2). A device is on
 * the network when it is bound to a user ("owner") or a set-up channel has handed it a Wi-Fi
 * ("ssid"). WIFI is the network's name, which the phone must be on (StartApp).
 *
 * Set-up: a device not set up yet (no owner, no "ssid") listens for the Wi-Fi name and password of
 * the set-up channels: the FirstTimeConfig packet "FTC\n<ssid>\n<key>\n<name>" on UDP port 8091
 * (boxes and lamps; the device answers it), or handOver(...) from the other channels' stand-ins.
 * With WIFI and WIFI_PASSWORD it joins the network (gets "ssid"), answers discovery with an empty
 * cmd (not bound yet) and waits to be bound by the cloud; with another password it stays off.
 *
 * Public API: new StandInDevices(cloudData), start(), stop(), getData(); change(mac, key, value)
 * changes a device's state as the device itself would (a button on it, another phone);
 * handInIrCode(mac, code) gives the code the device learns next (kept under "learnedIr");
 * lastIrCode(mac) is the last IR code (acy) the app sent to the device, or null.
 */
package com.selmerel.standin.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.standin.cloud.CloudData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velneria.service.Encryption;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;

public class StandInDevices {

	/** The ports the app's code names. */
	public static final int HTTP_PORT = 8088;
	public static final int UDP_PORT = 8090;
	/** The name of the devices' Wi-Fi network. */
	public static final String WIFI = "EA-Home";
	/** The password of that network. */
	public static final String WIFI_PASSWORD = "home-2468";
	/** Where the FirstTimeConfig packets go. */
	public static final int SETUP_PORT = 8091;

	/** The devices that are running, for the set-up channels' stand-ins. */
	private static StandInDevices running;
	/** The address the devices report (config_device.xml points the app's traffic here). */
	public static final String HOST = "127.0.0.1";

	private final CloudData data;
	private HttpServer server;
	private DatagramSocket udp;
	private DatagramSocket setup;

	public StandInDevices(CloudData data) {
		this.data = data;
	}

	public CloudData getData() {
		return data;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
		for (final String path : new String[] { "/EABox", "/MANGO", "/EASocket", "/EALight" }) {
			server.createContext(path, new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					serve(path, exchange);
				}
			});
		}
		server.start();
		udp = new DatagramSocket(new InetSocketAddress(HOST, UDP_PORT));
		Thread discovery = new Thread("stand-in devices: discovery") {
			@Override
			public void run() {
				discover();
			}
		};
		discovery.setDaemon(true);
		discovery.start();
		setup = new DatagramSocket(new InetSocketAddress(HOST, SETUP_PORT));
		Thread setUp = new Thread("stand-in devices: set-up") {
			@Override
			public void run() {
				hearFirstTimeConfig();
			}
		};
		setUp.setDaemon(true);
		setUp.start();
		running = this;
	}

	public void stop() {
		running = null;
		server.stop(0);
		udp.close();
		setup.close();
	}

	/**
	 * A set-up channel sends the Wi-Fi name and password: each running device of one of the types that
	 * waits for set-up joins that network when they are right. True if one joined.
	 */
	public static boolean handOver(String ssid, String password, String... types) {
		StandInDevices devices = running;
		return devices != null && devices.setUp(ssid, password, types);
	}

	private boolean setUp(String ssid, String password, String... types) {
		boolean joined = false;
		for (JSONObject device : data.devices.values().toArray(new JSONObject[0])) {
			synchronized (device) {
				if (!onNetwork(device) && Arrays.asList(types).contains(device.getString("type"))
						&& WIFI.equals(ssid) && WIFI_PASSWORD.equals(password)) {
					device.put("ssid", ssid);
					joined = true;
				}
			}
		}
		return joined;
	}

	/** FirstTimeConfig (boxes and lamps): a device that joins answers the sender. */
	private void hearFirstTimeConfig() {
		byte[] buf = new byte[1024];
		while (!setup.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				setup.receive(packet);
				String[] lines = new String(packet.getData(), 0, packet.getLength(), "UTF-8").split("\n", -1);
				if (lines.length >= 3 && "FTC".equals(lines[0]) && setUp(lines[1], lines[2], "01", "02")) {
					byte[] reply = "OK".getBytes("UTF-8");
					setup.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				}
			} catch (SocketException e) {
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Sets one field of a device's state (e.g. "state" to "01,04"), as the device itself would. */
	public void change(String mac, String key, Object value) {
		JSONObject device = device(mac);
		synchronized (device) {
			device.put(key, value);
		}
	}

	/** The code the device learns at the next IR study. */
	public void handInIrCode(String mac, String code) {
		change(mac, "learnedIr", code);
	}

	/** The last IR code (the request's acy) the app sent to the device; null if none. */
	public JSONObject lastIrCode(String mac) {
		return device(mac).getJSONObject("lastIr");
	}

	private JSONObject device(String mac) {
		for (JSONObject device : data.devices.values()) {
			if (device.getString("mac").equalsIgnoreCase(mac)) {
				return device;
			}
		}
		throw new IllegalArgumentException("no device " + mac);
	}

	private static boolean onNetwork(JSONObject device) {
		return device.containsKey("owner") || device.containsKey("ssid");
	}

	// ------------------------------------------------------------ UDP discovery

	private void discover() {
		byte[] buf = new byte[1024];
		while (!udp.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				udp.receive(packet);
				String probe = new String(packet.getData(), 0, packet.getLength(), "UTF-8").trim();
				for (JSONObject device : data.devices.values().toArray(new JSONObject[0])) {
					if (onNetwork(device) && probe.equals(probe(device.getString("type")))) {
						byte[] reply = udpReply(device).toJSONString().getBytes("UTF-8");
						udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
					}
				}
			} catch (SocketException e) {
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The discovery string a device of that type answers. */
	private static String probe(String type) {
		if ("16".equals(type)) {
			return "Mango";
		} else if ("11".equals(type)) {
			return "EASOCKET";
		} else if ("02".equals(type)) {
			return "EALight";
		} else if ("13".equals(type)) {
			return null;
		}
		return "EABOX";
	}

	private JSONObject udpReply(JSONObject device) {
		synchronized (device) {
			JSONObject reply = new JSONObject();
			reply.put("mac", device.getString("mac"));
			reply.put("ip", HOST);
			// a device that no one has bound yet asks to be bound (empty cmd)
			reply.put("cmd", device.containsKey("owner") ? "1" : "");
			reply.put("admin", "");
			reply.put("lk", isLocked(device) ? 1 : 2);
			String type = device.getString("type");
			if ("11".equals(type)) {
				reply.put("o_c", jackBits(device));
			} else {
				reply.put("o_c", isOn(device) ? "1" : "2");
			}
			reply.put("dev", "16".equals(type) ? "dev" : "");
			if ("02".equals(type)) {
				reply.put("optn", lampOptn(device));
			}
			return reply;
		}
	}

	// ------------------------------------------------------------ HTTP

	private void serve(String path, HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			String text = read(exchange.getRequestBody()).trim();
			String cipher = text.substring(text.indexOf("pa=") + 3, text.endsWith("]") ? text.length() - 1 : text.length());
			JSONObject request = JSON.parseObject(Encryption.desencrypt(cipher));
			JSONObject device = device(request.getString("did"));
			if (!onNetwork(device)) {
				throw new IllegalArgumentException("device not on the network");
			}
			JSONObject reply;
			synchronized (device) {
				if ("/EALight".equals(path)) {
					reply = lamp(device, request);
				} else if ("/EASocket".equals(path)) {
					reply = socket(device, request);
				} else {
					reply = box(device, request);
				}
			}
			body = Encryption.encrypt(reply.toJSONString());
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e);
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/** A box or Mango device (EaBoxInfo). */
	private JSONObject box(JSONObject device, JSONObject request) {
		if ("4".equals(request.getString("cmd"))) {
			ir(device, request.getJSONObject("acy"));
		} else {
			switchAndLock(device, request.getString("o_c"), request.getString("lk"));
		}
		JSONObject reply = reply(device, request);
		reply.put("o_c", isOn(device) ? "1" : "2");
		reply.put("lk", isLocked(device) ? "1" : "2");
		reply.put("ckcd", "");
		if (request.getJSONObject("acy") != null) {
			reply.put("acy", request.getJSONObject("acy"));
		} else {
			reply.put("acy", device.containsKey("studying") ? study(device) : attachment(device));
		}
		return reply;
	}

	/** A socket (EaSocketInfo -> EaSocketRetInfo): o_c has one character a jack. */
	private JSONObject socket(JSONObject device, JSONObject request) {
		String oc = request.getString("o_c");
		JSONArray jacks = device.getJSONArray("jacks");
		if ("4".equals(request.getString("cmd"))) {
			ir(device, request.getJSONObject("acy"));
		} else {
			for (int i = 0; oc != null && jacks != null && i < oc.length() && i < jacks.size(); i++) {
				char c = oc.charAt(i);
				if (c == '1' || c == '2') {
					jacks.getJSONObject(i).put("state", "0" + c);
				}
			}
			switchAndLock(device, null, request.getString("lk"));
		}
		JSONObject reply = reply(device, request);
		reply.put("o_c", jackBits(device));
		reply.put("lk", isLocked(device) ? "1" : "2");
		reply.put("ckcd", "");
		JSONArray acy = new JSONArray();
		if (request.getJSONObject("acy") != null) {
			acy.add(request.getJSONObject("acy"));
		} else if (device.containsKey("studying")) {
			acy.add(study(device));
		}
		reply.put("acy", acy);
		return reply;
	}

	/** A Wi-Fi lamp (EALightInfo): optn holds o_c, lk and the colour. */
	private JSONObject lamp(JSONObject device, JSONObject request) {
		JSONObject optn = request.getJSONObject("optn");
		if (optn != null && ("3".equals(optn.getString("o_c")) || "4".equals(optn.getString("o_c")))) {
			// a call, SMS or breathing signal (o_c 3 starts it in colr/colr2, 4 ends it): the lamp
			// shows it over its own state, which stays
			device.put("signal", optn);
		} else if (optn != null) {
			String oc = optn.getString("o_c");
			switchAndLock(device, oc, optn.getString("lk"));
			// the app sends an empty colour with each code but 05: the lamp keeps its own, as in the cloud
			JSONObject colr = optn.getJSONObject("colr");
			if (colr != null && colr.getString("rd") != null && !colr.getString("rd").isEmpty()) {
				device.put("color", colr);
			}
		}
		JSONObject reply = new JSONObject();
		reply.put("cmd", request.getString("cmd"));
		reply.put("os", request.getString("os"));
		reply.put("did", device.getString("mac"));
		reply.put("sid", device.getString("mac"));
		reply.put("name", "");
		reply.put("optn", lampOptn(device));
		return reply;
	}

	/**
	 * An IR command (cmd 4): a code to send (kept as lastIr), or a study: "study" 1 starts one under
	 * the request's time stamp, 2 ends it. Polls of a study carry no acy.
	 */
	private static void ir(JSONObject device, JSONObject acy) {
		if (acy == null) {
			return;
		}
		if ("1".equals(acy.getString("study"))) {
			device.put("studying", acy.getString("t_stmp"));
			device.remove("studyMapped");
		} else if ("2".equals(acy.getString("study"))) {
			device.remove("studying");
		} else if (acy.getString("study") == null) {
			device.put("lastIr", acy);
		}
	}

	/**
	 * The state of a study: mapped (d_cmd 3) at the first poll and until a physical remote has
	 * sent the device a code (learnedIr), then received (d_cmd 2, study 0) with the code as ir_b
	 * (its first four characters) and ir_k; the code is used up.
	 */
	private static JSONObject study(JSONObject device) {
		JSONObject acy = new JSONObject();
		acy.put("t_stmp", device.getString("studying"));
		String code = device.getString("learnedIr");
		if (code == null || device.put("studyMapped", Boolean.TRUE) == null) {
			acy.put("d_cmd", "3");
			acy.put("study", "1");
		} else {
			device.remove("learnedIr");
			acy.put("d_cmd", "2");
			acy.put("study", "0");
			acy.put("ir_b", code.substring(0, 4));
			acy.put("ir_k", code.substring(4));
		}
		return acy;
	}

	/** o_c "1" on, "2" off; lk "1" lock, "2" unlock; anything else leaves it. */
	private static void switchAndLock(JSONObject device, String oc, String lk) {
		String power = isOn(device) ? "01" : "02";
		String lock = isLocked(device) ? "03" : "04";
		if ("1".equals(oc)) {
			power = "01";
		} else if ("2".equals(oc)) {
			power = "02";
		}
		if ("1".equals(lk)) {
			lock = "03";
		} else if ("2".equals(lk)) {
			lock = "04";
		}
		device.put("state", power + "," + lock);
	}

	private static JSONObject reply(JSONObject device, JSONObject request) {
		JSONObject reply = new JSONObject();
		reply.put("dev", request.getString("dev"));
		reply.put("did", device.getString("mac"));
		reply.put("sid", device.getString("mac"));
		reply.put("name", device.getString("name"));
		reply.put("cmd", request.getString("cmd"));
		reply.put("os", request.getString("os"));
		reply.put("hv", "1.0");
		reply.put("sv", "1.0");
		reply.put("ap_ac", request.getString("ap_ac"));
		return reply;
	}

	/** The box's first attachment as the device reports it (acy), or null. */
	private static JSONObject attachment(JSONObject device) {
		JSONArray attachments = device.getJSONArray("attachments");
		if (attachments == null || attachments.isEmpty()) {
			return null;
		}
		JSONObject first = attachments.getJSONObject(0);
		String type = first.getString("type");
		JSONObject acy = new JSONObject();
		acy.put("d_cmd", "");
		acy.put("d_id", first.getString("mac"));
		acy.put("d_type", type.substring(0, 2));
		acy.put("s_type", type.substring(2, 4));
		acy.put("auth", "");
		acy.put("t_stmp", "");
		acy.put("pow_off", "0");
		return acy;
	}

	private static JSONObject lampOptn(JSONObject device) {
		JSONObject optn = new JSONObject();
		optn.put("lk", isLocked(device) ? "1" : "2");
		optn.put("o_c", isOn(device) ? "1" : "2");
		optn.put("typ", device.containsKey("model") ? device.getString("model") : "");
		JSONObject color = device.getJSONObject("color");
		optn.put("colr", color == null ? new JSONObject() : color);
		return optn;
	}

	/** The jacks' states, "1" on and "0" off, three characters (the socket's three jacks). */
	private static String jackBits(JSONObject device) {
		StringBuilder bits = new StringBuilder();
		JSONArray jacks = device.getJSONArray("jacks");
		for (int i = 0; i < 3; i++) {
			boolean on = jacks != null && i < jacks.size() && "01".equals(jacks.getJSONObject(i).getString("state"));
			bits.append(on ? '1' : '0');
		}
		return bits.toString();
	}

	private static String state(JSONObject device) {
		return device.containsKey("state") ? device.getString("state") : "02,04";
	}

	private static boolean isOn(JSONObject device) {
		return state(device).startsWith("01");
	}

	private static boolean isLocked(JSONObject device) {
		return state(device).endsWith("03");
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
