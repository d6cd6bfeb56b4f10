// Stand-in for Monitor of the TUTK IOTC camera SDK: a SurfaceView that draws the frames of the camera channel
// attached to it (without the SDK's pinch zoom).
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Registers itself on the attached Camera and keeps the last bitmap sent for its own channel. It
 * paints that bitmap over the background color, stretched to the view, on each new frame and on
 * each surface change. The other callbacks do nothing.
 */
public class Monitor extends SurfaceView implements IRegisterIOTCListener, SurfaceHolder.Callback {
	private Camera mCamera;
	private int mAVChannel;
	private int mBgColor;
	private Bitmap mFrame;

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void attachCamera(Camera camera, int avChannel) {
		deattachCamera();
		if (camera != null) {
			mCamera = camera;
			mAVChannel = avChannel;
			camera.registerIOTCListener(this);
		}
	}

	public void deattachCamera() {
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
			mCamera = null;
		}
	}

	public void setMaxZoom(float maxZoom) {
	}

	public void setBgColor(int color) {
		mBgColor = color;
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		if (camera == mCamera && avChannel == mAVChannel) {
			mFrame = bmp;
			draw();
		}
	}

	/** Draws the last frame, stretched over the view, when the surface is there. */
	private void draw() {
		SurfaceHolder holder = getHolder();
		Surface surface = holder.getSurface();
		if (mFrame == null || surface == null || !surface.isValid()) {
			return;
		}
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(mBgColor, PorterDuff.Mode.SRC);
			canvas.drawBitmap(mFrame, null, new Rect(0, 0, getWidth(), getHeight()), null);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		draw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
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
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
	}
}
