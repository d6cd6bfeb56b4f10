/*
 * Wraps the TV controller's image-button pad (four arrows, ok, mute and enter) under one container
 * and keys each button by position number in a map. Clicks go to one
 * OnControllerKeyClickedListener with the position parsed from the clicked view's tag. setState
 * stores a state and restyles every mapped button through AttachManager.validButtonState, while
 * validSingleButtonState restyles one. addView registers one extra button, and isStudyComplete
 * reads only that button, so addView must run before it.
 */
package com.selmerel.component.attach.tv;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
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
public class AttachControllerTVCenterViewHolder {
	
	/**
	 * position_power is not put in the map by initView; it becomes a key only if a caller passes
	 * it to addView.
	 */
	public static final int position_up=26;
	public static final int position_down=27;
	public static final int position_left=28;
	public static final int position_right=29;
	public static final int position_mute=6;
	public static final int position_ok=5;
	public static final int position_enter=7;
	public static final int position_power=0;
	
	private View contentView;
	
	private ImageButton upBtn;
	
	private ImageButton downBtn;
	
	private ImageButton leftBtn;
	
	private ImageButton rightBtn;
	
	private ImageButton okBtn;
	
	private ImageButton muteBtn;
	
	private ImageButton enterBtn;
	
	/**
	 * The button last given to addView; null until then.
	 */
	private ImageButton otherView;
	
	private Map<Integer, ImageButton> components;
	
	
	/**
	 * Passed unchanged to AttachManager.validButtonState; 0 until setState runs.
	 */
	private int state;
	
	private OnControllerKeyClickedListener keyClickedListener;
	
	private OnClickListener clickedListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A null or non-numeric tag, or an exception from the listener, is only printed, so
			// that click is dropped.
			try {
				String tag=v.getTag().toString();
				int position=Integer.parseInt(tag);
				if (keyClickedListener!=null) {
					keyClickedListener.onKeyClicked(v, position);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	

	
	private OnLongClickListener longClickListener=new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			String tag=v.getTag().toString();
			int position=Integer.parseInt(tag);
			if (keyClickedListener!=null) {
				keyClickedListener.onKeyLongClicked(v, position);
			}
			return false;
		}
	};
	
	private OnTouchListener touchListener=new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int what=event.getAction();
			String tag=v.getTag().toString();
			int position=Integer.parseInt(tag);
			switch (what) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (keyClickedListener!=null) {
					keyClickedListener.onKeyCanceled(v, position);
				}
				break;

			default:
				break;
			}
			return false;
		}
	};
	
	/**
	 * Without the container initView is skipped and components stays null, so the other methods
	 * need the container to be present.
	 */
	public AttachControllerTVCenterViewHolder(View parentView){
		contentView=parentView.findViewById(R.id.attach_controller_tv_centerContent);
		if (contentView!=null) {
			initView();
		}
	}
	
	private void initView(){
		okBtn=(ImageButton) contentView.findViewById(R.id.attach_controller_tv_okBtn);
		downBtn=(ImageButton) contentView.findViewById(R.id.attach_controller_tv_down);
		upBtn=(ImageButton) contentView.findViewById(R.id.attach_controller_tv_up);
		leftBtn=(ImageButton) contentView.findViewById(R.id.attach_controller_tv_left);
		rightBtn=(ImageButton) contentView.findViewById(R.id.attach_controller_tv_right);
		muteBtn=(ImageButton) contentView.findViewById(R.id.attach_controller_tv_mute);
		enterBtn=(ImageButton) contentView.findViewById(R.id.attach_controller_tv_enter);
		
		components=new HashMap<Integer, ImageButton>();
		components.put(position_up, upBtn);
		components.put(position_down, downBtn);
		components.put(position_left, leftBtn);
		components.put(position_right, rightBtn);
		components.put(position_ok, okBtn);
		components.put(position_mute, muteBtn);
		components.put(position_enter, enterBtn);
		
		
		// The seven pad buttons get only click handling here, each reporting the position from its
		// own tag.
		okBtn.setOnClickListener(clickedListener);
		upBtn.setOnClickListener(clickedListener);
		downBtn.setOnClickListener(clickedListener);
		leftBtn.setOnClickListener(clickedListener);
		rightBtn.setOnClickListener(clickedListener);
		muteBtn.setOnClickListener(clickedListener);
		enterBtn.setOnClickListener(clickedListener);
		
		initImageView();
	}
	
	
	
	public void mappingKeyAndValue(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap){
		// Walks this holder's buttons, so keys without a button are ignored; unlike the
		// text-button holder, no label is set.
		Iterator<Entry<Integer, ImageButton>> iterator=components.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Integer, ImageButton> entry=iterator.next();
			int position=entry.getKey();
			if (key2ValuesMap.containsKey(position)) {
				AttachControllerKey2ValueVO tempVO=key2ValuesMap.get(position);
				ImageButton imgBtn=components.get(position);
				AttachManager.validButtonState(tempVO, imgBtn, state);
			}
		}
	}
	
	
	/**
	 * 验证对应位置上按钮图片的状态
	 * @param key2ValuesMap
	 * @param position
	 */
	public void validSingleButtonState(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap,int position){
		if (key2ValuesMap.containsKey(position)) {
			AttachControllerKey2ValueVO tempVO=key2ValuesMap.get(position);
			ImageButton imgBtn=components.get(position);
			// The null check makes positions without a button, such as power before addView, do
			// nothing.
			if (imgBtn!=null) {
				AttachManager.validButtonState(tempVO, imgBtn, state);
			}
			
		}
	}
	
	
	

	public int getState() {
		return state;
	}

	public void setState(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap,int state) {
		// State is stored before remapping because every restyle reads it.
		this.state = state;
		mappingKeyAndValue(key2ValuesMap);
	}

	public void setKeyClickedListener(OnControllerKeyClickedListener keyClickedListener) {
		this.keyClickedListener = keyClickedListener;
	}

	/**
	 * 设置动画
	 * @param anima
	 */
	public void setAnima(Animation anima){
		// Any duration the caller set is replaced with 500 ms.
		anima.setDuration(500);
		contentView.startAnimation(anima);
	}
	
	public void addView(ImageButton view,int position){
		// Setting the tag to the position text is what lets clickedListener parse it back and
		// report this position. The put replaces any button already held under that position.
		otherView=view;
		otherView.setOnClickListener(clickedListener);
		otherView.setTag(""+position);
		components.put(position, otherView);
	}
	
	public void setVisibility(boolean isShown){
		// GONE also removes the pad from layout, not just from sight.
		int visibility=isShown?View.VISIBLE:View.GONE;
		contentView.setVisibility(visibility);
	}
	
	public boolean isStudyComplete() {
		// Reflects only the addView button's enabled flag and ignores the seven pad buttons.
		return otherView.isEnabled();
	}

	public void initImageView(){
		// Reloads images for six pad buttons; ok is left out.
		AttachImageController.reloadImageByState(leftBtn);
		AttachImageController.reloadImageByState(rightBtn);
		AttachImageController.reloadImageByState(upBtn);
		AttachImageController.reloadImageByState(downBtn);
		AttachImageController.reloadImageByState(muteBtn);
		AttachImageController.reloadImageByState(enterBtn);
	}

}
