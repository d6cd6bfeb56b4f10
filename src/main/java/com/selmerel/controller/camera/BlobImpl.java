/*
 * Wraps a byte array as a JDBC Blob that can only be read; every write or search method throws
 * SQLFeatureNotSupportedException.
 */
package com.selmerel.controller.camera;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;

/**
 * 内存中的只读 Blob：摄像头快照的字节数据，由数据库层写入快照列
 */
public class BlobImpl implements Blob {

	private byte[] mData;

	public BlobImpl(byte[] data) {
		// The array is kept as given, not copied; null becomes an empty array, so length and reads
		// never see null.
		mData = data == null ? new byte[0] : data;
	}

	@Override
	public long length() throws SQLException {
		return mData.length;
	}

	/** pos 从 1 开始 */
	@Override
	public byte[] getBytes(long pos, int length) throws SQLException {
		// pos may be one past the end, which gives an empty array; a length that runs past the end
		// is cut short.
		if (pos < 1 || pos > mData.length + 1 || length < 0) {
			throw new SQLException("out of range: " + pos + ", " + length);
		}
		int from = (int) pos - 1;
		// Example: with 5 bytes, getBytes(4, 10) gives from 3 and an end of min(5, 13) = 5, so the
		// last 2 bytes.
		return Arrays.copyOfRange(mData, from, Math.min(mData.length, from + length));
	}

	@Override
	public InputStream getBinaryStream() throws SQLException {
		return new ByteArrayInputStream(mData);
	}

	@Override
	public InputStream getBinaryStream(long pos, long length) throws SQLException {
		return new ByteArrayInputStream(getBytes(pos, (int) length));
	}

	@Override
	public long position(byte[] pattern, long start) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public long position(Blob pattern, long start) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public int setBytes(long pos, byte[] bytes) throws SQLException {
		throw new SQLFeatureNotSupportedException("read only");
	}

	@Override
	public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
		throw new SQLFeatureNotSupportedException("read only");
	}

	@Override
	public OutputStream setBinaryStream(long pos) throws SQLException {
		throw new SQLFeatureNotSupportedException("read only");
	}

	@Override
	public void truncate(long len) throws SQLException {
		throw new SQLFeatureNotSupportedException("read only");
	}

	@Override
	public void free() throws SQLException {
		// Afterwards the blob reads as empty, with length 0.
		mData = new byte[0];
	}
}
