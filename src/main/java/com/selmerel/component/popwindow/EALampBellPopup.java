/*
 * Shows a full-screen ringtone picker that lists the names passed in by the caller, one check box
 * per row. Tapping a row or checking its box stores the row's index and name, plays a preview from
 * the bundled raw sound, and refreshes the list so the only checked row is the selected one. The
 * OK button reports the stored name through SelectBellSucessListener only once some row has been
 * selected, and Cancel reports cancellation. Both buttons release the preview player, as does the
 * end of playback. setMusic preselects a row by name before the user picks one.
 */
package com.selmerel.component.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.MyListView;

public class EALampBellPopup extends PopupWindow implements OnClickListener {
	private Context _Context;

	private View mContentView;

	private MyListView bell_list;

	private Button btn_ok;
	private Button btn_cancel;

	private SelectBellSucessListener _listener;

	private LampBellAdapter adapter;

	// 播放取消铃声
	private MediaPlayer mPlayer;

	/**
	 * Stored as the caller's array reference; each entry is one row, and row position equals array
	 * index.
	 */
	private String mTxtMusic[];
	// 当前铃声名称
	private String curMusicName;
	/**
	 * Position of the selected row, or -1 while nothing is selected; getView checks only the row
	 * whose position equals it.
	 */
	private int index = -1;

	public EALampBellPopup(Context context, SelectBellSucessListener listener,
			String[] musics) {
		super(context);
		_Context = context;
		mTxtMusic = musics;
		_listener = listener;
		mContentView = LayoutInflater.from(context).inflate(
				R.layout.lamp_dialog_bell, null);
		mContentView.setVisibility(View.VISIBLE);

		bell_list = (MyListView) mContentView.findViewById(R.id.bell_list);

		adapter = new LampBellAdapter(_Context);
		bell_list.setAdapter(adapter);

		btn_ok = (Button) mContentView.findViewById(R.id.btn_ok);
		btn_cancel = (Button) mContentView.findViewById(R.id.btn_cancel);

		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		setContentView(mContentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);

		setFocusable(true);

		setAnimationStyle(R.style.PopupAnimation);
		// 设置背板
		int color = ResourcesUtil
				.getColor(context, R.color.bg_color_shake_bg);
		ColorDrawable dw = new ColorDrawable(color);
		setBackgroundDrawable(dw);

		update();
	}

	/**
	 * The player is created lazily because releaseBell nulls it after each playback; seekTo(0)
	 * restarts the sound if a second row is tapped while the first preview is still playing.
	 */
	public void playBell() {
		// 播放铃声
		if (mPlayer == null) {
			mPlayer = MediaPlayer.create(_Context, R.raw.small_apple);
		}

		try {
			mPlayer.setLooping(false);
			mPlayer.seekTo(0);
			mPlayer.start();
		} catch (Exception e) {

		}

		// Releasing on completion clears the field, so the next playBell builds a fresh player
		// instead of reusing a released one.
		mPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				releaseBell();
			}
		});

	}

	/**
	 * The null check lets OK, Cancel and playback completion all call this in any order without a
	 * second release.
	 */
	private void releaseBell() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * Linear scan in which the last match wins; for names {"A","B","A"} and "A", index ends as 2.
	 * With no match, index keeps its earlier value, -1 if never set.
	 */
	public void setMusic(String musicName) {
		curMusicName = musicName;
		for (int i = 0; i < mTxtMusic.length; i++) {
			if (mTxtMusic[i].equals(curMusicName)) {
				index = i;
			}
		}
		adapter.notifyDataSetChanged();
	}

	public class LampBellAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public LampBellAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mTxtMusic.length;
		}

		@Override
		public Object getItem(int position) {
			// The item is just the position; rows read their names straight from mTxtMusic.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled: a new row is inflated only when no old view is offered, and its
			// child views are cached in a ViewHolder tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.lamp_bell_list_item,
						null);
				holder = new ViewHolder();

				holder.linear = (RelativeLayout) convertView
						.findViewById(R.id.linear);
				holder.bell_name = (TextView) convertView
						.findViewById(R.id.bell_name);
				holder.check_bell = (CheckBox) convertView
						.findViewById(R.id.check_bell);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.bell_name.setText(mTxtMusic[position]);
			
			// The old listener is removed before setChecked, so restoring a recycled row's state
			// does not fire the previous row's listener and replay the sound.
			holder.check_bell.setOnCheckedChangeListener(null);
			if (position == index) {
				holder.check_bell.setChecked(true);
			} else {
				holder.check_bell.setChecked(false);
			}
			
			holder.linear.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					index = position;
					curMusicName = mTxtMusic[index];
					// 播放铃声
					playBell();
					// Rebinding every visible row unchecks all rows except the one at the new
					// index.
					adapter.notifyDataSetChanged();
				}
			});

			// Only a check moves the selection; an uncheck leaves index and curMusicName
			// unchanged.
			holder.check_bell.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isCheck) {
					if (isCheck) {
						index = position;
						curMusicName = mTxtMusic[index];
						playBell();
						adapter.notifyDataSetChanged();
					}
				}
			});

			return convertView;
		}
	}

	class ViewHolder {
		TextView bell_name = null;
		CheckBox check_bell = null;
		RelativeLayout linear = null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			// With no selection the click does nothing, and neither button dismisses the popup
			// here.
			if (index != -1) {
				// 设置铃声
				_listener.selectSuccess(curMusicName);
				releaseBell();
			}
			break;
		case R.id.btn_cancel:
			_listener.selectCancel();
			releaseBell();
			break;
		}
	}

	public interface SelectBellSucessListener {
		public void selectSuccess(String musicName);

		public void selectCancel();
	}
}
