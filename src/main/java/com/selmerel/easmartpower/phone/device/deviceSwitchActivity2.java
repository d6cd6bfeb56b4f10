/*
 * Shows a device page with an on/off switch, a color circle animation and a sliding drawer.
 * Tapping the switch starts the circle, swaps the switch image and flips isonoff. It then starts a
 * background thread that stops the circle after three seconds. The drawer listeners hide the
 * pull-up button while the drawer is open and show it again when it closes.
 */
package com.selmerel.easmartpower.phone.device;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SlidingDrawer;

import com.selmerel.easmartpower.R;
import com.selmerel.view.ColorCircleView;

public class deviceSwitchActivity2 extends Activity {

	private ColorCircleView colorCircleView;
	private ImageButton deviceswitch;
	/**
	 * Starts true, so the first tap shows the on image and then flips to false. The image chosen
	 * on each tap reflects the state before the flip.
	 */
	boolean isonoff = true;
	SlidingDrawer slidingDrawer;
	Button open_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicepage);

		colorCircleView = (ColorCircleView) findViewById(R.id.devicepage_colorcircle);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		open_btn = (Button) findViewById(R.id.devicepage_btn_shangla);
		deviceswitch = (ImageButton) findViewById(R.id.devicepage_switch);
		deviceswitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				colorCircleView.start();
				if (isonoff) {
					deviceswitch
							.setBackgroundResource(R.drawable.v12_kaiguan_on);
				} else {
					deviceswitch
							.setBackgroundResource(R.drawable.v12_kaiguan_off);
				}
				isonoff = !isonoff;
				// Each tap starts a separate thread, so quick taps each schedule their own stop
				// call.
				new runThread().start();
			}
		});

		// 抽屉打开时隐藏上拉按钮
		slidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					@Override
					public void onDrawerOpened() {
						open_btn.setVisibility(View.GONE);
					}
				});

		// 抽屉关闭时显示上拉按钮
		slidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					@Override
					public void onDrawerClosed() {
						open_btn.setVisibility(View.VISIBLE);
					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Waits three seconds off the main thread and then stops the circle animation;
	 * colorCircleView.stop is called from this background thread.
	 */
	class runThread extends Thread implements Runnable {

		@Override
		public void run() {
			Log.i("width", String.valueOf(colorCircleView.getWidth()));

			try {
				Thread.sleep(3000);
			} catch (InterruptedException ie) {
				// Restores the interrupt flag; stop(2) still runs right after, only sooner.
				Thread.currentThread().interrupt();
			}
			colorCircleView.stop(2);
		}
	}
}
