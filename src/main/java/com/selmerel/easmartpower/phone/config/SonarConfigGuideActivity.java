/*
 * Shows the sonar configuration guide, with part of its instruction text coloured red, and reports
 * the user's choice to the caller. Search finishes with ConfigureActivity.RESULT_SONAR_SEARCH as
 * the result. Cancel finishes without setting a result.
 */
package com.selmerel.easmartpower.phone.config;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.easmartpower.R;

/**
 * 类SonarConfigGuideActivity的实现描述：配置引导
 *
 */
public class SonarConfigGuideActivity extends BaseActivity implements View.OnClickListener
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.internet_sonar_config);

		initView();
	}

	private void initView()
	{
		TextView text = (TextView) findViewById(R.id.text1);
		SpannableString sp = new SpannableString(getString(R.string.internet_config_sonar_text1));
		// Characters 2 to 4 (the end index 5 is exclusive) turn red, so the string needs at least
		// 5 characters. EXCLUSIVE_INCLUSIVE would also colour text inserted at the end of the
		// range.
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_red)), 2, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		text.setText(sp);

		Button search = (Button) findViewById(R.id.search);
		Button cancle = (Button) findViewById(R.id.cancle);
		search.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	@Override
	protected void initMessageHandler()
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.search:
			{
				// The result must be set before doFinish so that it is delivered to the caller.
				setResult(ConfigureActivity.RESULT_SONAR_SEARCH);
				doFinish();
				break;
			}
			case R.id.cancle:
			{
				doFinish();
				break;
			}
		}
	}

}
