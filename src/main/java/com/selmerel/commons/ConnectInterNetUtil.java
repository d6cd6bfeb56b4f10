/*
 * Checks internet reachability by opening a TCP socket to the host and port from EAApplication on
 * a background thread while the caller polls shared flags for a time budget. connect runs the
 * probe only when there is an active network, requestStart starts the Get thread and waits, and
 * that thread sets isConnectted on success and isBreak when it finishes.
 */
package com.selmerel.commons;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selmerel.base.EAApplication;

import java.net.Socket;

public class ConnectInterNetUtil {
	ConnectivityManager mConManager;
	private boolean isConnectted;
	boolean isBreak = false;
	/**
	 * Wait budget in milliseconds, counted down in 20 ms polling steps.
	 */
	int mWaitTime;

	public ConnectInterNetUtil(ConnectivityManager conManager, int waitTime) {
		this.mConManager = conManager;
		this.mWaitTime = waitTime;
	}

	public boolean connect() {
		boolean isSucc = false;
		NetworkInfo info = mConManager.getActiveNetworkInfo();
		if (info != null) {
			try {
				isSucc = requestStart();
			} catch (Exception e) {
				System.out.println("exp:" + System.currentTimeMillis());
				isSucc = false;
			}
			if (isSucc) {
				// Both the probe and the network's availability must hold.
				isSucc = info.isAvailable();
			}
		}
		return isSucc;
	}

	public boolean requestStart() {
		boolean isSucc = false;
		// Reset before starting so a previous call's result cannot end this wait.
		isConnectted = false;
		isBreak = false;
		Get get = new Get();
		get.start();
		int repeatNum = 0;
		while (true) {
			if (isConnectted || repeatNum >= mWaitTime || isBreak)
				break;
			else {
				try {
					// With a budget of 3000 the loop polls up to 150 times; isBreak ends it early
					// once the probe thread finishes, and an interrupt ends it at once.
					repeatNum += 20;
					Thread.sleep(20);
				} catch (InterruptedException e1) {
					repeatNum = mWaitTime;
				}
			}
		}
		// The probe thread may still be running when the budget runs out; its result is then
		// ignored.
		isSucc = isConnectted;
		return isSucc;
	}

	public boolean requestByHttpGet() throws Exception {
		boolean isSucc = false;
		System.out.println("start:" + System.currentTimeMillis());
		while (true) {
			// The Socket constructor either connects or throws, so the loop exits after the first
			// successful connection and failures reach the catch in Get.
			Socket socket = new Socket(EAApplication.getInternetCheckHost(), EAApplication.getInternetCheckPort());
			if (socket != null) {
				isSucc = true;
				isConnectted = true;
				socket.close();
				break;
			}
			if (isConnectted) {
				break;
			}
		}
		System.out.println("end " + System.currentTimeMillis());
		return isSucc;
	}

	class Get extends Thread {
		@Override
		public void run() {
			try {
				requestByHttpGet();
			} catch (Exception e) {
				isConnectted = false;
			}
			isBreak = true;
		}
	}

}
