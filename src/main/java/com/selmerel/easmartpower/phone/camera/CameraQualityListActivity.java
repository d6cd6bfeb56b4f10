/*
 * Shows one of four option lists loaded from string-array resources, with the list chosen by the
 * integer "REQUEST" extra and the entry at index "REQUEST_OTHER" marked as selected. Tapping a row
 * moves the selection and redraws the list. Leaving by the top-bar left button or the back key
 * returns the chosen index with RESULT_OK. init must run after setContentView because it looks up
 * the list view.
 */
package com.selmerel.easmartpower.phone.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.selmerel.adapter.camera.CameraQualityAdapter;
import com.selmerel.base.BaseActivity;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.MyListView;

public class CameraQualityListActivity extends BaseActivity   {

	private  MyListView listView;

	private String[] m_qualityList = null;
	private String[] m_environmentList = null;
	private String[] m_motionDetectionList = null;
	private String[] m_recordingModeList = null;
	private String[] mList=null;
	private CameraQualityAdapter adapter;
	/**
	 * Holds the incoming code that picks which list and title to show.
	 */
	private int requestCode = -1;
	/**
	 * Starts as the incoming preselected index and is sent back as the result, so it always
	 * reflects the last tap.
	 */
	private int selectIndex =0;
	private String selectValue = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_quality_list);
		init();
	}

	private void init() {
		requestCode = getIntent().getIntExtra("REQUEST",0);
		selectIndex = getIntent().getIntExtra("REQUEST_OTHER",0);
		topBarHodler = new TopBarViewHolder(this); 
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);

		m_qualityList = getResources().getStringArray(R.array.camera_video_quality);
		m_environmentList = getResources().getStringArray(R.array.camera_environment_mode);
		m_recordingModeList = getResources().getStringArray(R.array.camera_recording_mode);
		m_motionDetectionList = getResources().getStringArray(R.array.camera_motion_detection);

		// 4097 shows quality, 4098 environment, 4099 motion detection and 4100 recording mode.
		if(requestCode == 4097){
			mList = m_qualityList;
			topBarHodler.setTitleContent(R.string.camera_advanced_setting_quality);
		}else if(requestCode == 4098){
			mList = m_environmentList;
			topBarHodler.setTitleContent(R.string.camera_advanced_setting_environment);
		}else if(requestCode == 4099){
			mList = m_motionDetectionList;
			topBarHodler.setTitleContent(R.string.camera_advanced_setting_motion_detection);
		}else if(requestCode == 4100){
			mList = m_recordingModeList;
			topBarHodler.setTitleContent(R.string.camera_advanced_setting_video_mode);
		}
		// The adapter is given the selected string rather than the index, so it marks the matching
		// row by value.
		selectValue = mList[selectIndex];
		listView = (MyListView) findViewById(R.id.quality_listview);
		adapter = new CameraQualityAdapter(this, mList,selectValue);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions run one ahead of array indices, so tapping position 3 selects
				// mList[2].
				selectIndex = position-1;
				selectValue = mList[position-1];
				adapter.setData(selectValue);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initMessageHandler() {

	}

	TopBarViewHolder.OnTopButtonClickedListener topButtonClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {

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
			quit();
		}

	};
	private void quit() {
		Intent intent = new Intent();
		// Reuses the "REQUEST" key, but the value here is the selected index, not the request
		// code.
		intent.putExtra("REQUEST", selectIndex);
		setResult(RESULT_OK, intent);
		finish();
	} 

@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	if(keyCode == KeyEvent.KEYCODE_BACK){
		quit();
		// quit already finishes the activity, and returning false skips the default back handling.
		return false;
	}
	return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Every close path, including quit, passes through here, so setAnim runs after each
		// finish.
		setAnim(0);
	}
	
}
