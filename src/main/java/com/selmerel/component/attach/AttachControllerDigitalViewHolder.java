/*
 * Drives the twelve-key numeric pad inside the given view: the ten digits plus the split and
 * confirm keys. It works like the direction pad. Position constants key a map of buttons, and the
 * caller's key-to-value map is applied through AttachManager.validButtonState using the stored
 * state. A tap parses the button's tag as an integer and forwards it to the
 * OnControllerKeyClickedListener. Visibility can change in three ways: setvisibility takes a raw
 * View constant, showContent maps true or false to VISIBLE or GONE, and setAnima starts an
 * animation on the whole pad.
 */
package com.selmerel.component.attach;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import com.selmerel.commons.AttachManager;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnControllerKeyClickedListener;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *	更多遥控器的数字遥控器 视图 逻辑类
 *
 */
public class AttachControllerDigitalViewHolder {
	
	/**
	 * Positions 14 to 25 are the keys this pad looks up in the caller's key-to-value map; entries
	 * with any other key are ignored here. The digits are not in numeric order: one is 14 and nine
	 * is 22, but zero is 24, after split at 23. So a digit cannot be found as position minus a
	 * fixed offset.
	 */
	public static final int position_one = 14;
	public static final int position_two= 15;
	public static final int position_three = 16;
	public static final int position_four = 17;
	public static final int position_five = 18;
	public static final int position_six = 19;
	public static final int position_seven = 20;
	public static final int position_eight= 21;
	public static final int position_nine= 22;
	public static final int position_split = 23;
	public static final int position_zero = 24;
	public static final int position_confirm = 25;
	
	private View contentView;
	private OnControllerKeyClickedListener keyClickedListener;
	private Button one;
	private Button two;
	private Button three;
	private Button four;
	private Button five;
	private Button six;
	private Button seven;
	private Button eight;
	private Button nine;
	private Button split;
	private Button zero;
	private Button confirm;
	private Map<Integer, Button> components;
	/**
	 * Passed to AttachManager.validButtonState on each refresh; it changes only through setState.
	 */
	private  int state;
	/**
	 * When the pad id is not found, contentView stays null and no buttons are wired, so the
	 * visibility, animation and mapping methods need a view that contains the pad.
	 */
	public AttachControllerDigitalViewHolder(View activity){
		contentView = activity.findViewById(R.id.attach_controller_tv_digital);
		if (contentView != null) {
			initView();
		}
		
	}
	
	private void initView(){
		one = (Button) contentView.findViewById(R.id.attach_controller_tv_one);
		two = (Button) contentView.findViewById(R.id.attach_controller_tv_two);
		three = (Button) contentView.findViewById(R.id.attach_controller_tv_three);
		four = (Button) contentView.findViewById(R.id.attach_controller_tv_four);
		five = (Button) contentView.findViewById(R.id.attach_controller_tv_five);
		six = (Button) contentView.findViewById(R.id.attach_controller_tv_six);
		seven = (Button) contentView.findViewById(R.id.attach_controller_tv_seven);
		eight = (Button) contentView.findViewById(R.id.attach_controller_tv_eight);
		nine = (Button) contentView.findViewById(R.id.attach_controller_tv_nine);
		split = (Button) contentView.findViewById(R.id.attach_controller_tv_split);
		zero = (Button) contentView.findViewById(R.id.attach_controller_tv_zero);
		confirm = (Button) contentView.findViewById(R.id.attach_controller_tv_confirm);

		// Keyed by the position constants, so both refresh methods can find a button from a map
		// key.
		components = new HashMap<Integer, Button>();
		components.put(position_one, one);
		components.put(position_two, two);
		components.put(position_three, three);
		components.put(position_four, four);
		components.put(position_five, five);
		components.put(position_six, six);
		components.put(position_seven, seven);
		components.put(position_eight, eight);
		components.put(position_nine, nine);
		components.put(position_split, split);
		components.put(position_zero, zero);
		components.put(position_confirm, confirm);

		one.setOnClickListener(clickedListener);
		two.setOnClickListener(clickedListener);
		three.setOnClickListener(clickedListener);
		four.setOnClickListener(clickedListener);
		five.setOnClickListener(clickedListener);
		six.setOnClickListener(clickedListener);
		seven.setOnClickListener(clickedListener);
		eight.setOnClickListener(clickedListener);
		nine.setOnClickListener(clickedListener);
		split.setOnClickListener(clickedListener);
		zero.setOnClickListener(clickedListener);
		confirm.setOnClickListener(clickedListener);
	}
	
	/**
	 * Passes any View visibility constant straight through, so INVISIBLE is also possible here,
	 * unlike showContent.
	 */
	public void setvisibility(int visibility){
		contentView.setVisibility(visibility);
	}
	
	public void showContent( boolean isShown){
		int visibility = View.VISIBLE;
		if(!isShown){
			visibility = View.GONE;
		}
		contentView.setVisibility(visibility);
	}
	
	public void setAnima(Animation anima){
		// A fixed 500 ms duration replaces any duration the caller set before the pad animates.
		anima.setDuration(500);
		contentView.startAnimation(anima);
	}
	
	private View.OnClickListener clickedListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		// A missing or non-numeric tag throws. The catch discards it without logging, so such a
		// tap does nothing.
		try{
			String tag = v.getTag().toString();
			int position = Integer.parseInt(tag);
			if(keyClickedListener != null){
				keyClickedListener.onKeyClicked(v, position);
			}
		}catch( Exception e){
			
		}
			
			
		}
	};
	
	public void setKeyClickedListener(OnControllerKeyClickedListener keyClickedListener){
		this.keyClickedListener = keyClickedListener;
	}

    public void mappingKeyAndValue(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap){
        // Visits all twelve pad buttons and refreshes only those whose position appears in
        // key2ValuesMap. For example, a map with keys 14, 24 and 30 refreshes one and zero, and
        // ignores 30.
        Iterator<Map.Entry<Integer, Button>> iterator = components.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer, Button> entry = iterator.next();
            int position = entry.getKey();
            if(key2ValuesMap.containsKey(position)){
                AttachControllerKey2ValueVO tempVO = key2ValuesMap.get(position);
                Button imgBtn = components.get(position);
                AttachManager.validButtonState(tempVO,imgBtn,state);
            }
        }

    }
	
	
	public int getState() {
		return state;
	}

	/**
	 * The state is assigned before mappingKeyAndValue runs, so every refresh uses the new state.
	 */
	public void setState(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap, int state) {
		this.state = state;
        mappingKeyAndValue(key2ValuesMap);
	}

	/**
	 * Refreshes one key with the stored state. It does nothing when the position is missing from
	 * the map or is not one of the twelve pad positions.
	 */
	public void validSingleButtonState(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap,int position){
		if(key2ValuesMap.containsKey(position)){
			AttachControllerKey2ValueVO tempVO = key2ValuesMap.get(position);
			Button imgBtn = components.get(position);
			if(imgBtn != null)
				AttachManager.validButtonState(tempVO,imgBtn,state);
		}
	}
}
