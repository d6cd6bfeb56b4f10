package com.selmerel.easmartpower.phone.lamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.selmerel.easmartpower.R;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: the lamp page, its saved colours and its refresh from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class LampControlTest {

	/** The lamp page's built-in colours, before the saved ones and the add cell. */
	private static final int DEFAULT_COLORS = 7;

	private StandInCloud cloud;

	@Before
	public void startCloud() throws Exception {
		cloud = new StandInCloud(StandInCloud.DEFAULT_PORT, new File(StandInCloud.DEFAULT_SEED));
		cloud.start();
	}

	@After
	public void stopCloud() {
		cloud.stop();
	}

	@Test
	public void j13ControlALamp() throws Exception {
		Activity main = LampSteps.toMainList();
		// the page refreshes the lamp from the cloud as it opens
		cloud.getData().devices.get(LampSteps.LAMP_MAC).put("name", "Desk light");
		Activity page = LampSteps.openLamp(main);
		assertEquals("Desk light", infoTitle(page));

		// add the picked colour to the saved ones
		GridView colors = colorGrid(page, DEFAULT_COLORS + 1);
		colors.performItemClick(colors.getChildAt(DEFAULT_COLORS), DEFAULT_COLORS, 0);
		page.findViewById(R.id.lamp_default_add_color).performClick();
		colors = colorGrid(page, DEFAULT_COLORS + 2);
		JSONArray saved = cloud.getData().users.get(LampSteps.USER).getJSONArray("colors");
		assertEquals(1, saved.size());

		// long-press the saved colour, then tap its delete mark
		colors.getOnItemLongClickListener().onItemLongClick(colors, colors.getChildAt(DEFAULT_COLORS), DEFAULT_COLORS, 0);
		colors = colorGrid(page, DEFAULT_COLORS + 2);
		assertEquals(View.VISIBLE, colors.getChildAt(DEFAULT_COLORS).findViewById(R.id.color_delete_img).getVisibility());
		colors.performItemClick(colors.getChildAt(DEFAULT_COLORS), DEFAULT_COLORS, 0);
		colorGrid(page, DEFAULT_COLORS + 1);
		assertTrue(saved.isEmpty());
	}

	/** The name in the lamp page's info drawer, once the page's refresh has come back. */
	private static String infoTitle(Activity page) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		TextView title;
		do {
			StartApp.idle();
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
			GridView grid = (GridView) ((android.view.ViewGroup) page.findViewById(R.id.scr)).getChildAt(0);
			if (grid != null && grid.getChildCount() == count) {
				return grid;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("colour cells: " + (grid == null ? 0 : grid.getChildCount()));
			}
		}
	}
}
