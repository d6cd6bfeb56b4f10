/*
 * Finds devices on the local network by repeatedly broadcasting a fixed UDP string and passing
 * each reply datagram to a Handler. It also runs one-shot background requests that query or
 * operate a single device through CommunicationsDevice, and posts each result to the same Handler.
 * Four discovery channels (generic, Mango, socket, lamp) each have a start method that binds a
 * DatagramSocket to a random port and starts a send thread and a receive thread; the matching
 * pause, resume and stop methods drive those threads. All channels share the isStop flag and the
 * group address. A start method must run before its pause, resume or stop method, because those
 * dereference the thread and socket fields it assigns. Static helpers turn parsed UDP replies into
 * device value objects.
 */
package com.selmerel.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.selmerel.base.EAApplication;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.utils.CommunicationsDevice;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.remote.EaBoxInfo;
import com.velneria.vo.asyncJson.attach.remote.JsonAcyInterface;
import com.velneria.vo.asyncJson.socket.EaSocketInfo;
import com.velneria.vo.asyncJson.socket.EaSocketRetInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.json.udp.UDPReturnInfo;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.EALightInfo;
import com.velneria.vo.lamp.EALightOperateInfo;
import com.velneria.vo.lamp.LampEventInfoVO;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Random;

public class DeviceNetworkUtil {
	/**
	 * Bundle key under which every Handler message from this class carries its payload, either a
	 * raw reply string or a serializable request or reply object.
	 */
	public static final String MESSAGE_KEY = "msg";
	
	/**
	 * Lamp discovery threads; they read and write the same socket field as the generic pair.
	 */
	private ReceiveLampServerThread receiveLampThread;
	private SendLampServerThread sendLampThread;
	
	/**
	 * Mango discovery threads, bound to m_socket.
	 */
	private ReceiveMangoServerThread receiveMangoThread;
	private SendMangoServerThread sendMongoThread;
	
	/**
	 * Socket-device discovery threads, bound to s_socket.
	 */
	private ReceiveSocketServerThread receiveSocketThread;
	private SendSocketServerThread sendSocketThread;
	
	/**
	 * Generic discovery threads, bound to socket.
	 */
	private ReceiveServerThread receiveThread;
	private SendServerThread sendThread;
	
	/**
	 * Opened by sendPackage and by sendLampPackage, and closed by stopSendPackage or
	 * stopSendLampPackage; a second start replaces the reference that both thread pairs read.
	 */
	private DatagramSocket socket;
	
	/**
	 * Opened by sendMangoPackage and closed by stopSendMangoPackage.
	 */
	private DatagramSocket m_socket;
	
	/**
	 * Opened by sendSocketPackage and closed by stopSendSocketPackage.
	 */
	private DatagramSocket s_socket;
	
	/**
	 * Broadcast target, resolved again on each start; if resolution throws, it keeps whatever
	 * value it held before.
	 */
	private InetAddress group;
	/**
	 * Each start overwrites this with a random port in 0..7999, so the initial 8013 is only the
	 * value before the first start.
	 */
	private int localPort = 8013;
	/**
	 * Remote port for every discovery broadcast on every channel.
	 */
	private int destPort = 8090;
	/**
	 * One flag read by the loops of all eight discovery threads. Any stop method sets it, so
	 * stopping one channel also ends the loops of the others that are running; any start method
	 * clears it.
	 */
	private boolean isStop;
	/**
	 * Receives every message this class produces; messages are posted from background threads.
	 */
	private Handler mHandler;
	/**
	 * Milliseconds between broadcasts. The spaceTime overloads overwrite it, so later no-argument
	 * starts reuse the last value given.
	 */
	private int defaultSpaceTime = 2500;
	
	/**
	 * Discovery payloads; each send thread converts its string with getBytes, which uses the
	 * platform default charset.
	 */
	private static final String UDP_MESSAGE = "EABOX";
	private static final String UDP_MANGO_MESSAGE="Mango";
	private static final String UDP_SOCKET_MESSAGE="EASOCKET";
	private static final String UDP_LAMP_MESSAGE="EALight";
	
	/**
	 * Values put in the dev field of Mango and socket HTTP requests.
	 */
	private static final String HTTP_DEV_MANGO="mango";
	private static final String HTTP_DEV_SOCKET="EASocket";
	
	/**
	 * Stores the handler only; no socket or thread is created until a start method runs.
	 */
	public DeviceNetworkUtil(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * 发送UDP信息 发送
	 */
	public boolean sendPackage() {
		// Starts the generic discovery pair. Because the bind loop below has no exit other than
		// success, this returns true whenever it returns at all.
		boolean isSuccess=false;//成功标志	
		try {
			// Any UnknownHostException is swallowed, leaving group unchanged.
			group = InetAddress.getByName(EAApplication.getDeviceBroadcastAddress());
		} catch (UnknownHostException e2) {
		}		
		// Retries with a fresh random port until a bind succeeds, for example when the chosen port
		// is already taken. nextInt(8000) yields 0..7999, and port 0 lets the OS choose one.
		while (!isSuccess) {
			isSuccess=false;
			try {
				localPort = new Random().nextInt(8000);
				socket = new DatagramSocket(localPort);
				socket.setBroadcast(true);
				isSuccess=true;
			} catch (SocketException e) {
			}
		}
		// Cleared before the threads start; otherwise a flag left set by an earlier stop would end
		// both loops on their first check.
		isStop = false;
		// Both threads read the socket field bound just above, so it must be assigned before
		// either thread starts.
		sendThread = new SendServerThread(defaultSpaceTime);
		sendThread.start();
		receiveThread = new ReceiveServerThread();
		receiveThread.start();
		return isSuccess;
	}
	
	/**
	 * Same sequence as sendPackage, but on m_socket, with the Mango payload and replies posted as
	 * what 129.
	 */
	public boolean sendMangoPackage() {
		boolean isSuccess=false;//成功标志	
		try {
			group = InetAddress.getByName(EAApplication.getDeviceBroadcastAddress());
		} catch (UnknownHostException e2) {
		}		
		while (!isSuccess) {
			isSuccess=false;
			try {
				localPort = new Random().nextInt(8000);
				m_socket = new DatagramSocket(localPort);
				m_socket.setBroadcast(true);
				isSuccess=true;
			} catch (SocketException e) {
			}
		}
		isStop = false;
		sendMongoThread = new SendMangoServerThread(defaultSpaceTime);
		sendMongoThread.start();
		receiveMangoThread = new ReceiveMangoServerThread();
		receiveMangoThread.start();
		return isSuccess;
	}
	
	/**
	 * Same sequence as sendPackage, but on s_socket, with the socket payload and replies posted as
	 * what 120.
	 */
	public boolean sendSocketPackage() {
		boolean isSuccess=false;//成功标志	
		try {
			group = InetAddress.getByName(EAApplication.getDeviceBroadcastAddress());
		} catch (UnknownHostException e2) {
		}		
		while (!isSuccess) {
			isSuccess=false;
			try {
				localPort = new Random().nextInt(8000);
				s_socket = new DatagramSocket(localPort);
				s_socket.setBroadcast(true);
				isSuccess=true;
			} catch (SocketException e) {
			}
		}
		isStop = false;
		sendSocketThread = new SendSocketServerThread(defaultSpaceTime);
		sendSocketThread.start();
		receiveSocketThread = new ReceiveSocketServerThread();
		receiveSocketThread.start();
		return isSuccess;
	}
	
	/**
	 * Same sequence as sendPackage, on the shared socket field, with the lamp payload; replies are
	 * posted as what 114, like the generic channel.
	 */
	public boolean sendLampPackage() {
		boolean isSuccess=false;//成功标志	
		try {
			group = InetAddress.getByName(EAApplication.getDeviceBroadcastAddress());
		} catch (UnknownHostException e2) {
		}		
		while (!isSuccess) {
			isSuccess=false;
			try {
				localPort = new Random().nextInt(8000);
				socket = new DatagramSocket(localPort);
				socket.setBroadcast(true);
				isSuccess=true;
			} catch (SocketException e) {
			}
		}
		isStop = false;
		sendLampThread = new SendLampServerThread(defaultSpaceTime);
		sendLampThread.start();
		receiveLampThread = new ReceiveLampServerThread();
		receiveLampThread.start();
		return isSuccess;
	}

	/**
	 * The spaceTime overloads keep the new interval in defaultSpaceTime, so it outlives this call.
	 */
	public boolean sendPackage(int spaceTime) {
		this.defaultSpaceTime = spaceTime;
		return sendPackage();
	}
	
	public boolean sendMangoPackage(int spaceTime) {
		this.defaultSpaceTime = spaceTime;
		return sendMangoPackage();
	}
	
	public boolean sendSocketPackage(int spaceTime) {
		this.defaultSpaceTime = spaceTime;
		return sendSocketPackage();
	}
	
	public boolean sendLampPackage(int spaceTime) {
		this.defaultSpaceTime = spaceTime;
		return sendLampPackage();
	}

	/**
	 * Always returns false; the only effects are ending the lamp pair and closing socket.
	 */
	public boolean stopSendLampPackage() {
		// The join calls below block until both threads see isStop. A receive thread blocked in
		// receive() sees it when the socket is closed below.
		isStop = true;
		boolean isSuccess = false;
		isStop = true;
		try {
			// Skipped when called from that thread itself, because a thread that joins itself
			// never returns.
			if (Thread.currentThread() != sendLampThread) {
				sendLampThread.join();
			}
			// Closed between the joins: the send thread has already finished, so no send hits a
			// closed socket, and closing wakes the receive thread from receive() with an exception
			// so it can re-check isStop.
			socket.close();
			if (Thread.currentThread() != receiveLampThread) {
				receiveLampThread.join();
			}
		} catch (InterruptedException e) {
		}
		return isSuccess;
	}
	
	/**
	 * Stops the generic pair and always returns false. The join can wait up to one full send
	 * interval while the send thread sleeps.
	 */
	public boolean stopSendPackage() {
		isStop = true;
		boolean isSuccess=false;
		isStop=true;
		try{
			// Guard against self-join, which would block forever.
			if(Thread.currentThread() != sendThread){
				//如果所请求的线程尚未终止，则调用线程就一直阻塞，直到该目标线程终止
				sendThread.join();
			}
			// Closing after the send thread has ended, and before joining the receiver, is what
			// frees a receiver blocked in receive(): it gets a SocketException, catches it, and
			// exits on the next isStop check.
			socket.close();
			if(Thread.currentThread() != receiveThread){
				receiveThread.join();
			}
		} catch (InterruptedException e) {
		}
		return isSuccess;
	}
	
	/**
	 * Same stop sequence for the Mango pair and m_socket; always returns false.
	 */
	public boolean stopSendMangoPackage() {
		isStop = true;
		boolean isSuccess=false;
		isStop=true;
		try{
			if(Thread.currentThread() != sendMongoThread){
				//如果所请求的线程尚未终止，则调用线程就一直阻塞，直到该目标线程终止
				sendMongoThread.join();
			}
			m_socket.close();
			if(Thread.currentThread() != receiveMangoThread){
				receiveMangoThread.join();
			}
		} catch (InterruptedException e) {
		}
		return isSuccess;
	}
	
	/**
	 * Stop sequence for the socket pair and s_socket; always returns false.
	 */
	public boolean stopSendSocketPackage() {
		isStop = true;
		boolean isSuccess=false;
		isStop=true;
		try{
			if(Thread.currentThread() != sendThread){
				//如果所请求的线程尚未终止，则调用线程就一直阻塞，直到该目标线程终止
				sendSocketThread.join();
			}
			// Closing wakes the socket receiver from receive() so that its loop can end.
			s_socket.close();
			if(Thread.currentThread() != receiveThread){
				receiveSocketThread.join();
			}
		} catch (InterruptedException e) {
		}
		return isSuccess;
	}
	
	/**
	 * Only sets the pause flags. Each thread stops at its next checkpoint, after its current send
	 * or receive and its sleep, so a receiver waiting in receive() pauses only once a datagram
	 * arrives. Always returns false, and exceptions such as a null thread are swallowed.
	 */
	public boolean pauseSendSocketPackage() {
		boolean isSuccess = false;
		try {
			if (Thread.currentThread() != sendThread) {
				sendSocketThread.pauseMe();
			}
			if (Thread.currentThread() != receiveThread) {
				receiveSocketThread.pauseMe();
			}
		} catch (Exception e) {
		}
		return isSuccess;
	}
	
	/**
	 * Pauses the generic pair; as with the other pause methods, this takes effect at each thread's
	 * next checkpoint and always returns false.
	 */
	public boolean pauseSendPackage() {
		boolean isSuccess = false;
		try {
			if(Thread.currentThread() != sendThread){
				sendThread.pauseMe();
			}
			if(Thread.currentThread() != receiveThread){
				receiveThread.pauseMe();
			}
		} catch (Exception e) {
		}
		return isSuccess;
	}
	
	/**
	 * Pauses the Mango pair at each thread's next checkpoint.
	 */
	public boolean pauseSendMangoPackage() {
		boolean isSuccess = false;
		try {
			if(Thread.currentThread() != sendMongoThread){
				sendMongoThread.pauseMe();
			}
			if(Thread.currentThread() != receiveMangoThread){
				receiveMangoThread.pauseMe();
			}
		} catch (Exception e) {
		}
		return isSuccess;
	}
	
	/**
	 * Pauses the lamp pair at each thread's next checkpoint.
	 */
	public boolean pauseSendLampPackage() {
		boolean isSuccess = false;
		try {
			if (Thread.currentThread() != sendLampThread) {
				sendLampThread.pauseMe();
			}
			if (Thread.currentThread() != receiveLampThread) {
				receiveLampThread.pauseMe();
			}
		} catch (Exception e) {
		}
		return isSuccess;
	}
	
	/**
	 * resumeMe clears the flag and calls notify under the thread's own monitor, which wakes the
	 * wait loop in run. Always returns false.
	 */
	public boolean resumeSendPackage() {
		boolean isSuccess = false;
		try {
			if(Thread.currentThread() != sendThread){
				sendThread.resumeMe();
			}
			if(Thread.currentThread() != receiveThread){
				receiveThread.resumeMe();
			}
		} catch (Exception e) {
		}
		return isSuccess;
	}
	
	/**
	 * Resumes the Mango pair the same way.
	 */
	public boolean resumeSendMangoPackage() {
		boolean isSuccess = false;
		try {
			if (Thread.currentThread() != sendMongoThread) {
				sendMongoThread.resumeMe();
			}
			if (Thread.currentThread() != receiveMangoThread) {
				receiveMangoThread.resumeMe();
			}
		} catch (Exception e) {
		}
		return isSuccess;
	}

	/**
	 * Resumes the socket pair the same way.
	 */
	public boolean resumeSendSocketPackage() {
		boolean isSuccess = false;
		try {
			if(Thread.currentThread() != sendSocketThread){
				sendSocketThread.resumeMe();
			}
			if(Thread.currentThread() != receiveSocketThread){
				receiveSocketThread.resumeMe();
			}
		} catch (Exception e) {
		}
		return isSuccess;
	}
	
	
	/**
	 * Resumes the lamp pair the same way.
	 */
	public boolean resumeSendLampPackage() {
		boolean isSuccess = false;
		try {
			if (Thread.currentThread() != sendLampThread) {
				sendLampThread.resumeMe();
			}
			if (Thread.currentThread() != receiveLampThread) {
				receiveLampThread.resumeMe();
			}
		} catch (Exception e) {
		}
		return isSuccess;
	}
	
	

	// ////////////////////////////////////////////////////
	// 发送/接收线程
	// ////////////////////////////////////////////////////
	/**
	 * 接收函数
	 */
	class ReceiveServerThread extends Thread {
		/**
		 * Set by pauseMe without locking and read inside the thread's synchronized block after
		 * each receive and sleep.
		 */
		private boolean mPauseFlag;

		public void pauseMe() {
			mPauseFlag = true;
		}

		public synchronized void resumeMe() {
			mPauseFlag = false;
			notify();
		}

		/**
		 * Each round blocks in receive, forwards the reply, sleeps one second, then waits while
		 * paused, until isStop is seen.
		 */
		public void run() {
			Log.i("myTag", "run receive");
			while (!isStop) {
				// A new 1024-byte buffer for each datagram; the bytes of a longer datagram beyond
				// the buffer length are dropped by DatagramSocket.
				byte[] arb = new byte[1024];
				DatagramPacket datagramPacket = new DatagramPacket(arb,
						arb.length);
				String returnMsg;
				Message msg;
				Log.i("myTag", "receiving");
				try {
					socket.receive(datagramPacket);
					// Decodes the whole buffer, not just the received length, so a 20-byte reply
					// becomes a 1024-character string ending in 1004 NUL characters; handlers must
					// trim before parsing.
					returnMsg = new String(arb);
					msg = mHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString(MESSAGE_KEY, returnMsg);
					msg.setData(data);
					// The generic and lamp receivers both post what 114.
					msg.what = 114;
					mHandler.sendMessage(msg);

					// Limits forwarding to at most one reply per second; datagrams that arrive
					// meanwhile wait in the socket's receive buffer.
					Thread.currentThread().sleep(1000);
					// The while loop re-checks the flag after each wakeup, so a stray wakeup does
					// not end the pause.
					synchronized (this) {
						while (mPauseFlag)
							wait();
					}
				} catch (Exception ioe) {
					ioe.printStackTrace();
					Log.i("looper error", DeviceNetworkUtil.this.toString());
				}
			}
		}
	}
	
	/**
	 * Same loop as ReceiveServerThread, on the same socket field and with the same what 114.
	 */
	class ReceiveLampServerThread extends Thread {
		private boolean mPauseFlag;

		public void pauseMe() {
			mPauseFlag = true;
		}

		public synchronized void resumeMe() {
			mPauseFlag = false;
			notify();
		}

		public void run() {
			Log.i("myTag", "run receive");
			while (!isStop) {
				byte[] arb = new byte[1024];
				DatagramPacket datagramPacket = new DatagramPacket(arb,
						arb.length);
				String returnMsg;
				Message msg;
				Log.i("myTag", "receiving");
				try {
					socket.receive(datagramPacket);
					returnMsg = new String(arb);
					msg = mHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString(MESSAGE_KEY, returnMsg);
					msg.setData(data);
					msg.what = 114;
					mHandler.sendMessage(msg);

					Thread.currentThread().sleep(1000);
					synchronized (this) {
						while (mPauseFlag)
							wait();
					}
				} catch (Exception ioe) {
					ioe.printStackTrace();
					Log.i("looper error", DeviceNetworkUtil.this.toString());
				}
			}
		}
	}
	/**
	 * Mango接收函数
	 */
	class ReceiveMangoServerThread extends Thread {
		private boolean mPauseFlag;

		public void pauseMe() {
			mPauseFlag = true;
		}

		public synchronized void resumeMe() {
			mPauseFlag = false;
			notify();
		}

		public void run() {
			Log.i("myTag", "run receive");
			while (!isStop) {
				byte[] arb = new byte[1024];
				DatagramPacket datagramPacket = new DatagramPacket(arb,
						arb.length);
				
				String returnMsg;
				Message msg;
				Log.i("myTag", "receiving");
				try {
					m_socket.receive(datagramPacket);
					returnMsg = new String(arb);
					msg = mHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString(MESSAGE_KEY, returnMsg);
					msg.setData(data);
					msg.what = 129;
					mHandler.sendMessage(msg);

					Thread.currentThread().sleep(1000);
					synchronized (this) {
						while (mPauseFlag)
							wait();
					}
				} catch (Exception ioe) {
					ioe.printStackTrace();
					Log.i("looper error", DeviceNetworkUtil.this.toString());
				}
			}
		}
	}
	
	/**
	 * socket接收函数
	 */
	class ReceiveSocketServerThread extends Thread {
		private boolean mPauseFlag;

		public void pauseMe() {
			mPauseFlag = true;
		}

		public synchronized void resumeMe() {
			mPauseFlag = false;
			notify();
		}

		public void run() {
			Log.i("myTag", "run receive");
			while (!isStop) {
				byte[] arb = new byte[1024];
				DatagramPacket datagramPacket = new DatagramPacket(arb,
						arb.length);
				
				String returnMsg;
				Message msg;
				Log.i("myTag", "receiving");
				try {
					s_socket.receive(datagramPacket);
					returnMsg = new String(arb);
					msg = mHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString(MESSAGE_KEY, returnMsg);
					msg.setData(data);
					msg.what = 120;
					mHandler.sendMessage(msg);

					Thread.currentThread().sleep(1000);
					synchronized (this) {
						while (mPauseFlag)
							wait();
					}
				} catch (Exception ioe) {
					ioe.printStackTrace();
					Log.i("looper error", DeviceNetworkUtil.this.toString());
				}
			}
		}
	}

	/**
	 * 发送函数
	 */
	class SendServerThread extends Thread {
		private boolean mPauseFlag;
		/**
		 * Interval copied when the thread is built, so later changes to defaultSpaceTime do not
		 * reach a running thread.
		 */
		int space;

		public SendServerThread(int spaceTime) {
			this.space = spaceTime;
		}

		public void pauseMe() {
			mPauseFlag = true;
		}

		public synchronized void resumeMe() {
			mPauseFlag = false;
			notify();
		}

		/**
		 * Each round broadcasts the payload to group:destPort, sleeps space ms, then waits while
		 * paused. Exceptions are swallowed, so a failed send just moves on to the next round.
		 */
		public void run() {
			byte[] data = null;
			while (!isStop) {
				data = getBytes(UDP_MESSAGE);
				DatagramPacket datagramPacket = new DatagramPacket(data,
						data.length, group, destPort);
				try {
					socket.send(datagramPacket);
					// The sleep comes before the pause check; an interrupt here skips that round's
					// pause check.
					Thread.sleep(space);
					synchronized (this) {
						while (mPauseFlag)
							wait();
					}
				} catch (Exception e) {
				}
				Log.i("myTag", "sending");
			}
			// Logged once, after isStop ends the loop.
			Log.i("myTag", "send over");
		}
	}
	


	/**
	 * Same loop as SendServerThread with the lamp payload on the shared socket field; exception
	 * messages are logged.
	 */
	class SendLampServerThread extends Thread {
		private boolean mPauseFlag;
		int space;

		public SendLampServerThread(int spaceTime) {
			this.space = spaceTime;
		}

		public void pauseMe() {
			mPauseFlag = true;
		}

		public synchronized void resumeMe() {
			mPauseFlag = false;
			notify();
		}

		public void run() {
			byte[] data = null;
			Log.i("myTag", "run send");
			while (!isStop) {
				data = getBytes(UDP_LAMP_MESSAGE);
				DatagramPacket datagramPacket = new DatagramPacket(data,
						data.length, group, destPort);
				try {
					socket.send(datagramPacket);
					Thread.sleep(space);
					synchronized (this) {
						while (mPauseFlag)
							wait();
					}
				} catch (Exception e) {
					Log.i("myTag", e.getMessage());
				}
				Log.i("myTag", "sending");
			}
			Log.i("myTag", "send over");
		}
	}
	
	
	
	
	/**
	 * 芒果发送函数
	 */
	class SendMangoServerThread extends Thread {
		/**
		 * Same loop as SendServerThread, sending the Mango payload on m_socket.
		 */
		private boolean mPauseFlag;
		int space;

		public SendMangoServerThread(int spaceTime) {
			this.space = spaceTime;
		}

		public void pauseMe() {
			mPauseFlag = true;
		}

		public synchronized void resumeMe() {
			mPauseFlag = false;
			notify();
		}

		public void run() {
			byte[] data = null;
			while (!isStop) {
				data = getBytes(UDP_MANGO_MESSAGE);
				DatagramPacket datagramPacket = new DatagramPacket(data,
						data.length, group, destPort);
				try {
					m_socket.send(datagramPacket);
					Thread.sleep(space);
					synchronized (this) {
						while (mPauseFlag)
							wait();
					}
				} catch (Exception e) {
				}
				Log.i("myTag", "sending");
			}
			Log.i("myTag", "send over");
		}
	}
	
	/**
	 * socket发送函数
	 */
	class SendSocketServerThread extends Thread {
		/**
		 * Same loop as SendServerThread, sending the socket payload on s_socket.
		 */
		private boolean mPauseFlag;
		int space;

		public SendSocketServerThread(int spaceTime) {
			this.space = spaceTime;
		}

		public void pauseMe() {
			mPauseFlag = true;
		}

		public synchronized void resumeMe() {
			mPauseFlag = false;
			notify();
		}

		public void run() {
			byte[] data = null;
			while (!isStop) {
				data = getBytes(UDP_SOCKET_MESSAGE);
				DatagramPacket datagramPacket = new DatagramPacket(data,
						data.length, group, destPort);
				try {
					s_socket.send(datagramPacket);
					Thread.sleep(space);
					synchronized (this) {
						while (mPauseFlag)
							wait();
					}
				} catch (Exception e) {
				}
				Log.i("myTag", "sending");
			}
			Log.i("myTag", "send over");
		}
	}

	/**
	 * 第一步获取UDP广播信息
	 * 
	 * @return UDPReturnInfo
	 */
	public static UDPReturnInfo getUDPReturnInfo(String jsonStr) {
		// Starts as an empty instance, which is what is returned if parsing throws. If the parse
		// succeeds but lowercasing throws, the parsed object comes back with its mac unchanged.
		UDPReturnInfo mangoInfo = new UDPReturnInfo();
		try {
			mangoInfo = JsonUtil.readObjectFromJson(jsonStr,UDPReturnInfo.class);
			// Lowercases the mac so it has one form for later comparisons; for example "AB:CD"
			// becomes "ab:cd".
			mangoInfo.setMac(mangoInfo.getMac().toLowerCase());
		} catch (Exception e) {
		}
		return mangoInfo;
	}

	/**
	 * 获取UDPReturnInfo后，通过此方法封装成doorVO
	 * 得到门芒果信息
	 * @param mangoInfo
	 * @param ssid the info from which wifi
	 * @return
	 */
	public static DeviceInfoVO getDeviceInfoFromUdpInfo(UDPReturnInfo mangoInfo,
			String ssid) {
		// Marks the device online and derives the flags: an lk of 1 gives locked, an o_c of "1"
		// gives turned on, and a dev of "dev" sets type "16", which refreshDeviceInfo and
		// operateDevice send to the Mango threads. For example lk=1, o_c="0" and dev="dev" give
		// locked, off, type "16".
		boolean isLocked = false;
		boolean isOpened=false;
		DeviceInfoVO doorVO = new DeviceInfoVO();
		String deviceMac = mangoInfo.getMac();
		doorVO.setDeviceMac(deviceMac);
		doorVO.setSsid(ssid);
		String ip = (mangoInfo.getIp());
		doorVO.setIpAddress(ip);
		doorVO.setDeviceState(true);
		int lk = (mangoInfo.getLk());
		String oc = mangoInfo.getO_c();
		
		if (Integer.parseInt("1")== lk) {
			isLocked = true;
		}
		if ("1".equals(oc)) {
			isOpened = true;
		}
		if(!TextUtils.isEmpty(mangoInfo.getDev())&&"dev".equals(mangoInfo.getDev())){
			doorVO.setType("16");
		}
		doorVO.setLocked(isLocked);
		doorVO.setTurnOn(isOpened);
		
		return doorVO;
	}
	
	/**
	 * 得到socket信息
	 * @param socketInfo 通信封装的
	 * @param ssid
	 * @return
	 */
	public static SocketInfoVO getSocketInfoFromUdpInfo(
			UDPReturnInfo socketInfo, String ssid) {
		// Like getDeviceInfoFromUdpInfo, but per-jack states come from o_c through
		// convertSocketOpStateToJack.
		boolean isLocked = false;
		SocketInfoVO sInfoVO = new SocketInfoVO();
		String deviceMac = socketInfo.getMac();
		sInfoVO.setDeviceMac(deviceMac);
		sInfoVO.setSsid(ssid);
		String ip = (socketInfo.getIp());
		sInfoVO.setIpAddress(ip);
		sInfoVO.setDeviceState(true);
		int lk = (socketInfo.getLk());
		String oc = socketInfo.getO_c();
		if (Integer.parseInt("1")== lk) {
			isLocked = true;
		}
		// Requires a non-null o_c with at least one character for each jack.
		convertSocketOpStateToJack(oc,sInfoVO);
		sInfoVO.setLocked(isLocked);
		
		return sInfoVO;
	}
	
	
	/**
	 * Maps each character of opState onto the jack at the same index, where "1" means open and
	 * anything else closed. For example, "101" opens jacks 0 and 2 and closes jack 1.
	 */
	public static void convertSocketOpStateToJack(String opState,SocketInfoVO sInfoVO){
		//设备rsp返回的插座状态字符串，处理后得到每个孔的状态（开或闭）
		char[]opStateArray=opState.toCharArray();//接口返回的字符串0：关闭，1：打开，该字符串一一对应每个插座孔的状态
		int index=0;
		// An empty jack list is filled with three jacks, ids 0, 1 and 2; a non-empty list is kept
		// as it is, whatever its length.
		if(sInfoVO.getJack().size()==0){//如果单位为孔的信息为0，则生成
			JackInfoVO jackInfo=new JackInfoVO();
			jackInfo.setId(index++);
			sInfoVO.getJack().add(jackInfo);
			jackInfo=new JackInfoVO();
			jackInfo.setId(index++);
			sInfoVO.getJack().add(jackInfo);
			jackInfo=new JackInfoVO();
			jackInfo.setId(index++);
			sInfoVO.getJack().add(jackInfo);
		}
		// Reset so that the first jack reads the first character.
		index=0;
		for(JackInfoVO jackInfo:sInfoVO.getJack()){
			// Throws ArrayIndexOutOfBoundsException if opState has fewer characters than there are
			// jacks.
			jackInfo.setOpen("1".equals(String.valueOf(opStateArray[index++])));
		}
	}
	
	
	/**
	 * Unlike the door and socket helpers, lk, o_c, colour and model come from the nested optn
	 * object, which must be non-null; lk and o_c are strings compared with "1".
	 */
	public static LampInfoVO getLampInfoFromUdpInfo(UDPReturnInfo lampInfo,String ssid){
		LampInfoVO lampVO = new LampInfoVO();
		String deviceMac = lampInfo.getMac();
		lampVO.setDeviceMac(deviceMac);
		lampVO.setSsid(ssid);
		String ip = (lampInfo.getIp());
		lampVO.setIpAddress(ip);
		lampVO.setDeviceState(true);
		EALightColorInfo colorInfo = lampInfo.getOptn().getColr();
		String lk = lampInfo.getOptn().getLk();
		String oc = lampInfo.getOptn().getO_c();
		String model= lampInfo.getOptn().getTyp();
		
		
		boolean isLocked = false;
		boolean isSwitchOn = false;
		if("1".equals(lk))
			isLocked = true;
		else
			isLocked = false;
		if("1".equals(oc))
			isSwitchOn = true;
		else
			isSwitchOn = false;
		
		lampVO.setLocked(isLocked);
		lampVO.setTurnOn(isSwitchOn);
		lampVO.setColorInfo(colorInfo);
		// Stores the colour both as an object and in string form.
		lampVO.setColor(lampVO.getObjectToString(colorInfo));
		lampVO.setModel(model);
		
		return lampVO;
	}

	/**
	 * Returns true at once; the real result reaches the handler later, tagged with the caller's
	 * what. Type "16" is sent to the Mango refresh thread and every other type to the generic one.
	 */
	public boolean refreshDeviceInfo(String ip, String mac, String admin,String phoneEns, int what,String type) {
		if("16".equals(type)){//mango
			RefreshMangoInfoThread dThread = new RefreshMangoInfoThread(ip, mac,phoneEns,what);
			dThread.start();
		}else{//门锁
			RefreshDeviceInfoThread dThread = new RefreshDeviceInfoThread(ip, mac,phoneEns,what);
			dThread.start();
		}
		return true;
	}
	
	/**
	 * Starts a socket-device refresh; the reply string arrives at the handler tagged with what.
	 */
	public boolean refreshSocketInfo(String ip,String mac,String admin,String phoneEns,int what){
		RefreshSocketInfoThread dThread = new RefreshSocketInfoThread(ip,mac,phoneEns,what);
		dThread.start();
		return true;
	}
	
	/**
	 * Starts a lamp refresh; the reply string arrives at the handler tagged with what.
	 */
	public boolean refreshLampInfo(String ip,String mac,String admin,String phoneEns,int what){
		RefreshLampInfoThread dThread = new RefreshLampInfoThread(ip,mac,admin,phoneEns,what);
		dThread.start();
		return true;
	}
	
	// 向设备发送操作请求
	public boolean operateDevice(String ip, String mac, String phoneEns,String docode,String type) {//docode是操作码
		if("16".equals(type)){
			OperateMangoThread dThread = new OperateMangoThread(ip,mac,phoneEns,docode);
			dThread.start();
		}else{
			OperateDeviceThread dThread = new OperateDeviceThread(ip,mac,phoneEns,docode);
			dThread.start();
		}
		return true;
	}
	
	/**
	 * operateType selects the lock value, while docode is sent unchanged as the o_c string.
	 */
	public boolean operateSocket(String ip, String mac, String phoneEns,
			String operateType,String docode) {
		OperateSocketThread dThread = new OperateSocketThread(ip,mac,phoneEns,operateType,docode);
		dThread.start();
		return true;
	}

	// 根据传入来的锁的操作码和1、2、3孔得到根据不同类型得到具体的操作码
	public static String getDocode(String onumber, String docode) {
		// Keeps the last character of docode and puts it at the position of hole onumber in a
		// three-character string, with "0" elsewhere. For example onumber "02" with docode "01"
		// gives "010". Any other onumber gives "000", and an empty docode throws
		// StringIndexOutOfBoundsException.
		String c = docode.substring(docode.length() - 1);
		if ("01".equals(onumber)) {
			return c + "00";
		} else if ("02".equals(onumber)) { // 2孔操作插座
			return "0" + c + "0";
		} else if ("03".equals(onumber)) { // 3孔操作插座
			return "00" + c;
		} else {
			return "000";
		}
	}
	
	//操作灯
	public boolean operateLamp(String ip, String mac, String phoneEns, String docode,EALightColorInfo colorInfo){
		OperateLampThread dThread = new OperateLampThread(ip,mac,phoneEns,docode,colorInfo);
		dThread.start();
		return true;
	}
	
	/**
	 * eventInfoVO must be non-null for every docode, because its colours are always read.
	 */
	public boolean operateLampEvent(String ip, String mac, String phoneEns, String docode,LampEventInfoVO eventInfoVO){
		OperateLampEventThread dEventThread = new OperateLampEventThread(ip,mac,phoneEns,docode,eventInfoVO);
		dEventThread.start();
		return true;
	}
	
	/**
	 * The respire info must be non-null for every docode, because its colours are always read.
	 */
	public boolean operateLampRespire(String ip, String mac, String phoneEns, String docode,LampRespireInfoVO eventInfoVO){
		OperateLampRespireThread dRespireThread = new OperateLampRespireThread(ip,mac,phoneEns,docode,eventInfoVO);
		dRespireThread.start();
		return true;
	}
	 
	public void sendInfraredKey(String ip, String mac, String phoneEns,JsonAcyInterface jsonInfo){
		
	}
	
	
	
	
	
/** -------------------------------------多线程----------------------------------------*/
	
	// 发送请求到设备，刷新设备开关状态信息
	class RefreshDeviceInfoThread extends Thread {
		/**
		 * Sends a status query with cmd "3", os "1", did set to the mac and sid set to phoneEns,
		 * then posts the reply string under the caller's what.
		 */
		private String ip;
		private String mac;
		private String phoneEns;
		private int what;

		public RefreshDeviceInfoThread(String ip, String mac,String phoneEns,int what) {
			this.ip = ip;
			this.mac = mac;
			this.phoneEns = phoneEns;
			this.what = what;
		}

		public void run() {
			// Stays empty when the request throws, so a failure reaches the handler as an empty
			// payload with the same what as a success.
			String retJsonInfo = "";
			try {
				EaBoxInfo boxInfo = new EaBoxInfo();
				boxInfo.setCmd("3");
				boxInfo.setOs("1");
				boxInfo.setDid(mac);
				boxInfo.setSid(phoneEns);
				CommunicationsDevice service = new CommunicationsDevice();
				retJsonInfo = service.connectToDeviceClient(ip,boxInfo);
			} catch (Exception e){
			}
			
			try{
				Message msg = mHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString(MESSAGE_KEY, retJsonInfo);
				msg.setData(data);
				msg.what = what;
				// Posts only when the handler has a looper.
				if(mHandler.getLooper()!=null)
					mHandler.sendMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same flow as RefreshDeviceInfoThread, but it sets the socket HTTP head and the EASocket dev
	 * before connecting.
	 */
	class RefreshSocketInfoThread extends Thread{
		private String ip;
		private String mac;
		private String phoneEns;
		private int what;

		public RefreshSocketInfoThread(String ip, String mac,
				String phoneEns, int what) {
			this.ip = ip;
			this.mac = mac;
			this.phoneEns = phoneEns;
			this.what = what;
		}

		public void run() {
			EaBoxInfo boxInfo = new EaBoxInfo();
			boxInfo.setCmd("3");
			boxInfo.setOs("1");
			boxInfo.setDid(mac);
			boxInfo.setSid(phoneEns);
			boxInfo.setDev(HTTP_DEV_SOCKET);
			CommunicationsDevice service = new CommunicationsDevice();
			String retJsonInfo = "";
			try {
				// Selects the head before connectToSocketClient runs.
				service.setHttpHead(service.PostSocketTail);
				retJsonInfo = service.connectToSocketClient(ip,
						boxInfo);
			}catch(Exception e){
			}

			try {
				Message msg = mHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString(MESSAGE_KEY, retJsonInfo);
				msg.setData(data);
				msg.what = what;
				if(mHandler.getLooper()!=null)
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Same flow, sending an empty EALightOperateInfo as optn; the reply string is stored with
	 * putSerializable.
	 */
	class RefreshLampInfoThread extends Thread{
		private String ip;
		private String mac;
		private String admin;
		private String phoneEns;
		private int what;

		public RefreshLampInfoThread(String ip, String mac,String admin,
				String phoneEns, int what) {
			this.ip = ip;
			this.mac = mac;
			this.admin = admin;
			this.phoneEns = phoneEns;
			this.what = what;
		}

		public void run() {
			EALightInfo lampInfo = new EALightInfo();
			lampInfo.setCmd("3");
			lampInfo.setOs("1");
			lampInfo.setDid(mac);
			lampInfo.setSid(phoneEns);
			EALightOperateInfo operInfo = new EALightOperateInfo();
			lampInfo.setOptn(operInfo);
			CommunicationsDevice service = new CommunicationsDevice();
			String retJsonInfo = "";
			try {
				service.setHttpHead(service.PostLampTail);
				retJsonInfo = service.connectToLampClient(ip,
						lampInfo);
			}catch(Exception e){
			}

			try {
				Message msg = mHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putSerializable(MESSAGE_KEY, retJsonInfo);
				msg.setData(data);
				msg.what = what;
				if(mHandler.getLooper()!=null)
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	// 芒果发送请求到设备，刷新设备开关状态信息
	class RefreshMangoInfoThread extends Thread {
		private String ip;
		private String mac;
		private String phoneEns;
		private int what;

		public RefreshMangoInfoThread(String ip, String mac,
				String phoneEns, int what) {
			this.ip = ip;
			this.mac = mac;
			this.phoneEns = phoneEns;
			this.what = what;
		}

		public void run() {
			EaBoxInfo boxInfo = new EaBoxInfo();
			boxInfo.setCmd("3");
			boxInfo.setOs("1");
			boxInfo.setDid(mac);
			boxInfo.setSid(phoneEns);
			boxInfo.setDev(HTTP_DEV_MANGO);
			CommunicationsDevice service = new CommunicationsDevice();
			String retJsonInfo = "";
			try {
				service.setHttpHead(service.PostMangoTail);
				retJsonInfo = service.connectToMangoClient(ip,
						boxInfo);
			}catch(Exception e){
			}

			try {
				Message msg = mHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString(MESSAGE_KEY, retJsonInfo);
				msg.setData(data);
				msg.what = what;
				if(mHandler.getLooper()!=null)
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 向设备发送操作请求
	class OperateDeviceThread extends Thread {
		/**
		 * Sends an operate request built from docode through senddata.
		 */
		private String ip;
		private String mac;
		private String phoneEns;
		private String docode;
		/**
		 * Set in run, not in the constructor.
		 */
		private int what;

		public OperateDeviceThread(String ip, String mac,String phoneEns,
				String docode) {
			this.ip = ip;
			this.mac = mac;
			this.phoneEns = phoneEns;
			this.docode = docode;
		}

		public void run() {
			// The handler gets OPERATE_SINGLE_LOCALSUCC on success and OPERATE_SINGLE_LOCALTIMEOUT
			// when the send throws. On OPERATE_SINGLE_LOCALTIMEOUT the payload is the request
			// object, not a reply.
			what = ConstantInterface.OPERATE_SINGLE_LOCALSUCC;

			String lk = "";
			String oc = "";

			// Codes map to fields: "01" gives o_c "1", "02" gives o_c "2", "03" gives lk "1", "04"
			// gives lk "2"; any other code leaves both empty.
			if ("01".equals(docode)) {
				oc = "1";
			} else if ("02".equals(docode)) {
				oc = "2";
			} else if ("03".equals(docode)) {
				lk = "1";
			} else if ("04".equals(docode)) {
				lk = "2";
			}

			EaBoxInfo udpInfo = new EaBoxInfo();
			udpInfo.setCmd("3");
			udpInfo.setOs("1");
			udpInfo.setDid(mac);
			udpInfo.setSid(phoneEns);
			udpInfo.setLk(lk);
			udpInfo.setO_c(oc);

			CommunicationsDevice service = new CommunicationsDevice();
			try {
				// On success the request object is replaced by the reply.
				udpInfo = service.senddata(ip, udpInfo);
			} catch (Exception e) {
				what = ConstantInterface.OPERATE_SINGLE_LOCALTIMEOUT;
			}

			Message msg = mHandler.obtainMessage();
			Bundle data = new Bundle();
			data.putSerializable(MESSAGE_KEY, udpInfo);
			msg.setData(data);
			msg.what = what;
			if(mHandler.getLooper()!=null)
			mHandler.sendMessage(msg);
		}
	}
	

	
	/**
	 * Same code mapping as OperateDeviceThread, plus "05", which sends o_c "1" with the caller's
	 * colour. Every other code sends a new, empty EALightColorInfo.
	 */
	class OperateLampThread extends Thread {
		private String ip;
		private String mac;
		private String phoneEns;
		private String docode;
		private int what;
		private EALightColorInfo colorInfo;

		public OperateLampThread(String ip, String mac, String phoneEns,
				String docode,EALightColorInfo info) {
			this.ip = ip;
			this.mac = mac;
			this.phoneEns = phoneEns;
			this.docode = docode;
			this.colorInfo = info;
		}

		public void run() {
			what = ConstantInterface.OPERATE_SINGLE_LOCALSUCC;

			String lk = "";
			String oc = "";
			EALightColorInfo colr = new EALightColorInfo();

			if ("01".equals(docode)) {
				oc = "1";
			} else if ("02".equals(docode)) {
				oc = "2";
			} else if ("03".equals(docode)) {
				lk = "1";
			} else if ("04".equals(docode)) {
				lk = "2";
			} else if("05".equals(docode)){
				oc = "1";  
				colr = colorInfo;
			}

			EALightInfo operInfo = new EALightInfo();
			operInfo.setCmd("3");
			operInfo.setOs("1");
			operInfo.setDid(mac);
			operInfo.setSid(phoneEns);
			
			EALightOperateInfo lampOperateInfo = new EALightOperateInfo();
			lampOperateInfo.setLk(lk);
			lampOperateInfo.setO_c(oc);
			lampOperateInfo.setColr(colr);
			
			operInfo.setOptn(lampOperateInfo);

			CommunicationsDevice service = new CommunicationsDevice();
			try {
				// On failure the request object stays as the payload, tagged with the timeout
				// code.
				operInfo = service.sendLampData(ip, operInfo,null);
			} catch (Exception e) {
				what = ConstantInterface.OPERATE_SINGLE_LOCALTIMEOUT;
			}
			Message msg = mHandler.obtainMessage();
			Bundle data = new Bundle();
			data.putSerializable(MESSAGE_KEY, operInfo);
			msg.setData(data);
			msg.what = what;
			if(mHandler.getLooper()!=null)
			mHandler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Sends a lamp request that carries two colours, a bct and a btm.
	 */
	class OperateLampRespireThread extends Thread {
		private String ip;
		private String mac;
		private String phoneEns;
		private String docode;
		private int what;
		private LampRespireInfoVO respireInfo;

		public OperateLampRespireThread(String ip, String mac, String phoneEns,
				String docode,LampRespireInfoVO respireInfo) {
			this.ip = ip;
			this.mac = mac;
			this.phoneEns = phoneEns;
			this.docode = docode;
			this.respireInfo = respireInfo;
		}

		public void run() {
			what = ConstantInterface.OPERATE_SINGLE_LOCALSUCC;

			String lk = "";
			String oc = "";
			String bct = "1";//呼吸执行动作
			String btm = "12c";//呼吸停留时间
			

			// "03_01" gives o_c "3" with the caller's time; "03_02" gives o_c "4" with the default
			// btm "12c"; any other code leaves o_c empty. bct is always "1".
			if ("03_01".equals(docode)) {
				oc = "3";
				btm = respireInfo.getTimeMs();
			} else if ("03_02".equals(docode)) {
				oc = "4";
			}

			EALightInfo operInfo = new EALightInfo();
			operInfo.setCmd("3");
			operInfo.setOs("1");
			operInfo.setDid(mac);
			operInfo.setSid(phoneEns);

			EALightOperateInfo lampOperateInfo = new EALightOperateInfo();
			lampOperateInfo.setLk(lk);
			lampOperateInfo.setO_c(oc);
			lampOperateInfo.setBtm(btm);
			lampOperateInfo.setBct(bct);
			lampOperateInfo.setColr(respireInfo.getStringToObject(respireInfo.getColorInfo1()));
			lampOperateInfo.setColr2(respireInfo.getStringToObject2(respireInfo.getColorInfo2()));

			operInfo.setOptn(lampOperateInfo);

			CommunicationsDevice service = new CommunicationsDevice();
			try {
				operInfo = service.sendLampData(ip, operInfo, null);
			} catch (Exception e) {
				what = ConstantInterface.OPERATE_SINGLE_LOCALTIMEOUT;
				
			}
			Message msg = mHandler.obtainMessage();
			Bundle data = new Bundle();
			data.putSerializable(MESSAGE_KEY, operInfo);
			msg.setData(data);
			msg.what = what;
			if(mHandler.getLooper()!=null)
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Sends a lamp event request; btm is always "12c".
	 */
	class OperateLampEventThread extends Thread {
		private String ip;
		private String mac;
		private String phoneEns;
		private String docode;
		private int what;
		private LampEventInfoVO eventInfo;

		public OperateLampEventThread(String ip, String mac, String phoneEns,
				String docode,LampEventInfoVO eventInfo) {
			this.ip = ip;
			this.mac = mac;
			this.phoneEns = phoneEns;
			this.docode = docode;
			this.eventInfo = eventInfo;
		}

		public void run() {
			what = ConstantInterface.OPERATE_SINGLE_LOCALSUCC;

			String lk = "";
			String oc = "";
			String bct = "";//呼吸执行动作
			String btm = "12c";//呼吸停留时间
			

			// "02" and "02_02" give o_c "3" and "4" with bct "0"; "01" gives o_c "3" with bct
			// taken from eventInfo.getNumber(); any other code leaves o_c and bct empty.
			if ("02".equals(docode)) {
				oc = "3";
				bct = "0";
			}else if("02_02".equals(docode)){
				oc = "4";
				bct = "0";
			}else if("01".equals(docode)){
				oc = "3";
				bct = eventInfo.getNumber();
			}

			EALightInfo operInfo = new EALightInfo();
			operInfo.setCmd("3");
			operInfo.setOs("1");
			operInfo.setDid(mac);
			operInfo.setSid(phoneEns);

			EALightOperateInfo lampOperateInfo = new EALightOperateInfo();
			lampOperateInfo.setLk(lk);
			lampOperateInfo.setO_c(oc);
			lampOperateInfo.setBtm(btm);
			lampOperateInfo.setBct(bct);
			lampOperateInfo.setColr(eventInfo.getStringToObject(eventInfo.getColorInfo1()));
			lampOperateInfo.setColr2(eventInfo.getStringToObject2(eventInfo.getColorInfo2()));

			operInfo.setOptn(lampOperateInfo);

			CommunicationsDevice service = new CommunicationsDevice();
			try {
				operInfo = service.sendLampData(ip, operInfo, null);
			} catch (Exception e) {
				what = ConstantInterface.OPERATE_SINGLE_LOCALTIMEOUT;
				
			}
			Message msg = mHandler.obtainMessage();
			Bundle data = new Bundle();
			data.putSerializable(MESSAGE_KEY, operInfo);
			msg.setData(data);
			msg.what = what;
			if(mHandler.getLooper()!=null)
			mHandler.sendMessage(msg);
		}
	}

	
	/**
	 * 芒果发送操作请求
	 *
	 */
	class OperateMangoThread extends Thread {
		/**
		 * Same code mapping and message flow as OperateDeviceThread, but sent with sendMangoData.
		 */
		private String ip;
		private String mac;
		private String phoneEns;
		private String docode;
		private int what;

		public OperateMangoThread(String ip, String mac,String phoneEns,
				String docode) {
			this.ip = ip;
			this.mac = mac;
			this.phoneEns = phoneEns;
			this.docode = docode;
		}

		public void run() {
			what = ConstantInterface.OPERATE_SINGLE_LOCALSUCC;

			String lk = "";
			String oc = "";

			if ("01".equals(docode)) {
				oc = "1";
			} else if ("02".equals(docode)) {
				oc = "2";
			} else if ("03".equals(docode)) {
				lk = "1";
			} else if ("04".equals(docode)) {
				lk = "2";
			}

			EaBoxInfo udpInfo = new EaBoxInfo();
			udpInfo.setCmd("3");
			udpInfo.setOs("1");
			udpInfo.setDid(mac);
			udpInfo.setSid(phoneEns);
			udpInfo.setLk(lk);
			udpInfo.setO_c(oc);

			CommunicationsDevice service = new CommunicationsDevice();
			try {
				udpInfo = service.sendMangoData(ip, udpInfo);
			} catch (Exception e) {
				what = ConstantInterface.OPERATE_SINGLE_LOCALTIMEOUT;
			}
			Message msg = mHandler.obtainMessage();
			Bundle data = new Bundle();
			data.putSerializable(MESSAGE_KEY, udpInfo);
			msg.setData(data);
			msg.what = what;
			if(mHandler.getLooper()!=null)
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 操作socket
	 *
	 */
	class OperateSocketThread extends Thread {
		/**
		 * On success the payload is the EaSocketRetInfo reply. On failure it is a new
		 * EaSocketRetInfo whose only field set is did, equal to the mac, tagged
		 * OPERATE_SINGLE_LOCALTIMEOUT.
		 */
		private String ip;
		private String mac;
		private String phoneEns;
		private String operateType;
		private String docode;
		private int what;

		public OperateSocketThread(String ip, String mac,
				String phoneEns, String operateType,String docode) {
			this.ip = ip;
			this.mac = mac;
			this.phoneEns = phoneEns;
			this.operateType = operateType;
			this.docode = docode;
		}

		public void run() {
			what = ConstantInterface.OPERATE_SINGLE_LOCALSUCC;

			String lk = "";
			// "03" gives lk "1" and "04" gives lk "2"; any other operateType leaves lk empty.
			if ("03".equals(operateType)) {
				lk = "1";
			} else if ("04".equals(operateType)) {
				lk = "2";
			}

			EaSocketInfo socketInfo = new EaSocketInfo();
			socketInfo.setCmd("3");
			socketInfo.setOs("1");
			socketInfo.setDid(mac);
			socketInfo.setSid(phoneEns);
			socketInfo.setDev(HTTP_DEV_SOCKET);
			socketInfo.setLk(lk);
			socketInfo.setO_c(docode);

			CommunicationsDevice service = new CommunicationsDevice();
			EaSocketRetInfo socketRetInfo;
			try {
				socketRetInfo = service.sendSocketdata(ip, socketInfo);
			} catch (Exception e) {
				socketRetInfo = new EaSocketRetInfo();
				socketRetInfo.setDid(mac);
				what = ConstantInterface.OPERATE_SINGLE_LOCALTIMEOUT;
			}

			Message msg = mHandler.obtainMessage();
			Bundle data = new Bundle();
			data.putSerializable(MESSAGE_KEY, socketRetInfo);
			msg.setData(data);
			msg.what = what;
			if(mHandler.getLooper()!=null)
			mHandler.sendMessage(msg);
		}
	}
	
	private int convert(String str) {
		// Parses base-16 text, so "1a" gives 26; any non-hex text throws NumberFormatException.
		return Integer.valueOf(str, 16);
	}
	
	private byte[] getBytes(String s) {
		// Uses the platform default charset.
		return s.getBytes();
	}

	private String convertToHexString(int i) {
		// A byte argument is sign-extended to int first, so (byte)0xF0 gives "fffffff0", and there
		// is no zero padding: 10 gives "a".
		return Integer.toHexString(i);
	}

	/**
	 * Appends each byte's hex and a space for the first len bytes. For example {1, 0x1f} with len
	 * 2 gives "1 1f ". The check runs after appending, so a len of 0 or less still appends the
	 * first byte.
	 */
	private String convertToHexString(byte[] b, int len) {
		int i = 0;
		StringBuffer sb = new StringBuffer();
		for (byte temp : b) {
			sb.append(convertToHexString(temp));
			sb.append(" ");
			i++;
			if (i >= len)
				break;
		}
		return sb.toString();
	}
}
