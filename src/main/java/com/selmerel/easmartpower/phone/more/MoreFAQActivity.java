/*
 * Shows the FAQ web page inside a WebView, with a progress bar that is hidden when the page
 * finishes loading. The page address and starting zoom depend on the saved language setting. The
 * top bar's left button and the Back key both close the screen with a left-to-right animation.
 */
package com.selmerel.easmartpower.phone.more;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.selmerel.adapter.FAQListAdapter;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ActivityCodeUtil;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

public class MoreFAQActivity extends BaseActivity implements TopBarViewHolder.OnTopButtonClickedListener {
	/**
	 * 问题列表
	 */
	private ListView faqListView;
	
	/**
	 * 问题列表适配器
	 */
	private FAQListAdapter adapter;
	
	// 标题栏
	private TopBarViewHolder topBar;
	private WebView webView;
	private ProgressBar progressBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_faq);
		initView();
	}

	@Override
	protected void initMessageHandler() {
	}

	private void initView() {
		topBar = new TopBarViewHolder(this);
		topBar.setRightBtnVisibility(View.GONE);
		topBar.setTitleContent(R.string.more_main_faq);
		
		topBar.setOnTopButtonClickedListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webView);

		webView.setBackgroundColor(Color.WHITE);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				//当网页加载完成时候，隐藏加载提示框，并且显示webview
				progressBar.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}
		});

		// Starting zoom is 76 percent for the default page; the English branch below raises it to
		// 88.
		webView.setInitialScale(76);// 初始缩放
		// Clearing the cache, including disk files, and the history makes every opening fetch the
		// page afresh.
		webView.clearCache(true);
		webView.clearHistory();

		//根据当前语言载入相应的网页
		PreferenceUtil preferenceUtil = new PreferenceUtil(MoreFAQActivity.this);


		String url = "http://help-center.example/FAQ.html";
		// A saved language of "1" selects the English address; any other value keeps the default
		// page.
		if (preferenceUtil.getLanguage().equals("1"))// 英文
		{
			url = "http://help-center.example:80/faq.do?code=en";
			webView.setInitialScale(88);// 初始缩放
		}
		webView.loadUrl(url);
	}
	@Override
	public void recyle() {
		// Drops the list and adapter references before the base class cleanup runs.
		if(faqListView != null){
			faqListView = null;
		}
		
		adapter = null;
		super.recyle();
	}
	@Override
	public void onLeftImgBtnClicked() {
		doFinish();
		this.setAnim(ActivityCodeUtil.ANIM_LEFT_RIGHT);
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
