/*
 * Detects a shake from accelerometer readings and notifies a registered callback. resume(true)
 * registers for accelerometer events and fetches the power manager; pause unregisters and drops
 * any wake lock. Each event feeds the x and y values into separate Point trackers through isValid.
 * isValid records the latest extreme on each side of zero and reports a shake when a large enough
 * swing falls inside the time window. On a shake the screen is briefly woken through a wake lock
 * before the callback runs.
 */
package com.selmerel.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.velneria.vo.info.Point;

/**
 * 震动监听类。
 */
public class ShakeListener implements SensorEventListener {
	private static final int FORCE_THRESHOLD = 15;

	private static final int TIME_THRESHOLD = 1000; // 两次感应的时间差

	private static final int SHAKE_TIMEOUT = 400; // ms

	private static final int SHAKE_DURATION = 200; // ms

	private static final int SHAKE_COUNT = 1;

	private SensorManager mSensorMgr;

	/** 监听器回调接口。 */
	public interface OnShakeListener {

		void onShake();
	}

	/** 回调对象 */
	private OnShakeListener mShakeListener;

	private Context mContext;

	private float mLastX = -1.0f, mLastY = -1.0f, mLastZ = -1.0f;

	private long mLastTime;

	private int mShakeCount = 0;

	private long mLastShake;

	private long mLastForce;

	/**
	 * Per-axis trackers of the most negative and most positive readings and their times; isValid
	 * changes them on every event.
	 */
	Point pointX = new Point();
	Point pointY = new Point();

	/**
	 * Duration limit in ms for a swing; the next field is the debounce gap in ms after a reported
	 * shake.
	 */
	private long DefaultDuration = 1000;
	private long DefaultShakeDuration = 500;
	/**
	 * Minimum distance between the recorded minimum and maximum for a swing to count.
	 */
	private int minHeight = 30;
	/**
	 * Set in onSensorChanged whenever either axis reports a shake, even when no callback is set.
	 */
	private long lastShakeTime = 0;

	private PowerManager pm;
	private PowerManager.WakeLock mWakeLock;

	public ShakeListener(Context context) {
		mContext = context;
	}

	/**
	 * 设置摇一摇监听器。
	 * 
	 * @param listener
	 */
	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
	}

	/**
	 * 恢复监听。
	 * 
	 * @throws UnsupportedOperationException
	 */
	public void resume(boolean needVibrate) throws UnsupportedOperationException {
		// With needVibrate false nothing is registered, so no sensor events arrive.
		if (needVibrate) {
			mSensorMgr = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
			if (mSensorMgr == null) {
				throw new UnsupportedOperationException("Sensors not supported");
			}
			boolean supported = mSensorMgr.registerListener(this, mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
			// If registration at the GAME rate is refused, the listener is registered again at the
			// slower NORMAL rate.
			if (!supported) {
				mSensorMgr.unregisterListener(this);
				mSensorMgr.registerListener(this, mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);
			}
			// pm is only assigned here, so startLock needs an earlier resume(true).
			if (pm == null) {
				pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
			}
		}
	}

	/**
	 * 取消监听。
	 */
	public void pause() {
		if (mSensorMgr != null) {
			mSensorMgr.unregisterListener(this);
			// Nulling the manager makes a repeated pause skip the unregister.
			mSensorMgr = null;
		}

		releaseLock();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// ignore
	}

	public void onAccuracyChanged(int sensor, int accuracy) {
	}

	// 重力感应监听
	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// Both axes are evaluated on every event, so each tracker keeps updating even when the
		// other already reports a shake.
		boolean shakeX = isValid(x, pointX);
		boolean shakeY = isValid(y, pointY);

		if ((shakeX || shakeY)) {
			if (mShakeListener != null) {
				startLock();
				mShakeListener.onShake();
			}
			lastShakeTime = System.currentTimeMillis();
		}

	}

	// 判断当前的传感器的值是否符合条件
	private boolean isValid(float force, Point point) {
		// Negative readings can only lower the stored minimum and positive ones only raise the
		// stored maximum, each stamped with the current time.
		if (force < 0) {
			if (force < point.getLastMinPoint()) {
				point.setLastMinPoint(force);
				point.setLastMinTime(System.currentTimeMillis());
			}
		} else {
			if (force > point.getLastMaxPoint()) {
				point.setLastMaxPoint(force);
				point.setLastMaxTime(System.currentTimeMillis());
			}
		}

		boolean isValid = false;
		long duration = point.get2PointsDuration();
		float mMinPoint = point.getLastMinPoint();
		float mMaxPoint = point.getLastMaxPoint();
		long now = System.currentTimeMillis();
		// Example: min -16 and max 15 give a swing of 31, above 30, so a duration between 1 and
		// 999 ms counts as a shake. Min -14 with max 15 gives 29 and does not count.
		if (duration > 0 && duration < DefaultDuration) {
			if (mMinPoint < 0 && mMaxPoint > 0 && Math.abs(mMaxPoint - mMinPoint) > minHeight) {
				isValid = true;
				point.clearAll();
			}
		} else {
			// Until both extremes have a nonzero time, nothing is cleared and the call returns
			// false before the debounce check.
			if (point.getLastMaxTime() == 0 || point.getLastMinTime() == 0) {
				return false;
			} else {
				// flag is 2 when the maximum is newer than the minimum and 1 otherwise, and is
				// passed to clearByFlag.
				int flag = 1;
				if (point.getLastMaxTime() > point.getLastMinTime()) {
					flag = 2;
				}
				point.clearByFlag(flag);
			}
		}
		// 避免抖动
		if (isValid && now - lastShakeTime < DefaultShakeDuration) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * 启动WakeLock
	 */
	public void startLock() {
		try {
			// The lock is created lazily and rebuilt after each release, since releaseLock sets it
			// to null.
			if (mWakeLock == null) {
				mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE, "test");
			}
			// Acquiring with ACQUIRE_CAUSES_WAKEUP turns the screen on. Releasing at once with
			// ON_AFTER_RELEASE leaves it lit for a short while instead of holding it on.
			mWakeLock.acquire();

			releaseLock();
		} catch (Exception e) {
			// Exceptions here, including a call on pm before resume(true) has set it, are only
			// printed.
			e.printStackTrace();
		}
	}

	/**
	 * 释放此WakeLock
	 */
	public void releaseLock() {
		try {
			if (mWakeLock != null) {
				mWakeLock.release();
				mWakeLock = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
