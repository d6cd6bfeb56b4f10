/*
 * Binds a device-type edit form with a name field, first, second and third class fields, tip
 * labels that can stand in for the second and third fields, and a combination row. The constructor
 * fills the form from the settings VO, and taps on rows and the name field's done/next action are
 * forwarded to an OnTypeClickedListener. For codes "01", "02" and "03", when not importing and not
 * a visitor, the second and third values are read from the tip labels instead of the edit texts.
 * refreshBrandInfoByCode switches which of the two is visible and restores tip text cached per
 * code. doValid records the import flag that save later reads, so it is expected to run first.
 */
package com.selmerel.component.attach;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.velneria.vo.attach.AttachControllerDefaultTypeVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.json.service.ReturnObj;

import java.util.HashMap;
import java.util.List;

public class AttachControllerTypeViewHolder {

	/**
	 * Settings VO that fills the form in initView and receives the edited values in save.
	 */
	private AttachControllerSettingVO mInfo;
	
	private OnTypeClickedListener onTypeClickedListener;
	
	private View contentView;
	
	private View typeContent,combContent,secondContent,thridContent;
	
	private EditText nameEdt,firstClazzEdt,secondClazzEdt,thridClazzEdt;
	
	private TextView secondClazzTip,thridClazzTip,mSecondTv,mThridTv;
	
	private TextView combTv;
	
	private ImageView secondClazzNarrow,thridClazzNarrow;
	
	private String[] typeItems;
	
	private String mCode;
	
	private List<AttachControllerDefaultTypeVO> mDefaultTypeList;
	
	/**
	 * Tip texts cached under the key code + "_" + stbChild, for example code "02" with stbChild
	 * "1" gives "02_1". setSecondTextView fills it and refreshBrandInfoByCode reads it back.
	 */
	private HashMap<String,String> code2SecondTvMap=new HashMap<String, String>();
	
	private HashMap<String,String> code2ThridTvMap=new HashMap<String, String>();
	
	/**
	 * Raw combination text from the layout, kept with its "%%" placeholder so setCombTextViewText
	 * can fill it again each time.
	 */
	private String mCombDefaultText;
	
	private String mDefaultSecondStr,mDefaultThridStr;
	
	private String mSTBDefaultSecondStr,mSTBDefaultThridStr;
	
	private String mDefaultSecondStrHint,mDefaultThridStrHint;
	
	private String mSTBDefaultSecondStrHint,mSTBDefaultThridStrHint;
	
	/**
	 * Set only in doValid and read in save, so save uses the flag from the most recent validation.
	 */
	private boolean mIsImport;
	
	public AttachControllerTypeViewHolder(Activity activity,AttachControllerSettingVO infoVO) {
		contentView = activity.findViewById(R.id.attach_edit_editContent);
		this.mInfo = infoVO;
		if(contentView!=null){
			initView();
		}
	}

	private void initView(){
		nameEdt = (EditText) contentView.findViewById(R.id.attach_edit_nameEdt);
		firstClazzEdt = (EditText) contentView.findViewById(R.id.attach_edit_firstClazzEdt);
		secondClazzEdt = (EditText) contentView.findViewById(R.id.attach_edit_secondClazzEdt);
		thridClazzEdt = (EditText) contentView.findViewById(R.id.attach_edit_thridClazzEdt);
		secondClazzTip = (TextView) contentView.findViewById(R.id.attach_edit_secondClazzTip);
		thridClazzTip = (TextView) contentView.findViewById(R.id.attach_edit_thridClazzTip);
		this.mSecondTv = (TextView) contentView.findViewById(R.id.attach_edit_secondClazzTv);
		this.mThridTv = (TextView) contentView.findViewById(R.id.attach_edit_thridClazzTv);
		secondClazzNarrow = (ImageView) contentView.findViewById(R.id.attach_edit_secondClazzNarrow);
		thridClazzNarrow = (ImageView) contentView.findViewById(R.id.attach_edit_thridClazzNarrow);
		typeContent = contentView.findViewById(R.id.attach_edit_firstClazzContent);
		combContent = contentView.findViewById(R.id.attach_edit_combDeviceContent);
		secondContent = contentView.findViewById(R.id.attach_edit_secondClazzContent);
		thridContent = contentView.findViewById(R.id.attach_edit_thridClazzContent);
		combTv = (TextView) contentView.findViewById(R.id.attach_edit_combDeviceTV);
		// The template is stored before the placeholder is stripped, so it can be reused; the
		// shown text starts with the placeholder removed.
		mCombDefaultText = combTv.getText().toString();
		combTv.setText(mCombDefaultText.replace("%%",""));
		// The layout's own labels are captured so refreshBrandInfoByCode can restore them for any
		// code other than "02".
		this.mDefaultSecondStr = this.mSecondTv.getText().toString();
		this.mDefaultThridStr = this.mThridTv.getText().toString();
		this.mDefaultSecondStrHint = ResourcesUtil.getString(contentView.getContext(), R.string.attach_controller_edit_secondClazzHint);
		this.mDefaultThridStrHint=ResourcesUtil.getString(contentView.getContext(), R.string.attach_controller_edit_thridClazzHint);
		
		this.mSTBDefaultSecondStr =  ResourcesUtil.getString(contentView.getContext(), R.string.attach_controller_edit_stbSecondClazz);
		this.mSTBDefaultThridStr =  ResourcesUtil.getString(contentView.getContext(), R.string.attach_controller_edit_stbThridClazz);
		this.mSTBDefaultSecondStrHint = ResourcesUtil.getString(contentView.getContext(), R.string.attach_controller_edit_stbSecondClazzHint);
		this.mSTBDefaultThridStrHint=ResourcesUtil.getString(contentView.getContext(), R.string.attach_controller_edit_stbThridClazzHint);
		
		nameEdt.setText(mInfo.getName());
		firstClazzEdt.setText(mInfo.getCode());
		// The tag holds the class code. save and getCode read the code from this tag, not from the
		// displayed text.
		firstClazzEdt.setTag(mInfo.getCode());
		secondClazzEdt.setText(mInfo.getSecondClazzDescription());
		thridClazzEdt.setText(mInfo.getThridClazzDescription());
		secondClazzTip.setText(mInfo.getSecondClazzDescription());
		thridClazzTip.setText(mInfo.getThridClazzDescription());
		typeContent.setOnClickListener(onClickListener);
		combContent.setOnClickListener(onClickListener);
		secondContent.setOnClickListener(onClickListener);
		thridContent.setOnClickListener(onClickListener);
		nameEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL also catches the Enter key from a hardware keyboard. The listener's
				// result says whether the event is consumed; without a listener, false leaves the
				// default handling in place.
				if(actionId==EditorInfo.IME_ACTION_DONE||actionId==EditorInfo.IME_NULL||actionId==EditorInfo.IME_ACTION_NEXT){
					if(onTypeClickedListener!=null){
						return onTypeClickedListener.onInputNextAction(v);
					}
				}
				return false;
			}
		});
	}
	
	
	
	/**
	 * Builds one description per list entry in list order; an empty list gives an empty array.
	 */
	public void initTypeInfo(List<AttachControllerDefaultTypeVO> defaultTypeList){
		mDefaultTypeList = defaultTypeList;
		int i=0;
		typeItems = new String[mDefaultTypeList.size()];
		for(AttachControllerDefaultTypeVO vo : mDefaultTypeList){
			typeItems[i++]=vo.getFirstClazzDescription();
		}
	}
	
	/**
	 * Always reports success, because checking is left to doValid. The name falls back to second +
	 * "-" + third, so a blank name with second "A" and third "B" is saved as "A-B". The code comes
	 * from the tag, not from the edit text.
	 */
	public ReturnObj save(boolean isVisitor){
		ReturnObj ret = new ReturnObj();
		ret.setSucc(true);
		String name = nameEdt.getText().toString();
		String firstClazz = firstClazzEdt.getTag().toString();
		String secondClazz = secondClazzEdt.getText().toString();
		String thridClazz = thridClazzEdt.getText().toString();
		// This is the same source choice as in doValid, and it depends on mIsImport as set by the
		// last doValid call.
		if(!mIsImport&&!isVisitor&&("03".equals(firstClazzEdt.getTag().toString())||"01".equals(firstClazzEdt.getTag().toString())||"02".equals(firstClazzEdt.getTag().toString()))){
			secondClazz = secondClazzTip.getText().toString();
			thridClazz = thridClazzTip.getText().toString();
		}
		if(TextUtils.isEmpty(name)){
			name = secondClazz+"-"+thridClazz;
		}
		
	
		mInfo.setName(name);
		mInfo.setSecondClazzDescription(secondClazz);
		mInfo.setThridClazzDescription(thridClazz);
		mInfo.setCode(firstClazz);
		return ret;
	}
	
	public String getCode(){
		return (firstClazzEdt.getTag().toString());
	}
	
	/**
	 * Checks the first class, the second, the third and then the name, stopping at the first empty
	 * one. It sets that field's message and requests focus on it. The name is required only when
	 * not importing. The first-class check reads the edit text, while save reads the tag.
	 */
	public ReturnObj doValid(boolean isImport,boolean isVisitor){
		mIsImport=isImport;
		ReturnObj ret = new ReturnObj();
		ret.setSucc(true);
		String name = nameEdt.getText().toString();
		String firstClazz = firstClazzEdt.getText().toString();
		String secondClazz = secondClazzEdt.getText().toString();
		String thridClazz = thridClazzEdt.getText().toString();
		// For codes "01", "02" and "03" outside import or visitor mode, the tip labels filled by
		// setSecondTextView and setThridTextView are what get checked.
		if(!mIsImport&&!isVisitor&&("03".equals(firstClazzEdt.getTag().toString())||"01".equals(firstClazzEdt.getTag().toString())||"02".equals(firstClazzEdt.getTag().toString()))){
			secondClazz = secondClazzTip.getText().toString();
			thridClazz = thridClazzTip.getText().toString();
		}
		if(TextUtils.isEmpty(firstClazz)){
			ret.setSucc(false);
			ret.setMsg(ResourcesUtil.getString(contentView.getContext(), R.string.attach_controller_edit_firstClazzHint));
			firstClazzEdt.requestFocus();
		}else if(TextUtils.isEmpty(secondClazz)){
			ret.setSucc(false);
			ret.setMsg(ResourcesUtil.getString(contentView.getContext(), R.string.attach_controller_edit_secondClazz_selected));
			secondClazzEdt.requestFocus();
		}else if(TextUtils.isEmpty(thridClazz)){
			ret.setSucc(false);
			ret.setMsg(ResourcesUtil.getString(contentView.getContext(), R.string.attach_controller_edit_thridClazz_selected));
			thridClazzEdt.requestFocus();
		}else if(!isImport&&TextUtils.isEmpty(name)){
			ret.setSucc(false);
			ret.setMsg(ResourcesUtil.getString(contentView.getContext(), R.string.attach_controller_edit_nameHint));
			nameEdt.requestFocus();
		}
		return ret;
	}
	
	/**
	 * Routes each row tap by view id to the matching listener callback; taps are dropped while no
	 * listener is set.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.attach_edit_firstClazzContent:
				if(onTypeClickedListener!=null){
					// The row and the first-class field are passed so the listener can anchor a
					// picker and write the chosen value back.
					onTypeClickedListener.onTypeClicked(typeContent,firstClazzEdt);
				}
				break;
			case R.id.attach_edit_secondClazzContent:
				if(onTypeClickedListener!=null){
					onTypeClickedListener.onSecondClazzClicked();
				}
				break;
			case R.id.attach_edit_thridClazzContent:
				if(onTypeClickedListener!=null){
					onTypeClickedListener.onThridClazzClicked();
				}
				break;
			case R.id.attach_edit_combDeviceContent:
				if(onTypeClickedListener!=null){
					onTypeClickedListener.onCombClicked();
				}
				break;
			}
		}
	};
	
	public View getTypeContentView(){
		return typeContent;
	}
	
	public TextView getTypeTextView(){
		return firstClazzEdt;
	}
	
	/**
	 * For codes "01" and "02", every "%%" in the template is replaced by val and the row is
	 * enabled. Any other code keeps the current text and disables the row. The code is stored as
	 * the tag in both cases.
	 */
	public void setCombTextViewText(String val,String code){
		if("02".equals(code)||"01".equals(code)){
			combTv.setText(mCombDefaultText.replace("%%",val));
			combTv.setTag(code);
			combTv.setEnabled(true);
			combContent.setEnabled(true);
		}else{
			combTv.setTag(code);
			combTv.setEnabled(false);
			combContent.setEnabled(false);
		}
		
	}
	/**
	 * Caches the text for later restoring by refreshBrandInfoByCode and shows it at once.
	 */
	public void setSecondTextView(String text,String code,String stbChild){
		code2SecondTvMap.put(code+"_"+stbChild, text);
		secondClazzTip.setText(text);
	}
	
	public void setThridTextView(String text,String code,String stbChild){
		code2ThridTvMap.put(code+"_"+stbChild, text);
		thridClazzTip.setText(text);
	}
	
	public String getSecondTextContent(){
		return secondClazzTip.getText().toString();
	}
	public String getCombText(){
		return combTv.getText().toString();
	}
	public interface OnTypeClickedListener{
		public void onTypeClicked(View view,EditText editText);
		
		public void onSecondClazzClicked();
		
		public void onThridClazzClicked();
		
		public void onCombClicked();
		
		public boolean onInputNextAction(TextView v);
	}
	/**set and getter method*/
	public OnTypeClickedListener getOnTypeClickedListener() {
		return onTypeClickedListener;
	}

	public void setOnTypeClickedListener(OnTypeClickedListener onTypeClickedListener) {
		this.onTypeClickedListener = onTypeClickedListener;
	}
	
	/**
	 * When true, the tip labels and arrows are shown, the edit texts are hidden, and the tips are
	 * refilled from the cache for code + "_" + stbChild. A key that was never cached yields null,
	 * which shows as empty. When false, the edit texts are shown instead.
	 */
	public void refreshBrandInfoByCode(boolean visibility,String code,String stbChild){
		if(visibility){
			this.secondClazzTip.setVisibility(View.VISIBLE);
			this.secondClazzNarrow.setVisibility(View.VISIBLE);
			this.secondClazzEdt.setVisibility(View.GONE);
			this.thridClazzTip.setVisibility(View.VISIBLE);
			this.thridClazzNarrow.setVisibility(View.VISIBLE);
			this.thridClazzEdt.setVisibility(View.GONE);
			this.secondClazzTip.setText(this.code2SecondTvMap.get(code+"_"+stbChild));
			this.thridClazzTip.setText(this.code2ThridTvMap.get(code+"_"+stbChild));
			
		}else{
			this.secondClazzTip.setVisibility(View.GONE);
			this.secondClazzNarrow.setVisibility(View.GONE);
			this.secondClazzEdt.setVisibility(View.VISIBLE);
			this.thridClazzTip.setVisibility(View.GONE);
			this.thridClazzNarrow.setVisibility(View.GONE);
			this.thridClazzEdt.setVisibility(View.VISIBLE);
		}
		// Code "02" switches the labels and hints to their STB variants, and any other code
		// restores the defaults captured in initView. This runs whichever branch was taken above.
		if("02".equals(code)){
			this.mSecondTv.setText(mSTBDefaultSecondStr);
			this.mThridTv.setText(mSTBDefaultThridStr);
			this.secondClazzEdt.setHint(mSTBDefaultSecondStrHint);
			this.thridClazzEdt.setHint(mSTBDefaultThridStrHint);
		}else{
			this.mSecondTv.setText(this.mDefaultSecondStr);
			this.mThridTv.setText(this.mDefaultThridStr);
			this.secondClazzEdt.setHint(this.mDefaultSecondStrHint);
			this.thridClazzEdt.setHint(this.mDefaultThridStrHint);
		}
	}
	
	
}
