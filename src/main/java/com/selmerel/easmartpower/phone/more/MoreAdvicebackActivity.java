/*
 * Lets the user type feedback, sends it in the background and, once it is accepted, appends it as
 * a chat-style bubble with the user's avatar. sendAdvice checks the text, posts message 1 to
 * m_handler to show a progress dialog, then starts UpdateAdviceAsyncTask with the same handler.
 * The task's result comes back through handleMessage, and only the success case calls
 * addAdviceInfo. That method reads the edit box again at that moment, so the typed text has to
 * stay in place until the reply arrives.
 */
package com.selmerel.easmartpower.phone.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.asynctask.more.UpdateAdviceAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.ImageSave;
import com.selmerel.commons.UserHeadTemplet;
import com.selmerel.commons.theme.TempThemeFilter;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.controller.user.UserImageController;
import com.selmerel.controller.user.UserThemeController;
import com.selmerel.easmartpower.R;
import com.selmerel.view.RoundAngleImageView;
import com.velneria.vo.enums.EAThemeEnum;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.user.UserImageVO;
import com.velneria.vo.user.UserThemeVO;

import java.util.HashMap;

/**
 * More帮助反馈活动
 */
public class MoreAdvicebackActivity extends BaseActivity implements
		View.OnClickListener, TopBarViewHolder.OnTopButtonClickedListener {

	// 反馈意见编辑框
	private EditText more_advice_back_edit;
	// 用户信息框
	private View userLinear;
	/**
	 * Holds the feedback bubbles; addAdviceInfo appends one inflated row per successful send and
	 * nothing here removes them.
	 */
	private LinearLayout content_linear;
	private LayoutInflater inflater;
	// 反馈内容
	private TextView userTxt;
	// 反馈人头像
	private RoundAngleImageView userImg;
	// 编辑框
	private LinearLayout edit_linear;
	private InputMethodManager manager;
	private ScrollView svResult;
	private Button more_advice_back_send;
	private TopBarViewHolder topBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_advice_back);
		init();
	}

	public void init() {

		topBar = new TopBarViewHolder(this);
		topBar.setRightBtnVisibility(View.GONE);
		topBar.setTitleContent(R.string.more_main_advice_back);
		topBar.setOnTopButtonClickedListener(this);
		edit_linear = (LinearLayout) findViewById(R.id.edit_linear);
		content_linear = (LinearLayout) findViewById(R.id.content_linear);
		more_advice_back_edit = (EditText) findViewById(R.id.more_advice_back_edit);
		hideSoftInputWindow(more_advice_back_edit);
		more_advice_back_send = (Button) findViewById(R.id.more_advice_back_send);
		svResult = (ScrollView) findViewById(R.id.scrollview);
		setTheme();
		more_advice_back_send.setOnClickListener(this);
	}

	/**
	 * The white theme paints the editor strip with the blue text colour; any other theme uses the
	 * value TempThemeFilter returns for "top_background".
	 */
	public void setTheme() {
		int person_bg = 0;
		int curTheme = getSavedTheme();
		if (curTheme == EAThemeEnum.White.getValue()) {
			person_bg = getResources().getColor(R.color.text_color_blue);
		} else {
			// 自定义主题 取得自定义主题的图片
			person_bg = TempThemeFilter.getResIdByName("top_background");
		}
		// 设置上面列表背景
		edit_linear.setBackgroundColor(person_bg);
	}

	/**
	 * 获取保存的主题
	 * 
	 * @return
	 */
	private int getSavedTheme() {
		// Stays 0 when no theme record exists for the user; otherwise the stored string is parsed,
		// so a non-numeric value would throw NumberFormatException.
		int value = 0;

		UserThemeController themeController = new UserThemeController(this);
		UserThemeVO themeVo = themeController.getThemeInfo(curUser
				.getUserName());

		if (themeVo != null) {
			value = Integer.parseInt(themeVo.getCurTheme());
		}
		return value;
	}

	/**
	 * 添加一条消息到聊天面板
	 */
	public void addAdviceInfo() {
		// The text is read when the success message arrives, not when Send was pressed, which is
		// why the box is cleared only further down.
		String adviceInfo = more_advice_back_edit.getText().toString();
		inflater = LayoutInflater.from(this);
		userLinear = inflater.inflate(R.layout.more_advice_back_use, null);
		// userLinear, userTxt and userImg are reassigned on every call, so they always refer to
		// the newest bubble, and showHead paints only that one.
		userTxt = (TextView) userLinear.findViewById(R.id.more_advice_back_user_txt);
		userImg = (RoundAngleImageView) userLinear.findViewById(R.id.more_advice_back_user_img);
		userTxt.setText(adviceInfo);
		// Must run after userImg is assigned above, because showHead writes straight into it.
		selectHead();
		content_linear.addView(userLinear);
		clearEditTxt();
		// Scrolling is posted so it runs after the new row has been laid out; scrolling at once
		// would stop short of the bubble just added.
		svResult.post(new Runnable() {
			@Override
			public void run() {
				svResult.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	/**
	 * 选择登陆之后的头像
	 */
	public void selectHead() {

		// Visitors, and users without an image record, get the bundled default head; otherwise the
		// cached head is tried first and the disk copy is the fallback.
		if (validRole()) {
			// 实例化控制器
			UserImageController controller = new UserImageController(this);
			// 取得头像路径
			UserImageVO vo = controller.findUserImagepath(curUser.getUserName());

			if (vo != null) {

				String imagepath = vo.getUserImagepath();
				Bitmap bm = UserHeadTemplet.getUserHead(imagepath,
						MoreAdvicebackActivity.this);
				if (bm != null) {
					showHead(bm);
				} else {
					Bitmap diskBm = ImageSave.getDiskBitmap(imagepath);
					showHead(diskBm);
				}

			} else {
				Bitmap defaultHead = BitmapFactory.decodeResource(
						getResources(), R.drawable.v12_user_defaulthead);
				showHead(defaultHead);
			}
		} else {
			Bitmap defaultHead = BitmapFactory.decodeResource(getResources(),
					R.drawable.v12_user_defaulthead);
			showHead(defaultHead);
		}
	}

	/**
	 * 判断是否为有效调用
	 * 
	 * @return true 有效 false 无效
	 */
	private boolean validRole() {

		boolean isValid = true;
		String userName = curUser.getUserName();

		// The visitor check compares the user name with the enum's name, not the role code.
		if (RoleEnum.visitor.toString().equals(userName)) {
			isValid = false;
		}
		return isValid;

	}

	public void showHead(Bitmap bm) {

		userImg.setImageBitmap(bm);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.more_advice_back_send:

			hideSoftInputWindow(more_advice_back_edit);
			sendAdvice();
			break;

		}
	}

	/**
	 * 发送反馈意见
	 */
	private void sendAdvice() {

		String adviceInfo = more_advice_back_edit.getText().toString();

		// Trimming first means input such as "   " is refused with a toast and no request is made.
		if (TextUtils.isEmpty(adviceInfo.trim())) {
			showToastMessage("请输入反馈意见内容", Toast.LENGTH_SHORT);
			return;
		}
		HashMap<String, Object> info = new HashMap<String, Object>();
		// Message 1 with an empty map makes the handler open the progress dialog before the task
		// starts.
		EventManager.sendMsgToHandle(m_handler, 1, info);
		UpdateAdviceAsyncTask task = new UpdateAdviceAsyncTask(this, m_handler);
		// Visitors are sent under a fixed guest name and phone value instead of their own details.
		if (curUser.getRoleCode().equals(RoleEnum.visitor)) {
			task.execute(adviceInfo, "guest", "13800000000");
		} else {
			task.execute(adviceInfo, curUser.getUserName(), curUser.getPhoneNumber());
		}
	}
	

	/**
	 * 清空反馈意见编辑框
	 */
	public void clearEditTxt() {
		more_advice_back_edit.setText("");
	}

	@Override
	protected void initMessageHandler() {

		m_handler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {

				int what = msg.what;
				Bundle data = msg.getData();
				String info = data.getString("msg");

				switch (what) {

				// 1 shows the progress dialog, 5 is success and adds the bubble, and 4 and
				// NETWORK_ERROR only dismiss the dialog with the message text.
				case 1:
					showProgressDialog(data);
					break;
				case 5:

					// Success closes the dialog without a toast and only then builds the bubble
					// from the still-filled edit box.
					disProgressDialogWithoutToast(info);
					addAdviceInfo();
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					dismissProgressDialog(info);
					break;
				default:
					break;
				}

			}
		};
	}
	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
		this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen with the left-to-right animation, the same path as the top
        // bar's left button; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
	}
}
