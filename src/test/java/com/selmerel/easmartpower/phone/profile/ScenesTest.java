package com.selmerel.easmartpower.phone.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.UserSteps;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Scenes (J26, J27): the grid of the user's scenes, running and deleting one, making and editing one. */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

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

	/** J26: the main list's top-right text opens the grid; a scene runs from its page; a long-press deletes one. */
	@Test
	public void j26ScenesListRunDelete() throws Exception {
		final Activity list = UserSteps.tapTopRightText(UserSteps.signIn(UserSteps.OWNER, "Smart box"));
		assertEquals(ProfileListActivity.class, list.getClass());
		UserSteps.waitForText(list, "Movie night");
		UserSteps.waitForText(list, "Wake up");

		// Movie night switches the box off and the lamp on
		UserSteps.viewWithText(list, "Movie night").performClick();
		Activity scene = StartApp.next(list);
		assertEquals(ProfileMainActivity.class, scene.getClass());
		scene.findViewById(R.id.start).performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "02,04".equals(cloud.getData().devices.get("ACCF23A10001").getString("state"));
			}
		});
		assertEquals("01,04", cloud.getData().devices.get("ACCF23A10002").getString("state"));
		scene.finish();

		UserSteps.viewWithText(list, "Wake up").performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !StartApp.text(list.getWindow().getDecorView()).contains("Wake up");
			}
		});
		assertNull(cloud.getData().scenes.get("5002"));
		assertTrue(cloud.getData().scenes.containsKey("5001"));
	}
}
