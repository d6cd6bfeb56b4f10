/*
 * Shows the guide screen for mango-series devices and then hands the flow on to ConfigureActivity.
 * init keeps the incoming "REQUEST" code and draws the power icon inline in the instruction text.
 * Pressing next forwards the code with an "isInternet" flag of 3, then finishes this screen.
 * Pressing cancel only finishes.
 */
package com.selmerel.easmartpower.phone.config;

import android.content.Intent;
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

public class MangoConfigGuideActivity extends BaseActivity implements View.OnClickListener
{
    private int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mango_config_guide);

        init();
    }

    private void init()
    {
        // If the caller supplied no "REQUEST" extra, this is 0, and 0 is passed on.
        requestCode = getIntent().getIntExtra("REQUEST", 0);
        
        TextView text = (TextView) findViewById(R.id.text1);
        SpannableString sp = new SpannableString(getString(R.string.config_mango_guide_text2));
        Drawable d = ResourcesUtil.getDrawable(this, R.drawable.smartlink_config_guide_power);
        // The icon is scaled so that its height matches the text size, keeping its aspect ratio.
        // For example, with a text size of 42px and an icon of 60x84, f is 0.5 and the bounds
        // become 30x42.
        float f = (text.getTextSize() / d.getIntrinsicHeight());
        d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * f), (int) (d.getIntrinsicHeight() * f));
        ImageSpan span = new ImageSpan(d);
        // Characters 15 to 19 (the end index 20 is exclusive) are drawn as the icon. The string
        // resource must be at least 20 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        sp.setSpan(span, 15, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(sp);


        Button next = (Button) findViewById(R.id.next);
        Button cancle = (Button) findViewById(R.id.cancle);
        next.setOnClickListener(this);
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
            case R.id.next:
            {
                Intent intent = new Intent();
                intent.putExtra("REQUEST", requestCode);
                intent.putExtra("isInternet", 3);    // 表示为芒果设备配置设备
                intent.setClass(this, ConfigureActivity.class);
                startActivity(intent);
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
