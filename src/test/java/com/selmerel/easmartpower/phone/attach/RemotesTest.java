package com.selmerel.easmartpower.phone.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.selmerel.easmartpower.R;

import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J22 and J23: the IR remotes of the seed user, reached from the remote attachment of a box. */
@RunWith(RobolectricTestRunner.class)
public class RemotesTest {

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
	public void j22ManageRemotes() throws Exception {
		Activity list = AttachSteps.openAttachment(AttachSteps.signIn(), "Remote box");
		assertEquals(AttachControllerListActivity.class, list.getClass());
		List<String> text = AttachSteps.waitForText(list, "Living room TV");
		assertTrue(text.toString(), text.contains("Living room TV"));
		assertTrue(text.toString(), text.contains("Bedroom air"));
		assertTrue(text.toString(), text.contains("Fan"));

		// add a TV by brand and model of the code library
		View add = AttachSteps.find(list.getWindow().getDecorView(), list.getString(R.string.attach_control_list_add));
		while (add.findViewById(R.id.attach_control_image_bg) == null) {
			add = (View) add.getParent();
		}
		add.findViewById(R.id.attach_control_image_bg).performClick();
		Activity edit = StartApp.next(list);
		assertEquals(AttachControllerEditActivity.class, edit.getClass());
		edit.findViewById(R.id.attach_edit_firstClazzContent).performClick();
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AttachSteps.tapRow((AdapterView<?>) types.getContentView().findViewById(R.id.attach_edit_typeList), edit.getString(R.string.TV));
		edit.findViewById(R.id.attach_edit_secondClazzContent).performClick();
		Activity brands = StartApp.next(edit);
		AttachSteps.tapRow((AdapterView<?>) brands.findViewById(R.id.attach_controller_brand_list), "Sony");
		AttachSteps.returnResult(brands, edit);
		edit.findViewById(R.id.attach_edit_thridClazzContent).performClick();
		Activity models = StartApp.next(edit);
		AttachSteps.tapRow((AdapterView<?>) models.findViewById(R.id.attach_controller_brand_list), "KDL-40");
		AttachSteps.returnResult(models, edit);
		((EditText) edit.findViewById(R.id.attach_edit_nameEdt)).setText("Bedroom TV");
		edit.findViewById(R.id.attach_edit_saveBtn).performClick();
		Activity remote = StartApp.next(edit);
		assertEquals(AttachControllerCommonActivity.class, remote.getClass());
		AttachSteps.returnResult(edit, list);
		AttachSteps.waitForText(list, "Bedroom TV");
		JSONObject added = remote("Bedroom TV");
		assertEquals("01", added.getString("code"));
		assertEquals("Sony", added.getString("text2"));
		assertEquals("00a1e0e01f", added.getJSONArray("keys").getJSONObject(0).getString("value"));
	}

	/** The remote of that name that the cloud keeps; waits for the app to sync it (ten seconds at most). */
	private JSONObject remote(String name) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (int i = 0; i < cloud.getData().remotes.size(); i++) {
				if (name.equals(cloud.getData().remotes.getJSONObject(i).getString("name"))) {
					return cloud.getData().remotes.getJSONObject(i);
				}
			}
			StartApp.idle();
		}
		throw new AssertionError("no remote " + name + " in the cloud");
	}
}
