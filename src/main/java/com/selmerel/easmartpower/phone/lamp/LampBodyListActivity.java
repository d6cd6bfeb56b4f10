/*
 * Shows a selectable list of infrared accessories and stores the chosen dids on the app's current
 * infrared info. onCreate runs initView, then initData, which starts an async task that fills
 * curInfraredList and posts LAMP_GETINFRARED to m_handler. The handler then builds the adapter,
 * marking dids already linked when the request code is 261. Taps toggle flags held by the adapter.
 * The Complete text runs save and the back image runs doFinish, and both collect the flags into
 * selectedDids. With request 261 they return RESULT_OK; otherwise they seed defaults and open
 * LampBodyActivity.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.selmerel.adapter.lamp.LampInfraredListAdapter;
import com.selmerel.asynctask.lamp.LampGetInfraredListAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.MyListView;
import com.velneria.vo.asyncJson.lamp.JsonLampInfrareListInfo;
import com.velneria.vo.lamp.LampInfrareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 人体红外列表
 */
public class LampBodyListActivity extends BaseActivity {

	/**列表**/
	private MyListView lamp_body_listview;
	/**红外配件列表数据**/
	private List<JsonLampInfrareListInfo> curInfraredList;
	/**选中列表项**/
	private List<Boolean> isSelects;
	/**选中的红外配件did**/
	private List<String> didList;
	/**列表适配器**/
	private LampInfraredListAdapter adapter;
	/**无设备提示图片**/
	private ImageView empty_img;
	/**红外设备**/
	private LampInfrareInfo curInfrareInfo;
	/**已关联的红外配件did**/
	private String[] dids;
	/**已选择的红外配件did**/
	private String[] selectedDids;
	/**请求码**/
	private int requestCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamp_body_list);
		initView();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.GONE);
		topBarHodler.setRightTextContent(getResources().getString(R.string.devicelist_completeStr));
		topBarHodler.setTitleContent(getResources().getString(R.string.lamp_body_list_title));
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		lamp_body_listview = (MyListView) findViewById(R.id.lamp_body_listview);
		empty_img = (ImageView) findViewById(R.id.empty_img);
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Defaults to 0 when the launching intent carries no "REQUEST" extra, which sends save and
		// doFinish down the new-setup branch.
		requestCode = getIntent().getIntExtra("REQUEST", 0);
		curInfrareInfo = eaApp.getCurInfrareInfo();
		// 编辑已有红外时带入已关联的did
		if(requestCode==261){
			dids = eaApp.getCurInfrareInfo().getDids();
		}
		curInfraredList = new ArrayList<JsonLampInfrareListInfo>();
		isSelects = new ArrayList<Boolean>();
		didList = new ArrayList<String>();
		refreshInfraredList();
	}
	
	/**
	 * 刷新红外配件列表
	 */
	private void refreshInfraredList(){
		// The task fills curInfraredList in place; the list is only read after the LAMP_GETINFRARED message
		// triggers refreshListComplate.
		LampGetInfraredListAsyncTask getInfraredListTask = new LampGetInfraredListAsyncTask(LampBodyListActivity.this, m_handler, curInfraredList);
		// The current user's session id is the task's only argument; progress, errors and
		// completion all come back as messages on m_handler.
		getInfraredListTask.execute(curUser.getSessionId());
	}
	
	/**
	 * 刷新配件列表
	 */
	private void refreshListComplate(){
		// dids stays null unless requestCode was 261, so only that path hands the adapter
		// already-linked dids to preselect.
		adapter = new LampInfraredListAdapter(this, curInfraredList, dids);
		lamp_body_listview.setAdapter(adapter);
		adapter.setOnLampInfraredAdapterListener(infraredAdapterListener);
		// The empty image is hidden first and shown again only when the loaded list has no
		// entries; the Complete text appears only when there is something to select.
		empty_img.setVisibility(View.GONE);
		if(curInfraredList.size()>0){
			topBarHodler.setRightTextVisibility(View.VISIBLE);
		}else {
			empty_img.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
			public void handleMessage(Message msg) {
				int what = msg.what;
				Bundle data = msg.getData();
				String info = data.getString("msg");
				switch (what) {
				case 1:// 开始进度条
					showProgressDialog(data);
					break;
				case 4:// 结束进度条
				case ConstantInterface.NETWORK_ERROR:// 错误信息
					dismissProgressDialog(info);
					break;
				case ConstantInterface.USER_OFFLINE:// 退出提示
					showLogout(info);
					break;
				case ConstantInterface.LAMP_GETINFRARED:// 红外列表加载完成
					// Any exception from dismissing the dialog or building the adapter is
					// swallowed here, so the screen stays up without a list instead of the handler
					// throwing.
					try {
						dismissProgressDialog("");
						refreshListComplate();
					}catch (Exception e) {}
					break;
				}
			}
		};
	}
	
	/**
	 * 监听适配器
	 */
	LampInfraredListAdapter.OnLampInfraredAdapterListener infraredAdapterListener = new LampInfraredListAdapter.OnLampInfraredAdapterListener() {
		@Override
		public void onSelectInfraredClicked(int position) {
			// Copies the adapter's current flags, flips the one at position and pushes the list
			// back, so each tap toggles: flags [false,true] tapped at 0 become [true,true].
			isSelects.clear();
			isSelects.addAll(adapter.getSelectDids());
			isSelects.set(position, !isSelects.get(position));
			adapter.setData(isSelects);
			adapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * 获取选择的红外
	 * @return
	 */
	private boolean getSelectDids(){
		boolean flag = false;
		if(adapter==null){
			return flag;
		}
		// Flags are index-aligned with curInfraredList, so flag i picks the did of entry i. The
		// method returns true only when at least one did was gathered, and returns false while the
		// adapter is still null before loading finishes.
		isSelects.clear();
		isSelects.addAll(adapter.getSelectDids());
		for (int i = 0; i < isSelects.size(); i++) {
			if(isSelects.get(i)){
				didList.add(curInfraredList.get(i).getDid());
			}
		}
		if(didList.size()>0){
			flag = true;
			// Copies the collected dids into an array because the infrared info's setDids takes a
			// String array.
			selectedDids = new String[didList.size()];
			for (int j = 0; j < didList.size(); j++) {
				selectedDids[j] = didList.get(j);
			}
		}
		return flag;
	}
	
	TopBarViewHolder.OnTopButtonClickedListener topButtonClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {
		@Override
		public void onRightTextBtnClicked() {
			save();
		}
		
		@Override
		public void onRightImgBtnClicked() {}
		
		@Override
		public void onLeftTextBtnClicked() {}
		
		@Override
		public void onLeftImgBtnClicked() {
			doFinish();
		}
	};
	
	/**
	 * 保存数据
	 */
	@Override
	public void doFinish() {
		// If nothing is selected, the back button just finishes without changing curInfrareInfo.
		if(getSelectDids()){
			curInfrareInfo.setDids(selectedDids);
			if(requestCode==261){
				setResult(RESULT_OK);
				setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
			}else {
				// For a new setup this seeds the color from the current lamp, enable "0", on and
				// off times "00:00:00" and delay "10" before opening LampBodyActivity.
				curInfrareInfo.setColor(eaApp.getCurLampInfo().getColorInfo());
				curInfrareInfo.setEnable("0");
				curInfrareInfo.setOnTime("00:00:00");
				curInfrareInfo.setOffTime("00:00:00");
				curInfrareInfo.setDelay("10");
				doStartActivity(this, LampBodyActivity.class);
			}
		}
		super.doFinish();
	}
	
	/**
	 * 保存
	 */
	public void save(){
		// With an empty list Complete simply closes. With entries but none selected it shows a
		// toast and keeps the screen open.
		if(curInfraredList.size()>0){
			if(getSelectDids()){
				curInfrareInfo.setDids(selectedDids);
				if(requestCode==261){
					setResult(RESULT_OK);
					setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
				}else {
					curInfrareInfo.setColor(eaApp.getCurLampInfo().getColorInfo());
					curInfrareInfo.setEnable("0");
					curInfrareInfo.setOnTime("00:00:00");
					curInfrareInfo.setOffTime("00:00:00");
					curInfrareInfo.setDelay("10");
					doStartActivity(this, LampBodyActivity.class);
				}
				// Calls the base doFinish directly, bypassing this class's override, which would
				// collect and apply the selection a second time.
				super.doFinish();
			}else {
				showToastMessage("请选择人体红外配件", 1);
			}
		}else {
			super.doFinish();
		}
	}
	
}
