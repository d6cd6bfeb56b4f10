/*
 * Drives the five-key direction pad (OK, up, down, left and right) inside the given view. initView
 * maps each position constant to its button. mappingKeyAndValue and validSingleButtonState use the
 * same integer keys as the caller's key-to-value map, and pass each matched value and button, with
 * the current state, to AttachManager.validButtonState. A tap reads the pressed button's tag as an
 * integer position and forwards it to the OnControllerKeyClickedListener. setState stores the
 * state and at once re-applies it to every mapped button.
 */
package com.selmerel.component.attach;

import android.view.MotionEvent;
import android.view.View;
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

/**
 * 更多遥控器页面 更方向盘逻辑视图类
 *
 */
public class AttachControllerCustomCenterViewHolder {
	
	/**
	 * Positions 0 to 4 key both the components map and the caller's key-to-value map. The position
	 * a tap reports comes from the button's tag, not from these constants, so the two agree only
	 * when the layout tags use the same numbers.
	 */
	public static final int position_ok = 0;
	public static final int position_up = 1;
	public static final int position_down = 2;
	public static final int position_left = 3;
	public static final int position_right = 4;
	
	private View contentView;
	private OnControllerKeyClickedListener keyClickedListener;
	private ImageButton upBtn;
	private ImageButton downBtn;
	private ImageButton leftBtn;
	private ImageButton rightBtn;
	private ImageButton okBtn;
	private Map<Integer , ImageButton> components;
	/**
	 * Passed to AttachManager.validButtonState on every button refresh; it changes only through
	 * setState.
	 */
	private int state;
	
	public AttachControllerCustomCenterViewHolder(View activity){
		contentView = activity.findViewById(R.id.attach_controller_tv_centerContent);
		if(contentView != null){
			initView();
		}
	}
	
	private void initView(){
		okBtn = (ImageButton) contentView.findViewById(R.id.attach_controller_tv_okBtn);
		downBtn = (ImageButton) contentView.findViewById(R.id.attach_controller_tv_down);
		upBtn = (ImageButton) contentView.findViewById(R.id.attach_controller_tv_up);
		leftBtn = (ImageButton) contentView.findViewById(R.id.attach_controller_tv_left);
		rightBtn = (ImageButton) contentView.findViewById(R.id.attach_controller_tv_right);

        // Keyed by the position constants, so a position from the caller's map finds its button
        // directly.
        components = new HashMap<Integer, ImageButton>();
        components.put(position_up, upBtn);
        components.put(position_down, downBtn);
        components.put(position_left, leftBtn);
        components.put(position_right, rightBtn);
        components.put(position_ok, okBtn);

		okBtn.setOnClickListener(clickedListener);
		upBtn.setOnClickListener(clickedListener);
		downBtn.setOnClickListener(clickedListener);
		leftBtn.setOnClickListener(clickedListener);
		rightBtn.setOnClickListener(clickedListener);
		initImageView();
	}

    public void mappingKeyAndValue(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap){
        // Walks all five pad buttons and refreshes only those whose position is present in
        // key2ValuesMap; buttons with no entry keep their current look. For example, a map holding
        // only keys 0 and 3 refreshes the OK and left buttons.
        Iterator<Map.Entry<Integer, ImageButton>> iterator = components.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer, ImageButton> entry = iterator.next();
            int position = entry.getKey();
            if(key2ValuesMap.containsKey(position)){
                AttachControllerKey2ValueVO tempVO = key2ValuesMap.get(position);
                ImageButton imgBtn = components.get(position);
				AttachManager.validButtonState(tempVO,imgBtn,state);
            }
        }

    }

	/**
	 * Refreshes one key, using the stored state. A position outside 0 to 4 finds no button and is
	 * ignored, and so is a position absent from the map.
	 */
	public void validSingleButtonState(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap,int position){
			if(key2ValuesMap.containsKey(position)){
				AttachControllerKey2ValueVO tempVO = key2ValuesMap.get(position);
				ImageButton imgBtn = components.get(position);
				if(imgBtn != null)
				AttachManager.validButtonState(tempVO,imgBtn,state);
			}
		}


    public int getState() {
        return state;
    }

    /**
     * The state is stored before the mapping runs, so every refreshed button uses the new value.
     */
    public void setState(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap,int state) {
        this.state = state;
        mappingKeyAndValue(key2ValuesMap);
    }

    private View.OnClickListener clickedListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A view with no tag, or with a non-numeric tag, throws here. The exception is caught
			// and printed, and no callback is made.
			try{
			String tag = v.getTag().toString();
			int position = Integer.parseInt(tag);
			if(keyClickedListener != null){
				keyClickedListener.onKeyClicked(v, position);
			}
		}catch(Exception e){
			e.printStackTrace();
		  }
		}
	};
	
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			String tag = v.getTag().toString();
			int position = Integer.parseInt(tag);
			if(keyClickedListener != null){
				keyClickedListener.onKeyLongClicked(v, position);
			}
			
			// Returning false leaves the long press unconsumed, so other handlers can still see
			// it.
			return false;
		}
	};
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int what = event.getAction();
			String tag = v.getTag().toString();
			int position = Integer.parseInt(tag);
			// Only ACTION_UP and ACTION_CANCEL are reported, as onKeyCanceled; returning false
			// lets the view's normal touch and click handling continue.
			switch(what){
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(keyClickedListener != null){
					keyClickedListener.onKeyCanceled(v, position);
				}
				break;
			}
			return false;
		}
	};
	
	public void setKeyClickedListener(OnControllerKeyClickedListener keyClickedListener){
		this.keyClickedListener = keyClickedListener;
	}
	
	public void setAnima(Animation anima){
		// A fixed 500 ms duration replaces any duration the caller set before the animation
		// starts.
		anima.setDuration(500);
		contentView.startAnimation(anima);
	}
	
	public void setVisibility(boolean isShown){
		int visibility = View.VISIBLE;
		if(!isShown){
			visibility = View.GONE;
		}
		contentView.setVisibility(visibility);
	}

	/**
	 * 初始化上下左右按钮的图片
	 */
	public void initImageView() {
		// Only the four direction buttons are reloaded; the OK button keeps the image from its
		// layout.
		AttachImageController.reloadImageByState(leftBtn);
		AttachImageController.reloadImageByState(rightBtn);
		AttachImageController.reloadImageByState(upBtn);
		AttachImageController.reloadImageByState(downBtn);
	}
}
