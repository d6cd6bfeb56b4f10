/*
 * Handles both adding a remote controller entry and editing an existing one. The "REQUEST" intent
 * extra picks the mode, which decides whether a gallery of template images with a type selector is
 * shown or the current image with photo buttons. Controller types load asynchronously into
 * mTypeList. On ATTACH_ADD_REFRESHTYPE_COMPLETE the handler fills the type holder and the gallery
 * from that list, keeping drawableMap and imgPathList index-aligned with gallery positions. Saving
 * moves input into settingInfo through typeHolder and then runs async tasks whose handler messages
 * pick a dialog, the next screen or finishing. Photos go through camera or picker, EXIF rotation
 * and cropping, with sdcardTempFile and tempFileName as the shared handoff between those steps.
 */
package com.selmerel.easmartpower.phone.attach;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.adapter.AttachGalleryAdapter;
import com.selmerel.adapter.attach.AttachControllerTypeListAdapter;
import com.selmerel.asynctask.attach.AddControllerImportInfoAsyncTask;
import com.selmerel.asynctask.attach.AddControllerInfoAsyncTask;
import com.selmerel.asynctask.attach.LoadControllerDefaultTypeAsyncTask;
import com.selmerel.asynctask.attach.UpdateControllerInfoAsyncTask;
import com.selmerel.asynctask.attach.ValidControllerInfoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.CameraUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.ScreenUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.attach.AttachControllerImgViewHolder;
import com.selmerel.component.attach.AttachControllerTypeViewHolder;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerDefaultTypeVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.json.service.ReturnObj;
import com.rallevio.library.gallery3d.widget.GalleryFlow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachControllerEditActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Flags passed to takePhoto by the image holder's pick and take buttons.
	 */
	private static final int FLAG_PICK = 1;
	private static final int FLAG_TAKE = 0;
	private static final String TAG = "AttachControllerEditActivity";

	/**
	 * In modes 2 and 8 this is an object obtained from eaApp rather than a new one, and the same
	 * instance is given to typeHolder and to every save task.
	 */
	private AttachControllerSettingVO settingInfo;

	/**
	 * Read from the intent extra with default 1; mode 8 is also handled, and initImage and
	 * doSaveStart treat every value other than 1 as editing.
	 */
	private int requestCode;// 1.添加，2.修改
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attach_controller_addmain);
		this.initView();

		// Restores the temporary photo path after recreation, so a camera or crop result arriving
		// later still points at the file its intent wrote to; initView runs first and does not
		// touch these two fields.
		if (savedInstanceState != null
				&& !TextUtils.isEmpty(savedInstanceState
						.getString(KEY_TEMPFILENAME)))
			try {
				sdcardTempFile = new File(
						savedInstanceState.getString(KEY_TEMPFILENAME));
				tempFileName = sdcardTempFile.getName();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	

	/**
	 * 初始化消息处理器
	 */
	@Override
	protected void initMessageHandler() {
		// Messages 1 and 4 show and dismiss the progress dialog, and takePhoto also uses 4 to
		// report errors; the remaining cases answer the type loader and the save tasks, each one
		// starting the next step of saving.
		m_handler = new MessageHandler() {
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message m) {
				int result = m.what;
				Bundle data = m.getData();
				switch (result) {
				case ConstantInterface.USER_OFFLINE:
					String info = data.getString("msg");
					showLogout(info);
					break;
				case 1:
					showProgressDialog(data);
					break;
				case 4:
					String msg = data.getString("msg");
					dismissProgressDialog(msg);
					break;

				case ConstantInterface.ATTACH_GETOTHER_FAIL:
					// After a validation failure, import mode with code 03 asks the user first:
					// the dialog's positive button saves with isSingle true, the negative one with
					// false. Every other failure saves without server data.
					if(eaApp.isImport() && "03".equals(settingInfo.getCode())){
						showModelTemplate("");
					}else{
						doSaveEnd("", false);
					}
					break;
				case ConstantInterface.ATTACH_ADD_REFRESHTYPE_COMPLETE:
					refreshTypeInfoComplete();
					break;

				case ConstantInterface.ATTACH_GETOTHER_SUCC:
					msg = data.getString("msg");
					// For a type outside 03, 01 and 02 the user chooses between reusing the
					// returned msg (positive button) and saving without it; for those three codes
					// msg goes straight to doSaveEnd.
					if (!"03".equals(typeHolder.getCode())
							&& !"01".equals(typeHolder.getCode())
							&& !"02".equals(typeHolder.getCode())) {
						disProgressDialogWithoutToast("");
						showOtherTemplate(msg);
					} else {
						doSaveEnd(msg, false);
					}
					break;
				// Add mode ends here after AddControllerInfoAsyncTask or
				// AddControllerImportInfoAsyncTask reports success.
				case ConstantInterface.ATTACH_ADD_SUCC:
					disProgressDialogWithoutToast("");
					gotoNext();
					break;
				// Edit modes end here after UpdateControllerInfoAsyncTask reports success.
				case ConstantInterface.ATTACH_EDIT_SUCC:
					disProgressDialogWithoutToast("");
					doEditComplete();
					break;
				}
			}

		};
	}

	/**
	 * 下一步
	 */
	private void gotoNext() {
		// Only a newly added controller is appended; selecting the last index makes it the current
		// controller for the screen opened next. Both branches finish this screen.
		if (requestCode == 1) {
			eaApp.getControllers().add(settingInfo);
			eaApp.setCurControllerSelectedIndex(eaApp.getControllers().size() - 1);
		}
		if(eaApp.isImport() && "03".equals(settingInfo.getCode())){
			doStartActivity(this,AttachAirImportActivity.class);
		}else{
			doStartActivity(this,AttachControllerCommonActivity.class,
					4144);
		}
		doFinish();
	}

	
	/**
	 * Clears the TV controller flag read by initGalleryInfo, onTypeClicked and
	 * refreshTypeInfoComplete, so a later instance of this screen starts with a scrollable
	 * gallery; errors from the call are only printed.
	 */
	public void onDestroy() {
		super.onDestroy();
		try {
			eaApp.setTvControllerFlag(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Until a photo is started sdcardTempFile is null; the exception is caught so the superclass
	 * still saves its state.
	 */
	public void onSaveInstanceState(Bundle bundle) {
		try {
			bundle.putString(KEY_TEMPFILENAME, sdcardTempFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSaveInstanceState(bundle);
	}

	/**
	 * 修改返回成功条件
	 */
	private void doEditComplete() {
		// RESULT_OK tells the screen that started this one for a result that the update succeeded.
		setResult(RESULT_OK);
		doFinish();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// 删除本地存储的品牌信息
		AttachRemoteController arc = new AttachRemoteController(this);
		// Local brand data and the shared state map from eaApp are reset each time the screen
		// opens, so values from an earlier visit do not carry over.
		arc.deleteAttachBrandInfo();
		stateMap = eaApp.getStateMap();
		stateMap.clear();
		
		templateContentView = findViewById(R.id.attach_edit_template_contentView);
		mOfficialCheck = (CheckBox) findViewById(R.id.attach_edit_official_template);
		mPersonalCheck = (CheckBox) findViewById(R.id.attach_edit_personal_template);
		mOfficialCheck.setOnClickListener(this);
		mPersonalCheck.setOnClickListener(this);
		
		
		requestCode = this.getIntent().getIntExtra("REQUEST",
				1);
		mIsCheckContentShown = false;
		// Only add mode shows the template checkboxes and sets mIsCheckContentShown; onTypeClicked
		// and onThridClazzClicked read that flag, so the type popup and third-level selection stay
		// closed while editing.
		if (requestCode == 2) {
			settingInfo = eaApp.getCurControllerInfo();
			showCheckContent(mIsCheckContentShown);
		} else if(requestCode == 8){
			// 修改组合遥控器
			settingInfo = eaApp.getCurControllerInfo().getCombSettingVO();
			showCheckContent(mIsCheckContentShown);
		} else {
			settingInfo = new AttachControllerSettingVO();
			settingInfo.setUserName(curUser.getUserName());
			showCheckContent(true);
			mIsCheckContentShown = true;
		}
		// The name before any edits is kept so the update task receives both the old name and the
		// changed settingInfo.
		mPreSettingName = settingInfo.getName();
		if(eaApp.isImport()){
			showCheckContent(mIsCheckContentShown);
		}
		// crop starts as 120 and is replaced here by ScreenUtil.dip2px's result; this must happen
		// once, since a second pass would convert an already converted value.
		crop = ScreenUtil.dip2px(this, crop);
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.attach_controller_edit_title);
		topBarHodler.setOnTopButtonClickedListener(lis);
		imgHolder = new AttachControllerImgViewHolder(this);
		typeHolder = new AttachControllerTypeViewHolder(this, settingInfo);
		typeHolder.setOnTypeClickedListener(onTypeClickedListener);
		typeName = (TextView) this.findViewById(R.id.attach_edit_typeTv);
		saveBtn = (Button) this.findViewById(R.id.attach_edit_saveBtn);
		imgHolder.setOnImgButtonClickedListener(imgCLicklistener);
		saveBtn.setOnClickListener(this);
		imgFolder = eaApp.getSettingImgDir();
		templateFolder = eaApp.getTemplateFolder();
		mGallery = (GalleryFlow) findViewById(R.id.attach_edit_gallery);
		this.initGalleryInfo();
		this.initImage();
		// The type load is started last, so the gallery stays empty until the handler gets
		// ATTACH_ADD_REFRESHTYPE_COMPLETE.
		this.startRefreshTypeInfo();
		PreferenceUtil preUtil = new PreferenceUtil(this);
		// The guide opens only with no controllers yet and the preference still true; writing
		// false afterwards keeps it from opening again.
		if(eaApp.getControllers().size() == 0 && preUtil.getBooleanValue("guide_add")){
			doStartActivity(this,AttachGuideControllerAddActivity.class);
			preUtil.saveBooleanInfo("guide_add", false);
		}
	}
	
	private void showCheckContent(boolean isShown){
		if(isShown){
			templateContentView.setVisibility(View.VISIBLE);
		}else{
			templateContentView.setVisibility(View.GONE);
		}
	}

	private void initGalleryInfo() {
		adapter = new AttachGalleryAdapter();
		mGallery.setBackgroundColor(0);
		mGallery.setSpacing(0);
		mGallery.setMaxZoom(-100);
		mGallery.setMaxRotationAngle(30);
		mGallery.setFadingEdgeLength(0);
		mGallery.setGravity(Gravity.CENTER_VERTICAL);
		mGallery.setOnItemSelectedListener(onItemSelectedListener);
		mGallery.setOnItemClickListener(onItemClickedListener);
		// With a TV controller flag set the gallery is frozen; refreshTypeInfoComplete later
		// forces position 1 in that case.
		if (eaApp.getTvControllerFlag() != null) {
			mGallery.setEnabled(false);
			mGallery.setScrollable(false);
		} else {
			mGallery.setScrollable(true);
		}

	}

	/** 初始化controller图片信息 */
	private void initImage() {
		// Add mode shows the gallery and the type selector; every other mode shows the type name
		// and the existing image with photo buttons.
		if (requestCode == 1) {
			mGallery.setVisibility(View.VISIBLE);
			typeName.setVisibility(View.GONE);
			imgHolder.getEditImageContentView().setVisibility(View.GONE);
			typeHolder.getTypeContentView().setVisibility(View.VISIBLE);
		} else {
			mGallery.setVisibility(View.GONE);
			typeName.setVisibility(View.VISIBLE);
			imgHolder.getEditImageContentView().setVisibility(View.VISIBLE);
			typeHolder.getTypeContentView().setVisibility(View.GONE);
			String imgFileName = settingInfo.getImgFath();
			// The stored name is looked up in the template folder when ImageLoadUtil reports a
			// template image, otherwise in the user image folder; a null, empty or missing file
			// leaves the holder's image as it was.
			if (imgFileName != null && !imgFileName.equals("")) {
				String filePath = "";
				if(ImageLoadUtil.isAttachTemplateImg(this, imgFileName)){
					filePath = templateFolder + File.separator + imgFileName;
				}else{
					filePath = imgFolder + File.separatorChar + imgFileName;
				}

				File file = new File(filePath);
				if (file.exists()) {
					imgHolder.setImageContent(filePath);
				}
			}
		}
	}

	private GalleryFlow mGallery = null;
	private AttachControllerTypeViewHolder typeHolder;
	private AttachControllerImgViewHolder imgHolder;
	private List<AttachControllerDefaultTypeVO> mTypeList;
	/**
	 * drawableMap and imgPathList are parallel: entry i of each describes gallery position i,
	 * which doSaveEnd relies on when it reads the selected image path.
	 */
	List<BitmapDrawable> drawableMap;// 所有控制器图片
	private List<ImageInfo> imgPathList;// 图片名称集合
	private AttachGalleryAdapter adapter;
	/**
	 * Target position of a gallery click, compared in onItemSelected while isOnClick is set.
	 */
	private int destPostion;
	private TextView typeName;
	/**
	 * Same map instance as eaApp's state map, cleared once in initView.
	 */
	private HashMap<String, Boolean> stateMap;

	private Button saveBtn;

	private CheckBox mOfficialCheck;
	private CheckBox mPersonalCheck;
	boolean mIsCheckContentShown;
	private View templateContentView;

	/**
	 * Names have one-second resolution, so two names built within the same second are equal;
	 * onActivityResult handles that for the crop target.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	private File sdcardTempFile;
	private String imgFilePath;
	private int crop = 120;
	private String tempFileName;

	private final String KEY_TEMPFILENAME = "tempFileName";
	private final String KEY_DRAWMAP = "drawmap";
	private final String KEY_PATH = "path";

	private TopBarViewHolder.OnTopButtonClickedListener lis = new TopBarViewHolder.OnTopButtonClickedListener() {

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
		}
	};
	private AttachControllerImgViewHolder.OnImgButtonClickedListener imgCLicklistener = new AttachControllerImgViewHolder.OnImgButtonClickedListener() {

		@Override
		public void onTake() {
			takePhoto(FLAG_TAKE);
		}

		@Override
		public void onPick() {
			takePhoto(FLAG_PICK);
		}
	};
	private String mPreSettingName;
	private String imgFolder;
	private String templateFolder;
	/**
	 * Vertical popup offset; replaced by a dimension resource when the popup is first built.
	 */
	int mTop = -4;
	PopupWindow popupWindow;
	private AttachControllerTypeViewHolder.OnTypeClickedListener onTypeClickedListener = new AttachControllerTypeViewHolder.OnTypeClickedListener() {

		@Override
		public void onTypeClicked(View anchor, EditText txt) {
			// The type list opens only when no TV controller flag is set and the template area is
			// active, which is add mode.
			if (eaApp.getTvControllerFlag() == null && mIsCheckContentShown) {
				showWindow(anchor, txt);
			}
		}

		@Override
		public void onCombClicked() {
			// The current combination text and MAC go to the list screen; its result arrives as
			// request 1 in onActivityResult.
			String text = typeHolder.getCombText();
			String mac = settingInfo.getCombDeviceMac();
			Intent intent = new Intent(AttachControllerEditActivity.this,
					AttachControllerCombListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("SHARETEXT", text);
			bundle.putString("SHAREMAC", mac);
			bundle.putInt("REQUEST", 1);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}

		@Override
		public void onSecondClazzClicked() {
			// Second-level selection opens only in add mode, for non-visitors and for codes 03, 01
			// or 02; the result returns as request 9.
			if (1 == requestCode
					&& eaApp.getCurUser().getRoleCode() != RoleEnum.visitor
					&& ("03"
							.equals(typeHolder.getCode())
							|| "01"
									.equals(typeHolder.getCode()) || "02"
								.equals(typeHolder.getCode()))) {
				Intent intent = new Intent(AttachControllerEditActivity.this,
						AttachTypeSelectListActivity.class);
				intent.putExtra("REQUEST",
						typeHolder.getCode());
				intent.putExtra("REQUEST_TEMPLATE",getTemplateType());
				setAnim(ActivityCodeUtil.ANIM_RIGHT_LEFT);
				startActivityForResult(intent,
						9);
			}

		}

		@Override
		public void onThridClazzClicked() {
			if(!eaApp.isImport()){
				// Same conditions as the second level, except import mode never opens it and the
				// template area must be shown; the current second-level text is sent along and the
				// result returns as request 16.
				if (mIsCheckContentShown
						&& 1 == requestCode
						&& eaApp.getCurUser().getRoleCode() != RoleEnum.visitor
						&& ("03"
								.equals(typeHolder.getCode())
								|| "01"
										.equals(typeHolder.getCode()) || "02"
									.equals(typeHolder.getCode()))) {
					Intent intent = new Intent(
							AttachControllerEditActivity.this,
							AttachTypeSelectListActivity.class);
					intent.putExtra("REQUEST",
							typeHolder.getCode());
					intent.putExtra("REQUEST_OTHER",
							typeHolder.getSecondTextContent());
					intent.putExtra("REQUEST_TEMPLATE",getTemplateType());
					setAnim(ActivityCodeUtil.ANIM_RIGHT_LEFT);
					startActivityForResult(intent,
							16);
				}
			}
		}

		@Override
		public boolean onInputNextAction(TextView v) {
			boolean isInput = true;
			// Returns true after hiding the keyboard, except for code 99 or import mode, where it
			// returns false and leaves the keyboard alone.
			if (!"99".equals(typeHolder.getCode())
					&& !eaApp.isImport()) {
				hideSoftInputWindow(v);
			} else {
				isInput = false;
			}
			return isInput;
		}
	};

	public void showWindow(View anchor, TextView txt) {
		// The popup is built lazily and reused until an item is picked, since the click handler
		// sets popupWindow back to null.
		if (popupWindow == null) {
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);
			LinearLayout layout = null;
			layout = (LinearLayout) mLayoutInflater.inflate(
					R.layout.attach_control_edit_typelist_cp, null);
			ListView listView = (ListView) layout
					.findViewById(R.id.attach_edit_typeList);
			AttachControllerTypeListAdapter mAdapter = new AttachControllerTypeListAdapter(
					this, mTypeList);
			listView.setAdapter(mAdapter);
			popupWindow = new PopupWindow(anchor);
			// Matches the popup width to the type field it drops down from.
			popupWindow.setWidth(typeHolder.getTypeContentView().getWidth());
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setContentView(layout);
			mTop = (int) ResourcesUtil.getDimens(getApplicationContext(),
					R.dimen.space_attach_controller_edit_typeWindowMTop);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long id) {
					// Row index indexes mTypeList directly because the list adapter was built from
					// that list.
					String text = mTypeList.get(index)
							.getFirstClazzDescription();
					String code = mTypeList.get(index).getFirstClazz();
					refreshTypeContent(code, text);
					refreshImageContent(code);
					// Code 99 hides the template checkboxes, every other code shows them, in step
					// with refreshTemplateByCode.
					if ("99".equals(code)) {
						showCheckContent(false);
					} else {
						showCheckContent(true);
					}
					popupWindow.dismiss();
					popupWindow = null;

				}
			});
		}

		// 设置好参数之后再show
		popupWindow.showAsDropDown(anchor, 0, mTop);
		// Set on every show so the type field's background is reset whenever the popup closes,
		// whether by a pick or an outside touch.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				typeHolder.getTypeContentView().setBackgroundResource(
						R.drawable.v12_login_inputbg);
			}
		});
	}

	/**
	 * 通过点击列表刷新类型
	 * 
	 * @param code
	 * @param text
	 */
	private void refreshTypeContent(String code, String text) {
		typeHolder.getTypeTextView().setText(text);
		typeHolder.getTypeTextView().setTag(code);
		typeHolder.setCombTextViewText(text, code);
		refreshTemplateByCode(code);
	}

	/**
	 * 通过点击列表刷新图片
	 * 
	 * @param code
	 */
	private void refreshImageContent(String code) {
		// Linear search for the first gallery entry with this code; with codes [01, 02, 03] and
		// code 03, i ends at 2. With no match i equals the list size and the selection stays.
		// Custom photo entries carry an empty code, so they never match a real type.
		int i = 0;
		for (ImageInfo info : imgPathList) {
			if (info.getCode().equals(code)) {
				break;
			}
			i++;
		}
		if (i < imgPathList.size()) {
			mGallery.setSelection(i, true);
		}
		refreshTemplateByCode(code);
	}

	/**
	 * 通过位置刷新类型
	 * 
	 * @param position
	 */
	private void refreshTypeInfoByPosition(int position) {
		// Only template entries change the type; custom photos (isDefault false) keep the current
		// type, and positions past the list are ignored.
		if (position < imgPathList.size()) {
			ImageInfo info = imgPathList.get(position);
			if (info.isDefault()) {
				refreshTypeContent(info.getCode(), info.getName());
			}
		}
	}

	/**
	 * 图片信息
	 * 
	 */
	private class ImageInfo implements Serializable {
		/**
		 * A bare file name without folder: template entries use the template name plus .png,
		 * custom photos use tempFileName.
		 */
		private String imagePath;
		private String code;
		private String name;
		private boolean isDefault;

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public boolean isDefault() {
			return isDefault;
		}

		public void setDefault(boolean isDefault) {
			this.isDefault = isDefault;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/** 控制器图片选中监听 */
	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			Log.v(TAG, "onItemSelected:" + pos);
			// A click scrolls the gallery through intermediate positions; while isOnClick is set
			// those selections are ignored, and the flag clears once the clicked position is
			// reached. Without it each passing item would overwrite the type.
			if (!isOnClick) {
				refreshTypeInfoByPosition(pos);
			} else {
				if (pos == destPostion) {
					isOnClick = false;
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			Log.v(TAG, "onNothingSelected:");
			isOnClick = false;
		}
	};

	private boolean isOnClick = false;
	/** 点击控制器标签监听 */
	private AdapterView.OnItemClickListener onItemClickedListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// The type is refreshed right away for the clicked item, so later selections during
			// the scroll need not do it.
			isOnClick = true;
			destPostion = pos;
			refreshTypeInfoByPosition(pos);
		}
	};

	private List<BitmapDrawable> getTemplateImg() {
		// Both lists are rebuilt from scratch, so any custom photo inserted earlier is dropped on
		// a rebuild.
		drawableMap = new ArrayList<BitmapDrawable>();
		imgPathList = new ArrayList<ImageInfo>();
		List<String> templateNames = ResourcesUtil.loadAttachTemplate(this);
		int index = 0;
		for (String name : templateNames) {
			String filePath = templateFolder + File.separator + name + ".png";
			Bitmap bitMap = createReflectedBitmapByPath(filePath);
			// Template name i is paired with type i of mTypeList; with 6 names and 4 types only
			// the first 4 decodable images are used.
			if (bitMap != null && index < mTypeList.size()) {
				BitmapDrawable drawable = new BitmapDrawable(bitMap);
				drawable.setAntiAlias(true);
				drawableMap.add(drawable);
			}

			ImageInfo info = new ImageInfo();
			// Drawable and info are added together, only when the image decodes and a matching
			// type exists. Template name i is paired with type i, so templates beyond the type list get no entry.
			if (bitMap != null && index < mTypeList.size()) {
				AttachControllerDefaultTypeVO typeInfo = mTypeList.get(index);
				info.setCode(typeInfo.getFirstClazz());
				info.setDefault(true);
				info.setImagePath(name + ".png");
				info.setName(typeInfo.getFirstClazzDescription());
				imgPathList.add(info);
			}
			index++;
		}
		adapter.init(drawableMap, this);
		mGallery.setAdapter(adapter);

		// Starts in the middle: with 5 drawables, position 5 / 2 = 2 is selected.
		mGallery.setSelection(drawableMap.size() / 2);
		return drawableMap;
	}

	/**
	 * 按路径加载图片
	 * 
	 * @param path
	 * @return
	 */
	private Bitmap createReflectedBitmapByPath(String path) {
		// BitmapFactory.decodeFile returns null for a missing or undecodable file, and every
		// caller here checks for that.
		return BitmapFactory.decodeFile(path);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attach_edit_saveBtn:
			doSaveStart();
			break;
		case R.id.attach_edit_official_template:
			//官方模板
			mOfficialCheck.setChecked(true);
			mPersonalCheck.setChecked(false);
			refreshTemplateByCode(typeHolder.getCode());
			break;
		case R.id.attach_edit_personal_template:
			//个人模板
			mOfficialCheck.setChecked(false);
			mPersonalCheck.setChecked(true);
			refreshTemplateByCode(typeHolder.getCode());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Input is checked and stored into settingInfo before any task runs. In add mode, a visitor
	 * saves without server validation, while other users validate first and continue in the
	 * handler on message ATTACH_GETOTHER_SUCC.
	 */
	private void doSaveStart() {
		// doValid receives the import flag and whether the user is a visitor; its result decides
		// whether anything is saved.
		ReturnObj ret = typeHolder.doValid(eaApp.isImport(),RoleEnum.visitor == eaApp.getCurUser().getRoleCode());
		if (requestCode == 1) {
			// Visitors skip server validation and go straight to saving.
			if(isVisitor()){
				String msg = ret.getMsg();
				if(ret.isSucc()){
					typeHolder.save(eaApp.getCurUser().getRoleCode() == RoleEnum.visitor);
					doSaveEnd("", false);
				}else{
					showToastMessage(msg, Toast.LENGTH_SHORT);
				}
			}else{
				String msg = ret.getMsg();
				if(ret.isSucc()){
					typeHolder.save(eaApp.getCurUser().getRoleCode() == RoleEnum.visitor);
					// Non-visitors validate first; the task is given the session id and template
					// type, and saving continues from the handler on ATTACH_GETOTHER_SUCC or
					// ATTACH_GETOTHER_FAIL.
					ValidControllerInfoAsyncTask asnyTask = new ValidControllerInfoAsyncTask(this, m_handler, settingInfo);
					asnyTask.execute(new String[]{curUser.getSessionId(),getTemplateType()});
				}else{
					showToastMessage(msg, Toast.LENGTH_SHORT);
				}
			}
			
		} else {
			if(ret.isSucc()){
				typeHolder.save(eaApp.getCurUser().getRoleCode() == RoleEnum.visitor);
				// Edit modes update with tempFileName, which stays null unless a new photo was
				// taken on this screen, and with the name from before editing.
				UpdateControllerInfoAsyncTask asTask = new UpdateControllerInfoAsyncTask(this, m_handler, settingInfo, mPreSettingName);
				asTask.execute(new String[]{tempFileName});
			}else{
				showToastMessage(ret.getMsg(), Toast.LENGTH_SHORT);
			}	
		}
	}

	/**
	 * 获取选中类型（正式模板，个人模板）
	 * @return
	 */
	private String getTemplateType(){
		// Returns "2" only when the personal box is checked; "1" otherwise, including when neither
		// box is checked.
		String type = "1";
		if(mPersonalCheck.isChecked()){
			type = "2";
		}
		return type;
	}
	private void doSaveEnd(String jsonInfo, boolean isSingle) {
		// Input is saved again because this method is also reached from dialogs and handler
		// messages.
		typeHolder.save(eaApp.getCurUser().getRoleCode() == RoleEnum.visitor);
		// For a current base device of type 11 the controller is tied to that device's MAC.
		if("11".equals(eaApp.getCurBaseInfo().getType())){
			settingInfo.setCombDeviceMac(eaApp.getCurBaseInfo().getDeviceMac());
		}
		// The image path comes from imgPathList at the gallery's selected position, relying on the
		// two gallery lists being aligned.
		int selectedPostion = mGallery.getSelectedItemPosition();
		String imgFilePath = imgPathList.get(selectedPostion).getImagePath();
		settingInfo.setImgFath(imgFilePath);
		// Import mode with code 03 uses the import task with jsonInfo and isSingle; everything
		// else uses the normal add task with the session id.
		if(eaApp.isImport() && "03".equals(settingInfo.getCode())){
			AddControllerImportInfoAsyncTask asTask = new AddControllerImportInfoAsyncTask(this, m_handler, settingInfo,jsonInfo,isSingle);
			asTask.execute(new String[]{});
		}else{
			AddControllerInfoAsyncTask asTask = new AddControllerInfoAsyncTask(this, m_handler, settingInfo, jsonInfo);
			asTask.execute(new String[]{curUser.getSessionId()});
		}
		
	}
	
	private void showModelTemplate(final String jsonInfo){
		// The positive button saves with isSingle true, the negative with isSingle false; jsonInfo
		// is passed only on the positive path.
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setPositiveButton("不可切换", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				doSaveEnd(jsonInfo, true);
			}
		})
		.setNegativeButton("可切换", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				doSaveEnd("", false);
			}
		})
		.setMessage("请确认对应的华为遥控器【模式】是否可切换？")
		.setTitle("提示").create();
		dialog.show();
	}

	/** 获取控制器类型 */
	private void startRefreshTypeInfo() {
		// A fresh list is handed to the loader, which this screen reads once the completion
		// message arrives.
		mTypeList = new ArrayList<AttachControllerDefaultTypeVO>();
		LoadControllerDefaultTypeAsyncTask asTask = new LoadControllerDefaultTypeAsyncTask(
				this, m_handler, mTypeList);
		asTask.execute(new String[] {});
	}

	private void refreshTypeInfoComplete() {
		// Runs on ATTACH_ADD_REFRESHTYPE_COMPLETE: the type holder and the gallery are filled from
		// mTypeList before any type name is looked up.
		typeHolder.initTypeInfo(mTypeList);
		getTemplateImg();
		try {
			// With a TV controller flag the second type is forced and the gallery moved to
			// position 1; any exception here, such as fewer than two types, is ignored.
			if (eaApp.getTvControllerFlag() != null) {
				settingInfo.setCode(mTypeList.get(1).getFirstClazz());
				mGallery.setSelection(1);
			}
		} catch (Exception e) {

		}
		String text = getTypeName(settingInfo.getCode());
		typeName.setText(text);
		// Only mode 2 fills the combination text; mode 8 leaves it unset.
		if (requestCode == 2) {
			typeHolder.setCombTextViewText(text, settingInfo.getCode());
		}

	}

	private String getTypeName(String code) {
		// Returns "" when no type matches, including a null code.
		String typeName = "";
		for (AttachControllerDefaultTypeVO typeInfo : mTypeList) {
			if (typeInfo.getFirstClazz().equals(code)) {
				typeName = typeInfo.getFirstClazzDescription();
				break;
			}
		}
		return typeName;
	}

	/**
	 * 刷新模板图片
	 */
	private void refreshTemplateByCode(String code) {
		// 重置模板信息
		if(!isVisitor()){
			// Import mode always refreshes with false and an empty template type; otherwise true
			// is passed only for codes 03, 01 and 02.
			if(eaApp.isImport() ){
				typeHolder.refreshBrandInfoByCode(false,code,"");
			}else{
				if ("03".equals(code)
						|| "01".equals(code)
						|| "02".equals(code)) {
					typeHolder.refreshBrandInfoByCode(true,code,getTemplateType());
				}else{
					typeHolder.refreshBrandInfoByCode(false,code,getTemplateType());
				}
			}
			
			if ("99".equals(code)) {
				showCheckContent(false);
			} else {
				showCheckContent(true);
			}
		}
	}

	private void showOtherTemplate(final String jsonInfo) {
		// The positive button saves with the server's jsonInfo, the negative one saves without it.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setPositiveButton("复   用", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						doSaveEnd(jsonInfo, false);
					}
				})
				.setNegativeButton("学   习", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						doSaveEnd("", false);
					}
				})
				.setMessage("已有其他用户已配置该类型遥控器，无须再次学习按键，是否直接使用？")
				.setTitle("提示").create();
		dialog.show();
	}

	private void pick() {
		// The crop extras ask the picker to crop into sdcardTempFile at crop by crop pixels; when
		// the result carries only a content URI instead, case 101 in onActivityResult starts
		// cutPhoto.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(sdcardTempFile));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);// 输出图片大小
		intent.putExtra("outputY", crop);
		startActivityForResult(intent, 101);
	}

	/**
	 * 拍照，或者选择相册
	 * 
	 * @param flag
	 */
	private void takePhoto(int flag) {
		// Errors go to the handler as message 4, which shows msg through dismissProgressDialog.
		Map<String, Object> info = new HashMap<String, Object>();
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			info.clear();
			info.put("msg", "手机中未插入SD卡，请插入SD卡后重启系统.");
			EventManager.sendMsgToHandle(m_handler, 4,
					info);
		} else {
			info.clear();
			// A fresh temp file is named before either intent is built, because both pass it as
			// EXTRA_OUTPUT.
			initTempFilePath();
			if (flag == FLAG_TAKE) {//拍照
				boolean isOK = CameraUtil.checkCamera();
				if (!isOK) {
					info.clear();
					info.put("msg", "初始化相机失败.");
					EventManager.sendMsgToHandle(m_handler,
							4, info);
				} else {
					take();
				}
			} else if (flag == FLAG_PICK) {//选择图片
				pick();
			}
		}
	}

	public void initTempFilePath() {
		Date curDate = new Date(System.currentTimeMillis());
		// Produces a name of 14 digits, year through second, followed by .png, placed in
		// imgFolder.
		tempFileName = formatter.format(curDate) + ".png";
		String photoPath = imgFolder + File.separator + tempFileName;
		sdcardTempFile = new File(photoPath);
	}

	public void cutPhoto(Uri uri) {
		// return-data false together with EXTRA_OUTPUT makes the cropper write to sdcardTempFile
		// instead of returning a bitmap; the result comes back as request 101.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop);// 输出图片大小
		intent.putExtra("outputY", crop);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(sdcardTempFile));
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 101);
	}

	public void convertBmp() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// inSampleSize 2 halves each side, so a 4000 by 3000 photo decodes as 2000 by 1500.
		opts.inSampleSize = 2;
		Bitmap cbitmap = BitmapFactory.decodeFile(
				sdcardTempFile.getAbsolutePath(),opts);
		// On decode failure nothing is written, and the unrotated file goes to the cropper.
		if (cbitmap == null) {
			return;
		}
		int degree = readPictureDegree(sdcardTempFile.getAbsolutePath());

		Bitmap newbitmap = rotaingImageView(degree, cbitmap);
		saveBitmap(newbitmap);
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			// EXIF orientations 6, 3 and 8 map to 90, 180 and 270 degrees; every other value, and
			// a read failure, gives 0.
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		System.out.println("angle1=" + angle);
		// The matrix rotation swaps sides at 90 and 270 degrees: a 2000 by 1500 bitmap becomes
		// 1500 by 2000.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	private void saveBitmap(Bitmap mBitmap) {
		try {
			// A new temp name is taken first, so the rotated copy is written beside the camera
			// file instead of over it.
			initTempFilePath();
			FileOutputStream outStream = null;
			outStream = new FileOutputStream(sdcardTempFile);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * 从相机上获取图片,并保存到SDCARD
	 */
	private void take() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
		intent.putExtra("android.intent.extra.screenOrientation", true);
		startActivityForResult(intent, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Inside this method requestCode is the parameter naming which started screen answered;
		// the field holding the screen mode is hidden here.
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Request 1 returns the chosen combination MAC.
				String mac = intent.getStringExtra("REQUEST");
				settingInfo.setCombDeviceMac(mac);
				break;
			case 9:
				String text = intent.getStringExtra("SHARETEXT");
				String preTextContent = typeHolder.getSecondTextContent();
				// A changed second-level value clears the third level first, so a third choice
				// from the old second level is not kept.
				if(!text.equals(preTextContent)){
					typeHolder.setThridTextView("",typeHolder.getCode(),getTemplateType());
				}
				typeHolder.setSecondTextView(text,typeHolder.getCode(),getTemplateType());
				break;
			case 16:
				String text3 = intent.getStringExtra("SHARETEXT");
				typeHolder.setThridTextView(text3,typeHolder.getCode(),getTemplateType());
				break;
			case 100:
				ActivityManager am = (ActivityManager) this
						.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses("com.android.camera");
				// Rotated copy is saved under a new name; uri keeps that copy while another name
				// is built for the crop output. Within the same second both names are equal, so
				// the "crop" prefix keeps the cropper from writing over its own input.
				convertBmp();
				Uri uri = Uri.fromFile(sdcardTempFile);
				initTempFilePath();
				if (Uri.fromFile(sdcardTempFile).equals(uri)) {
					tempFileName = "crop" + tempFileName;
					sdcardTempFile = new File(imgFolder + File.separator + tempFileName);
				}
				cutPhoto(uri);
				break;
			case 101:
				// The expected crop output is rebuilt from tempFileName. If it is missing and the
				// result carries a URI, the picker returned a plain image, so it is sent to the
				// cropper with the output at this path and the result comes back here again.
				imgFilePath = eaApp.getSettingImgDir() + File.separator
						+ tempFileName;
				if (!new File(imgFilePath).exists() && intent != null && intent.getData() != null) {
					sdcardTempFile = new File(imgFilePath);
					cutPhoto(intent.getData());
					break;
				}
				takePhotoComplete();
				break;
			}
		}
	}

	private void takePhotoComplete() {
		// Add mode inserts the new photo into the gallery; edit modes only show it in the image
		// holder.
		if (requestCode == 1) {
			// drawableMap is null when types have not loaded yet, so the template entries are
			// built first to keep both lists aligned.
			if (drawableMap == null) {
				this.getTemplateImg();
			}
			Bitmap bitMap = createReflectedBitmapByPath(imgFilePath);
			if (bitMap != null) {
				BitmapDrawable drawable = new BitmapDrawable(bitMap);
				drawable.setAntiAlias(true);
				int size = drawableMap.size();
				// Inserts at the middle: with 5 entries the photo goes to (5 + 1) / 2 = 3, with 4
				// entries to 2.
				int position = (size + 1) / 2;
				drawableMap.add(position, drawable);
				ImageInfo info = new ImageInfo();
				info.setCode("");
				info.setImagePath(tempFileName);
				info.setName("");
				info.setDefault(false);
				// The info goes in at the same index as the drawable so gallery positions stay
				// aligned; its empty code and isDefault false keep it from changing the type when
				// selected.
				imgPathList.add(position, info);
				adapter.notifyDataSetChanged();
				mGallery.setSelection(position);
			}
		} else {
			imgHolder.setImageContent(imgFilePath);
		}
	}

}
