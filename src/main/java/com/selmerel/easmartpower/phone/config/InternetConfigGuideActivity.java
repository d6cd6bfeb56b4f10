/*
 * Shows the guide screen for setting up a standalone LAN device and hands the flow on to
 * ConfigureActivity. initView stores the request code that arrived in the "REQUEST" extra.
 * Pressing next forwards that code, together with an "isInternet" flag of 1, and then finishes
 * this screen. Pressing cancel only finishes.
 */
package com.selmerel.easmartpower.phone.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selmerel.base.BaseActivity;
import com.selmerel.easmartpower.R;

/**
 * 类InternetConfigGuideActivity的实现描述：局域网设备配置引导
 * 
 */
public class InternetConfigGuideActivity extends BaseActivity implements View.OnClickListener
{

    private int requestCode;                // 当前配置模式的请求码

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internet_config_guide);

        initView();
    }

    private void initView()
    {
        // A missing "REQUEST" extra gives 0, and that 0 is forwarded unchanged when next is
        // pressed.
        requestCode = getIntent().getIntExtra("REQUEST", 0);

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
                intent.putExtra("isInternet", 1); // 表示为独立局域网设备配置
                // The same ConfigureActivity also serves the mango guide, which sends flag 3, so
                // the "isInternet" value is what tells the two flows apart.
                intent.setClass(this, ConfigureActivity.class);
                startActivity(intent);
                // doFinish runs after startActivity, so the configure screen is launched before
                // this guide closes.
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
