package com.selmerel.easmartpower.phone.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One event of the camera's event list, opened from the list (extras "event_type", "event_time",
 * "event_uuid", "event_time2"). Opening it counts as having seen the event: the list gets the
 * event's "event_uuid" back and marks it read.
 */
public class CameraPlaybackActivity extends BaseActivity implements TopBarViewHolder.OnTopButtonClickedListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_playback);
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setTitleContent(R.string.camera_eventlist_title);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setRightImgBtnVisibility(View.GONE);
		topBarHodler.setRightTextVisibility(View.GONE);
		topBarHodler.setOnTopButtonClickedListener(this);

		Bundle extras = getIntent().getExtras();
		long time = extras == null ? 0 : extras.getLong("event_time");
		TextView timeTv = (TextView) findViewById(R.id.camera_playback_time);
		timeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));

		Intent result = new Intent();
		result.putExtra("event_uuid", extras == null ? null : extras.getString("event_uuid"));
		setResult(RESULT_OK, result);
	}

	@Override
	protected void initMessageHandler() {
	}

	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
	}
}
