/*
 * Shows the push-message layout without a title bar, then closes itself 200 ms later through a
 * main-thread Handler. No other work is done in between, and initMessageHandler is left empty, so
 * no messages are handled.
 */
package com.selmerel.easmartpower.mding.suspend.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.selmerel.base.BaseActivity;
import com.selmerel.easmartpower.R;

public class MEmptyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android rejects window features
        // requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.push_message_main);
        init();
    }

    @Override
    protected void initMessageHandler() {
    }

    private void init() {
        Handler startHandler = new Handler();
        startHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
                // Runs after finish(), so the animation choice applies to this activity's exit.
                setAnim(0);
            }
        }, 200);
    }

}
