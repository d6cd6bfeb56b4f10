/*
 * Edits one profile field of curUser, either sex, display title or email, or shows a QR-code card;
 * the int extra "REQUEST" (1 to 4) picks which. init shows the matching views and preloads the
 * current value. The right text button validates the input and calls saveToser, which runs
 * UpdateUserAsynctask with the session id and all three fields. The handler then copies the edited
 * value into curUser and closes the screen. The fields userSex, title and email are set by the
 * click handlers and read later by the handler, so they carry state between the tap and the server
 * reply.
 */
package com.selmerel.easmartpower.phone.user;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.user.UpdateUserAsynctask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.RegularValidUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.selmerel.controller.user.UserController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.user.UserLoginPreferencesInfo;
import com.velneria.vo.user.UserVO;

/**
 * 个人信息修改
 * 
 */
public class ModifyInfoActivity extends BaseActivity implements
		OnTopButtonClickedListener, OnClickListener {
	/**用户性别*/
	public static final int USERSEX = 1;
	/**用户名称*/
	public static final int USERNAME = 2;
	/**二维码*/
	public static final int TWOCODE = 3;
	/**邮箱*/
	public static final int EMAIL = 4;
	/**
	 * Marks that no sex is chosen yet; the save handler refuses to send while userSex holds it.
	 */
	public static final String NOSEX = "no";
	private EditText personal_modiyname;
	private CheckBox personal_man, personal_women;
	private LinearLayout personal_modiysex, personal_twocode;
	private ImageView personal_head;
	private TextView personal_title;
	/**
	 * Defaults to 0 when the extra is absent. No case matches 0, so the views keep their layout
	 * defaults.
	 */
	private int requestCode;
	private String title ,email;
	private String userSex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyinfo);
		init();
	}

	public void init() {
		personal_modiyname = (EditText) findViewById(R.id.personal_modifyname);
		personal_modiysex = (LinearLayout) findViewById(R.id.personal_modiysex);
		personal_twocode = (LinearLayout) findViewById(R.id.personal_twocode);
		personal_man = (CheckBox) findViewById(R.id.personal_man);
		personal_women = (CheckBox) findViewById(R.id.personal_women);
		personal_head = (ImageView) findViewById(R.id.personal_head);
		personal_title = (TextView) findViewById(R.id.personal_title);
		topBarHodler = new TopBarViewHolder(this);
		requestCode = getIntent().getIntExtra("REQUEST", 0);
		switch (requestCode) {
		case USERSEX:
			topBarHodler.setTitleContent(R.string.personal_modifysex);
			personal_modiyname.setVisibility(View.GONE);
			personal_modiysex.setVisibility(View.VISIBLE);
			personal_twocode.setVisibility(View.GONE);
			// The literal comes first, so a null sex on curUser falls through to the last branch
			// instead of throwing.
			if ("男".equals(curUser.getSex())) {
				personal_man.setChecked(true);
				userSex = "男";
			} else if ("女".equals(curUser.getSex())) {
				personal_women.setChecked(true);
				userSex = "女";
			} else {
				// Neither box is checked in this case, so the user must tap one before a save is
				// accepted.
				userSex = NOSEX ;
			}
			topBarHodler.setRightTextContent(R.string.personal_title_righttext);
			break;
			
		case USERNAME:
			topBarHodler.setTitleContent(R.string.personal_modifyname);
			personal_modiyname.setVisibility(View.VISIBLE);
			personal_modiysex.setVisibility(View.GONE);
			personal_twocode.setVisibility(View.GONE);
			// The 15-character cap is applied only in name mode, so the same field in email mode
			// has no such limit.
			personal_modiyname.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(15)});
			personal_modiyname.setText(curUser.getTitle());
			topBarHodler.setRightTextContent(R.string.personal_title_righttext);
			break;
			
		case TWOCODE:
			topBarHodler.setTitleContent(R.string.personal_ercode);
			personal_twocode.setVisibility(View.VISIBLE);
			personal_modiyname.setVisibility(View.GONE);
			personal_modiysex.setVisibility(View.GONE);
			// The QR mode sets no right-text label; it only displays the current title.
			personal_title.setText(curUser.getTitle());
			break;
			
		case EMAIL:
			topBarHodler.setTitleContent(R.string.personal_modifyemail);
			personal_modiyname.setVisibility(View.VISIBLE);
			personal_modiysex.setVisibility(View.GONE);
			personal_twocode.setVisibility(View.GONE);
			personal_modiyname.setText(curUser.getEmail());
			topBarHodler.setRightTextContent(R.string.personal_title_righttext);
			break;
			
		default:
			break;
		}
		// The right image button is hidden in every mode, so saving always goes through the right
		// text button.
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(this);
		personal_man.setOnClickListener(this);
		personal_women.setOnClickListener(this);

	}

	@Override
	protected void initMessageHandler() {

		// Codes 289 and UPDATEUSEREXCEPTION let the task open and close the progress dialog
		// itself.
		m_handler = new MessageHandler() {
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				String message = data.getString("msg");
				switch (msg.what) {
				
				case ConstantInterface.NETWORK_ERROR:
					showToastMessage(
							getResources().getString(R.string.tip_network),
							Toast.LENGTH_SHORT);
					dismissProgressDialog("");
					break;

				case 289:
					showProgressDialog(data);
					break;

				case ConstantInterface.UPDATEUSEREXCEPTION:
					dismissProgressDialog(message);
					break;

				case ConstantInterface.UPDATEUSERSUCC:
					// The field copied depends on requestCode. The final else covers name mode and
					// any other code, and it also updates local storage through updateUser.
					if (requestCode==USERSEX) {
						curUser.setSex(userSex);
					}else if (requestCode==EMAIL) {
						curUser.setEmail(email);
					}else {
						curUser.setTitle(title);
						updateUser(title);
					}
					// The dialog is dismissed with the success text before finish, so the message
					// appears as the screen closes.
					dismissProgressDialog(getResources().getString(R.string.personal_save_success));
					finish();
					break;

				case ConstantInterface.UPDATEUSERFAIL:
					showToastMessage(getResources().getString(R.string.personal_save_fail),
							Toast.LENGTH_SHORT);
					dismissProgressDialog("");
					break;
				case ConstantInterface.USER_OFFLINE:
					// A USER_OFFLINE reply is passed to showLogout with the server's message text.
					showLogout(message);
					break;
				}
			}
		};
	}

	/**
	 * Builds a UserVO with only the title and user name and hands it to UserController.updateUser,
	 * then stores the same value as the nickname in the saved login preferences. For example, "Li
	 * Na" becomes both the stored title and the nickname.
	 */
	public void updateUser(String realname) {
		UserVO userVo = new UserVO();
		userVo.setTitle(realname);
		userVo.setUserName(curUser.getUserName());
		UserController userController = new UserController(this);
		userController.updateUser(userVo);
		PreferenceUtil preferenceUtil = new PreferenceUtil(this);
		UserLoginPreferencesInfo userLoginPreferencesInfo = preferenceUtil.getLoginInfo();
		userLoginPreferencesInfo.setUserNike(realname);
		preferenceUtil.save(userLoginPreferencesInfo);
	}

	@Override
	public void onLeftImgBtnClicked() {
		finish();
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onLeftTextBtnClicked() {
		finish();
	}

	@Override
	public void onRightTextBtnClicked() {
		// In sex mode, saving is refused until one box has been tapped, because userSex still
		// holds NOSEX.
		if (requestCode==USERSEX) {
			if (NOSEX.equals(userSex)) {
				showToastMessage(R.string.personal_modifysex_empty, Toast.LENGTH_SHORT);
				return;
			}else {
				saveToser(curUser.getTitle(), userSex, curUser.getEmail());
			}
		}else if (requestCode==EMAIL) {
			
			email = personal_modiyname.getText().toString();
			// An empty email is accepted and sent as it is. A non-empty one must pass isEmail.
			if (!TextUtils.isEmpty(email)&&!RegularValidUtil.isEmail(email)) {
				showToastMessage(R.string.right_email,Toast.LENGTH_SHORT);
				return;
			}
			saveToser(curUser.getTitle(), curUser.getSex(), email);
		}else {
			title = personal_modiyname.getText().toString();
			// Whitespace-only titles are rejected. The length check counts untrimmed characters,
			// so " a" (2 characters) passes.
			if (TextUtils.isEmpty(title)||TextUtils.isEmpty(title.trim())) {
				showToastMessage(R.string.device_config_nameHint, Toast.LENGTH_SHORT);
				return;
			}else if (title.length()<2) {
				showToastMessage(R.string.register_dialog_namelength, Toast.LENGTH_SHORT);
				return;
			}
			// The current sex and email are sent with the new title, because the task always takes
			// all three fields.
			saveToser(title, curUser.getSex(), curUser.getEmail());
		}
	}

	/**
	 * 请求服务器保存数据
	 * 
	 * @param title
	 *        用户名称
	 * @param sex
	 *        用户性别
	 * @param email
	 *        邮箱
	 */
	public void saveToser(String title,String sex,String email) {
		// The task reads arguments by position: session id, title, sex, email. Its result codes
		// arrive in m_handler.
		UpdateUserAsynctask updateUserAsynctask = new UpdateUserAsynctask(
				ModifyInfoActivity.this, m_handler);
		updateUserAsynctask.execute(curUser.getSessionId(),
				title, sex, email);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.personal_man:
			// A CheckBox toggles itself before this runs, so tapping the checked box would uncheck
			// it. Forcing both states keeps exactly one box checked.
			personal_man.setChecked(true);
			personal_women.setChecked(false);
			userSex="男";
			break;
		case R.id.personal_women:
			personal_man.setChecked(false);
			personal_women.setChecked(true);
			userSex="女";
			break;
		
		}
	}
}
