// Stand-in for Packet of the TUTK IOTC camera SDK: reads little-endian numbers out of IO-control replies.
package com.tutk.IOTC;

public class Packet {

	public static int byteArrayToInt_Little(byte[] data, int offset) {
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
				| (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
	}
}
