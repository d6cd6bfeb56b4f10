/*
 * Drives the centre panel of an air-conditioner control: temperature text, mode icon, name, colour
 * and a three-level wind indicator, stepped by plus and minus buttons. Options come from a map
 * that is keyed by temperature as a string, and each key holds a list of options. setModel loads a
 * mode's map, sorts its keys and sets curIndex and curWindIndex. Every setModel and button click
 * ends in refreshTemperature, which clamps the indexes, updates the buttons and text, and reports
 * the shown option to OnSelectModelListener. setPowerOff saves the current look in LastState and
 * greys the panel, and setPowerOn restores it.
 */
package com.selmerel.component.attach.air;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.model.AirModelManager;
import com.selmerel.controller.attach.AttachImageController;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerAirKey2ValueVO;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.enums.EAAirModelEnum;
import com.velneria.vo.enums.EAAirWindEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachAirCenterViewHolder {
	// 开关按钮
	private ImageButton powerView;
	
	private final String TAG = "AttachAirCenterViewHolder";
    
	// 底盘矩形圆形背景
	private View mCircleContent;

	private View mContentView;
	/**
	 * Colour of the current mode. It starts as the red text colour and is reloaded from the mode
	 * in each setModel.
	 */
	private int mCurColor;
	// 温度TextView
	private TextView mTemperatureTv;
	// 模式图标
	private ImageView mModelImage;
	// 模式文字展示
	private TextView mTextView;
	
	// 温度加按钮
	private ImageView mPlus;
	// 温度减按钮
	private ImageView mMinus;
	
	private ImageView mWindPlus;
	private ImageView mWindMinus;
	/**
	 * Position inside the option list of the current temperature key; refreshTemperature clamps it
	 * into range before use.
	 */
	private int curWindIndex;
	// 风速低
	private ImageView mLowWind;
	// 风速中
	private ImageView mMiddleWind;
	// 风速高
	private ImageView mHighWind;

	private boolean isPowerOff;

	private Map<String, List<AttachControllerAirKey2ValueVO>> mKey2ValueInfos;
	/**
	 * Keys of mKey2ValueInfos, sorted as strings; curIndex is a position in this array.
	 */
	private String[] keys;
	private EAAirModelEnum mModel;
	/**
	 * When true, the next refresh that shows an option skips the listener, so a load is not
	 * reported as a choice; that refresh clears the flag.
	 */
	private boolean mIsInit;
	private String UNIT;
	/**
	 * Wind of the last shown option, kept so setPowerOn can redraw the indicator.
	 */
	private EAAirWindEnum curWind;
	private int curIndex;


	/**
	 * Snapshot taken by setPowerOff; it stays null until the first power-off, and setPowerOn does
	 * nothing without it.
	 */
	private LastState mLastState;
	
	/**
	 * 保存模式的选中温度
	 */
	private HashMap<EAAirModelEnum, Integer> lastSelectedIndexMap;
	/**
	 * Wind index per temperature index. It is keyed by index, not by mode, so all modes share it.
	 */
	private HashMap<Integer, Integer> lastWindSelectedIndexMap;

	private OnSelectModelListener onSelectModelListener;

	private static final String SPLITER = "_";
	
	class LastState{
		public int templatureColor;
		public int modelNameColor;
		public Drawable circleContentDrawable;
		public Drawable modelImage;
		public EAAirWindEnum curWind;
	}
	
	public AttachAirCenterViewHolder(View parent){
		mContentView = parent.findViewById(R.id.attach_control_air_center_Content);
		
		if(mContentView != null){
			initView();
		}
	}

	private void initView() {
		mCircleContent = mContentView.findViewById(R.id.attach_control_air_center_circleContent);
		mTemperatureTv = (TextView) mContentView.findViewById(R.id.attach_control_air_center_temperature);
		mModelImage = (ImageView) mContentView.findViewById(R.id.attach_control_air_center_modelImg);
		mTextView = (TextView) mContentView.findViewById(R.id.attach_control_air_center_modelName);
		//点击按钮
		mPlus = (ImageView) mContentView.findViewById(R.id.attach_control_air_center_tempPlus);
		mMinus = (ImageView) mContentView.findViewById(R.id.attach_control_air_center_tempMinus);
		mWindPlus = (ImageView) mContentView.findViewById(R.id.attach_control_air_center_windPlus);
		mWindMinus = (ImageView) mContentView.findViewById(R.id.attach_control_air_center_windMinus);
		
		mLowWind = (ImageView) mContentView.findViewById(R.id.attach_control_air_center_windLow);
		mMiddleWind = (ImageView) mContentView.findViewById(R.id.attach_control_air_center_windMiddle);
		mHighWind = (ImageView) mContentView.findViewById(R.id.attach_control_air_center_windHigh);
		
		lastSelectedIndexMap = new HashMap<EAAirModelEnum, Integer>();
		lastWindSelectedIndexMap = new HashMap<Integer,Integer>();
		
		UNIT = ResourcesUtil.getString(mContentView.getContext(), R.string.temperatureUnit);
		mCurColor = ResourcesUtil.RED_TEXT_COLOR;
		// Runs after mCurColor is set, because the colour is baked into the enabled-state wind
		// images.
		initImageByState();
		//设置监听
		mPlus.setOnClickListener(onClickListener);
		mMinus.setOnClickListener(onClickListener);

		mWindPlus.setOnClickListener(onClickListener);
		mWindMinus.setOnClickListener(onClickListener);
		
		// The temperature buttons stay off until refreshTemperature decides from the key count,
		// and the wind icons stay off until a wind is known.
		mPlus.setEnabled(false);
		mMinus.setEnabled(false);
		
		mLowWind.setEnabled(false);
		mMiddleWind.setEnabled(false);
		mHighWind.setEnabled(false);
		
	}

	/**
	 * 点击监听，处理温度和风速的加减
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			int id = arg0.getId();
			// Clicks before the first setModel do nothing, since there are no options to step
			// through.
			if (mKey2ValueInfos == null) {
				return;
			}
			switch (id) {
			case R.id.attach_control_air_center_tempPlus:
				// Saves the wind position for the temperature being left. The step itself keeps
				// curWindIndex as it is, and the saved value is read back only by the two-argument
				// setModel.
				lastWindSelectedIndexMap.put(curIndex, curWindIndex);
				curIndex++;
				refreshTemperature();
				break;
			case R.id.attach_control_air_center_tempMinus:
				lastWindSelectedIndexMap.put(curIndex, curWindIndex);
				curIndex--;
				refreshTemperature();
				break;
				
			case R.id.attach_control_air_center_windPlus:
				// A step may go past either end; refreshTemperature clamps curWindIndex into the
				// list of the current temperature.
				curWindIndex++;
				refreshTemperature();
				break;
			case R.id.attach_control_air_center_windMinus:
				curWindIndex--;
				refreshTemperature();
				break;
			}

		}
	};
	
	private void initImageByState() {
		// The first entry is for the disabled state. The empty state set matches everything else,
		// so it must come last, because a state list uses the first match.
		int[] color = {ResourcesUtil.DISABLE_TEXT_COLOR, mCurColor};
		int[][] states = {{-android.R.attr.state_enabled},{}};
		AttachImageController.reloadImageByState(mLowWind, color, states,
				R.drawable.v13_attach_air_center_wind_low_icon);
		AttachImageController.reloadImageByState(mMiddleWind, color, states,
				R.drawable.v13_attach_air_center_wind_middle_icon);
		AttachImageController.reloadImageByState(mHighWind, color, states,
				R.drawable.v13_attach_air_center_wind_high_icon);
	}

	/**
	 * Draws wind as a bar: low lights one icon, middle two, high all three, and null turns all
	 * off. Any other value leaves the icons as they were.
	 */
	private void changeWind(EAAirWindEnum wind){
		if(wind == null){
			mLowWind.setEnabled(false);
			mMiddleWind.setEnabled(false);
			mHighWind.setEnabled(false);
		}else{
			switch(wind){
			case low:
				mLowWind.setEnabled(true);
				mMiddleWind.setEnabled(false);
				mHighWind.setEnabled(false);
				break;
			case middle:
				mLowWind.setEnabled(true);
				mMiddleWind.setEnabled(true);
				mHighWind.setEnabled(false);
				break;
			case high:
				mLowWind.setEnabled(true);
				mMiddleWind.setEnabled(true);
				mHighWind.setEnabled(true);
				break;
			}
		}
		
	}

	/**
	 * 增加开关
	 * @param view
	 * @param columnName
	 */
	public void addView(ImageButton view, String columnName) {
		powerView = view;
	}

	public void setModel(EAAirModelEnum model,
			Map<String, List<AttachControllerAirKey2ValueVO>> key2ValueInfos,
			boolean isInit) {
		// The flag is set before delegating, so the refresh at the end of setModel skips the
		// listener for this load.
		mIsInit = isInit;
		setModel(model, key2ValueInfos);
	}
	
	public void setModel(EAAirModelEnum model,
			Map<String, List<AttachControllerAirKey2ValueVO>> key2ValueInfos,
			AttachControllerAirKey2ValueVO mCurKey2Value) {
		// 先保存模式的选中位置
		lastSelectedIndexMap.put(mModel, curIndex);
		// Stores the outgoing mode's temperature index and that temperature's wind index. On the
		// first call mModel is null, which HashMap accepts as a key.
		lastWindSelectedIndexMap.put(curIndex, curWindIndex);
		
		// key2ValueInfos must hold the option's temperature as a key. indexOf gives -1 if the
		// option is not in that list, and refreshTemperature then raises it to 0.
		curWindIndex = key2ValueInfos.get(mCurKey2Value.getTemperature() + "").indexOf(mCurKey2Value);
		
		mKey2ValueInfos = key2ValueInfos;
		mModel = model;
		int size = mKey2ValueInfos.size();
		keys = new String[size];
		keys = mKey2ValueInfos.keySet().toArray(keys);
		
		Arrays.sort(keys);
		
		// Needs the sort above. A missing key gives a negative index; refreshTemperature then
		// moves curIndex to the last key without redrawing.
		curIndex = Arrays.binarySearch(keys, mCurKey2Value.getTemperature() + "");
		
		mCurColor = AirModelManager.loadColor(mContentView.getContext(), model);
		
		mTemperatureTv.setTextColor(mCurColor);
		mTextView.setTextColor(mCurColor);
		
		mModelImage.setVisibility(View.VISIBLE);
		mModelImage.setImageDrawable(AirModelManager.loadCenterIcon(mContentView.getContext(), model));
		mCircleContent.setBackgroundDrawable(AirModelManager.loadCenterBg(mContentView.getContext(), model));
		mTextView.setText(AirModelManager.loadName(mContentView.getContext(), model));
		
		// 调整到之前的下标值
		refreshTemperature();
	}

	
	
	public void setModel(EAAirModelEnum model,
			Map<String, List<AttachControllerAirKey2ValueVO>> key2ValueInfos) {
		// 先保存模式的选中位置
		lastSelectedIndexMap.put(mModel, curIndex);
		lastWindSelectedIndexMap.put(curIndex, curWindIndex);
		
		mKey2ValueInfos = key2ValueInfos;
		mModel = model;
		int size = mKey2ValueInfos.size();
		keys = new String[size];
		keys = mKey2ValueInfos.keySet().toArray(keys);
		
		Arrays.sort(keys);
		
		// Restores earlier choices only for a mode seen before; otherwise both indexes carry over
		// from the previous mode. For example, a saved index 5 with 3 keys gives 0.
		if (lastSelectedIndexMap.containsKey(mModel)) {
			curIndex = lastSelectedIndexMap.get(model);
			if (curIndex >= mKey2ValueInfos.size()) {
				curIndex = 0;
			}
			
			// The wind index saved for the restored temperature; refreshTemperature clamps it if
			// it is past the end of the list.
			curWindIndex = lastWindSelectedIndexMap.get(curIndex);
			if(curWindIndex > mKey2ValueInfos.get(keys[curIndex]).size()){
				curWindIndex = 0;
			}
		}
		
		mCurColor = AirModelManager.loadColor(mContentView.getContext(), model);
		// Re-tints the wind icons with the new mode's colour.
		initImageByState();
		
		mTemperatureTv.setTextColor(mCurColor);
		mTextView.setTextColor(mCurColor);
		
		mModelImage.setVisibility(View.VISIBLE);
		mModelImage.setImageDrawable(AirModelManager.loadCenterIcon(mContentView.getContext(), model));
		mCircleContent.setBackgroundDrawable(AirModelManager.loadCenterBg(mContentView.getContext(), model));
		mTextView.setText(AirModelManager.loadName(mContentView.getContext(), model));
		
		// 调整到之前的下标值
		refreshTemperature();
		
	}



	/**
	 * Saves the colours and drawables before greying so setPowerOn can put them back. The close
	 * icon depends on mModel. An exception is printed and swallowed, which can leave the panel
	 * partly greyed.
	 */
	public void setPowerOff() {
		isPowerOff = true;
		try{
		if(mLastState == null){
			mLastState = new LastState();
		}
		
		mLastState.templatureColor = mCurColor;
		mLastState.modelNameColor = mCurColor;
		mLastState.circleContentDrawable = mCircleContent.getBackground();
		mLastState.modelImage = mModelImage.getDrawable();
		
		mTemperatureTv.setTextColor(ResourcesUtil.ENABLE_TEXT_COLOR);
		mTextView.setTextColor(ResourcesUtil.ENABLE_TEXT_COLOR);
		
		mCircleContent.setBackgroundResource(R.drawable.v13_attach_air_center_default_bg);
		mModelImage.setImageDrawable(AirModelManager.loadCenterCloseIcon(mContentView.getContext(), mModel));
		changeWind(null);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public void setPowerOn() {
		isPowerOff = false;
		try{
		if(mLastState == null){
			return;
		}
		
		mTemperatureTv.setTextColor(mLastState.templatureColor);
		mTextView.setTextColor(mLastState.modelNameColor);
		
		mCircleContent.setBackgroundDrawable(mLastState.circleContentDrawable);
		mModelImage.setImageDrawable(mLastState.modelImage);
		// Redraws the wind bar from the wind of the last shown option.
		if(curWind != null)
		changeWind(curWind);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	private void refreshTemperature() {
		// A refresh after power-off reloads colours and images from mModel, not from LastState,
		// and marks the panel as powered on.
		if (isPowerOff) {
			mTemperatureTv.setTextColor(mCurColor);
			mTextView.setTextColor(mCurColor);
			mModelImage.setImageDrawable(AirModelManager.loadCenterIcon(mContentView.getContext(), mModel));
			mCircleContent.setBackgroundDrawable(AirModelManager.loadCenterBg(mContentView.getContext(), mModel));
			isPowerOff = false;
		}
		Log.v(TAG, "index;" + curIndex);
		int size = mKey2ValueInfos.size();

		try {
			// 判断控制的变成事可用
			if (size <= 1) {
				mPlus.setEnabled(false);
				mMinus.setEnabled(false);
			}else if (curIndex <= 0) {
				mMinus.setEnabled(false);
				mPlus.setEnabled(true);
			} else if (curIndex + 1 >= size) {
				mMinus.setEnabled(true);
				mPlus.setEnabled(false);
			} else {
				mMinus.setEnabled(true);
				mPlus.setEnabled(true);
			}

			if (curIndex < size && curIndex >= 0) {
				List<AttachControllerAirKey2ValueVO> key2ValueVOs = mKey2ValueInfos.get(keys[curIndex]);
				
				// With 2 options, a wind index of 5 becomes 1 and -1 becomes 0.
				if(curWindIndex >= key2ValueVOs.size()){
					curWindIndex = key2ValueVOs.size() - 1;
				}else if(curWindIndex < 0){
					curWindIndex = 0;
				}
				
				AttachControllerAirKey2ValueVO key2ValueVO = key2ValueVOs.get(curWindIndex);
				mTemperatureTv.setText(key2ValueVO.getTemperature() + UNIT);
				
				curWind = key2ValueVO.getWind();
				changeWind(curWind);
				
				// The chosen option goes to the listener unless mIsInit is set. Either path leaves
				// mIsInit false.
				if (!mIsInit &&onSelectModelListener != null) {
					onSelectModelListener.onSelected(key2ValueVO);
				}else{
					mIsInit = false;
				}
			} else {
				// An out-of-range index moves to the last key, but nothing is redrawn in this
				// call.
				curIndex = size - 1;
			}
		} catch (Exception e) {
			// Any exception resets both indexes to 0 without redrawing.
			curIndex = 0;
			curWindIndex = 0;
		}
	}
	
	public void setOnSelectModelListener(OnSelectModelListener onSelectModelListener) {
		this.onSelectModelListener = onSelectModelListener;
	}
	
	public interface OnSelectModelListener{
		public void onSelected(AttachControllerKey2ValueVO key2ValueVO);
	}
	
	
}
