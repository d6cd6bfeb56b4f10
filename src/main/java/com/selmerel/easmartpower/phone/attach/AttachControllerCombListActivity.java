/*
 * Shows the device list in a grid so the user can pick the device to combine with a controller,
 * marking the current choice when a MAC is passed in. The title and the current MAC come from the
 * SHARETEXT and SHAREMAC extras. A placeholder entry with MAC "invalidMac" is appended to the list
 * before the adapter is built and removed again in onDestroy. Tapping an item returns its MAC in
 * the REQUEST extra with RESULT_OK and closes the screen.
 */
package com.selmerel.easmartpower.phone.attach;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.selmerel.adapter.attach.AttachCombDeviceListAdapter;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.vo.device.DeviceInfoVO;

import java.util.List;

public class AttachControllerCombListActivity extends BaseActivity {

	private GridView gridView;
	private String combMac;
	private AttachCombDeviceListAdapter mAdapter;
	private List<DeviceInfoVO> mDevices;
	private DeviceInfoVO invalidDeviceInfo;

	@Override
	protected void initMessageHandler() {
		m_handler=new MessageHandler() {
			
			@Override
			public void handleMessage(Message msg) {
				
			}
		};
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attach_controller_add_comb_main);
		initView();
	}


	/**
	 * 初始化页面
	 */
	private void initView()
	{
		Intent intent=getIntent();
		String title=intent.getStringExtra("SHARETEXT");
		 combMac=intent.getStringExtra("SHAREMAC");
		topBarHodler=new TopBarViewHolder(this);
		topBarHodler.setTitleContent(title);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightTextContent(R.string.attach_controller_tv_Studying);
		topBarHodler.setOnTopButtonClickedListener(topClickListener);
		gridView=(GridView) findViewById(R.id.attach_add_comb_gridView);
		// A fully transparent selector hides the grid's default press highlight, leaving selection
		// display to the adapter.
		gridView.setSelector(new ColorDrawable(0x00000000));
		mDevices=eaApp.getDeviceList();
		// The placeholder is added before the adapter and the MAC search, so it shows as the last
		// tile and can be preselected like any device.
		initInValidDeviceInfo();
		mAdapter=new AttachCombDeviceListAdapter(this, mDevices,eaApp.getImgDir(),eaApp.getTemplateFolder(),eaApp.getCurUser().getSessionId());
		mAdapter.setOnAttachItemClickedListener(onAttachItemClickedListener);
		
		if(!TextUtils.isEmpty(combMac)){
			// Stays -1 when no device matches combMac, and that value is passed to the adapter as
			// is.
			int position=-1;
			int index=0;
			for (DeviceInfoVO deviceInfo : mDevices) {
				if(deviceInfo.getDeviceMac().equals(combMac)){
					position=index;
					break;
				}
				++index;
			}
			mAdapter.setSelectedPostion(position);
		}
		
		gridView.setAdapter(mAdapter);
	}

	private TopBarViewHolder.OnTopButtonClickedListener topClickListener=new TopBarViewHolder.OnTopButtonClickedListener() {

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

	private AttachCombDeviceListAdapter.OnAttachItemClickedListener onAttachItemClickedListener=new AttachCombDeviceListAdapter.OnAttachItemClickedListener() {
		
		@Override
		public void onItemClicked(int position) {
			
			// The position indexes mDevices, which includes the placeholder, so picking it returns
			// "invalidMac".
			DeviceInfoVO device=mDevices.get(position);
			Intent intent=new Intent();
			intent.putExtra("REQUEST", device.getDeviceMac());
			AttachControllerCombListActivity.this.setResult(RESULT_OK, intent);
			doFinish();

		}
	};
	
	private void initInValidDeviceInfo(){
		invalidDeviceInfo=new DeviceInfoVO();
		String imagePath=ResourcesUtil.getString(this, R.string.attach_controller_img_tvStb);
		String deviceTitle=ResourcesUtil.getString(this, R.string.attach_controller_name_invalid);
		invalidDeviceInfo.setImgPath(imagePath+".png");
		invalidDeviceInfo.setDeviceTitle(deviceTitle);
		invalidDeviceInfo.setDeviceMac("invalidMac");
		mDevices.add(invalidDeviceInfo);
	}
	
	/**
	 * Removes the same object that initInValidDeviceInfo added to the list from
	 * eaApp.getDeviceList(); any exception is swallowed.
	 */
	private void removeInValidDeviceInfo(){
		try {
			mDevices.remove(invalidDeviceInfo);
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		removeInValidDeviceInfo();
	}
}
