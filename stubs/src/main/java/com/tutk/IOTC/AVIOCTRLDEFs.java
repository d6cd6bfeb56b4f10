// Stand-in for AVIOCTRLDEFs of the TUTK IOTC camera SDK: the IO-control requests the app sends and the
// structures it reads from replies. All numbers are little-endian; the stand-in Camera reads these requests.
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

public class AVIOCTRLDEFs {

	public static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 0x0318;
	public static final int IOTYPE_USER_IPCAM_LISTEVENT_RESP = 0x0319;
	public static final int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL = 0x031A;
	public static final int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP = 0x031B;
	public static final int AVIOCTRL_RECORD_PLAY_STOP = 0x01;
	public static final int AVIOCTRL_RECORD_PLAY_START = 0x10;

	static ByteBuffer buffer(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** channel, then 4 reserved bytes */
	static byte[] channelOnly(int channel) {
		return buffer(8).putInt(channel).array();
	}

	/** channel, one value byte, 3 reserved bytes */
	static byte[] channelAndByte(int channel, byte value) {
		return buffer(8).putInt(channel).put(value).array();
	}

	/** channel, one int value */
	static byte[] channelAndInt(int channel, int value) {
		return buffer(8).putInt(channel).putInt(value).array();
	}

	public static class SMsgAVIoctrlDeviceInfoReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	public static class SMsgAVIoctrlGetAudioOutFormatReq {
		public static byte[] parseContent() {
			return channelOnly(0);
		}
	}

	public static class SMsgAVIoctrlGetSupportStreamReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	public static class SMsgAVIoctrlListWifiApReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	public static class SMsgAVIoctrlGetStreamCtrlReq {
		public static byte[] parseContent(int channel) {
			return channelOnly(channel);
		}
	}

	public static class SMsgAVIoctrlGetVideoModeReq {
		public static byte[] parseContent(int channel) {
			return channelOnly(channel);
		}
	}

	public static class SMsgAVIoctrlGetEnvironmentReq {
		public static byte[] parseContent(int channel) {
			return channelOnly(channel);
		}
	}

	public static class SMsgAVIoctrlGetMotionDetectReq {
		public static byte[] parseContent(int channel) {
			return channelOnly(channel);
		}
	}

	public static class SMsgAVIoctrlSetStreamCtrlReq {
		public static byte[] parseContent(int channel, byte quality) {
			return channelAndByte(channel, quality);
		}
	}

	public static class SMsgAVIoctrlSetEnvironmentReq {
		public static byte[] parseContent(int channel, byte mode) {
			return channelAndByte(channel, mode);
		}
	}

	public static class SMsgAVIoctrlSetVideoModeReq {
		public static byte[] parseContent(int channel, byte mode) {
			return channelAndByte(channel, mode);
		}
	}

	public static class SMsgAVIoctrlSetMotionDetectReq {
		public static byte[] parseContent(int channel, int sensitivity) {
			return channelAndInt(channel, sensitivity);
		}
	}

	public static class SMsgAVIoctrlSetRecordReq {
		public static byte[] parseContent(int channel, int recordType) {
			return channelAndInt(channel, recordType);
		}
	}

	/** old password [32], new password [32] */
	public static class SMsgAVIoctrlSetPasswdReq {
		public static byte[] parseContent(String oldPwd, String newPwd) {
			byte[] data = new byte[64];
			byte[] o = oldPwd.getBytes();
			byte[] n = newPwd.getBytes();
			System.arraycopy(o, 0, data, 0, Math.min(o.length, 32));
			System.arraycopy(n, 0, data, 32, Math.min(n.length, 32));
			return data;
		}
	}

	/** ssid [32], password [32], mode, enctype, 10 reserved bytes */
	public static class SMsgAVIoctrlSetWifiReq {
		public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype) {
			byte[] data = new byte[76];
			System.arraycopy(ssid, 0, data, 0, Math.min(ssid.length, 32));
			System.arraycopy(password, 0, data, 32, Math.min(password.length, 32));
			data[64] = mode;
			data[65] = enctype;
			return data;
		}
	}

	public static class SMsgAVIoctrlFormatExtStorageReq {
		public static byte[] parseContent(int storage) {
			return channelOnly(storage);
		}
	}

	/** channel, start STimeDay, end STimeDay, event, status, 2 reserved bytes */
	public static class SMsgAVIoctrlListEventReq {
		public static byte[] parseConent(int channel, long startUtcMs, long endUtcMs, byte event, byte status) {
			return buffer(24).putInt(channel).put(STimeDay.bytesOf(startUtcMs)).put(STimeDay.bytesOf(endUtcMs))
					.put(event).put(status).array();
		}
	}

	/** channel, command, parameter, STimeDay of the recording, 4 reserved bytes */
	public static class SMsgAVIoctrlPlayRecord {
		public static byte[] parseContent(int channel, int command, int param, byte[] time) {
			return buffer(24).putInt(channel).putInt(command).putInt(param).put(time).array();
		}
	}

	/** one event of a list reply: STimeDay (8), event type, status, 2 reserved bytes */
	public static class SAvEvent {
		public static int getTotalSize() {
			return 12;
		}
	}

	/** one access point of a list reply: ssid [32], mode, enctype, signal, status */
	public static class SWifiAp {
		public byte[] ssid;
		public byte mode;
		public byte enctype;
		public byte signal;
		public byte status;

		public SWifiAp(byte[] ssid, byte mode, byte enctype, byte signal, byte status) {
			this.ssid = ssid;
			this.mode = mode;
			this.enctype = enctype;
			this.signal = signal;
			this.status = status;
		}

		public static int getTotalSize() {
			return 36;
		}
	}

	/** a UTC time: year (2 bytes), month, day, weekday, hour, minute, second */
	public static class STimeDay {
		public int year;
		public int month;
		public int day;
		public int wday;
		public int hour;
		public int minute;
		public int second;
		private byte[] mData;

		public STimeDay(byte[] data) {
			mData = data;
			ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			year = b.getShort() & 0xffff;
			month = b.get();
			day = b.get();
			wday = b.get();
			hour = b.get();
			minute = b.get();
			second = b.get();
		}

		static byte[] bytesOf(long utcMs) {
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.setTimeInMillis(utcMs);
			return buffer(8).putShort((short) c.get(Calendar.YEAR)).put((byte) (c.get(Calendar.MONTH) + 1))
					.put((byte) c.get(Calendar.DAY_OF_MONTH)).put((byte) (c.get(Calendar.DAY_OF_WEEK) - 1))
					.put((byte) c.get(Calendar.HOUR_OF_DAY)).put((byte) c.get(Calendar.MINUTE))
					.put((byte) c.get(Calendar.SECOND)).array();
		}

		/** the UTC time of the STimeDay at offset */
		static long millisOf(byte[] data, int offset) {
			STimeDay t = new STimeDay(Arrays.copyOfRange(data, offset, offset + 8));
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.clear();
			c.set(t.year, t.month - 1, t.day, t.hour, t.minute, t.second);
			return c.getTimeInMillis();
		}

		public byte[] toByteArray() {
			return mData;
		}

		/** this UTC time shown in the phone's time zone */
		public String getLocalTime() {
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.clear();
			c.set(year, month - 1, day, hour, minute, second);
			SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			f.setTimeZone(TimeZone.getDefault());
			return f.format(c.getTime());
		}
	}
}
