/*
 * Screen for adding a custom button: the user picks a button in the select holder or names an
 * empty one through a popup, then saves, and the choice goes back to the caller as an activity
 * result. Tapping an empty button opens the popup's name-edit menu, and confirming there writes
 * the name into the holder. doSaveComplete checks the holder's flag and text before setting
 * RESULT_OK with RESPONSE_FLAG and RESPONSE_NAME. A guide screen opens at most once, after which a
 * stored preference is cleared, and its onAction callback can fill the selected button or trigger
 * the same save.
 */
package com.selmerel.easmartpower.phone.attach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.custom.AttachCustomEditButtonViewHolder;
import com.selmerel.component.attach.custom.AttachCustomSelectViewHolder;
import com.selmerel.component.popwindow.EAStudyPopWindow;
import com.selmerel.controller.attach.AttachGuideController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;

import java.util.List;

//添加自定义按键
public class AttachCustomAddButtonActivity extends BaseActivity implements
		AttachGuideController.OnGuideActionListener {
	/**
	 * Extra keys of the result intent built in doSaveComplete.
	 */
	public static final String RESPONSE_NAME = "add_name";
	public static final String RESPONSE_FLAG = "add_flag";
	public static final int REQUEST_ADD = 4352;//0x1100
	public static final int REQUEST_Edit=4353;

	private AttachCustomSelectViewHolder mSelectHolder;
	private Button mSaveBtn;
	protected EAStudyPopWindow popWindow;
	protected AttachControllerKey2ValueVO key2Value;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attach_controller_custom_add_content_main);
		initView();
	}

	@Override
	protected void initMessageHandler() {

	}

	private void initView() {
		getIntent().getIntExtra("REQUEST", 1);
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.attach_control_custom_add_title);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(topListener);
		mContentView = (ViewGroup) findViewById(R.id.attach_controller_custom_contentView);
		mSelectHolder = new AttachCustomSelectViewHolder(this);
		 
		mSelectHolder.setOnEmptyButtonClickedListener(onEmptyButtonClickedListener);
		mSaveBtn = (Button) findViewById(R.id.attach_control_custom_add_save);
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSaveComplete();
			}
		});
		
		popWindow = new EAStudyPopWindow(this);
		popWindow.setOnCustomEditButtonClickedListener(onEditButtonClickedListener);
		popWindow.setOnStudyPopWindowListener(onStudyPopWindowListener);
		// The guide check applies only to a controller whose code is not yet among the saved
		// controllers: if none of its keys contains "custom" and the preference is still true, the
		// guide opens and the preference is set to false so it does not open again.
		if (!AttachManager.isContainsController(eaApp
				.getCurControllerInfo().getCode(), eaApp.getControllers())) {
			List<AttachControllerKey2ValueVO> list=eaApp.getCurControllerInfo().getKey2Values();
			boolean isContain=false;
			for(AttachControllerKey2ValueVO key2ValueVO:list){
				if(key2ValueVO.getKey().contains("custom")){
					isContain=true;
					break;
				}
			}
			PreferenceUtil preUtil = new PreferenceUtil(this);
			if(!isContain&&preUtil.getBooleanValue("guide_customAdd")){
				doStartActivity(this, AttachGuideCustomAddActivity.class, 0);
				preUtil.saveBooleanInfo("guide_customAdd", false);
			}
		}

	}

	

	// 响应标题栏的按钮事件
	private TopBarViewHolder.OnTopButtonClickedListener topListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onRightTextBtnClicked() {
		}

		@Override
		public void onRightImgBtnClicked() {

		}

		@Override
		public void onLeftTextBtnClicked() {

		}

		@Override
		public void onLeftImgBtnClicked() {
			doFinish();
			// Uses the same exit animation as the save path.
			setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
		}
	};

	// 点击空按键时显示编辑名称菜单
	private AttachCustomSelectViewHolder.OnEmptyButtonClickedListener onEmptyButtonClickedListener = new AttachCustomSelectViewHolder.OnEmptyButtonClickedListener() {
		@Override
		public void onEmptyClicked() {
			showWindow();
		}
	};

	// 响应确定按钮事件
	private void doSaveComplete() {
		// Closes the popup in case it is still showing when save is reached.
		dismissWindow();
		int flag = mSelectHolder.getButtonFlag();
		String contentStr = mSelectHolder.getSelectedButtonInfo();
		// Flag 0 means nothing was chosen. Flag 1 also needs a real name, so "" or the placeholder
		// "empty" is refused. Other flags skip the name check, so flag 2 with "" is still
		// returned.
		if (flag == 0) {
			showToastMessage(R.string.attach_control_custom_addBtnTip,
					Toast.LENGTH_SHORT);
		} else {
			if (flag == 1
					&& (TextUtils.isEmpty(contentStr) || "empty"
							.equals(contentStr))) {
				showToastMessage(R.string.attach_control_group_nameEmptyTip,
						Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent();
				intent.putExtra(RESPONSE_FLAG, flag);
				intent.putExtra(RESPONSE_NAME, contentStr);
				setResult(Activity.RESULT_OK, intent);
				doFinish();
				setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
			}
		}
	}

	// 编辑名称事件
	private void doEditNameComplete(String name) {
		dismissWindow();
		mSelectHolder.setEmptyButtonContent(name);
	}

	// 显示界面
	public void showWindow() {

		// Switches the popup to the name-edit menu before showing it at the bottom of the content
		// view.
		popWindow.showCustomEditMenu();
		popWindow.showAtLocation(mContentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 关闭界面
	public void dismissWindow() {
		popWindow.dismiss();
	}

	// 响应编辑名称
	private AttachCustomEditButtonViewHolder.OnCustomEditButtonClickedListener onEditButtonClickedListener = new AttachCustomEditButtonViewHolder.OnCustomEditButtonClickedListener() {
		@Override
		public void onConfirm(String buttonName) {
			doEditNameComplete(buttonName);
		}
	};

	private EAStudyPopWindow.OnStudyPopWindowDismissListener onStudyPopWindowListener = new EAStudyPopWindow.OnStudyPopWindowDismissListener() {
		@Override
		public void onWindowDismiss() {
		}

		@Override
		public void onDismiss() {
			dismissWindow();
		}
	};

	@Override
	public void onAction(String actionName, String infoStr) {
		// Guide callback: "studyloading" copies the text into the selected button, "complete" runs
		// the normal save with all its checks, and any other action is ignored.
		if ("studyloading".equals(actionName)) {
			mSelectHolder.setSelectedButtonInfo(infoStr);
		} else if ("complete".equals(actionName)) {
			doSaveComplete();
		}
	}

}
