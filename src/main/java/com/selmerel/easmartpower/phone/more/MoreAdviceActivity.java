/*
 * Lets the user type advice and share it to Weibo or WeChat. The two check boxes act as a radio
 * pair that sets sendTo. The top bar's right text button reads the text and starts the matching
 * share screen with it, while empty text only shows a toast. The handler shows and closes a
 * progress dialog and finishes the screen on code 5.
 */
package com.selmerel.easmartpower.phone.more;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.common.ShareWeiboActivity;
import com.selmerel.easmartpower.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class MoreAdviceActivity extends BaseActivity implements View.OnClickListener,IWeiboHandler.Response,
TopBarViewHolder.OnTopButtonClickedListener {

	private CheckBox sharetoWeibo;
	private CheckBox sharetoWechat;
	private EditText adviceEdt;
	private InputMethodManager manager;
	private TopBarViewHolder topBar;
	/**
	 * Starts as "Weibo" to match the default target; only "Weibo" and "Wechat" are ever assigned,
	 * and onRightTextBtnClicked compares against these strings.
	 */
	private String sendTo = "Weibo";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_advice);
		initView();
	}

	@Override
	protected void initMessageHandler() {
		m_handler = this.new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle data = msg.getData();
				// "msg" is read for every message before the switch, including codes that don't
				// use it.
				String info = data
						.getString("msg");
				switch (what) {
				case 1:
					showProgressDialog(data);
					break;
				case 4:
				case ConstantInterface.NETWORK_ERROR:
					dismissProgressDialog(info);
					break;
				case 5:
					// Code 5 closes the dialog with its message and then leaves the screen.
					dismissProgressDialog(info);
					doFinish();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		topBar = new TopBarViewHolder(this);
		topBar.setRightTextContent(R.string.more_advice_rightSend);
		topBar.setRightImgBtnVisibility(View.GONE);
		topBar.setTitleContent(R.string.more_advice_title);
		topBar.setOnTopButtonClickedListener(this);
		adviceEdt = (EditText) findViewById(R.id.more_advice_contentEdt);
		sharetoWeibo = (CheckBox) findViewById(R.id.sharetoweibo);
		sharetoWechat = (CheckBox) findViewById(R.id.sharetowechat);
		sharetoWeibo.setOnClickListener(this);
		sharetoWechat.setOnClickListener(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that no child view consumes hides the soft keyboard from the focused view's
		// window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.sharetoweibo:
			// Each box unchecks the other by hand, so exactly one target stays selected.
			sharetoWeibo.setChecked(true);
			sharetoWechat.setChecked(false);
			sendTo = "Weibo";
			break;
		case R.id.sharetowechat:
			sharetoWechat.setChecked(true);
			sharetoWeibo.setChecked(false);
			sendTo = "Wechat";
			break;
		default:
			break;
		}

	}

	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
		setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {

		String sharetext = adviceEdt.getText().toString();
		// Any character counts, so text made only of spaces is still shared.
		if (sharetext.length() > 0) {
			if (sendTo.equals("Weibo")) {
				 Class c=ShareWeiboActivity.class;
				// Only Weibo text gets the fixed mention suffix; it is sent with request code 0,
				// and WeChat with request code 11.
				sharetext = sharetext+"@示例品牌账号";
				
				doStartActivityForReq(this, c, 0,sharetext);
			} else if (sendTo.equals("Wechat")) {

				doStartActivityForReq(this, WXEntryActivity.class, 11, sharetext);
			}
		} else {
			showToastMessage("分享內容不能为空", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same ANIM_LEFT_RIGHT animation as the top-left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

}
