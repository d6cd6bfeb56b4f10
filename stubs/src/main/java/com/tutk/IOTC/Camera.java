// Stand-in for Camera of the TUTK IOTC camera SDK. No network: an in-process camera answers each UID, with
// the view password of the System property "iotc.camera.password" (default "admin"). "iotc.camera.uids"
// (comma-separated) names the cameras on the LAN; unset, every non-empty UID answers and a LAN search finds none.
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.selmerel.standin.device.StandInDevices;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Camera {

	// connection results of this SDK version, as the app compares them
	private static final int CONNECTING = 11;
	private static final int CONNECTED = 12;
	private static final int DISCONNECTED = 13;
	private static final int UNKNOWN_DEVICE = 14;
	private static final int WRONG_PASSWORD = 15;
	private static final int CONNECT_FAILED = 18;

	/** the networks a camera sees: its own access point (connected at first) and the home network */
	private static final byte[] CAMERA_AP = Arrays.copyOf("camera-ap".getBytes(), 32);
	private static final byte[] HOME_AP = Arrays.copyOf(StandInDevices.WIFI.getBytes(), 32);

	/** the channel on which a recording plays */
	private static final int PLAYBACK_CHANNEL = 1;

	// what the camera supports, for getChannelServiceType: playback, Wi-Fi, event and record settings
	private static final long ALL_SERVICES = 0xF;

	/** the cameras, by UID, so that what was set on one stays set for the next connection */
	private static final Map<String, Device> DEVICES = new HashMap<String, Device>();
	private static Bitmap sFrame;

	private final List<IRegisterIOTCListener> mListeners = new ArrayList<IRegisterIOTCListener>();
	private final Set<Integer> mChannels = new HashSet<Integer>();
	private int mSessionState = DISCONNECTED;
	private Device mDevice;

	/** Nothing to set up: there is no IOTC module to load. */
	public static void init() {
	}

	/** Hands the camera of that UID an event (a motion alarm...) that it recorded at utcMs; its list shows it. */
	public static void addEvent(String uid, long utcMs, int eventType) {
		Device d = device(uid);
		synchronized (d) {
			d.events.add(new long[] { utcMs, eventType });
		}
	}

	public static St_LanSearchResp[] SearchLAN() {
		List<String> uids = lanUids();
		St_LanSearchResp[] found = new St_LanSearchResp[uids == null ? 0 : uids.size()];
		for (int i = 0; i < found.length; i++) {
			found[i] = new St_LanSearchResp();
			found[i].UID = uids.get(i).getBytes();
		}
		return found;
	}

	private static List<String> lanUids() {
		String setting = System.getProperty("iotc.camera.uids");
		if (setting == null || setting.trim().length() == 0) {
			return null;
		}
		List<String> uids = new ArrayList<String>();
		for (String uid : setting.split(",")) {
			if (uid.trim().length() > 0) {
				uids.add(uid.trim());
			}
		}
		return uids;
	}

	private static synchronized Device device(String uid) {
		List<String> lan = lanUids();
		if (uid == null || uid.length() == 0 || (lan != null && !lan.contains(uid))) {
			return null;
		}
		Device d = DEVICES.get(uid);
		if (d == null) {
			d = new Device(System.getProperty("iotc.camera.password", "admin"));
			DEVICES.put(uid, d);
		}
		return d;
	}

	/** the plain frame every camera shows */
	private static synchronized Bitmap frame() {
		if (sFrame == null) {
			sFrame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
			sFrame.eraseColor(Color.DKGRAY);
		}
		return sFrame;
	}

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		synchronized (mListeners) {
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}

	private List<IRegisterIOTCListener> listeners() {
		synchronized (mListeners) {
			return new ArrayList<IRegisterIOTCListener>(mListeners);
		}
	}

	private void sessionInfo(int state) {
		mSessionState = state;
		for (IRegisterIOTCListener l : listeners()) {
			l.receiveSessionInfo(this, state);
		}
	}

	private void channelInfo(int avChannel, int result) {
		for (IRegisterIOTCListener l : listeners()) {
			l.receiveChannelInfo(this, avChannel, result);
		}
	}

	public synchronized void connect(String uid) {
		sessionInfo(CONNECTING);
		mDevice = device(uid);
		sessionInfo(mDevice == null ? UNKNOWN_DEVICE : CONNECTED);
	}

	public synchronized void start(int avChannel, String viewAccount, String viewPassword) {
		if (mSessionState != CONNECTED) {
			channelInfo(avChannel, mSessionState == UNKNOWN_DEVICE ? UNKNOWN_DEVICE : CONNECT_FAILED);
		} else if (!mDevice.password.equals(viewPassword)) {
			channelInfo(avChannel, WRONG_PASSWORD);
		} else {
			mChannels.add(avChannel);
			channelInfo(avChannel, CONNECTED);
		}
	}

	public synchronized void stop(int avChannel) {
		mChannels.remove(avChannel);
	}

	public synchronized void disconnect() {
		mChannels.clear();
		mDevice = null;
		mSessionState = DISCONNECTED;
	}

	public synchronized boolean isSessionConnected() {
		return mSessionState == CONNECTED;
	}

	public synchronized boolean isChannelConnected(int avChannel) {
		return mChannels.contains(avChannel);
	}

	/** Sends a request to the camera; its reply (type + 1) comes back through receiveIOCtrlData. */
	public synchronized void sendIOCtrl(int avChannel, int ioCtrlType, byte[] data) {
		if (!isChannelConnected(avChannel)) {
			return;
		}
		byte[] reply = mDevice.answer(ioCtrlType, data);
		if (reply != null) {
			for (IRegisterIOTCListener l : listeners()) {
				l.receiveIOCtrlData(this, avChannel, ioCtrlType + 1, reply);
			}
		}
	}

	/** Bits of what the connected camera supports (0 when the channel is not connected). */
	public synchronized long getChannelServiceType(int avChannel) {
		return isChannelConnected(avChannel) ? ALL_SERVICES : 0;
	}

	/** The camera shows one plain frame when the show starts. */
	public void startShow(int avChannel) {
		if (!isChannelConnected(avChannel)) {
			return;
		}
		Bitmap bmp = frame();
		for (IRegisterIOTCListener l : listeners()) {
			l.receiveFrameData(this, avChannel, bmp);
			l.receiveFrameInfo(this, avChannel, 0, 1, 1, 1, 0);
		}
	}

	public Bitmap Snapshot(int avChannel) {
		return isChannelConnected(avChannel) ? frame().copy(Bitmap.Config.ARGB_8888, false) : null;
	}

	// A still frame and no sound: nothing runs that would need stopping, listening or speaking.
	public void stopShow(int avChannel) {
	}

	public void startListening(int avChannel) {
	}

	public void stopListening(int avChannel) {
	}

	public void startSpeaking(int avChannel) {
	}

	public void stopSpeaking(int avChannel) {
	}

	/** One camera: answers each request with the values last set on it. */
	private static class Device {
		String password;
		byte quality = 3;
		byte environment = 0;
		byte videoMode = 0;
		int sensitivity = 50;
		int recordType = 0;
		byte[] wifiSsid = CAMERA_AP;
		byte wifiMode = 1;
		byte wifiEnctype = 4;
		/** recorded events: time (UTC ms), type */
		List<long[]> events = new ArrayList<long[]>();

		Device(String password) {
			this.password = password;
		}

		synchronized byte[] answer(int type, byte[] data) {
			int channel = data.length >= 4 ? Packet.byteArrayToInt_Little(data, 0) : 0;
			switch (type) {
			case 784: // set record type
				recordType = Packet.byteArrayToInt_Little(data, 4);
				return AVIOCTRLDEFs.channelAndInt(channel, 0);
			case 786: // get record type
				return AVIOCTRLDEFs.channelAndInt(channel, recordType);
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ:
				return listEvents(channel, AVIOCTRLDEFs.STimeDay.millisOf(data, 4), AVIOCTRLDEFs.STimeDay.millisOf(data, 12));
			case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL: // channel, command, parameter, time
				int command = Packet.byteArrayToInt_Little(data, 4);
				int result = 0;
				if (command == AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START) {
					// the recording of an event plays on a channel of its own
					result = -1;
					long at = AVIOCTRLDEFs.STimeDay.millisOf(data, 12);
					for (long[] e : events) {
						if (e[0] / 1000 == at / 1000) {
							result = PLAYBACK_CHANNEL;
						}
					}
				}
				return AVIOCTRLDEFs.buffer(12).putInt(command).putInt(result).array();
			case 800: // set stream quality
				quality = data[4];
				return AVIOCTRLDEFs.channelAndInt(channel, 0);
			case 802:
				return AVIOCTRLDEFs.channelAndByte(channel, quality);
			case 804: // set motion detection sensitivity
				sensitivity = Packet.byteArrayToInt_Little(data, 4);
				return AVIOCTRLDEFs.channelAndInt(channel, 0);
			case 806:
				return AVIOCTRLDEFs.channelAndInt(channel, sensitivity);
			case 808: // supported streams, audio format: acknowledged only
			case 810:
				return AVIOCTRLDEFs.channelAndInt(channel, 0);
			case 816: // model [16], vendor [16], version, channel, total MB, free MB, 8 reserved
				return AVIOCTRLDEFs.buffer(56).put(Arrays.copyOf("IPCAM".getBytes(), 16))
						.put(Arrays.copyOf("stand-in".getBytes(), 16)).putInt(1).putInt(0)
						.putInt(7680).putInt(7680).array();
			case 818: // old password [32], new password [32]; the result int is 0 when changed
				String old = text(data, 0, 32);
				boolean ok = old.equals(password);
				if (ok) {
					password = text(data, 32, 32);
				}
				return AVIOCTRLDEFs.channelAndInt(ok ? 0 : -1, 0);
			case 832: // count, then the access points: the one last set (connected) and the other one
				ByteBuffer aps = AVIOCTRLDEFs.buffer(4 + 2 * AVIOCTRLDEFs.SWifiAp.getTotalSize()).putInt(2)
						.put(wifiSsid).put(wifiMode).put(wifiEnctype).put((byte) 80).put((byte) 1);
				// the other network it sees: its own access point, or the home network once it left that
				byte[] other = Arrays.copyOf((Arrays.equals(wifiSsid, CAMERA_AP) ? HOME_AP : CAMERA_AP), 32);
				return aps.put(other).put((byte) 1).put((byte) 4).put((byte) 60).put((byte) 0).array();
			case 834: // ssid [32], password [32], mode, enctype
				wifiSsid = Arrays.copyOf(data, 32);
				wifiMode = data[64];
				wifiEnctype = data[65];
				return AVIOCTRLDEFs.channelAndInt(0, 0);
			case 864: // set environment mode
				environment = data[4];
				return AVIOCTRLDEFs.channelAndInt(channel, 0);
			case 866:
				return AVIOCTRLDEFs.channelAndByte(channel, environment);
			case 880: // set video flip mode
				videoMode = data[4];
				return AVIOCTRLDEFs.channelAndInt(channel, 0);
			case 882:
				return AVIOCTRLDEFs.channelAndByte(channel, videoMode);
			case 896: // format the card: storage, result 0 = done
				return AVIOCTRLDEFs.channelAndByte(channel, (byte) 0);
			default:
				return null;
			}
		}

		/** channel, total, index, end flag, count, reserved, then the events between start and end: all in one part */
		private byte[] listEvents(int channel, long start, long end) {
			List<long[]> found = new ArrayList<long[]>();
			for (long[] e : events) {
				if (e[0] >= start && e[0] <= end) {
					found.add(e);
				}
			}
			ByteBuffer b = AVIOCTRLDEFs.buffer(12 + found.size() * AVIOCTRLDEFs.SAvEvent.getTotalSize())
					.putInt(channel).putInt(found.size()).put((byte) 0).put((byte) 1).put((byte) found.size()).put((byte) 0);
			for (long[] e : found) {
				b.put(AVIOCTRLDEFs.STimeDay.bytesOf(e[0])).put((byte) e[1]).put((byte) 0).putShort((short) 0);
			}
			return b.array();
		}

		private static String text(byte[] data, int offset, int length) {
			int end = offset;
			while (end < offset + length && data[end] != 0) {
				end++;
			}
			return new String(data, offset, end - offset);
		}
	}
}
