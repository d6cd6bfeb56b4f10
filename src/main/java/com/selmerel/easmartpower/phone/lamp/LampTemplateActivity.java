/*
 * Shows lamp template images and returns the chosen template type to the caller. The type passed
 * in the "TYPE" extra is preselected in LampTemplateImgViewHolder, which loads from the app's
 * template folder. The save button reads the holder's selection and returns it under the same key
 * with RESULT_OK, or shows a toast if nothing is selected. The back key and the top bar's left
 * button close the screen with a top-to-bottom animation.
 */
package com.selmerel.easmartpower.phone.lamp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.lamp.LampTemplateImgViewHolder;
import com.selmerel.easmartpower.R;

public class LampTemplateActivity extends BaseActivity implements View.OnClickListener ,
    TopBarViewHolder.OnTopButtonClickedListener{
     public static final String TYPE_NAME = "TYPE";
     private TopBarViewHolder topBarHolder;
     private Button saveBtn;
     private LampTemplateImgViewHolder templateHolder;   
     
    //选择灯色具体类型
     private String typeName;//当前灯所选择的类型
 	
     
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
  
         setContentView(R.layout.lamp_config_template);
         
         initView();
     }

     @Override
     protected void initMessageHandler() {

     }
     private void initView(){
        
         // The same TYPE key carries the type in both directions, as input here and as the result
         // in save().
         typeName = getIntent().getStringExtra(TYPE_NAME); 
     
         topBarHolder = new TopBarViewHolder(this);
         topBarHolder.setRightBtnVisibility(View.GONE);
         topBarHolder.setTitleContent(R.string.device_config_template_title);
         topBarHolder.setOnTopButtonClickedListener(this);
         // Images come from the app's template folder, and the incoming type is handed over so it
         // can be shown as selected.
         templateHolder = new LampTemplateImgViewHolder(this, eaApp.getTemplateFolder());
         templateHolder.setTypeName(typeName);
         saveBtn = (Button)findViewById(R.id.lamp_config_saveBtn);
         saveBtn.setOnClickListener(this);
     }
     

     @Override
     public void onClick(View v) {
         int id = v.getId();
         switch(id){
             case R.id.common_top_leftImgBtn:
                 doFinish();
                 
                 break;
             case R.id.lamp_config_saveBtn:
                 save();
                 
                 break;
         }
     }
     
     
     private void save(){
         typeName = templateHolder.getSelectedType();
         // A null or empty selection keeps the screen open with a toast, so the caller never
         // receives an empty type.
         if(typeName == null || (typeName!= null && typeName.equals(""))){
             showToastMessage(R.string.lamp_template_img_emtpy, Toast.LENGTH_LONG);
             
         }else{
             Intent intent = new Intent();
             intent.putExtra(TYPE_NAME, typeName);
             // The result is set before finishing so the caller's onActivityResult receives it.
             setResult(RESULT_OK, intent);
             
             doFinish();
         }

     }


     @Override
     public void onLeftImgBtnClicked() {
         doFinish();
         // The animation is applied right after finishing, to override the default exit
         // transition.
         setAnim(ActivityCodeUtil.ANIM_TOP_BOTTOM);

     }

     @Override
     public void onRightImgBtnClicked() {

     }

     @Override
     public void onLeftTextBtnClicked() {

     }

     @Override
     public void onRightTextBtnClicked() {

     }
     
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) { 
         // Back is consumed by closing with the animation and returns false; other keys go to the
         // default handling.
         boolean ret = false;
         if(keyCode == KeyEvent.KEYCODE_BACK){
             doFinish();
             setAnim(ActivityCodeUtil.ANIM_TOP_BOTTOM);    
         }
         else {
             ret = super.onKeyDown(keyCode, event);
         }
         return ret;
     }
}
