/*
 * Sends a list of action entries to a device on a background thread and reports the result through
 * OnLocalControlComplete. startOperation starts an OpThread, which builds one EaBoxInfo with fixed
 * fields and resends it once per entry, over a socket or the plain send path. The listener is
 * called once per run: true if every entry went out without an exception, false if one throws or
 * the list is empty.
 */
package com.selmerel.controller.attach;

import com.selmerel.listeners.OnLocalControlComplete;
import com.selmerel.utils.CommunicationsDevice;
import com.velneria.vo.asyncJson.attach.remote.EaBoxInfo;
import com.velneria.vo.asyncJson.attach.remote.controller.EAControllerBoxInfo;
import com.velneria.vo.asyncJson.attach.remote.controller.JsonControllerAcyInfo;
import com.velneria.vo.enums.EAAcyType;

import java.util.List;

public class AttachOperationController {

	private static final int WAITTIME = 1000;
	private static final int WAITSPACE = 200;
	private static final int REQUESTTIME = 10 * 3 * 1000;
	private static final int REQUESTSPACE = 500;
	private OnLocalControlComplete mCompleteListener;

	public AttachOperationController(OnLocalControlComplete mListener) {
		this.mCompleteListener = mListener;
	}

	public void startOperation(String ip, String did, String sid,
			boolean isSocket, List<JsonControllerAcyInfo> commAcys) {
		// The time argument is always passed as an empty string.
		OpThread op = new OpThread(ip, did, sid, "", isSocket, commAcys);
		op.setOnLocalControlComplete(mCompleteListener);
		op.start();
	}

	public class OpThread extends BaseInfreadOpThread {

		OnLocalControlComplete mListener;
		private List<JsonControllerAcyInfo> mCommAcys;
		private boolean mIsSocket = false;

		public OpThread(String ip, String did, String sid, String time,
				boolean isSocket, List<JsonControllerAcyInfo> commAcy) {
			// run reads the inherited fields ip, mac and phoneEns, and writes what and timeStemp.
			super(ip, did, sid, time, null);
			this.mCommAcys = commAcy;
			this.mIsSocket = isSocket;
		}

		public void setOnLocalControlComplete(OnLocalControlComplete mListener) {
			this.mListener = mListener;
		}

		@Override
		public void run() {
			what = 402;
			String lk = "";
			String oc = "1";
			EaBoxInfo box = new EaBoxInfo();
			box.setCmd("4");
			box.setOs("1");
			box.setDid(mac);
			box.setSid(phoneEns);
			box.setLk(lk);
			box.setO_c(oc);
			CommunicationsDevice com = new CommunicationsDevice();
			boolean isSendSucc = false;
			if (mIsSocket) {
				// Socket mode switches the header before any send.
				com.setHttpHead(com.PostSocketTail);
			}
			try {
				System.out.println("send acy start");
				// The same box is reused; each pass swaps in the next entry and records that
				// entry's timestamp in timeStemp.
				for (JsonControllerAcyInfo commAcy : mCommAcys) {
					timeStemp = commAcy.getT_stmp();
					box.setAcy(commAcy);
					if (mIsSocket) {
						com.sendSocketPluginData(ip, box);
					} else {
						com.sendPluginData(ip, box);
					}
					// An exception on a later entry still reports false, even though earlier
					// entries were already sent.
					isSendSucc = true;
					System.out.println("send acy start" + commAcy.name);
				}
				System.out.println("send acy end");
				sendComplete(isSendSucc);
			} catch (Exception e) {
				sendComplete(false);
			}
		}

		private void sendComplete(boolean isSucc) {
			if (mListener != null) {
				mListener.onComplete(isSucc);
			}
		}
	}

	/**
	 * True only when pow_off equals PowerOff.ON, d_cmd equals MAPPINGSUCC and the timestamp
	 * matches timeTemp. The constant-first comparisons tolerate null reply fields, but timeTemp
	 * must be non-null.
	 */
	private boolean isSendSucc(EAControllerBoxInfo eaControllerBoxInfo,
			String timeTemp) {
		boolean flag = false;
		String d_cmd = eaControllerBoxInfo.getAcy().getD_cmd();
		String t_stmp = eaControllerBoxInfo.getAcy().getT_stmp();
		String powerOff = eaControllerBoxInfo.getAcy().getPow_off();

		if (EAAcyType.PowerOff.ON.equals(powerOff)
				&& EAAcyType.DCmd.MAPPINGSUCC.equals(d_cmd)
				&& timeTemp.equals(t_stmp)) {
			flag = true;
		}
		return flag;
	}
}
