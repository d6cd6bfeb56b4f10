package com.selmerel.easylink;

import android.util.Base64;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 快速配置（把 Wi-Fi 设置发给尚未联网的设备）：反复把 SSID、密码和设备名称用 UDP 发到网关地址，
 * 设备收到后回一个包表示配置成功。结果通过 FirstTimeConfigListener 通知：收到回复为 FTC_SUCCESS，
 * 超时为 FTC_TIMEOUT，出错为 FTC_ERROR。
 * <p>
 * Packet: the UTF-8 text "FTC\n" + ssid + "\n" + key + "\n" + device name. With an encryption key
 * the Wi-Fi key is sent AES-encrypted and Base64-encoded.
 */
public class FirstTimeConfig {

	/** 设备接收配置包的端口 */
	public static final int CONFIG_PORT = 8091;
	/** 每次发送的间隔（毫秒） */
	private static final int SEND_INTERVAL = 500;
	/** 没有收到设备回复时的超时（毫秒） */
	private static final long TIMEOUT = 60 * 1000;

	private final FirstTimeConfigListener mListener;
	private final InetAddress mAddress;
	private final byte[] mPacket;

	private volatile boolean mStopped;
	private Thread mThread;

	/**
	 * @param key
	 *            Wi-Fi 密码
	 * @param encryptionKey
	 *            加密密码用的 AES 密钥（16 字节），为 null 时密码不加密
	 * @param ip
	 *            发送的目标地址（网关）
	 * @param deviceName
	 *            配置后设备的名称
	 */
	public FirstTimeConfig(FirstTimeConfigListener listener, String key, byte[] encryptionKey, String ip,
			String ssid, String deviceName) throws Exception {
		mListener = listener;
		mAddress = InetAddress.getByName(ip);
		// A null password is sent as an empty field. With an encryption key it is still encrypted.
		String sentKey = key == null ? "" : key;
		if (encryptionKey != null) {
			// PKCS5 padding always adds bytes. A 10-byte password becomes 16 bytes (24 Base64
			// characters), and a 16-byte one becomes 32 bytes (44 characters).
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptionKey, "AES"));
			sentKey = Base64.encodeToString(cipher.doFinal(sentKey.getBytes("UTF-8")), Base64.NO_WRAP);
		}
		mPacket = ("FTC\n" + ssid + "\n" + sentKey + "\n" + deviceName).getBytes("UTF-8");
	}

	/**
	 * 开始在后台发送，直到收到设备回复、超时或 stopTransmitting
	 */
	public void transmitSettings() throws Exception {
		// The socket is created on the caller's thread, so a failure to open it is thrown from
		// here.
		final DatagramSocket socket = new DatagramSocket();
		// receive() waits at most 500 ms, and that wait sets the pace of sending. Over 60 s this
		// is about 120 packets.
		socket.setSoTimeout(SEND_INTERVAL);
		mStopped = false;
		mThread = new Thread("FirstTimeConfig") {
			@Override
			public void run() {
				long end = System.currentTimeMillis() + TIMEOUT;
				byte[] reply = new byte[256];
				try {
					while (!mStopped) {
						socket.send(new DatagramPacket(mPacket, mPacket.length, mAddress, CONFIG_PORT));
						try {
							// Any datagram that arrives counts as success; its content is not
							// read.
							socket.receive(new DatagramPacket(reply, reply.length));
							// Each callback checks mStopped, so nothing is reported after
							// stopTransmitting().
							if (!mStopped) {
								mListener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_SUCCESS, null);
							}
							return;
						} catch (SocketTimeoutException e) {
							// no reply yet: send again
						}
						// The deadline is only checked after a receive timeout, so the end can
						// come up to one interval late.
						if (System.currentTimeMillis() >= end) {
							if (!mStopped) {
								mListener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_TIMEOUT, null);
							}
							return;
						}
					}
				} catch (Exception e) {
					if (!mStopped) {
						mListener.onFirstTimeConfigEvent(FirstTimeConfigListener.FtcEvent.FTC_ERROR, e);
					}
				} finally {
					// The socket is closed on every way out: reply, timeout, error or stop.
					socket.close();
				}
			}
		};
		mThread.start();
	}

	/**
	 * 停止发送，此后不再通知结果
	 */
	public void stopTransmitting() throws Exception {
		mStopped = true;
		if (mThread != null) {
			// A blocked receive() does not react to interrupt(). The thread leaves at its next
			// mStopped check, within about one 500 ms timeout.
			mThread.interrupt();
		}
	}
}
