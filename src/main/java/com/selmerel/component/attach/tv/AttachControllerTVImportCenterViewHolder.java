/*
 * Wraps a combined TV controller pad: arrows, ok, mute, menu, P+/P-, V+/V- and a power button. It
 * takes the view it is given as the container rather than looking one up inside it. The buttons
 * mix ImageButton and Button types, so the map holds plain Views keyed by position number, and
 * clicks go to one OnControllerKeyClickedListener with the position parsed from the view's tag.
 * setState stores a state and restyles every mapped button through AttachManager.validButtonState.
 * The power button doubles as otherView, which addView can replace and isStudyComplete reads.
 */
package com.selmerel.component.attach.tv;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;

import com.selmerel.commons.AttachManager;
import com.selmerel.controller.attach.AttachImageController;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnControllerKeyClickedListener;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * TV上带有的按钮操作
 *
 */
public class AttachControllerTVImportCenterViewHolder {
	
	public static final int position_up = 26;
	public static final int position_down = 27;
	public static final int position_left = 28;
	public static final int position_right = 29;
	public static final int position_mute = 6;
	public static final int position_ok = 5;
	public static final int position_enter = 7;
	public static final int position_power = 0;
	
	/**
	 * AV/TV, number and the three custom positions (11 to 13) get no button from initView, so
	 * values for them are ignored unless addView registers one.
	 */
	public static final int position_avtv = 8;
	public static final int position_pplus = 1;
	public static final int position_pminus = 2;
	public static final int position_vplus = 3;
	public static final int position_vminus = 4;
	public static final int position_number = 9;
	public static final int position_menu = 10;
	//可自定义三个按钮
	public static final int position_buttona = 11;
	public static final int position_buttonb = 12;
	public static final int position_buttonc = 13;

	private View contentView;

	private ImageButton upBtn;

	private ImageButton downBtn;

	private ImageButton leftBtn;

	private ImageButton rightBtn;

	private ImageButton okBtn;

	private ImageButton muteBtn;

	/**
	 * Starts as the power button, then becomes whichever button addView last received.
	 */
	private ImageButton otherView;

	private Button pplusBtn;

	private Button pminusBtn;

	private Button vplusBtn;

	private Button vminusBtn;
	
	private Button menuBtn;

	/**
	 * Holds both Button and ImageButton entries, hence the View type;
	 * AttachManager.validButtonState receives a plain View.
	 */
	private Map<Integer, View> components;

	/**
	 * 0 until setState runs; passed unchanged to AttachManager.validButtonState.
	 */
	private int state;

	private OnControllerKeyClickedListener keyClickedListener;

	private OnClickListener clickedListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A null or non-numeric tag, or an exception from the listener, is only printed, so
			// that click is dropped.
			try {
				String tag = v.getTag().toString();
				int position = Integer.parseInt(tag);
				if (keyClickedListener != null) {
					keyClickedListener.onKeyClicked(v, position);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			String tag = v.getTag().toString();
			int position = Integer.parseInt(tag);
			if (keyClickedListener != null) {
				keyClickedListener.onKeyLongClicked(v, position);
			}
			return false;
		}
	};

	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int what = event.getAction();
			String tag = v.getTag().toString();
			int position = Integer.parseInt(tag);
			switch (what) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (keyClickedListener != null) {
					keyClickedListener.onKeyCanceled(v, position);
				}
				break;

			default:
				break;
			}
			return false;
		}
	};

	public AttachControllerTVImportCenterViewHolder(View parentView) {
		// parentView itself is the container; a null one skips initView and leaves components
		// null, so the other methods need a non-null view.
		contentView = parentView;
		if (contentView != null) {
			initView();
		}
	}

	private void initView() {
		okBtn = (ImageButton) contentView
				.findViewById(R.id.attach_controller_tv_okBtn);
		downBtn = (ImageButton) contentView
				.findViewById(R.id.attach_controller_tv_down);
		upBtn = (ImageButton) contentView
				.findViewById(R.id.attach_controller_tv_up);
		leftBtn = (ImageButton) contentView
				.findViewById(R.id.attach_controller_tv_left);
		rightBtn = (ImageButton) contentView
				.findViewById(R.id.attach_controller_tv_right);
		muteBtn = (ImageButton) contentView
				.findViewById(R.id.attach_controller_tv_mute);
		pplusBtn = (Button) contentView
				.findViewById(R.id.attach_controller_tv_pplus);
		pminusBtn = (Button) contentView
				.findViewById(R.id.attach_controller_tv_pminus);
		vplusBtn = (Button) contentView
				.findViewById(R.id.attach_controller_tv_vplus);
		vminusBtn = (Button) contentView
				.findViewById(R.id.attach_controller_tv_vminus);
		menuBtn = (Button) contentView
				.findViewById(R.id.attach_controller_tv_menu);
		otherView = (ImageButton) contentView
				.findViewById(R.id.attach_controller_tv_power);// 开关键
		
		components = new HashMap<Integer, View>();
		components.put(position_up, upBtn);
		components.put(position_down, downBtn);
		components.put(position_left, leftBtn);
		components.put(position_right, rightBtn);
		components.put(position_ok, okBtn);
		components.put(position_mute, muteBtn);
		components.put(position_menu, menuBtn);
		components.put(position_pplus, pplusBtn);
		components.put(position_pminus, pminusBtn);
		components.put(position_vplus, vplusBtn);
		components.put(position_vminus, vminusBtn);
		// Power is keyed at 0 and also held as otherView, so it is both mapped and the button the
		// study check reads.
		components.put(position_power, otherView);
		

		// All twelve buttons get only click handling in this holder.
		okBtn.setOnClickListener(clickedListener);
		upBtn.setOnClickListener(clickedListener);
		downBtn.setOnClickListener(clickedListener);
		leftBtn.setOnClickListener(clickedListener);
		rightBtn.setOnClickListener(clickedListener);
		muteBtn.setOnClickListener(clickedListener);
		menuBtn.setOnClickListener(clickedListener);
		pplusBtn.setOnClickListener(clickedListener);
		pminusBtn.setOnClickListener(clickedListener);
		vplusBtn.setOnClickListener(clickedListener);
		vminusBtn.setOnClickListener(clickedListener);
		otherView.setOnClickListener(clickedListener);

		initImageView();
	}

	public void mappingKeyAndValue(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap){
		// Walks this holder's buttons, so keys without a button are ignored. Example: keys {0, 1,
		// 8} restyle power and P+ and skip AV/TV.
		Iterator<Entry<Integer, View>> iterator = components.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Integer, View> entry = iterator.next();
			int position = entry.getKey();
			if (key2ValuesMap.containsKey(position)) {
				AttachControllerKey2ValueVO tempVO = key2ValuesMap.get(position);
				View imgBtn = components.get(position);
				AttachManager.validButtonState(tempVO, imgBtn, state);
			}
		}
	}

	/**
	 * 验证对应位置上按钮图片的状态
	 * 
	 * @param key2ValuesMap
	 * @param position
	 */
	public void validSingleButtonState(
			Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap, int position) {
		if (key2ValuesMap.containsKey(position)) {
			AttachControllerKey2ValueVO tempVO = key2ValuesMap.get(position);
			View imgBtn = components.get(position);
			// The null check makes positions without a button, such as 8, do nothing.
			if (imgBtn != null) {
				AttachManager.validButtonState(tempVO, imgBtn, state);
			}

		}
	}

	public int getState() {
		return state;
	}

	public void setState(
			Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap, int state) {
		// State is stored before remapping because every restyle reads it.
		this.state = state;
		mappingKeyAndValue(key2ValuesMap);
	}

	public void setKeyClickedListener(
			OnControllerKeyClickedListener keyClickedListener) {
		this.keyClickedListener = keyClickedListener;
	}

	/**
	 * 设置动画
	 * 
	 * @param anima
	 */
	public void setAnima(Animation anima) {
		// Any duration the caller set is replaced with 500 ms.
		anima.setDuration(500);
		contentView.startAnimation(anima);
	}

	public void addView(ImageButton view, int position) {
		// Replacing otherView does not remove the power button from the map. With position 12, for
		// example, both 0 and 12 stay mapped, and isStudyComplete then reads only the new button.
		otherView = view;
		otherView.setOnClickListener(clickedListener);
		// The tag text is what clickedListener parses back into this position.
		otherView.setTag("" + position);
		components.put(position, otherView);
	}

	public void setVisibility(boolean isShown) {
		
		int visibility = isShown ? View.VISIBLE : View.GONE;
		// GONE also removes the container from layout, not just from sight.
		contentView.setVisibility(visibility);
	}

	public boolean isStudyComplete() {
		// Only otherView's enabled flag counts; the other buttons are ignored.
		return otherView.isEnabled();
	}

	public void initImageView() {
		// Reloads images for the arrows, mute and otherView, leaving out ok and the text buttons.
		// It runs once from initView, so a button added later by addView is not reloaded here
		// unless a caller calls this again.
		AttachImageController.reloadImageByState(leftBtn);
		AttachImageController.reloadImageByState(rightBtn);
		AttachImageController.reloadImageByState(upBtn);
		AttachImageController.reloadImageByState(downBtn);
		AttachImageController.reloadImageByState(muteBtn);
		AttachImageController.reloadImageByState(otherView);
	}

}
