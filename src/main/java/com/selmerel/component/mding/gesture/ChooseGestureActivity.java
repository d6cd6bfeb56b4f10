/*
 * Lets the user pick one of six gestures for the config record whose id arrives in the launching
 * intent's extras. It loads that record plus the gesture records of the current user, shows them
 * as grid cells, and keeps the pending pick in currentChoice until the save button writes it.
 * Tapping a gesture held by a different record asks for confirmation. On yes, that record is
 * either stripped of its gesture or deleted, and the choice is saved at once. A successful save
 * returns RESULT_OK with the chosen code and, when one was displaced, the other record.
 */
package com.selmerel.component.mding.gesture;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.selmerel.base.BaseActivity;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.enums.mding.MdingPhoneFunc;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.util.Iterator;
import java.util.List;

public class ChooseGestureActivity extends BaseActivity {

	/**
	 * KEY_Id is read from the incoming extras; the other two keys name values in the result
	 * bundle.
	 */
	public static String KEY_Id = "id";
	public static String KEY_GESTURECODE = "gestureCode";
	public static String KEY_DELETEINFO = "deleteInfo";

	private MAppDataController dataController;

	private GridView gestureGridView;
	private MConfigInfoVO curConfigInfo;
	private List<MConfigInfoVO> infoList;
	private BaseAdapter gestureAdapter;
	/**
	 * Tapping the cell that is already chosen resets the choice to this value, meaning no gesture.
	 */
	private final int NO_GESTURE = 0;
	private int currentChoice = 0;
	/**
	 * Grid cell i stands for gestureCode[i]; the adapter, findInfoByGesture and the click listener
	 * all index by the same position.
	 */
	private final int[] gestureCode = { 1, 2, 3, 4, 5, 6 };
	/**
	 * While true, the cell holding the record's stored gesture gets the "current" background. It
	 * turns false once the user deselects that cell, which also re-enables the cell.
	 */
	private boolean isShowCurrentGesture = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_gesture);
		dataController = new MAppDataController(this);
		int Id = getIntent().getExtras().getInt(KEY_Id);
		curConfigInfo = dataController.queryMAppConfigInfo(Id);
		infoList = dataController.queryGestureInfo(curUser.getUserName());
		// The stored gesture starts out as the pending choice.
		currentChoice = curConfigInfo.getGesture();
		gestureGridView = (GridView) findViewById(R.id.gestures);
		gestureAdapter = new GestureAdapter();
		gestureGridView.setAdapter(gestureAdapter);
		// A transparent selector leaves the background resources set in getView as the only visual
		// state.
		gestureGridView.setSelector(new ColorDrawable(0));
		gestureGridView.setOnItemClickListener(new MyOnItemClickListener());
		
		ImageView save = (ImageView) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveResult(null);
			}
		});
		
		ImageView blank = (ImageView) findViewById(R.id.blank);
		blank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing here sets no result, so the caller sees the activity's default result.
				finish();
			}
		});
	}

	/**
	 * Linear scan returning the first record whose gesture equals the code of cell i, or null when
	 * the list is null or no record matches. The match may be the edited record itself, which is
	 * why onItemClick compares ids.
	 */
	private MConfigInfoVO findInfoByGesture(int i) {
		if (infoList != null) {
			for (MConfigInfoVO info : infoList) {
				if (info.getGesture() == gestureCode[i])
					return info;
			}
		}
		return null;
	}

	/**
	 * The chosen code is written into the record. Only a successful insert or update attaches
	 * extras to the launching intent and sets RESULT_OK, while the activity finishes either way.
	 */
	private void saveResult(final MConfigInfoVO deleteInfo) {
		curConfigInfo.setGesture(currentChoice);
		boolean flag = dataController
				.insertOrUpdateAppConfigInfo(curConfigInfo);
		if (flag) {
			Intent intent = getIntent();
			Bundle data = new Bundle();
			data.putInt(KEY_GESTURECODE, currentChoice);
			if (deleteInfo != null)
				data.putSerializable(KEY_DELETEINFO, deleteInfo);
			intent.putExtras(data);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void initMessageHandler() {
	}

	private class GestureAdapter extends BaseAdapter {

		/**
		 * Six images, one per cell, so getCount matches the length of gestureCode.
		 */
		private int[] images = { R.drawable.gesture6, R.drawable.gesture1,
				R.drawable.gesture2, R.drawable.gesture3, R.drawable.gesture4,
				R.drawable.gesture5 };

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int position) {
			// No item objects are exposed; the grid works by position only.
			return null;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new GestureImageView(ChooseGestureActivity.this);
				((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER);
			}
			((ImageView) convertView).setImageResource(images[position]);
			// A cell whose code is held by any loaded record is set disabled, including the edited
			// record's own gesture.
			Boolean enable = findInfoByGesture(position) == null;
			convertView.setEnabled(enable);
			// Example: stored gesture 3 sits at index 2. Tapping that cell while it is chosen sets
			// currentChoice to 0 and isShowCurrentGesture to false. This branch then re-enables
			// it, and its background falls to unselected.
			if (gestureCode[position] == curConfigInfo.getGesture()
					&& !isShowCurrentGesture) {
				convertView.setEnabled(true);
			}
			// Background priority: pending choice first, then the stored gesture while it is still
			// shown, otherwise unselected.
			if (gestureCode[position] == currentChoice) {
				convertView.setBackgroundResource(R.drawable.gesture_bg_selected);
			} else if (gestureCode[position] == curConfigInfo.getGesture()
					&& isShowCurrentGesture) {
				convertView.setBackgroundResource(R.drawable.gesture_bg_current);
			} else {
				convertView.setBackgroundResource(R.drawable.gesture_bg_unselected);
			}
			
			return convertView;
		}

		private class GestureImageView extends ImageView {

			public GestureImageView(Context context) {
				super(context);
			}

			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Always measures as a 100dp square, ignoring the specs offered by the grid.
				setMeasuredDimension(dip2px(100), dip2px(100));
			}

			private int dip2px(float dpValue) {
				final float scale = getContext().getResources()
						.getDisplayMetrics().density;
				// Rounds to the nearest pixel: 100dp at density 1.5 gives 150.0 + 0.5 = 150.5,
				// which truncates to 150.
				return (int) (dpValue * scale + 0.5f);
			}
		}
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		private MConfigInfoVO curChoiceConfigInfo;
		private int curPosition;

		@Override
		public void onItemClick(AdapterView<?> parent, android.view.View view,
				int position, long id) {
			curChoiceConfigInfo = findInfoByGesture(position);

			// Three cases: tapping the current choice clears it; a code held by another record
			// asks to replace it; anything else becomes the new choice.
			if (currentChoice == gestureCode[position]) {
				if (gestureCode[position] == curConfigInfo.getGesture()) {
					isShowCurrentGesture = false;
				}
				currentChoice = NO_GESTURE;
				gestureAdapter.notifyDataSetChanged();
			} else if (curChoiceConfigInfo != null
					&& curChoiceConfigInfo.getId() != curConfigInfo.getId()) {
				// Saved so the dialog callback, which runs later, still knows the tapped cell.
				curPosition = position;
				final String message = "该手势已被“"
						+ curChoiceConfigInfo.getTitle() + "”设置，是否将其替换？";
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChooseGestureActivity.this);
				builder.setMessage(message)
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// A displaced record with this function name is kept but
										// its gesture is set to -1. Any other displaced record is
										// deleted, and the new choice is saved only when that
										// deletion succeeds. Both paths save immediately and
										// return the displaced record.
										if (MdingPhoneFunc.vController
												.equals(curChoiceConfigInfo
														.getFunctionName())) {
											curChoiceConfigInfo.setGesture(-1);
											dataController
													.insertOrUpdateFunctionInfo(curChoiceConfigInfo);
											currentChoice = gestureCode[curPosition];
											saveResult(curChoiceConfigInfo);
										} else {
											boolean flag = dataController
													.deleteAppInfo(curChoiceConfigInfo);
											if (flag) {
												currentChoice = gestureCode[curPosition];
												saveResult(curChoiceConfigInfo);

											}
										}
									}
								}).setNegativeButton("否", null);
				AlertDialog ad = builder.create();
				// The dialog cannot be dismissed by tapping outside it, only by one of its
				// buttons.
				ad.setCanceledOnTouchOutside(false);
				ad.show();

			} else {
				// Reached for a free code, or one held only by the edited record itself; only the
				// pending choice and the grid change.
				currentChoice = gestureCode[position];
				gestureAdapter.notifyDataSetChanged();
			}
		}

	}

}
