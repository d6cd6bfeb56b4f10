/*
 * Shows and extends one text conversation kept by the chat library. showMessages rebuilds the list
 * from that conversation and clears its unread count. It runs on opening, after each send, when a
 * send succeeds, and when a message from this user arrives. send builds a text message with the
 * sender's details as attributes and hands it to the chat manager, whose callbacks are brought
 * back to the UI thread. A receiver registered for the library's new-message broadcast catches
 * this user's messages while the screen exists.
 */
package com.selmerel.easmartpower.phone.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.MD5Util;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.chat.ChatNotificationReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat with one user ("userName": the user's chat account, "userNike": the name to show),
 * opened from the user list of a device or from a chat notification: the messages exchanged so
 * far, newest at the bottom, and a field to write a text message. Messages sent carry the
 * sender's account and name, so the receiver's notification can open the chat with the sender.
 */
public class ChatActivity extends BaseActivity implements TopBarViewHolder.OnTopButtonClickedListener {

	private String mUserName;
	private String mUserNike;
	private EditText mInput;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Backing list of the adapter. showMessages refills it in place and then notifies the adapter,
	 * so it must stay the same list object.
	 */
	private List<String> mLines = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main);
		mUserName = getIntent().getStringExtra("userName");
		mUserNike = getIntent().getStringExtra("userNike");
		// Without a display name the account is shown instead. Both can be null when the extra is
		// missing, which is why the title falls back to empty.
		if (TextUtils.isEmpty(mUserNike)) {
			mUserNike = mUserName;
		}
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(mUserNike == null ? "" : mUserNike);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(this);

		ListView list = (ListView) findViewById(R.id.chat_message_list);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mLines);
		list.setAdapter(mAdapter);
		mInput = (EditText) findViewById(R.id.chat_input);
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL covers the Enter key of a hardware keyboard, which reports no action
				// id.
				if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_NULL) {
					send();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// the chat is on screen, so its notification is done with
		ChatNotificationReceiver.cleanChatNotification();
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// A higher priority lets this receiver run, and abort, before receivers of lower priority.
		filter.setPriority(5);
		registerReceiver(newMessageReceiver, filter);
		showMessages();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering can throw if the receiver is not registered; the exception is swallowed so
		// destruction still completes.
		try {
			unregisterReceiver(newMessageReceiver);
		} catch (Exception e) {
			// already gone
		}
	}

	private EMConversation conversation() {
		return EMChatManager.getInstance().getConversation(mUserName);
	}

	private void showMessages() {
		// With no account there is no conversation to load; send refuses in the same case.
		if (mUserName == null) {
			return;
		}
		EMConversation conversation = conversation();
		mLines.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			// Messages from the other user get their display name; all others get the fixed label
			// of the local user.
			String who = mUserName.equals(message.getFrom()) ? mUserNike : "我";
			// Non-text bodies show as empty text, so the list still keeps one row per message.
			String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody())
					.getMessage() : "";
			mLines.add(who + ": " + text);
		}
		// Everything is now on screen, so the conversation's unread count starts again from zero.
		conversation.resetUnreadMsgCount();
		mAdapter.notifyDataSetChanged();
	}

	private void send() {
		// The text is trimmed, so a message of only spaces is not sent.
		String text = mInput.getText().toString().trim();
		if (TextUtils.isEmpty(text) || mUserName == null) {
			return;
		}
		PreferenceUtil preUtil = new PreferenceUtil(this);
		String mobile = preUtil.getLoginInfo().getUserMobile();
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(mUserName);
		// The sender's account is sent as the MD5 of the login mobile number, or as empty when
		// there is no number. The name attribute is never null either.
		message.setAttribute("userName", TextUtils.isEmpty(mobile) ? "" : MD5Util.encrypt(mobile));
		message.setAttribute("userNike", preUtil.getLoginInfo().getUserNike() == null ? ""
				: preUtil.getLoginInfo().getUserNike());
		// The callbacks may run off the UI thread, so list updates and toasts are posted with
		// runOnUiThread.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMessages();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToastMessage(error == null ? "" : error, Toast.LENGTH_SHORT);
					}
				});
			}
		});
		// The field is cleared and the list refreshed at once, without waiting for the callback;
		// onSuccess refreshes the list again.
		mInput.setText("");
		showMessages();
	}

	/**
	 * A message from the user of this chat is shown here and goes no further; others are left to
	 * the notification.
	 */
	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null account matches nothing, so while the account is missing every message is
			// left to the notification.
			if (mUserName != null && mUserName.equals(intent.getStringExtra("from"))) {
				showMessages();
				abortBroadcast();
			}
		}
	};

	@Override
	protected void initMessageHandler() {
	}

	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
	}
}
