/*
 * Offers sharing a fixed promotional text by email, SMS, a blog-share screen or WeChat. initView
 * wires the four rows to onClick and loads the message text and email subject from resources.
 * onClick then opens a chooser or intent, or starts the matching in-app share activity. Outside
 * the Chinese locale, the blog and WeChat rows and their dividers are hidden.
 */
package com.selmerel.easmartpower.phone.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.common.ShareWeiboActivity;
import com.selmerel.easmartpower.wxapi.WXEntryActivity;

/**
 * 分享界面
 */
public class MoreScanActivity extends BaseActivity implements View.OnClickListener,TopBarViewHolder.OnTopButtonClickedListener {

    
    // 顶部导航条
    private TopBarViewHolder topBar;

    /**邮箱分享**/
    private View emailView;
    
    /**短信分享**/
    private View smsView;
    
    /**博客分享**/
    private View blogView;
    
    /**微信分享**/
    private RelativeLayout weChat;
    
    /**分享内容**/
    private String defaultTemplate;
    
    /**邮箱分享标题**/
    private String defaultTitle ;
   
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_scan);
		initView();
		Log.i("tag", "oncreate");
	}

	@Override
	protected void initMessageHandler() {
		
	}

    /**
     * UI初始化
     */
    private void initView(){
    	
    	topBar = new TopBarViewHolder(this);
        topBar.setRightBtnVisibility(View.GONE);
        topBar.setTitleContent(R.string.more_scan_title);
        topBar.setOnTopButtonClickedListener(this);
        
        emailView = findViewById(R.id.more_scan_email_content);
        smsView = findViewById(R.id.more_scan_sms_content);
        blogView = findViewById(R.id.more_scan_blog_content);
        weChat = (RelativeLayout)findViewById(R.id.more_scan_micro_content);
        
        emailView.setOnClickListener(this);
        smsView.setOnClickListener(this);
        blogView.setOnClickListener(this);
        weChat.setOnClickListener(this);
        
        // Hiding only the rows and their two divider lines keeps the email and SMS entries laid
        // out without gaps.
        if(!isChiniese()){
        	blogView.setVisibility(View.GONE);
        	weChat.setVisibility(View.GONE);
        	View line1 = findViewById(R.id.line_1);
            View line2 = findViewById(R.id.line_2);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        
        // Both strings are loaded once here and reused by the email and SMS intents.
        defaultTemplate = getResources().getString(R.string.more_scan_template);
        
        //邮件标题
        defaultTitle = getResources().getString(R.string.more_scan_template_title);
        
    }
    
    
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on the view id set in initView; the blog and WeChat rows open in-app
        // activities instead of system intents.
        switch (id) {
        case R.id.more_scan_email_content:
            sharingToEmail();
            break;
        case R.id.more_scan_sms_content:
            sharingToSms();
            break;
        case R.id.more_scan_blog_content:
            doStartActivity(this, ShareWeiboActivity.class);
            break;
        case R.id.more_scan_micro_content:
        	Log.i("tag", "分享到微信");
        	doStartActivityForResult(this, WXEntryActivity.class, 11);
            break;

        default:
            break;
        }
    }
    
    /**
     * 使用邮件分享
     */
    private void sharingToEmail(){
        
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);   
        // The MIME type message/rfc822 makes the chooser offer mail clients rather than every app
        // that can send text.
        emailIntent.setType("message/rfc822"); 
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, ""); 
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, defaultTitle);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,defaultTemplate); 
        startActivity(Intent.createChooser(emailIntent, "choose email client"));
        
    }
    
    /**
     * 使用短信分享
     */
    private void sharingToSms(){
    	
        // With "smsto:" and no number, the SMS app opens a blank recipient with the body
        // prefilled; if no app handles the intent, the exception leads to the toast instead.
        try {
            Uri uri = Uri.parse("smsto:");   
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);   
            it.putExtra("sms_body", defaultTemplate);   
            startActivity(it);  
            
        } catch (Exception e) {
            showToastMessage(R.string.more_share_nomsg, Toast.LENGTH_LONG);
        }
    }
    
    
    
	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
		this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen with the same animation as the left top-bar button and reports
        // the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }	@Override
	public void onRightImgBtnClicked() {
	}

	@Override
	public void onLeftTextBtnClicked() {
	}

	@Override
	public void onRightTextBtnClicked() {
	}


}
