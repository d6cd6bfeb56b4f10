package com.selmerel.easmartpower.phone.config.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Owns the camera of the QR scan screen: opens it on the preview surface, starts and stops the
 * preview, hands single preview frames and auto-focus results to a handler, and knows the
 * framing rectangle, the square in the middle of the screen where the code is to be held.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

	private static CameraManager cameraManager;

	/** size of the screen in pixels; null until the camera has been opened */
	public static Point screenResolution;

	private final Context context;
	private Camera camera;
	private Rect framingRect;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		// Only the first call creates the instance. The application context keeps it from holding
		// an activity.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// Opening an open camera does nothing.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Set before bestPreviewSize, which reads it.
			screenResolution = new Point(dm.widthPixels, dm.heightPixels);
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size best = bestPreviewSize(parameters.getSupportedPreviewSizes());
			if (best != null) {
				parameters.setPreviewSize(best.width, best.height);
				camera.setParameters(parameters);
			}
			// the screen is held upright while the camera delivers landscape frames
			camera.setDisplayOrientation(90);
		}
	}

	private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
		if (sizes == null) {
			return null;
		}
		// The size whose pixel count is nearest the screen's, aspect ratio not considered: for a
		// 1080×1920 screen (2,073,600 pixels), 1920×1080 beats 1280×720.
		int screenPixels = screenResolution.x * screenResolution.y;
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			if (best == null || Math.abs(size.width * size.height - screenPixels) < Math.abs(best.width
					* best.height - screenPixels)) {
				best = size;
			}
		}
		return best;
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			// Releasing the camera also ends its preview.
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// A pending frame request is dropped so no frame comes after the preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame is sent to the handler as message what, with the frame's width and
	 * height as arg1 and arg2 and its YUV bytes as obj.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera cam) {
					// The size is read when the frame arrives, from the camera's current
					// parameters.
					Camera.Size size = cam.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	/**
	 * Focuses once; the handler gets message what 1.5 s after focusing, to focus again.
	 */
	public void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera cam) {
						// The next focus follows whether this one succeeded or not.
						handler.sendEmptyMessageDelayed(what, 1500L);
					}
				});
			} catch (RuntimeException e) {
				// cameras without auto focus scan at their fixed focus
			}
		}
	}

	/**
	 * The square in the middle of the screen where the code is looked for, or null while the
	 * camera is closed.
	 */
	public Rect getFramingRect() {
		// Computed once and kept, also after the camera is closed.
		if (framingRect == null) {
			if (camera == null || screenResolution == null) {
				return null;
			}
			// 5/8 of the shorter screen side, centred: on 1080×1920, side 675, left 202, top 622.
			int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * The part of a preview frame to decode: the centred square matching the framing rectangle.
	 * A QR code reads the same turned a quarter, so the frame is not rotated.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// The same 5/8 of the frame's shorter side: a 1920×1080 frame gives side 675 at left 622,
		// top 202. The last argument leaves the frame unmirrored.
		int side = Math.min(width, height) * 5 / 8;
		return new PlanarYUVLuminanceSource(data, width, height, (width - side) / 2,
				(height - side) / 2, side, side, false);
	}
}
