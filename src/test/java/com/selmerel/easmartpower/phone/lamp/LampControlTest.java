package com.selmerel.easmartpower.phone.lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmerel.base.EAApplication;
import com.velneria.vo.lamp.EALightColorInfo;
import com.selmerel.commons.WebServiceDescription;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.config.SetupSteps;
import com.selmerel.example.StartApp;
import com.selmerel.standin.device.StandInDevices;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * J13: the lamp page, its saved colours and its refresh from the cloud; on the lamp's Wi-Fi, over
 * the LAN. The test on the lamp's Wi-Fi runs last: the app's LAN threads outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LampControlTest {

	/** The lamp page's built-in colours, before the saved ones and the add cell. */
	private static final int DEFAULT_COLORS = 7;

	/**
	 * With NAME_ASCENDING, j13ControlALamp sorts before j13ControlALampOnItsWifi because it is a
	 * prefix of it, so the Wi-Fi test runs last.
	 */
	@Rule
	public StandIns standIns = new StandIns(true);

	@Test
	public void j13ControlALamp() throws Exception {
		Activity main = LampSteps.toMainList();
		// the page refreshes the lamp from the cloud as it opens
		standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC).put("name", "Desk light");
		Activity page = LampSteps.openLamp(main);
		assertEquals("Desk light", infoTitle(page));

		// pull the light down: the lamp turns on through the cloud
		JSONObject lamp = standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC);
		pullLight(page);
		LampSteps.waitForView(page.getWindow().getDecorView(), "100%");
		assertEquals("01,04", lamp.getString("state"));

		// a built-in colour (#F53737 at full light: 100%, 22%, 22%) goes to the lamp
		GridView colors = colorGrid(page, DEFAULT_COLORS + 1);
		colors.performItemClick(colors.getChildAt(0), 0, 0);
		waitForColor(lamp, "64", "16", "16");

		// add the picked colour to the saved ones
		colors = colorGrid(page, DEFAULT_COLORS + 1);
		// Cell DEFAULT_COLORS, just after the built-ins, is the add cell; the add button then
		// saves the picked colour.
		colors.performItemClick(colors.getChildAt(DEFAULT_COLORS), DEFAULT_COLORS, 0);
		page.findViewById(R.id.lamp_default_add_color).performClick();
		colors = colorGrid(page, DEFAULT_COLORS + 2);
		// Saved colours are kept under the user on the cloud, not under the lamp.
		JSONArray saved = standIns.cloud.getData().users.get(LampSteps.USER).getJSONArray("colors");
		assertEquals(1, saved.size());

		// long-press the saved colour, then tap its delete mark
		colors.getOnItemLongClickListener().onItemLongClick(colors, colors.getChildAt(DEFAULT_COLORS), DEFAULT_COLORS, 0);
		colors = colorGrid(page, DEFAULT_COLORS + 2);
		assertEquals(View.VISIBLE, colors.getChildAt(DEFAULT_COLORS).findViewById(R.id.color_delete_img).getVisibility());
		// A tap on a cell that shows its delete mark removes the colour rather than sending it.
		colors.performItemClick(colors.getChildAt(DEFAULT_COLORS), DEFAULT_COLORS, 0);
		colorGrid(page, DEFAULT_COLORS + 1);
		assertTrue(saved.isEmpty());

		// back on the list (which reloads from the cloud) and in again: on, in that colour
		page.findViewById(R.id.common_top_leftImgBtn).performClick();
		LampSteps.waitUntilFinished(page);
		page = LampSteps.openLamp(main, "Desk light");
		LampSteps.waitForView(page.getWindow().getDecorView(), "100%");
		EALightColorInfo shown = ((EAApplication) page.getApplication()).getCurLampInfo().getColorInfo();
		assertEquals("64", shown.getRd());
		assertEquals("16", shown.getGr());
	}

	/** On the lamp's Wi-Fi the page switches and colours the lamp over the LAN; a new start shows it so again. */
	@Test
	public void j13ControlALampOnItsWifi() throws Exception {
		StartApp.joinWifi(StandInDevices.WIFI);
		Activity main = LampSteps.toMainList();
		LampSteps.waitUntilFoundOnTheLan(main);
		// the cloud cannot switch the lamp: what switches goes over the LAN
		standIns.cloud.put(WebServiceDescription.LAMP_OPERATE, null);
		Activity page = LampSteps.openLamp(main);
		JSONObject lamp = standIns.cloud.getData().devices.get(LampSteps.LAMP_MAC);
		pullLight(page);
		LampSteps.waitForView(page.getWindow().getDecorView(), "100%");
		// With the cloud unable to switch, this state can only have come over the LAN.
		waitForState(lamp, "01,04");

		// back and in again: the lamp, switched over the LAN, keeps its colour and the page shows it
		page.findViewById(R.id.common_top_leftImgBtn).performClick();
		LampSteps.waitUntilFinished(page);
		StartApp.back(main, page);
		page = LampSteps.openLamp(main);
		LampSteps.waitForView(page.getWindow().getDecorView(), "100%");
		assertEquals("32", lamp.getJSONObject("color").getString("gr"));
		assertEquals("32", ((EAApplication) page.getApplication()).getCurLampInfo().getColorInfo().getGr());
		GridView colors = colorGrid(page, DEFAULT_COLORS + 1);
		colors.performItemClick(colors.getChildAt(0), 0, 0);
		waitForColor(lamp, "64", "16", "16");

		// the user quits; a new start: the lamp page shows the lamp on, in that colour
		page.findViewById(R.id.common_top_leftImgBtn).performClick();
		LampSteps.waitUntilFinished(page);
		StartApp.back(main, page);
		LampSteps.quit(main);
		// After quitting, the colour must come from a fresh start, not from the page still in
		// memory.
		page = LampSteps.openLamp(SetupSteps.restart());
		LampSteps.waitForView(page.getWindow().getDecorView(), "100%");
		EALightColorInfo shown = ((EAApplication) page.getApplication()).getCurLampInfo().getColorInfo();
		assertEquals("64", shown.getRd());
		assertEquals("16", shown.getGr());
	}

	private static void waitForState(JSONObject lamp, String state) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!state.equals(lamp.getString("state")) && System.currentTimeMillis() < end) {
			StartApp.idle();
		}
		assertEquals(state, lamp.getString("state"));
	}

	/** Drags the light on the lamp page down and lets go, as a user switches the lamp. */
	private static void pullLight(Activity page) throws Exception {
		View light = page.findViewById(R.id.lamp_adjust_light_linear);
		long down = SystemClock.uptimeMillis();
		float[] ys = { 10, 40, 70 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], 10, ys[i], 0);
			light.dispatchTouchEvent(ev);
			ev.recycle();
		}
	}

	private static void waitForColor(JSONObject lamp, String rd, String gr, String bu) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		JSONObject color;
		do {
			StartApp.idle();
			color = lamp.getJSONObject("color");
		} while (!gr.equals(color.getString("gr")) && System.currentTimeMillis() < end);
		assertEquals(rd, color.getString("rd"));
		assertEquals(gr, color.getString("gr"));
		assertEquals(bu, color.getString("bu"));
	}

	/** The name in the lamp page's info drawer, once the page's refresh has come back. */
	private static String infoTitle(Activity page) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		TextView title;
		do {
			StartApp.idle();
			// The ID line and the title are looked up together, the title among the ID line's
			// siblings.
			View id = LampSteps.findAny(page.getWindow().getDecorView(), "ID:" + LampSteps.LAMP_MAC);
			title = (TextView) ((View) id.getParent()).findViewById(R.id.device_operate_info_title);
		} while (title.getText().toString().equals("Wi-Fi lamp") && System.currentTimeMillis() < end);
		return title.getText().toString();
	}

	/** The colour grid of the lamp page once it holds count cells. */
	private static GridView colorGrid(Activity page, int count) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			StartApp.idle();
			// The grid is the first child of R.id.scr and may not exist yet while the page loads.
			GridView grid = (GridView) ((android.view.ViewGroup) page.findViewById(R.id.scr)).getChildAt(0);
			// An exact count is required, so a grid still loading or still showing a removed cell
			// is not returned.
			if (grid != null && grid.getChildCount() == count) {
				return grid;
			}
			if (System.currentTimeMillis() > end) {
				// Reports how many cells the grid held when the 20 s ran out.
				throw new AssertionError("colour cells: " + (grid == null ? 0 : grid.getChildCount()));
			}
		}
	}
}
