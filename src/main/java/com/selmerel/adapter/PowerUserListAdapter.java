/*
 * Builds each user row from a RemarkUserVO and keeps the row state that must survive view
 * recycling in the adapter. editPosition marks the one row whose name is being edited, and
 * selectedList holds the positions checked for deletion, as strings. Name edits and admin handover
 * go out through listener interfaces; deletion checks and chat sign-in progress go to the screen's
 * handler as messages. startChat either opens ChatActivity directly or signs in and leaves the
 * screen to call gotoChatActivity after the success message.
 */
package com.selmerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.ImageLoad;
import com.selmerel.commons.MD5Util;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.chat.ChatActivity;
import com.selmerel.view.RoundAngleImageView;
import com.velneria.vo.user.RemarkUserVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users of a device: head picture, name (or the remark name given to them, editable by a tap
 * on the name), role, count of unread chat messages and a button to chat with them; the admin
 * can hand the admin role to a user. In delete mode each row has a check box, and the checked rows
 * are reported to the screen.
 */
public class PowerUserListAdapter extends BaseAdapter {

	/** the screen's messages: rows checked for deletion; chat sign-in failed, done, started */
	private static final int MSG_DELETE_SELECTED = 81;
	private static final int MSG_CHAT_LOGIN_FAIL = 309;
	private static final int MSG_CHAT_LOGIN_SUCC = 310;
	private static final int MSG_CHAT_LOGIN_START = 311;

	public interface OnModifyStateChangedListener {
		/** the remark name of the user at this position was typed */
		public void OnInputCompleted(int curPosition, String contentStr);

		/** the admin role is to be handed to the user at this position */
		public void OnConvertPowerClicked(int curPosition);
	}

	public interface OnPowerItemLongClickListener {
		public void onLongClick(String position);
	}

	private Context mContext;
	private BaseActivity.MessageHandler m_handler;
	private List<RemarkUserVO> mUsers;
	private LayoutInflater mInflater;
	private ImageLoad imageLoad;
	private boolean isChinese = true;
	private boolean isDelete;
	private boolean isGrantAdminEnable;
	/**
	 * -1 when no row is being edited; only one row edits at a time.
	 */
	private int editPosition = -1;
	/**
	 * Positions of checked rows as decimal strings, the form sent to the handler.
	 */
	private ArrayList<String> selectedList = new ArrayList<String>();
	/**
	 * The user whose chat was last requested; gotoChatActivity opens the chat with this user.
	 */
	private RemarkUserVO chatUser;
	private OnModifyStateChangedListener modifyListener;
	private OnPowerItemLongClickListener longClickListener;

	public PowerUserListAdapter(Context context, BaseActivity.MessageHandler handler,
			List<RemarkUserVO> users, String sessionId) {
		mContext = context;
		m_handler = handler;
		mUsers = users;
		mInflater = LayoutInflater.from(context);
		imageLoad = new ImageLoad(context, sessionId, handler);
	}

	public void setIsChinese(boolean isChinese) {
		this.isChinese = isChinese;
	}

	public void setOnModifyStateChangedListener(OnModifyStateChangedListener l) {
		modifyListener = l;
	}

	public void setOnPowerItemOnLongClickListener(OnPowerItemLongClickListener l) {
		longClickListener = l;
	}

	/**
	 * Whether the current user may hand the admin role on.
	 */
	public void setGrantAdminEnable(boolean enable) {
		isGrantAdminEnable = enable;
		// Redraws so the admin buttons appear or disappear at once.
		notifyDataSetChanged();
	}

	public void setDelete(boolean isDelete) {
		// Does not redraw; check boxes change only on the next notifyDataSetChanged.
		this.isDelete = isDelete;
	}

	/**
	 * Ends a remark name edit and unchecks all rows.
	 */
	public void clearState() {
		editPosition = -1;
		selectedList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Unchecks all rows.
	 */
	public void clear() {
		// Unlike clearState, this neither ends an edit nor redraws.
		selectedList.clear();
	}

	@Override
	public int getCount() {
		return mUsers == null ? 0 : mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The remark name comes first, then the user title, then the user name; empty strings fall
	 * through like null.
	 */
	private String displayName(RemarkUserVO user) {
		if (!TextUtils.isEmpty(user.getRemarkName())) {
			return user.getRemarkName();
		}
		if (!TextUtils.isEmpty(user.getUserTitle())) {
			return user.getUserTitle();
		}
		return user.getUserName();
	}

	/**
	 * The chat account of a user: the MD5 of the phone number, as used at sign-in.
	 */
	private static String chatAccount(RemarkUserVO user) {
		// Users without a phone number have no chat account, which hides their chat button and
		// unread count.
		return TextUtils.isEmpty(user.getTel()) ? null : MD5Util.encrypt(user.getTel());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows keep the previous user's state, so every view below is set again for
			// this position.
			convertView = mInflater.inflate(R.layout.power_user_list_item, parent, false);
		}
		final RemarkUserVO user = mUsers.get(position);
		RoundAngleImageView head = (RoundAngleImageView) convertView.findViewById(R.id.power_user_item_head);
		TextView nameTv = (TextView) convertView.findViewById(R.id.power_user_item_name);
		final EditText nameEdt = (EditText) convertView.findViewById(R.id.power_user_item_nameEdt);
		TextView roleTv = (TextView) convertView.findViewById(R.id.power_user_item_role);
		TextView unreadTv = (TextView) convertView.findViewById(R.id.power_user_item_unread);
		View chatBtn = convertView.findViewById(R.id.power_user_item_chat);
		View adminBtn = convertView.findViewById(R.id.power_user_item_admin);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.power_user_item_check);

		// the head picture task draws into the view only while its tag still names this row
		head.setTag(String.valueOf(position + 1));
		imageLoad.loadImage(user.getUserName(), head, String.valueOf(position + 1));
		nameTv.setText(displayName(user));
		// A role code of "01" marks the admin, who gets the role label but no admin button, no
		// check box and no long-click report.
		boolean isAdmin = "01".equals(user.getRoleCode());
		roleTv.setText(isAdmin ? mContext.getString(R.string.power_adduser_superAdmin) : "");

		// Delete mode overrides editing, so the row shows its plain name while check boxes are
		// visible.
		boolean editing = editPosition == position && !isDelete;
		nameTv.setVisibility(editing ? View.GONE : View.VISIBLE);
		nameEdt.setVisibility(editing ? View.VISIBLE : View.GONE);
		nameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Making this row the edited one returns any other edited row to plain text on the
				// redraw.
				if (!isDelete) {
					editPosition = position;
					notifyDataSetChanged();
				}
			}
		});
		if (editing) {
			nameEdt.setText(displayName(user));
			nameEdt.requestFocus();
		}
		nameEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL is what an editor reports for the enter key, so both the Done action
				// and enter end the edit.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
					String name = v.getText().toString().trim();
					// A blank name ends the edit without reporting, so the old name stays.
					if (!TextUtils.isEmpty(name) && modifyListener != null) {
						modifyListener.OnInputCompleted(position, name);
					}
					editPosition = -1;
					notifyDataSetChanged();
					return true;
				}
				return false;
			}
		});

		String account = chatAccount(user);
		// Read from the chat manager's conversation for the account each time the row is drawn.
		int unread = account == null ? 0 : EMChatManager.getInstance().getConversation(account).getUnreadMsgCount();
		unreadTv.setText(String.valueOf(unread));
		unreadTv.setVisibility(unread > 0 && !isDelete ? View.VISIBLE : View.GONE);
		chatBtn.setVisibility(account != null && !isDelete ? View.VISIBLE : View.GONE);
		chatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startChat(user);
			}
		});

		// Shown only when handover is allowed, the user is not already admin, and delete mode is
		// off.
		adminBtn.setVisibility(isGrantAdminEnable && !isAdmin && !isDelete ? View.VISIBLE : View.GONE);
		adminBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (modifyListener != null) {
					modifyListener.OnConvertPowerClicked(position);
				}
			}
		});

		// The listener is detached before setChecked; otherwise a recycled view's listener would
		// fire for its previous row and change selectedList.
		check.setOnCheckedChangeListener(null);
		check.setVisibility(isDelete && !isAdmin ? View.VISIBLE : View.GONE);
		check.setChecked(selectedList.contains(String.valueOf(position)));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String index = String.valueOf(position);
				// Removing first keeps each position in the list at most once, whether the box was
				// checked or unchecked.
				selectedList.remove(index);
				if (isChecked) {
					selectedList.add(index);
				}
				Map<String, Object> info = new HashMap<String, Object>();
				// The screen gets a copy under "msg", so later checks do not change the list it
				// already received.
				info.put("msg", new ArrayList<String>(selectedList));
				EventManager.sendMsgToHandle(m_handler, MSG_DELETE_SELECTED, info);
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!isDelete && !isAdmin && longClickListener != null) {
					longClickListener.onLongClick(String.valueOf(position));
				}
				// The long click is consumed even when nothing is reported.
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Opens the chat with the user; signs in to the chat service first when that has not been
	 * done, and the screen calls {@link #gotoChatActivity()} once it has.
	 */
	private void startChat(RemarkUserVO user) {
		chatUser = user;
		final PreferenceUtil preUtil = new PreferenceUtil(mContext);
		// A stored sign-in flag skips straight to the chat.
		if (preUtil.isChatLogin()) {
			gotoChatActivity();
			return;
		}
		// The start message goes out before the credentials are checked, so missing ones produce
		// start followed by fail.
		EventManager.sendMsgToHandle(m_handler, MSG_CHAT_LOGIN_START, null);
		String mobile = preUtil.getLoginInfo().getUserMobile();
		String password = preUtil.getLoginInfo().getPassword();
		if (TextUtils.isEmpty(mobile) || password == null) {
			EventManager.sendMsgToHandle(m_handler, MSG_CHAT_LOGIN_FAIL, null);
			return;
		}
		// The service gets the MD5 of the phone number and the password; chatAccount uses the same
		// phone-number form for other users.
		EMChatManager.getInstance().login(MD5Util.encrypt(mobile), MD5Util.encrypt(password), new EMCallBack() {
			@Override
			public void onSuccess() {
				preUtil.setChatLogin(true);
				EventManager.sendMsgToHandle(m_handler, MSG_CHAT_LOGIN_SUCC, null);
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				// A failure clears the stored flag, so the next tap tries to sign in again.
				preUtil.setChatLogin(false);
				EventManager.sendMsgToHandle(m_handler, MSG_CHAT_LOGIN_FAIL, null);
			}
		});
	}

	public void gotoChatActivity() {
		// Nothing opens unless a user was chosen and that user has a phone number.
		if (chatUser == null || chatAccount(chatUser) == null) {
			return;
		}
		Intent intent = new Intent(mContext, ChatActivity.class);
		// ChatActivity receives the user's chat account and display name.
		intent.putExtra("userName", chatAccount(chatUser));
		intent.putExtra("userNike", displayName(chatUser));
		mContext.startActivity(intent);
	}
}
