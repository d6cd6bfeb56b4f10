/*
 * Edits a custom key whose value is a comma-separated list of settingId_key entries taken from
 * other controllers. An async task loads the controllers into a horizontal list, and tapping a
 * button there adds it to the top holder's combination. Confirm saves the name and the top
 * holder's buttons through UpdateKeyInfoAsyncTask. Both tasks report through m_handler:
 * refresh-complete updates the list and the name label, and save-success returns RESULT_OK and
 * closes. A floating name label follows the first visible controller while the list scrolls.
 */
package com.selmerel.easmartpower.phone.attach;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selmerel.adapter.attach.AttachGroupSettingListAdapter;
import com.selmerel.asynctask.attach.RefreshGroupSettingInfoAsyncTask;
import com.selmerel.asynctask.attach.UpdateKeyInfoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.group.AttachGroupButtonViewHolder;
import com.selmerel.component.attach.group.AttachGroupEditViewHolder;
import com.selmerel.component.attach.group.AttachGroupNameViewHolder;
import com.selmerel.component.attach.group.AttachGroupTopViewHolder;
import com.selmerel.controller.attach.AttachGuideController;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.rallevio.library.hlistview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义按键：由多个按键组合而成的复合键值
 */
public class AttachControllerGroupActivity extends BaseActivity implements AttachGuideController.OnGuideActionListener{
	private String		TAG	= "AttachControllerGroupActivity";
	/**
	 * Starts at -1, so the first scroll callback always sees a new first item and sets the label
	 * text.
	 */
	private int lastFirstVisibleItem = -1;
	
	private View	titleLayout;
	/**
	 * Resting left margin of the name label in pixels, read from a dimension resource in initView.
	 */
	private float defaultNameMLeft = 0;
	
	/**
	 * The key being edited, taken from the app's current key; its value seeds the top holder and
	 * it is handed to the save task.
	 */
	private AttachControllerKey2ValueVO mKey2Value;
	/**
	 * Starts empty and is filled by the refresh task; the adapter is given this same list, so
	 * notifyDataSetChanged shows what the task added.
	 */
	private List<AttachControllerSettingVO> mControllers;
	private AttachGroupSettingListAdapter mAdapter;
	private AttachGroupEditViewHolder mEditHolder;
	private AttachGroupTopViewHolder mTopHolder;
	private AttachGroupNameViewHolder mNameHolder;
	private HorizontalListView	settingListView;
	private PreferenceUtil	preUtil;
	/**
	 * True when the REQUEST extra is 7 or absent; it selects the common-template path over the
	 * custom one.
	 */
	private boolean	isDefault;
	private TopBarViewHolder.OnTopButtonClickedListener	topListener	= new TopBarViewHolder.OnTopButtonClickedListener() {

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
			// Left button cancels: the caller receives RESULT_CANCELED, and the slide animation
			// plays as the screen closes.
			setResult(RESULT_CANCELED);
			doFinish();
			setAnim(ActivityCodeUtil.ANIM_RIGHT_LEFT);
		}
	};
	private AttachGroupButtonViewHolder.OnGroupButtonClickedListener	onGroupButtonClickedListener	= new AttachGroupButtonViewHolder.OnGroupButtonClickedListener() {

		@Override
		public void onButtonClicked(AttachControllerKey2ValueVO key2Value, String Id) {

			// A tapped button is appended to the combination shown in the top holder.
			mTopHolder.addView(key2Value);
		}
	};
	
	private AttachGroupEditViewHolder.OnConfirmClickListener	onConfirmClickedListener	= new AttachGroupEditViewHolder.OnConfirmClickListener() {

		@Override
		public void onConfirm() {

			doSave();

		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attach_control_group_main);
		initView();
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new BaseActivity.MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				msg.getData();
				switch (what) {
				// Sent by the refresh task once mControllers has been filled.
				case ConstantInterface.CONTROLLER_REFRESHGROUP_COMPLETE:// 获取进行完成
					refreshSettingInfoComplete();
					break;
				// Sent by the save task after the key was stored.
				case ConstantInterface.CONTROLLER_SAVENAME_SUCC:
					// 返回成功
					setResult(RESULT_OK);
					doFinish();
					break;
				default:
					break;
				}

			}
		};

	}

	public void initView() {

		// 7 is also the default when the caller gave no REQUEST extra.
		int requestCode =getIntent().getIntExtra("REQUEST", 7);
		
		isDefault = requestCode == 7;
		
		mContentView = (ViewGroup) findViewById(R.id.attach_group_contentView);
		
		mKey2Value = eaApp.getCurKey2ValueInfo();
		
		mControllers = new ArrayList<AttachControllerSettingVO>();
		
		
					
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.attach_control_group_title);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(topListener);
		settingListView = (HorizontalListView) findViewById(R.id.attach_control_group_settingListView);
		mAdapter = new AttachGroupSettingListAdapter(mControllers,this);
		mAdapter.setOnGroupButtonClickedListener(onGroupButtonClickedListener);
		settingListView.setAdapter(mAdapter);
		settingListView.AddOnScrollChangedListener(onScrollListener);
		mTopHolder = new AttachGroupTopViewHolder(this);
		mTopHolder.setOnTopChangedListener(onTopChangedListener);
		mEditHolder = new AttachGroupEditViewHolder(this, isDefault);
		mNameHolder = new AttachGroupNameViewHolder(this);
		titleLayout = mNameHolder.getContentView();
		mEditHolder.setOnConfirmClickedListener(onConfirmClickedListener);
		defaultNameMLeft = ResourcesUtil.getDimens(this,R.dimen.attach_study_group_settingNameMLeft);
		// Started only after the holders exist, because it fills mTopHolder and mEditHolder from
		// the current key.
		refreshSettingInfoStart();
		
		String type ;
		if(isDefault){// 通用模板
			type = "commonGroup";
			
		}else{// 自定义模板
			type = "customGroup";
			
		}
		preUtil = new PreferenceUtil(this);
		
		// The guide is shown once: the flag is read, and after the guide is launched it is saved
		// as false. isDefault picks guide_customgroup, otherwise guide_commongroup.
		String key = "guide_commongroup";
		if(isDefault){
			key = "guide_customgroup";
		}
		// 初始化的引导值
		boolean isInit = preUtil.getBooleanValue(key);
		if (isInit) {
			doStartActivityForResult(this, AttachGuideGroupActivity.class, 1,type,0);
			preUtil.saveBooleanInfo(key, false);
		}
		
	}
	
	/**
	 * Requires a valid name from the edit holder; otherwise only a toast appears. The save runs in
	 * the background, and success comes back as CONTROLLER_SAVENAME_SUCC.
	 */
	private void doSave(){
		boolean isValid = mEditHolder.validInputContent();
		if(!isValid){
			showToastMessage(R.string.attach_control_group_nameEmptyTip, Toast.LENGTH_SHORT);
		}else{
			String  name = mEditHolder.getButtonName();
			List<AttachControllerKey2ValueVO>  selectedInfos = mTopHolder.getButtonInfos();
			UpdateKeyInfoAsyncTask task = new UpdateKeyInfoAsyncTask(this, m_handler, mKey2Value, selectedInfos, eaApp.getCurControllerInfo());
			task.execute(name);
			
		}
		
		
		
	}
	/**
	 * Starts the async controller load for the current user, then rebuilds the saved combination
	 * on this thread. Example: value "12_3,15_7" splits on commas into "12_3" and "15_7", then on
	 * "_" into setting 12 with key 3 and setting 15 with key 7. Each key found gets its setting's
	 * name and is added to the top holder. A value with no "_" counts as having no saved
	 * combination.
	 */
	private void refreshSettingInfoStart() {
		RefreshGroupSettingInfoAsyncTask task = new RefreshGroupSettingInfoAsyncTask(this, m_handler,mControllers, eaApp.getCurControllerInfo());
		task.execute(eaApp.getCurUser().getUserName());
		// An exception, such as an entry with no "_" or a null setting lookup, is printed and
		// skips the remaining entries and the name fill.
		try {
			if(mKey2Value.getValue() != null && mKey2Value.getValue().contains("_")){
				//初始化顶部的自定义按键项
				AttachRemoteController remoteController = new AttachRemoteController(this);
				String[] keys = mKey2Value.getValue().split(",");
				for(String temp : keys){
					String[] splitValues  =  temp.split("_");
					String settingId = splitValues[0];
					String tempkey  = splitValues[1];
					AttachControllerKey2ValueVO tempVO = remoteController.queryKey2ValueInfoByKey(settingId, tempkey);
					if(tempVO != null){
						tempVO.setSettingName(remoteController.querySingleSettingInfo(settingId, false).getName());
						mTopHolder.addView(tempVO);
					}
				}
				
				
			}
			
			// The name is filled in even when the value held no combination.
			mEditHolder.setButtonName(mKey2Value.getName());
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	// 刷新组合数据完成
	private void refreshSettingInfoComplete() {
		// With no controllers the label gets an empty title.
		String title = "";
		if(mControllers.size()>0){
			title = mControllers.get(0).getName();
		}
		mNameHolder.setTitle(title);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Keeps the name label on the first visible controller and pushes it left as that item scrolls
	 * off. Example: a label 120 px wide and a first item whose right edge is at 80 give
	 * pushedDistance -40, so the margin becomes the default minus 40. Once the edge is back at or
	 * past 120, the default margin returns.
	 */
	private HorizontalListView.OnScrollChangedListener			onScrollListener				= new HorizontalListView.OnScrollChangedListener() {

		@Override
		public void onScrollChanged(int firstItem, int lastItem) {

			
			// Nothing to label until the refresh task delivers controllers; get(firstItem) would
			// fail on an empty list.
			if (mControllers.size() == 0) {
				return;
			}
			
			// 刷新右侧为左侧显示的第一项
			if (firstItem != lastFirstVisibleItem) {// 如果第一项的index发生变化了
			
				// 设置默认左margin
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout
						.getLayoutParams();
				layoutParams.leftMargin = (int)defaultNameMLeft;
				titleLayout.setLayoutParams(layoutParams);

				mNameHolder.setTitle(mControllers
						.get(firstItem).getName());
			}

			// The leftmost child on screen, whose right edge decides how far the label is pushed.
			View firstItemView = settingListView.getChildAt(0);

			if (firstItemView != null) {

				int titleWidth = titleLayout.getWidth();
				int firstRight = firstItemView.getRight(); 
				
			
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout
						.getLayoutParams();
				if (firstRight < titleWidth) {// 显示的图片的右边小于标签文字的长度
					float pushedDistance = firstRight - titleWidth;
				
					layoutParams.leftMargin = (int)(defaultNameMLeft+pushedDistance);
					
					
					
					
					titleLayout.setLayoutParams(layoutParams);
				} else if (layoutParams.leftMargin != defaultNameMLeft) {
					layoutParams.leftMargin = (int)defaultNameMLeft;
					
					titleLayout.setLayoutParams(layoutParams);
				}
			}
			// Remembered so the title text is reset only when the first visible index changes.
			lastFirstVisibleItem = firstItem;

		}
	};
	
	private AttachGroupTopViewHolder.OnGroupTopChangedListener onTopChangedListener = new	AttachGroupTopViewHolder.OnGroupTopChangedListener() {
		
		@Override
		public void onTopChanged() {
			// 刷新组合面板中的显示状态
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void doFinish(){
		super.doFinish();
	}

	@Override
	public void onAction(String actionName,String flag){
		"complete".equals(actionName);
	}
	
	
}
