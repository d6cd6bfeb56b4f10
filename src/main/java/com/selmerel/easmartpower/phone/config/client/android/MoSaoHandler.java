/*
 * Runs decoding as a loop between two threads. The main thread asks the camera for one preview
 * frame, which is delivered to decodeHandler on the decode thread. decode then reports
 * DECODE_SUCCEEDED or DECODE_FAILED back to this handler, and each failure asks for the next frame
 * while the state is PREVIEW. A success sets SUCCESS, which halts both that loop and the
 * auto-focus loop. quitSynchronously sets DONE and stops the camera preview and the thread.
 */
package com.selmerel.easmartpower.phone.config.client.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.rallevio.library.zxing.BarcodeFormat;
import com.rallevio.library.zxing.Result;
import com.selmerel.easmartpower.phone.config.MoSaoActivity;
import com.selmerel.easmartpower.phone.config.client.android.camera.CameraManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Runs the scan of the QR screen: starts the preview, lets a background thread decode preview
 * frames with zxing core until one holds a code, then hands the result and a picture of the
 * scanned square to {@link MoSaoActivity#handleDecode}. Auto focus repeats while scanning.
 */
public final class MoSaoHandler extends Handler {

	private static final int AUTO_FOCUS = 1;
	private static final int DECODE = 2;
	private static final int DECODE_SUCCEEDED = 3;
	private static final int DECODE_FAILED = 4;

	/**
	 * The state is PREVIEW while frames are requested, SUCCESS before the first request and after
	 * a code is found, and DONE once quit.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final MoSaoActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private State state;

	public MoSaoHandler(MoSaoActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		List<com.google.zxing.BarcodeFormat> formats = new ArrayList<com.google.zxing.BarcodeFormat>();
		// With no formats given, only QR codes are looked for.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			formats.add(BarcodeFormat.QR_CODE.toCore());
		} else {
			for (BarcodeFormat format : decodeFormats) {
				// The library's format values are converted to zxing core ones before they become
				// the hint.
				formats.add(format.toCore());
			}
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);

		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// Handler of the decode thread. It acts only on DECODE messages, which carry the frame
		// bytes and size.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DECODE) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		// SUCCESS is the state restartPreviewAndDecode accepts, so the first scan starts from it.
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case AUTO_FOCUS:
			// The focus loop continues only while scanning; a focus result arriving in any other
			// state ends it.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			}
			break;
		case DECODE_SUCCEEDED:
			// Leaving PREVIEW first stops the failure and focus branches from requesting more.
			state = State.SUCCESS;
			activity.handleDecode((Result) message.obj, (Bitmap) message.getData().getParcelable("barcode_bitmap"));
			break;
		case DECODE_FAILED:
			// Each failed frame asks for exactly one more, so at most one frame is being decoded
			// at a time.
			if (state == State.PREVIEW) {
				CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stops the preview and the decoding thread; no message reaches the screen afterwards.
	 */
	public void quitSynchronously() {
		// DONE is set first, so any message still handled here no longer requests frames or focus.
		state = State.DONE;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// Waits at most half a second for the decode thread; an interruption just ends the
			// wait.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		// Results already queued are removed, including a success decoded during the wait.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(AUTO_FOCUS);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			activity.drawViewfinder();
		}
	}

	/**
	 * On the decoding thread: looks for a code in the framing square of one preview frame.
	 */
	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		com.google.zxing.Result rawResult = null;
		try {
			// The reader is shared across frames. decodeWithState uses the hints set in the
			// constructor, and the reset in finally clears what it kept from this frame.
			rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			reader.reset();
		}
		if (rawResult != null) {
			Message message = Message.obtain(this, DECODE_SUCCEEDED, new Result(rawResult));
			android.os.Bundle bundle = new android.os.Bundle();
			// The picture handed on is the grey thumbnail of the decoded square, turned into an
			// ARGB bitmap.
			bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(source.renderThumbnail(),
					source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			// The failure message carries nothing; the main thread decides from the state whether
			// to ask again.
			Message.obtain(this, DECODE_FAILED).sendToTarget();
		}
	}
}
