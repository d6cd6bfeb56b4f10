package com.selmerel.easmartpower.phone.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.MD5Util;
import com.selmerel.commons.ReturnObjUtil;
import com.selmerel.controller.user.UserInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.UserSteps;
import com.selmerel.easmartpower.phone.attach.AttachSteps;
import com.selmerel.example.StartApp;
import com.selmerel.standin.cloud.StandInCloud;
import com.velneria.vo.user.RemarkUserVO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a device (J28): its users, adding and deleting them, handing over the admin role, the log, chat. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {

	private static final String SOCKET = "ACCF23A10003";

	/**
	 * A fresh cloud from the seed for each test, so deletes, re-adds and role handovers do not
	 * carry over between tests.
	 */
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

	/** J28: the socket row's users button lists its users; one is renamed, deleted, added again and made the admin. */
	@Test
	public void j28ShareADevice() throws Exception {
		Activity main = UserSteps.signIn(UserSteps.OWNER, "Smart box");
		Activity first = UserSteps.openUsersOf(main, "Smart socket");
		assertEquals(PowerUserListActivity.class, first.getClass());
		UserSteps.waitForText(first, "Demo user（超级管理员）");

		// a remark name of the phone's own, still there when the list is opened again
		UserSteps.viewWithText(first, "Second user").performClick();
		EditText remark = (EditText) row((ListView) first.findViewById(R.id.power_user_list), 0).findViewById(R.id.power_user_item_nameEdt);
		remark.setText("Sis");
		// The done action is what saves the remark.
		remark.onEditorAction(EditorInfo.IME_ACTION_DONE);
		UserSteps.waitForText(first, "Sis");
		List<String> remarks = new ArrayList<String>();
		// Remarks are kept on the phone, not in the cloud, and are read back here by user name.
		for (RemarkUserVO user : new UserInfoController(first).getRemarkUserList(RemarkUserVO.class)) {
			remarks.add(user.getUserName() + "=" + user.getRemarkName());
		}
		assertTrue(remarks.toString(), remarks.contains(UserSteps.SECOND + "=Sis"));
		// Finished and closed before reopening, so the list is built again from storage.
		first.finish();
		StartApp.close(main, first);
		final Activity users = UserSteps.openUsersOf(main, "Smart socket");
		UserSteps.waitForText(users, "Sis");
		final ListView list = (ListView) users.findViewById(R.id.power_user_list);

		// long-press deletes the user
		row(list, 0).performLongClick();

		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for both the cloud and the list, since either can lag behind the other.
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shared(UserSteps.SECOND) == null && !StartApp.text(list).contains("Sis");
			}
		});

		// typed in and added again: an admin
		((EditText) users.findViewById(R.id.power_top_add_nameEdt)).setText(UserSteps.SECOND);
		users.findViewById(R.id.power_top_add_btn).performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shared(UserSteps.SECOND) != null && StartApp.text(list).contains("Second user");
			}
		});
		// A user added by number comes in with role "02".
		assertEquals("02", shared(UserSteps.SECOND).getString("role"));

		// the admin role handed over
		row(list, 0).findViewById(R.id.power_user_item_admin).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return UserSteps.SECOND.equals(cloud.getData().devices.get(SOCKET).getString("owner"));
			}
		});
		// After the handover, the former owner is kept with the same role "02".
		assertEquals("02", shared(UserSteps.OWNER).getString("role"));
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !StartApp.text(users.getWindow().getDecorView()).contains("Demo user（超级管理员）");
			}
		});
	}

	/** J28: the attachment home opens the device's users; a user picked from the phone's contacts is added. */
	@Test
	public void j28AUserPickedFromContacts() throws Exception {
		// Registered under the contacts authority, so the app's contact queries reach PhoneBook.
		PhoneBook contacts = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		Uri sis = contacts.add(7, "Sis", UserSteps.SECOND);
		Activity home = AttachSteps.openAttachment(UserSteps.signIn(UserSteps.OWNER, "Smart box"), "Mango door");
		home.findViewById(R.id.attach_top_userList).performClick();
		final Activity users = StartApp.next(home);
		assertEquals(PowerUserListActivity.class, users.getClass());
		UserSteps.waitForText(users, "Demo user（超级管理员）");

		// the system's contact picker hands back the contact picked
		users.findViewById(R.id.power_top_add_selectBtn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(users).getNextStartedActivityForResult();
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		shadowOf(users).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(sis));
		assertEquals(UserSteps.SECOND, ((EditText) users.findViewById(R.id.power_top_add_nameEdt)).getText().toString());
		users.findViewById(R.id.power_top_add_btn).performClick();
		UserSteps.waitForText(users, "Second user");
		// The attachment's users are kept in the cloud under that mac, not the socket's.
		assertEquals(UserSteps.SECOND, cloud.getData().devices.get("ACCF23A10005").getJSONArray("users").getJSONObject(0).getString("tel"));
	}

	/**
	 * J28: the box row's users button opens the box's users; a user deleted there shows in the
	 * box's log, which clears the box's log count. The lamp page opens the lamp's users; a user
	 * added there shows in the lamp's log.
	 */
	@Test
	public void j28TheLampsUsersAndLog() throws Exception {
		Activity main = UserSteps.signIn(UserSteps.OWNER, "Smart box");
		final Activity boxUsers = UserSteps.openUsersOf(main, "Smart box");
		UserSteps.waitForText(boxUsers, "Second user");
		row((ListView) boxUsers.findViewById(R.id.power_user_list), 0).performLongClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !StartApp.text(boxUsers.getWindow().getDecorView()).contains("Second user");
			}
		});
		boxUsers.findViewById(R.id.common_top_rightTextBtn).performClick();
		Activity boxLog = StartApp.next(boxUsers);
		UserSteps.waitForText(boxLog, "删除用户" + UserSteps.SECOND);
		// Opening the log resets the box's log count to zero.
		assertEquals(0, ((EAApplication) boxLog.getApplication()).getCurBaseInfo().getLogCount());
		boxLog.finish();
		StartApp.close(boxUsers, boxLog);
		boxUsers.finish();
		StartApp.close(main, boxUsers);

		View title = StartApp.showRow(main, "Wi-Fi lamp");
		((View) title.getParent()).performClick();
		Activity lamp = StartApp.next(main);
		lamp.findViewById(R.id.common_top_rightImgBtn).performClick();
		final Activity users = StartApp.next(lamp);
		assertEquals(PowerUserListActivity.class, users.getClass());
		UserSteps.waitForText(users, "Demo user（超级管理员）");
		((EditText) users.findViewById(R.id.power_top_add_nameEdt)).setText(UserSteps.SECOND);
		users.findViewById(R.id.power_top_add_btn).performClick();
		UserSteps.waitForText(users, "Second user");

		users.findViewById(R.id.common_top_rightTextBtn).performClick();
		Activity log = StartApp.next(users);
		UserSteps.waitForText(log, "添加用户" + UserSteps.SECOND);
		assertTrue(StartApp.text(log.getWindow().getDecorView()).contains("Demo user"));
	}

	/** J28: an unknown number gives the cloud's tip; the user's own number, the app's. */
	@Test
	public void j28AddingAnUnknownOrOwnNumberGivesTheTip() throws Exception {
		Activity users = UserSteps.openUsersOf(UserSteps.signIn(UserSteps.OWNER, "Smart box"), "Smart socket");
		UserSteps.waitForText(users, "Demo user（超级管理员）");
		((EditText) users.findViewById(R.id.power_top_add_nameEdt)).setText("13999999999");
		users.findViewById(R.id.power_top_add_btn).performClick();
		// The tip the app's table gives for this cloud code.
		final String tip = ReturnObjUtil.getCompleteTipInfo("9993");
		UserSteps.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tip.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Checked afterwards, so the wait above could not have passed by matching a blank tip.
		assertFalse(tip.isEmpty());

		((EditText) users.findViewById(R.id.power_top_add_nameEdt)).setText(UserSteps.OWNER);
		users.findViewById(R.id.power_top_add_btn).performClick();
		// The own number is refused on the phone: the toast is there at once, with no wait.
		assertEquals(users.getString(R.string.power_user_exit), ShadowToast.getTextOfLatestToast());
		// Neither attempt added a user.
		assertEquals(1, cloud.getData().devices.get(SOCKET).getJSONArray("users").size());
	}

	/**
	 * J28: the chat button of a user on the list opens the chat, and a message sent goes to that
	 * user's inbox on the chat server; their reply handed in shows with its notification, which
	 * opens the chat with them.
	 */
	@Test
	public void j28ChatWithAUser() throws Exception {
		Activity main = UserSteps.signIn(UserSteps.OWNER, "Smart box");
		Activity users = UserSteps.openUsersOf(main, "Smart socket");
		UserSteps.waitForText(users, "Second user");
		row((ListView) users.findViewById(R.id.power_user_list), 0).findViewById(R.id.power_user_item_chat).performClick();
		Activity chat = StartApp.next(users);
		assertEquals(ChatActivity.class, chat.getClass());
		((EditText) chat.findViewById(R.id.chat_input)).setText("Hello");
		chat.findViewById(R.id.chat_send).performClick();
		UserSteps.waitForText(chat, "我: Hello");
		// Chat accounts are the MD5 of the phone number.
		String second = MD5Util.encrypt(UserSteps.SECOND);
		List<EMMessage> inbox = EMChatManager.getInstance().inbox(second);
		// The last message in the inbox is the one just sent.
		EMMessage sent = inbox.get(inbox.size() - 1);
		assertEquals("Hello", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals(MD5Util.encrypt(UserSteps.OWNER), sent.getFrom());
		chat.finish();
		StartApp.close(users, chat);
		users.finish();
		StartApp.close(main, users);

		Application app = RuntimeEnvironment.getApplication();
		Map<String, String> from = new HashMap<String, String>();
		from.put("userName", second);
		from.put("userNike", "Second user");
		EMChatManager.deliverMessage(app, second, "m1", "Hi there", from);
		StartApp.idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		notification.contentIntent.send();
		StartApp.idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		// The notification's intent is only recorded, not started, so the chat is built from it
		// here.
		Activity reply = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
		UserSteps.waitForText(reply, "Second user: Hi there");
		assertTrue(StartApp.text(reply.getWindow().getDecorView()).contains("我: Hello"));
	}

	private static View row(ListView list, int user) {
		// Skips the header rows, so user 0 is the first user row.
		return list.getChildAt(user + list.getHeaderViewsCount());
	}

	private JSONObject shared(String tel) {
		com.alibaba.fastjson.JSONArray list = cloud.getData().devices.get(SOCKET).getJSONArray("users");
		// A device without a "users" array yields null, the same as a number that is not found.
		for (int i = 0; list != null && i < list.size(); i++) {
			if (tel.equals(list.getJSONObject(i).getString("tel"))) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}
}
