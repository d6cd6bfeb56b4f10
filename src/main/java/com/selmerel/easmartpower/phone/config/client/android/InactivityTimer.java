/*
 * Keeps one pending finish task on a private single-thread scheduler. The constructor starts it,
 * each onActivity replaces it, and shutdown cancels it and stops the scheduler for good.
 */
package com.selmerel.easmartpower.phone.config.client.android;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scan screen after five minutes without a scan, so the camera is not left on.
 */
public final class InactivityTimer {

	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final Activity activity;
	private final ScheduledExecutorService executor = Executors
			.newSingleThreadScheduledExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "inactivity");
					// The thread is a daemon, so a pending timer never keeps the process alive.
					t.setDaemon(true);
					return t;
				}
			});
	private ScheduledFuture<?> future;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/**
	 * Starts the five minutes again.
	 */
	public void onActivity() {
		cancel();
		// After shutdown the executor would reject a new task, so onActivity then does nothing.
		if (!executor.isShutdown()) {
			future = executor.schedule(new Runnable() {
				@Override
				public void run() {
					// The timer thread must not touch the activity's UI, so finish is posted to
					// the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.finish();
						}
					});
				}
			}, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
		}
	}

	private void cancel() {
		if (future != null) {
			// cancel(true) also interrupts a task that is already running.
			future.cancel(true);
			future = null;
		}
	}

	public void shutdown() {
		cancel();
		executor.shutdownNow();
	}
}
