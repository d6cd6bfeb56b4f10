/*
 * Wraps a block of TV controller text buttons. It finds them under one container, keys each one
 * under a fixed position number in a map, and forwards presses to one
 * OnControllerKeyClickedListener. The position it reports is parsed from the pressed view's tag.
 * Callers push key data through setState or mappingKeyAndValue, which pass each matching value
 * object and the stored state to AttachManager.validButtonState; positions 11 to 13 also take the
 * object's name as their label. The flag given at construction picks the first button's label.
 */
package com.selmerel.component.attach.tv;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.widget.Button;

import com.selmerel.commons.AttachManager;
import com.selmerel.easmartpower.R;
import com.selmerel.listeners.OnControllerKeyClickedListener;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class AttachControllerTVButtonsViewHolder {
	
	/**
	 * FLAG_CHANNELLIST shows the channel-list label on the AV/TV button; any other flag, FLAG_AVTV
	 * included, shows the AV/TV label.
	 */
	public static final int FLAG_AVTV=0;
	
	public static final int FLAG_CHANNELLIST=1;
	
	/**
	 * Position numbers are the map keys here, while the handlers report the number parsed from
	 * each button's tag, so the two must agree for a reported key to match its mapped button.
	 */
	public static final int position_avtv=8;
	
	public static final int position_menu=10;
	
	public static final int position_buttona=11;
	
	public static final int position_buttonb=12;
	
	public static final int position_buttonc=13;
	
	public static final int position_pplus=1;
	
	public static final int position_pminus=2;
	
	public static final int position_vplus=3;
	
	public static final int position_vminus=4;
	
	public static final int position_number=9;

	private View contentView;
	
	private Button avTVBtn;
	
	private Button menuBtn;
	
	private Button buttonaBtn;
	
	private Button buttonbBtn;
	
	private Button buttoncBtn;
	
	private Button pplusBtn;
	
	private Button pminusBtn;
	
	private Button vplusBtn;
	
	private Button vminusBtn;
	
	/**
	 * Built once in initView; position_number has no entry, so values for 9 are never applied
	 * here.
	 */
	private Map<Integer, Button> components;
	
	/**
	 * Last state given to setState, 0 until then, and handed unchanged to
	 * AttachManager.validButtonState.
	 */
	private int state;
	
	private int mFlag;
	
	private OnControllerKeyClickedListener keyClickedListener;
	
	private OnLongClickListener longClickListener=new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View view) {
			String tag=view.getTag().toString();
			int position=Integer.parseInt(tag);
			if (keyClickedListener!=null) {
				keyClickedListener.onKeyLongClicked(view, position);
			}
			// Returning false leaves the long press unconsumed, so Android still delivers the
			// ordinary click on release.
			return false;
		}
	};
	
	private OnTouchListener touchListener=new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int what=event.getAction();
			String tag=v.getTag().toString();
			int position=Integer.parseInt(tag);
			// Lifting the finger or a cancelled gesture reports onKeyCanceled, which closes any
			// press that onKeyLongClicked reported.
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
			// Returning false keeps the button's own click, long-press and pressed-state handling
			// running.
			return false;
		}
	};
	
	/**
	 * 按键按下事件
	 */
	private OnClickListener clickedListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A null or non-numeric tag, or an exception from the listener, is swallowed, so that
			// click does nothing.
			try {
				String tag=v.getTag().toString();
				int position=Integer.parseInt(tag);
				if (keyClickedListener!=null) {
					keyClickedListener.onKeyClicked(v, position);
				}
			} catch (Exception e) {
			}
			
		}
	};
	
	/**
	 * When the container is missing, initView is skipped and all button fields and components stay
	 * null, so every other method needs the container to be present.
	 */
	public AttachControllerTVButtonsViewHolder(View parentView,int flag){
		contentView=parentView.findViewById(R.id.attach_controller_tv_buttonsContent);
		mFlag=flag;
		if (contentView!=null) {
			initView();
		}
	}
	
	private void initView(){
		avTVBtn=(Button) contentView.findViewById(R.id.attach_controller_tv_avtv);//AV/TV
		pplusBtn=(Button) contentView.findViewById(R.id.attach_controller_tv_pplus);
		pminusBtn=(Button) contentView.findViewById(R.id.attach_controller_tv_pminus);
		vplusBtn=(Button) contentView.findViewById(R.id.attach_controller_tv_vplus);
		vminusBtn=(Button) contentView.findViewById(R.id.attach_controller_tv_vminus);
		menuBtn=(Button) contentView.findViewById(R.id.attach_controller_tv_menu);
		buttonaBtn=(Button) contentView.findViewById(R.id.attach_controller_tv_buttona);
		buttonbBtn=(Button) contentView.findViewById(R.id.attach_controller_tv_buttonb);
		buttoncBtn=(Button) contentView.findViewById(R.id.attach_controller_tv_buttonc);
		
		components=new HashMap<Integer, Button>();
		components.put(position_avtv, avTVBtn);
		components.put(position_menu, menuBtn);
		components.put(position_buttona, buttonaBtn);
		components.put(position_buttonb, buttonbBtn);
		components.put(position_buttonc, buttoncBtn);
		components.put(position_pplus, pplusBtn);
		components.put(position_pminus, pminusBtn);
		components.put(position_vplus, vplusBtn);
		components.put(position_vminus, vminusBtn);
		
		
		avTVBtn.setOnClickListener(clickedListener);
		menuBtn.setOnClickListener(clickedListener);
		buttonaBtn.setOnClickListener(clickedListener);
		buttonbBtn.setOnClickListener(clickedListener);
		buttoncBtn.setOnClickListener(clickedListener);
		pplusBtn.setOnClickListener(clickedListener);
		pminusBtn.setOnClickListener(clickedListener);
		vplusBtn.setOnClickListener(clickedListener);
		vminusBtn.setOnClickListener(clickedListener);
		if (mFlag==AttachControllerTVButtonsViewHolder.FLAG_CHANNELLIST) {
			avTVBtn.setText(R.string.attach_controller_tv_channellist);
		}else {
			avTVBtn.setText(R.string.attach_controller_tv_avtv);
		}
		
		// Only P+, P-, V+ and V- get touch and long-click handling; the other five buttons report
		// plain clicks only.
		pplusBtn.setOnTouchListener(touchListener);
		pminusBtn.setOnTouchListener(touchListener);
		vplusBtn.setOnTouchListener(touchListener);
		vminusBtn.setOnTouchListener(touchListener);
		
		pplusBtn.setOnLongClickListener(longClickListener);
		pminusBtn.setOnLongClickListener(longClickListener);
		vplusBtn.setOnLongClickListener(longClickListener);
		vminusBtn.setOnLongClickListener(longClickListener);
	}
	
	/**
	 * Walks this holder's buttons rather than key2ValuesMap, so keys without a button are ignored
	 * and buttons without a key keep their look. Example: keys {1, 11, 20} restyle P+, restyle
	 * button a and set its text to a non-empty name, and skip 20.
	 */
	public void mappingKeyAndValue(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap){
		Iterator<Entry<Integer, Button>> iterator=components.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Integer, Button> entry=iterator.next();
			int position=entry.getKey();
			if (key2ValuesMap.containsKey(position)) {
				AttachControllerKey2ValueVO tempVO=key2ValuesMap.get(position);
				Button imgBtn=components.get(position);
				AttachManager.validButtonState(tempVO, imgBtn, state);
				if (isOnSelfButtons(position)) {
					if (!TextUtils.isEmpty(tempVO.getName())) {
						imgBtn.setText(tempVO.getName());
					}
				}
			}
		}
	}
	
	public int getState() {
		return state;
	}

	/**
	 * State is stored before remapping because mappingKeyAndValue reads it for every button.
	 */
	public void setState(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap,int state) {
		this.state = state;
		mappingKeyAndValue(key2ValuesMap);
	}

	public boolean isStudyComplete() {
		// True only when P+, P-, V+, V- and AV/TV are all enabled; menu and the three custom
		// buttons do not count.
		boolean isStudyComplete = true;
		isStudyComplete = isStudyComplete && pplusBtn.isEnabled();
		isStudyComplete = isStudyComplete && pminusBtn.isEnabled();
		isStudyComplete = isStudyComplete && vplusBtn.isEnabled();
		isStudyComplete = isStudyComplete && vminusBtn.isEnabled();
		isStudyComplete = isStudyComplete && avTVBtn.isEnabled();
		return isStudyComplete;
	}
	
	/**
	 * 验证对应位置上按钮图片的状态
	 * @param key2ValuesMap
	 * @param position
	 */
	public void validSingleButtonState(Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap,int position){
		// One step of mappingKeyAndValue for a single position; a position absent from either map
		// does nothing.
		if (key2ValuesMap.containsKey(position)) {
			AttachControllerKey2ValueVO tempVO=key2ValuesMap.get(position);
			Button imgBtn=components.get(position);
			if (imgBtn!=null) {
				AttachManager.validButtonState(tempVO, imgBtn, state);
				if (isOnSelfButtons(position)) {
					if (!TextUtils.isEmpty(tempVO.getName())) {
						imgBtn.setText(tempVO.getName());
					}
				}
			}
		}
	}

	public void setKeyClickedListener(OnControllerKeyClickedListener keyClickedListener) {
		this.keyClickedListener = keyClickedListener;
	}
	
	/**
	 * 设置动画
	 * @param anim
	 */
	public void setAnima(Animation anim){
		contentView.startAnimation(anim);
	}
	
	/**
	 * 是否存在于自定义按钮集合中
	 * @param position
	 */
	public boolean isOnSelfButtons(int position){
		boolean isOnSelfButtons=false;
		// Positions 11, 12 and 13 are the custom buttons whose text follows the value object's
		// name.
		isOnSelfButtons=position==position_buttona||position==position_buttonb||position==position_buttonc;
		return isOnSelfButtons;
	}
	
	
}
