/*
 * Shows the smartlink configuration guide, with the power icon drawn inline in the instruction
 * text, and reports the user's choice to the caller. Search finishes with
 * ConfigureActivity.RESULT_SMARTLINK_SEARCH as the result. Cancel finishes without setting a
 * result.
 */
package com.selmerel.easmartpower.phone.config;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;

/**
 * 类SmartlinkConfigGuideActivity的实现描述：配置引导
 *
 */
public class SmartlinkConfigGuideActivity extends BaseActivity implements View.OnClickListener
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.internet_smartlink_config);

		initView();
	}

	private void initView()
	{
		TextView text = (TextView) findViewById(R.id.text1);
		SpannableString sp = new SpannableString(getString(R.string.internet_config_smartlink_text1));
		Drawable d = ResourcesUtil.getDrawable(this,R.drawable.smartlink_config_guide_power);
		// The icon is scaled to the text height with its aspect ratio kept. For example, with a
		// text size of 30px and an icon of 40x60, f is 0.5 and the bounds become 20x30.
		float f = (text.getTextSize()/d.getIntrinsicHeight());
		d.setBounds(0,0,(int)(d.getIntrinsicWidth()*f),(int)(d.getIntrinsicHeight()*f));
		ImageSpan span = new ImageSpan(d);
		// Characters 3 to 7 (the end index 8 is exclusive) are drawn as the icon. The string
		// resource must be at least 8 characters long, or setSpan throws
		// IndexOutOfBoundsException.
		sp.setSpan(span, 3, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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
				// Cancel returns with no result set.
				setResult(ConfigureActivity.RESULT_SMARTLINK_SEARCH);
				// The caller receives the result only because setResult runs before the activity
				// finishes.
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
