/*
 * ksoap2 ServiceConnection over java.net, backed by either a plain HttpURLConnection or an
 * HttpsURLConnection chosen at construction. Every operation checks isHttps and forwards to
 * whichever of the two fields was opened, so only that one is non-null. Caching is disabled and
 * both input and output are enabled on plain connections, because a SOAP call writes a request
 * body and then reads the reply. getDate exposes the reply's Date header so callers can use server
 * time.
 */
package com.velneria.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.ksoap2.transport.ServiceConnection;

public class EAServiceConnectionSE implements ServiceConnection {
	/**
	 * Set only when isHttps is false; https_connection is set only when it is true.
	 */
	private HttpURLConnection connection;
	private HttpsURLConnection https_connection;
	private boolean isHttps = false;

	/**
	 * Always builds a plain connection; isHttps stays false.
	 */
	public EAServiceConnectionSE(String url) throws IOException {

		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
	}

	public EAServiceConnectionSE(String url, boolean isHttps)
			throws IOException, NoSuchAlgorithmException,
			KeyManagementException {
		this.isHttps = isHttps;
		if (isHttps) {
			// Passing null key and trust managers to init makes the TLS context use the platform
			// defaults.
			SSLContext sslctxt = SSLContext.getInstance("TLS");
			// 使用系统默认的证书校验
			sslctxt.init(null, null, new SecureRandom());
			https_connection = (HttpsURLConnection) new URL(url)
					.openConnection();
			https_connection.setSSLSocketFactory(sslctxt.getSocketFactory());
			https_connection.setHostnameVerifier(new EAHostnameVerifier());
			https_connection.setDoOutput(true);
			https_connection.setDoInput(true);
		} else {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setDoInput(true);
		}
	}

	@Override
	public void connect() throws IOException {
		if (isHttps) {
			https_connection.connect();
		} else {
			connection.connect();
		}
	}

	@Override
	public void disconnect() {
		if (isHttps) {
			https_connection.disconnect();
		} else {
			connection.disconnect();
		}
	}

	@Override
	public void setRequestProperty(String name, String value) {
		if (isHttps) {
			https_connection.setRequestProperty(name, value);
		} else {
			connection.setRequestProperty(name, value);
		}

	}

	@Override
	public void setRequestMethod(String requestMethod) throws IOException {
		if (isHttps) {
			https_connection.setRequestMethod(requestMethod);
		} else {
			connection.setRequestMethod(requestMethod);
		}

	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		return isHttps ? https_connection.getOutputStream() : connection
				.getOutputStream();
	}

	@Override
	public InputStream openInputStream() throws IOException {
		return isHttps ? https_connection.getInputStream() : connection
				.getInputStream();
	}

	@Override
	public InputStream getErrorStream() {
		return isHttps ? https_connection.getErrorStream() : connection
				.getErrorStream();
	}

	/**
	 * The same value, in milliseconds, is used for both connecting and reading.
	 */
	public void setConnectionTimeOut(int timeout) {
		if (isHttps) {
			https_connection.setConnectTimeout(timeout);
			https_connection.setReadTimeout(timeout);
		} else {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
		}
	}

	/**
	 * HttpURLConnection.getDate returns 0 when the reply has no Date header, which becomes the
	 * epoch; the local time is kept only if the call throws.
	 */
	public long getDate() {
		long date = new Date().getTime();
		try {
			if (isHttps) {
				date = https_connection.getDate();
			} else {
				date = connection.getDate();
			}
		} catch (Exception e) {
			return date;
		}
		return date;
	}

	/**
	 * Defers every hostname check to the platform's default verifier.
	 */
	class EAHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}

	}
}
