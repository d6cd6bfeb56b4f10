/*
 * ksoap2 HTTP transport that opens its connections through EAServiceConnectionSE, so it can set
 * timeouts and choose HTTPS. The last connection is kept, which lets a caller read the server's
 * Date header after a call.
 */
package com.velneria.service;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;

public class EAHttpTransport extends HttpTransportSE {
	private EAServiceConnectionSE serviceConnection;
	/**
	 * Milliseconds, applied as both the connect timeout and the read timeout.
	 */
	private int timeout = 15000;
	private boolean isHttps = false;

	public EAHttpTransport(String url) {
		super(url);
	}

	public EAHttpTransport(String url, int timeout) {
		super(url);
		this.timeout = timeout;
	}

	public EAHttpTransport(String url, int timeout, boolean isHttps) {
		super(url);
		this.isHttps = isHttps;
		this.timeout = timeout;
	}

	public EAHttpTransport(String url, boolean isHttps) {
		super(url);
		this.isHttps = isHttps;
	}

	/**
	 * ksoap2 asks for a connection during each call; a new one replaces the stored one every time.
	 */
	@Override
	protected ServiceConnection getServiceConnection() throws IOException {
		try {
			serviceConnection = new EAServiceConnectionSE(url, isHttps);
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		serviceConnection.setConnectionTimeOut(timeout);
		return serviceConnection;
	}
	
	/**
	 * The server's response time from the last connection, or the local time if reading it throws.
	 */
	public Date getNewDate(){
		return new Date(serviceConnection.getDate());
	}

}
