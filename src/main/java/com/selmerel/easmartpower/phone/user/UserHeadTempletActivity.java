/*
 * Lets the current user pick one of nine preset head templates and upload it as their avatar. On
 * start it looks up the user's stored image path through UserImageController and preselects the
 * template whose name appears in that path. Tapping templates moves a single selection held in
 * curSelectView. Save reads the selected view's tag as the image path and passes it with m_handler
 * to UploadImage.uploadhead. On success the handler returns that path to the calling screen;
 * failures dismiss the progress dialog with a fixed message.
 */
package com.selmerel.easmartpower.phone.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.UploadImage;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.TopBarViewHolder.OnTopButtonClickedListener;
import com.selmerel.controller.user.UserImageController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.user.UserImageVO;

/**
 * 上传头像界面
 * 
 */

public class UserHeadTempletActivity extends BaseActivity implements OnClickListener,
		OnTopButtonClickedListener {

	/**
	 * The nine template views; each one's tag supplies the path that is uploaded when it is the
	 * selected view.
	 */
	private ImageView head_angry, head_cool, head_naughty, head_shy, head_lovely, head_color,
			head_move, head_glad, head_sad;
	/**
	 * The one selected template, or null until the user taps one or setSelectHead preselects one;
	 * the save button refuses to upload while it is null.
	 */
	private ImageView curSelectView;
	private TextView savehead;
	/**
	 * Set just before the upload starts, so the success case returns the same path that was sent.
	 */
	private String imagepath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.headtemplet);
		init();

	}

	public void init() {
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.userhead_title);
		topBarHodler.setRightTextVisibility(View.GONE);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(this);
		head_angry = (ImageView) findViewById(R.id.head_angry);
		head_cool = (ImageView) findViewById(R.id.head_cool);
		head_naughty = (ImageView) findViewById(R.id.head_naughty);
		head_shy = (ImageView) findViewById(R.id.head_shy);
		head_lovely = (ImageView) findViewById(R.id.head_lovely);
		head_color = (ImageView) findViewById(R.id.head_color);
		head_move = (ImageView) findViewById(R.id.head_move);
		head_glad = (ImageView) findViewById(R.id.head_glad);
		head_sad = (ImageView) findViewById(R.id.head_sad);
		savehead = (TextView) findViewById(R.id.savehead);
		head_angry.setOnClickListener(this);
		head_cool.setOnClickListener(this);
		head_naughty.setOnClickListener(this);
		head_shy.setOnClickListener(this);
		head_lovely.setOnClickListener(this);
		head_color.setOnClickListener(this);
		head_move.setOnClickListener(this);
		head_glad.setOnClickListener(this);
		head_sad.setOnClickListener(this);
		savehead.setOnClickListener(this);
		// Any exception from the lookup or the preselection is only logged, so the screen still
		// opens, possibly with nothing selected.
		UserImageController controller = new UserImageController(this);
		UserImageVO imageVo = null;
		try {
			imageVo = controller.findUserImagepath(curUser.getUserName());
			//如果数据库里的对象不为空,并且路径不为空
			if (imageVo != null && imageVo.getUserImagepath() != null) {
				this.setSelectHead(imageVo.getUserImagepath());
			}
		} catch (Exception e) {
			Log.i("tag", "出现异常了...");
		}
	}

	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				// The message text is read for every case, but only USER_OFFLINE uses it. The
				// failure cases show fixed texts instead.
				String info = data.getString("msg");
				// Fixed Chinese texts report upload failure and upload exception; a network error
				// shows the string resource tip_network.
				switch (msg.what) {
				case ConstantInterface.NETWORK_ERROR:
					dismissProgressDialog(getResources().getString(R.string.tip_network));
					break;
				case ConstantInterface.USER_OFFLINE:
					showLogout(info);
					break;
				// On UPLOADHEAD_SUCC the chosen template path goes back to the caller under "head"
				// with RESULT_OK.
				case ConstantInterface.UPLOADHEAD_SUCC:
					Intent intent = new Intent();
					intent.putExtra("head", imagepath);
					setResult(RESULT_OK, intent);
					finish();
					break;
				case ConstantInterface.UPLOADHEAD_FAIL:
					dismissProgressDialog("修改头像失败");
					break;
				case ConstantInterface.UPLOADHEAD_EXCEPTION:
					dismissProgressDialog("修改头像异常");
					break;
				// A what of 289 opens the progress dialog from the message bundle.
				case 289:
					showProgressDialog(data);
					break;

				}
			}
		};
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.savehead:
			// Saving needs a selected template; without one, a toast asks the user to choose one
			// and nothing is uploaded.
			if(curSelectView!=null){
			imagepath = curSelectView.getTag().toString();
			UploadImage.uploadhead(null, imagepath, this, m_handler, curUser);
			}else{
				showToastMessage("请选择一个模版~", Toast.LENGTH_SHORT);
			}
			break;
		// Only the nine template views reach this branch, since the save button has its own case,
		// so the cast to ImageView holds. The previous view is unselected first so that exactly
		// one template stays selected.
		default:
			if (curSelectView != null) {
				curSelectView.setSelected(false);
			}
			curSelectView = (ImageView) view;
			curSelectView.setSelected(true);
			break;

		}
	}

	/**
	 * Matches by substring in the listed order and stops at the first hit, so a path containing
	 * "cool" selects head_cool even if a later word also appears. A path containing none of the
	 * nine words selects nothing. In this class it is called only from init, before any selection
	 * exists, so it does not clear an earlier one.
	 */
	public void setSelectHead(String imagepath) {
		if (imagepath.contains("angry")) {
			head_angry.setSelected(true);
			curSelectView = head_angry;
		} else if (imagepath.contains("cool")) {
			head_cool.setSelected(true);
			curSelectView = head_cool;
		} else if (imagepath.contains("naughty")) {
			head_naughty.setSelected(true);
			curSelectView = head_naughty;
		} else if (imagepath.contains("shy")) {
			head_shy.setSelected(true);
			curSelectView = head_shy;
		} else if (imagepath.contains("lovely")) {
			head_lovely.setSelected(true);
			curSelectView = head_lovely;
		} else if (imagepath.contains("color")) {
			head_color.setSelected(true);
			curSelectView = head_color;
		} else if (imagepath.contains("move")) {
			head_move.setSelected(true);
			curSelectView = head_move;
		} else if (imagepath.contains("glad")) {
			head_glad.setSelected(true);
			curSelectView = head_glad;
		} else if (imagepath.contains("sad")) {
			head_sad.setSelected(true);
			curSelectView = head_sad;
		}

	}

	/**
	 * Both left buttons finish without calling setResult, so the caller gets RESULT_CANCELED
	 * rather than a "head" extra.
	 */
	@Override
	public void onLeftImgBtnClicked() {
		finish();

	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onLeftTextBtnClicked() {
		this.finish();
	}

	@Override
	public void onRightTextBtnClicked() {
	}

}
