/*
 * Startup screen that prepares app-wide state and then hands off to the welcome screen. onCreate
 * runs init, which gives ImageConversion the image directory and screen size, loads the shaking
 * setting, schedules a status bar measurement and sets the locale. It then runs gotoNextActivity,
 * which sets clazz and starts InitAsyncTask. The task waits 500 ms off the main thread.
 * onPostExecute then starts clazz and finishes this activity, or shows a toast if the wait was
 * interrupted.
 */
package com.selmerel.easmartpower.phone.init;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ImageConversion;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.phone.more.WelcomeActivity;

import java.util.Locale;

/**
 * 初始化界面
 */
public class InitActivity extends BaseActivity
{
    private static final int CWJ_HEAP_SIZE = 24 * 1024 * 1024;

    /**
     * Activity opened once the task completes. It must be set before the task is executed, because
     * onPostExecute reads it.
     */
    private Class clazz = null;

    private boolean beenStartWork = false;

    private boolean isCall = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
        gotoNextActivity();
    
    }

    /**
     * 初始化各类变量
     */
    private void init()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ImageConversion.init(eaApp.getImgDir(), dm.widthPixels, dm.heightPixels);
        Log.i("myTag", "屏幕分辨率为:" + dm.widthPixels + " * " + dm.heightPixels+"de:"+dm.density+"dd"+dm.densityDpi);
        PreferenceUtil util = new PreferenceUtil(this);
        eaApp.setShaking(util.getShakingInfo());
        // Runs 200 ms later so the decor view has been laid out, since during onCreate the visible
        // frame is not yet measured. Its top edge is taken as the status bar height.
        m_handler.postDelayed(new Runnable()
        {
            public void run()
            {
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(
                        frame);
                int statusBarHeight = frame.top;
                ResourcesUtil.setStatusBarHeight(statusBarHeight);
            }
        }, 200);
        
       String flag=util.getLanguage();
        // the stored language is ignored; Chinese is always used
        flag="0";
        // "0" selects simplified Chinese and any other value US English, and the matching "0" or
        // "1" is written back to preferences.
        if("0".equals(flag)){
        	setLanguage(Locale.SIMPLIFIED_CHINESE);
        	util.saveLanguage("0");
        }else{
        	setLanguage(Locale.US);
        	util.saveLanguage("1");
        	
        }
    }

    private void gotoNextActivity()
    {
        try
        {
            PackageManager packageManager = getPackageManager();
            ActivityInfo activityInfo = packageManager.getActivityInfo(
                    getComponentName(), PackageManager.GET_META_DATA);
            activityInfo.metaData.getString("initActivity");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        ResourcesUtil.isPad();
        clazz = WelcomeActivity.class;
        InitAsyncTask task = new InitAsyncTask();
        task.execute(new Boolean[] { null, null, null });
    }

    public void onStart()
    {
        super.onStart();
    }

    public void onStop()
    {
        super.onStop();
    }

  
    /**
     * Replaces the stored intent so later getIntent calls return the newest one.
     */
    protected void onNewIntent(Intent intent)
    {
        setIntent(intent);
    }

    class InitAsyncTask extends AsyncTask<Boolean, Boolean, Boolean>
    {

        protected Boolean doInBackground(Boolean... params)
        {
            
           boolean isSuccess=false;
            try {
				Thread.sleep(500);
				// isSuccess stays false only if the sleep is interrupted, which sends
				// onPostExecute to the error toast.
				isSuccess=true;
			} catch (InterruptedException e) {}
            return isSuccess;
        }

        protected void onPostExecute(Boolean par)
        {
        	if(par){
        		 Intent intent = new Intent(InitActivity.this, clazz);
                 startActivity(intent);
                 // Finishing removes the startup screen, so Back from the next activity does not
                 // return to it.
                 InitActivity.this.finish();
        	}else{
        		Toast.makeText(InitActivity.this, "初始化程序配置信息异常.", Toast.LENGTH_LONG).show();
        	}
          
        }
    }

  

    protected void initMessageHandler()
    {
        m_handler = new MessageHandler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                final int what = msg.what;
            }
        };
    }

}
