/*
 * Shows an alphabet-indexed list of brands or types and returns the name the user picks, or a name
 * typed into the bottom field, as the activity result under "SHARETEXT". initView reads the intent
 * extras, sets the title and hint, then calls refreshTemplateByCode, which either reads local data
 * at once or starts a background fetch whose handler message later triggers refreshStart.
 * refreshStart fills the two parallel lists behind the adapter and wires the list and letter menu.
 * The application-wide stateMap, keyed by template type and code, records which categories were
 * already fetched so later visits skip the network.
 */
package com.selmerel.easmartpower.phone.attach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmerel.adapter.attach.AttachBrandSelectAdapter;
import com.selmerel.asynctask.attach.RefreshAttachBrandInfoAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachBrandItemInfo;
import com.velneria.vo.attach.AttachControllerBrandInfo;
import com.velneria.vo.base.AbstractVO;
import com.rallevio.library.contacts.LetterMenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <入网选择品牌列表>
 * 
 */
public class AttachTypeSelectListActivity extends BaseActivity {
	/**
	 * mkeys and mItemInfo grow together in refreshStart, so index i in one always matches index i
	 * in the other and the list position.
	 */
	private List<String> mkeys = new ArrayList<String>(); // 获取到key的List集合。
	private List<AttachBrandItemInfo> mItemInfo = new ArrayList<AttachBrandItemInfo>(); // 获取到的list  见{@link AttachBrandItemInfo},

	private String mCode;
	private String mBrand;
	private String mTemplateType;
	private RelativeLayout sectionToastLayout;// 字母放大在屏幕中居中显示
	private LetterMenuView mLetterListView;
	private TextView sectionToastText;
	private EditText mNameEdit;
	private View mEditContentView;
	private LinearLayout titleLayout;
	private TextView title;
	private ListView contactsListView; // 显示所有品牌info的 列表
	private AttachBrandSelectAdapter adapter; // listView的adater
	private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"; // "#"加26个字母的String
	/**
	 * Starts at -1 so the first onScroll call always resets the pinned section title.
	 */
	private int lastFirstVisibleItem = -1;
	/**
	 * Shared map from the application, so fetch state outlives this activity instance.
	 */
	private HashMap<String, Boolean> stateMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attach_controller_brand_list_cp);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		String code = intent.getStringExtra("REQUEST"); // 品类
		// Category falls back to "01" when the REQUEST extra is absent; mBrand stays null without
		// REQUEST_OTHER, which makes refreshStart list first-level entries.
		mCode = "01"; // 默认品类
		String brand = intent.getStringExtra("REQUEST_OTHER"); 
		if (code != null) {
			mCode = code;
		}
		if (brand != null) {
			mBrand = brand;
		}
		mTemplateType = intent.getStringExtra("REQUEST_TEMPLATE");
		stateMap = eaApp.getStateMap();
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.attach_controller_brand_title);
		topBarHodler.setOnTopButtonClickedListener(lis);
		titleLayout = (LinearLayout) findViewById(R.id.attach_controller_brand_title_layout);
		title = (TextView) findViewById(R.id.attach_controller_brand_title);
		sectionToastLayout = (RelativeLayout) findViewById(R.id.attach_controller_brand_section_toast_layout);
		sectionToastText = (TextView) findViewById(R.id.attach_controller_brand_section_toast);
		mLetterListView = (LetterMenuView) findViewById(R.id.attach_controller_brand_letter);
		contactsListView = (ListView) findViewById(R.id.attach_controller_brand_list);
		mNameEdit = (EditText) findViewById(R.id.device_config_type_Edt);
		mEditContentView = findViewById(R.id.device_config_type_Edt_linear);

		// Title and hint selection: code "02" without a brand uses the second-class texts, "02"
		// with a brand the third-class texts, any other code with a brand the type texts, and
		// otherwise the default title set above.
		if ("02".equals(mCode)) {// 一级品牌和二级品牌要区分开
			topBarHodler.setTitleContent(R.string.attach_controller_edit_stbSecondClazzTitle);
			mNameEdit.setHint(R.string.attach_controller_edit_stbSecondClazzHint);
		}
		if (mBrand != null) {
			if ("02".equals(mCode)) {
				topBarHodler.setTitleContent(R.string.attach_controller_edit_stbThridClazzTitle);
				mNameEdit.setHint(R.string.attach_controller_edit_stbThridClazzHint);
			} else {
				topBarHodler.setTitleContent(R.string.attach_controller_type_title);
				mNameEdit.setHint(R.string.attach_controller_type_hint);
			}
		}

		contactsListView.setOnItemClickListener(onItemClickListener); // listview的点击事件
		mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 编辑品牌名称的输入框的处理事件

					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// The action is consumed only for DONE or IME_NULL; the length check is
						// inclusive, so "A" is rejected while "AB" and a 30-character name are
						// returned.
						boolean mRet = false;
						if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
							hideSoftInputWindow(v);
							String content = v.getText().toString();
							if (TextUtils.isEmpty(content)) {
								showToastMessage(getResources().getString(R.string.device_config_type_name_empty), 0);
								mRet = true;
							} else if (content.length() < 2 || content.length() > 30) {
								showToastMessage(getResources().getString(R.string.device_config_type_name_length), 0);
								mRet = true;
							} else {
								doSaveInfo(v.getText().toString()); // 返回当前输入的信息
								mRet = true;
							}
						}
						return mRet;
					}
				});
		// The adapter wraps the mItemInfo list itself, so rows appended later in refreshStart
		// appear after notifyDataSetChanged.
		adapter = new AttachBrandSelectAdapter(this, R.layout.attach_controller_brand_list_item, mItemInfo); // 初始化
		// listViewadapter

		if ("1".equals(mTemplateType)) { // 模板类型为"1"时不可以编辑，并且隐藏底部编辑框
			mNameEdit.setEnabled(false);
			mEditContentView.setVisibility(View.GONE);
		}
		refreshTemplateByCode(mCode);
	}

	private void refreshTemplateByCode(String mCode) {
		// Visitors never trigger a network fetch and see only what is already stored locally.
		if (isVisitor()) { // 如果是游客，直接读取已有信息
			refreshStart();
		} else { // 如果不是游客，首次需要启动异步任务刷新信息
			// For template type "1" and code "01" the key is "1_01"; a missing template extra
			// yields "null_01".
			String key = mTemplateType + "_" + mCode; // 作为标识区分是否需要重新刷后台的数据
			if (!stateMap.containsKey(key)) {
				showProgressDialog("loading");
				RefreshAttachBrandInfoAsyncTask refreshAttachBrandInfo = new RefreshAttachBrandInfoAsyncTask(this,
						m_handler);
				// Task arguments are positional: category code, session id, then template type.
				refreshAttachBrandInfo.execute(mCode, eaApp.getCurUser().getSessionId(), mTemplateType);
				// The key is stored as false before the task finishes. Reopening the page while a
				// load is pending then reads local data instead of starting a second task. Case
				// ATTACH_REFRESH_SUCC sets the key to true, and case NETWORK_ERROR or
				// ATTACH_REFRESH_FAIL removes it so the next visit fetches again.
				stateMap.put(key, false);
			} else {
				refreshStart();
			}

		}
	}

	/**
	 * Loads matching records into lisInfo, casts each to AttachControllerBrandInfo, and copies key
	 * and name into an item; without a brand the key and second-class name are used, with one the
	 * type key and third-class name.
	 */
	private void refreshStart() {
		AttachRemoteController mController = new AttachRemoteController(this);
		List<AbstractVO> lisInfo = new ArrayList<AbstractVO>();
		mController.queryBrandInfoByKey(lisInfo, mCode, mBrand, mTemplateType);
		for (AbstractVO mVO : lisInfo) {
			AttachControllerBrandInfo mInfo = (AttachControllerBrandInfo) mVO;
			AttachBrandItemInfo mAttachBrandItemInfo = new AttachBrandItemInfo();
			String key, name;
			if (TextUtils.isEmpty(mBrand)) {
				key = mInfo.getKey();
				name = mInfo.getSecondClazz();
			} else {
				key = mInfo.getTypeKey();
				name = mInfo.getThridClazz();
			}
			mAttachBrandItemInfo.setKey(key); // 分类名称拼成A-Z
			mAttachBrandItemInfo.setName(name); // 存放品牌名称
			mkeys.add(key);
			mItemInfo.add(mAttachBrandItemInfo);
		}
		adapter.setKeys(mkeys);
		// The adapter is attached to the list and the letter menu is wired only when at least one
		// item exists.
		if (mItemInfo.size() > 0) {
			setupContactsListView();
			setAlpabetListener();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 将选中的信息作为结果返回并关闭页面。
	 * 
	 * @param name
	 */
	private void doSaveInfo(String name) {
		// Both the edit field and a list tap end here, closing the page with RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("SHARETEXT", name);
		setResult(RESULT_OK, intent);
		doFinish();
	}

	/**
	 * set up listView adapter
	 */
	private void setupContactsListView() {
		// This is the only place the adapter is set on the list view.
		contactsListView.setAdapter(adapter);
		contactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try {
					// Finds the section of the first visible row from its key and treats the
					// section number as an index into alphabet, so section 1 shows "A" and the
					// next section is looked up by "B".
					AttachBrandItemInfo mInfo = mItemInfo.get(firstVisibleItem);
					int section = adapter.getSectionForPosition(mInfo.getKey()); // 第一个可见item的分组
					// The section number is used as an index into alphabet. Out-of-range values
					// are left to the catch block below.
					int nextSecPosition = section + 1 < alphabet.length()
							? adapter.getPositionForSection(String.valueOf(alphabet.charAt(section + 1))) : -1; // 下一个分组的位置
					// When the top row changes, the title margin is cleared and its letter
					// refreshed, which also restores the previous letter while scrolling back up.
					if (firstVisibleItem != lastFirstVisibleItem) { // 第一个可见item变化时重置title
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
						params.topMargin = 0;
						titleLayout.setLayoutParams(params);
						title.setText(String.valueOf(alphabet.charAt(section))); // 主要是为了向上推的时候将title的改成上一个字母的开头
					}
					// Only when the next section begins right below the first visible row can its
					// header push the pinned title.
					if (nextSecPosition == firstVisibleItem + 1) { // nexSecPosition为下一个字母Item的位置
						View childView = view.getChildAt(0); // 拿到第一个childView,用来判断当前childView距离title的距离，决定是否会推动title向上走。
						if (childView != null) {
							int titleHeight = titleLayout.getHeight();
							int bottom = childView.getBottom(); // 拿到第一个item的底部
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams(); // 布局中参数
							if (bottom < titleHeight) { // 第一个item的底部高于title高度时，title被向上推
								// With a title height of 60 and a first-row bottom of 40,
								// topMargin becomes -20 and the title slides up by that much.
								float pushedDistance = bottom - titleHeight;
								params.topMargin = (int) pushedDistance;
								titleLayout.setLayoutParams(params);
							} else {
								if (params.topMargin != 0) {
									params.topMargin = 0;
									titleLayout.setLayoutParams(params);
								}
							}
						}
					}
					// Stored so the reset above runs only when the top row actually changes.
					lastFirstVisibleItem = firstVisibleItem;

				} catch (Exception e) { // 索引可能越界，这里只打印异常
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 设置字母listener
	 */
	private void setAlpabetListener() {
		mLetterListView.setOnTouchingLetterChangedListener(new LetterMenuView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(int index, String letter, int state) {

				try {
					int position = 0;
					// Index 0 leaves position at 0, so the list jumps to its top.
					if (index > 0) {
						position = adapter.getPositionForSection(letter);
					}
					switch (state) {

					case -3:
						sectionToastLayout.setVisibility(View.VISIBLE);
						sectionToastText.setText(letter);
						contactsListView.setSelection(position); // 将列表滚动到当前字母所对应的位置
						break;
					case -2:
						sectionToastText.setText(letter);
						contactsListView.setSelection(position);
						break;
					case -1:
						sectionToastLayout.setVisibility(View.GONE);

						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 获取字母keyName
	 * 
	 * @param sortKeyString
	 * @return 大写首字母，非字母时返回"#"
	 */
	private String getSortKey(String sortKeyString) {
		// Uppercases the first character: "apple" gives "A", "3d" gives "#"; an empty string makes
		// substring throw.
		String key = sortKeyString.substring(0, 1).toUpperCase();
		if (key.matches("[A-Z]")) {
			return key;
		} else {
			return "#";
		}
	}

	/**
	 * 初始化消息处理
	 */
	@Override
	protected void initMessageHandler() {
		// Messages from the refresh task carry a key in "msg"; the handler updates stateMap with
		// that key so refreshTemplateByCode knows whether to fetch again.
		m_handler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle msgData = msg.getData();
				String mSucMsg;
				switch (what) {
				case ConstantInterface.ATTACH_REFRESH_SUCC:// 遥控器品牌刷新成功
					mSucMsg = msgData.getString("msg");
					// Marks the fetch done, then rebuilds the list from local data before closing
					// the progress dialog.
					stateMap.put(mSucMsg, true);
					refreshStart();
					disProgressDialogWithoutToast("");
					break;
				case ConstantInterface.USER_OFFLINE:// 登陆信息过期，服务器返回的异常
					mSucMsg = msgData.getString("msg");
					showLogout(mSucMsg);
					break;
				case ConstantInterface.NETWORK_ERROR:
				case ConstantInterface.ATTACH_REFRESH_FAIL:// 刷新失败
					mSucMsg = msgData.getString("msg");
					// Removing the entry lets the next visit start a new fetch instead of reading
					// empty local data.
					stateMap.remove(mSucMsg);
					disProgressDialogWithoutToast("");
					break; 
				}
			}

		};

	}

	/**
	 * Only the left image button does anything: it closes the page without setting a result.
	 */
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

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Uses the tapped position directly on mItemInfo, which works because the adapter
			// shows that same list in the same order.
			AttachBrandItemInfo info = mItemInfo.get(position);
			doSaveInfo(info.getName());
		}
	};

}
