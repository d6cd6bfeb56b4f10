/*
 * Sends key actions. Back is injected through Instrumentation on a new thread, home is sent by
 * launching the home intent, and menu and volume keys go through "input keyevent" shell commands.
 */
package com.selmerel.easmartpower.mding.data;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import java.io.IOException;

public class SendKeyBack {
	public static void sendKeyCodeBack() {
		new Thread() {
			public void run() {
				// sendKeyDownUpSync blocks until the event is handled and may not run on the main
				// thread, hence the separate thread; failures are only logged.
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);

				} catch (Exception e) {
					Log.e("Exception when onBack", e.toString());
				}
			}
		}.start();
	}

	public static void sendKeyHome(Context ctx) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		ctx.startActivity(intent);
	}

	public static void sendKeyMenu() {
		Runtime runtime = Runtime.getRuntime();
		try {
			// exec does not wait for the command or read its result; only a failure to start the
			// process is caught.
			runtime.exec("input keyevent " + KeyEvent.KEYCODE_MENU);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendKeyPower() {
		
	}

	/**
	 * The context argument is not used.
	 */
	public static void sendKeyVolumeUp(Context ctx) {
			
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec("input keyevent " + KeyEvent.KEYCODE_VOLUME_UP);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	public static void sendKeyVolumeDown() {
		Runtime runtime = Runtime.getRuntime();
		try {
			runtime.exec("input keyevent " + KeyEvent.KEYCODE_VOLUME_DOWN);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
