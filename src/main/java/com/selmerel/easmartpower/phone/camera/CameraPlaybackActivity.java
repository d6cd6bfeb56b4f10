/*
 * Plays back one recorded event over a camera connection it shares with another screen. onCreate
 * sends a start-playback request for the event's time. The camera's reply comes in through
 * receiveIOCtrlData, and the handler moves it to the UI thread. The reply names a channel, which
 * is then started, attached to the monitor and shown, and the first frames on that channel switch
 * the state text to playing. stopPlayback undoes these steps in reverse, and mPlaybackChannel
 * tells it whether a channel was started at all.
 */
package com.selmerel.easmartpower.phone.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.camera.MyCamera;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

/**
 * Plays the recording of one event of the camera's event list, opened from the list (extras "event_type",
 * "event_time", "event_uuid", "event_time2"): the camera is asked to play the recording at "event_time2"
 * and answers with the channel that carries it, which the monitor shows. Opening it counts as having seen
 * the event: the list gets the event's "event_uuid" back and marks it read.
 */
public class CameraPlaybackActivity extends BaseActivity implements TopBarViewHolder.OnTopButtonClickedListener, IRegisterIOTCListener {

	private MyCamera mCamera;
	private Monitor mMonitor;
	private TextView mStateTv;
	/**
	 * Channel that carries the recording. It stays -1 until the camera's reply names one, stays -1
	 * when the reply says there is none, and is set back to -1 by stopPlayback.
	 */
	private int mPlaybackChannel = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_playback);
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.camera_eventlist_title);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(this);

		Bundle extras = getIntent().getExtras();
		// Without the event time no request is sent, and the screen shows only its layout.
		byte[] time = extras == null ? null : extras.getByteArray("event_time2");
		TextView timeTv = (TextView) findViewById(R.id.camera_playback_time);
		mStateTv = (TextView) findViewById(R.id.camera_playback_state);
		mMonitor = (Monitor) findViewById(R.id.camera_playback_monitor);

		// The result is set before anything else can go wrong, so every way of leaving the screen
		// hands the uuid back, even with no camera or time. The uuid is null when the extras are
		// missing.
		Intent result = new Intent();
		result.putExtra("event_uuid", extras == null ? null : extras.getString("event_uuid"));
		setResult(RESULT_OK, result);

		// This screen borrows the static camera connection of CameraMainActivity and stops only
		// its own playback channel, never the connection itself.
		mCamera = CameraMainActivity.mCamera;
		if (mCamera != null && time != null) {
			timeTv.setText(new AVIOCTRLDEFs.STimeDay(time).getLocalTime());
			// The listener is registered before the request is sent, so the reply cannot arrive
			// unheard.
			mCamera.registerIOTCListener(this);
			// The request goes over channel 0, with the play-start command packed together with
			// the event time.
			mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL,
					AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START, 0, time));
		}
	}

	/** Replies of the camera, on the UI thread: the playback channel (-1: no recording), then its first frame. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP) {
				byte[] data = msg.getData().getByteArray("data");
				// The reply's first little-endian int is the command it answers; replies to any
				// other command are ignored.
				if (Packet.byteArrayToInt_Little(data, 0) != AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_START) {
					return;
				}
				// Bytes 4 to 7 hold the channel. A negative value means the camera has no
				// recording for that time.
				mPlaybackChannel = Packet.byteArrayToInt_Little(data, 4);
				if (mPlaybackChannel < 0) {
					mStateTv.setText(R.string.camera_playback_none);
				} else {
					// The channel is opened with the fixed account and the current camera's view
					// password. It is attached to the monitor before showing starts, so the first
					// frames have somewhere to be drawn.
					mCamera.start(mPlaybackChannel, "admin", eaApp.getCurCameraInfo().getView_password());
					mMonitor.attachCamera(mCamera, mPlaybackChannel);
					mCamera.startShow(mPlaybackChannel);
				}
			} else {
				// Any other message is the empty message 0 that receiveFrameData sends for each
				// frame of the playback channel.
				mStateTv.setText(R.string.camera_playback_playing);
			}
		}
	};

	private void stopPlayback() {
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
			// Steps run in reverse of the start: monitor, show, channel, then the stop request to
			// the camera. Because the channel is reset to -1 afterwards, a second call (from
			// onDestroy after the back button) skips all of this.
			if (mPlaybackChannel >= 0) {
				mMonitor.deattachCamera();
				mCamera.stopShow(mPlaybackChannel);
				mCamera.stop(mPlaybackChannel);
				mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL,
						AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_STOP, 0, new byte[8]));
				mPlaybackChannel = -1;
			}
		}
	}

	@Override
	public void onDestroy() {
		stopPlayback();
		// Dropping queued messages keeps a late reply from starting a channel on a destroyed
		// screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// This runs on the camera library's thread. Only playback-control replies from this camera
		// are forwarded, copied into a message for the UI thread.
		if (camera == mCamera && avIOCtrlMsgType == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP) {
			Message msg = handler.obtainMessage(avIOCtrlMsgType);
			msg.getData().putByteArray("data", data);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		// Only frames of the playback channel count; while mPlaybackChannel is -1, no channel
		// matches.
		if (camera == mCamera && avChannel == mPlaybackChannel) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
			int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}

	@Override
	protected void initMessageHandler() {
	}

	@Override
	public void onLeftImgBtnClicked() {
		// Stopping before finishing ends playback at once, rather than only when onDestroy runs.
		stopPlayback();
		doFinish();
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
	}
}
