/*
 * Shows an error screen whose intent carries a file path. Pressing its button reads the start of
 * that file and submits it as feedback through UpdateAdviceAsyncTask. The task's outcome arrives
 * at the handler built in initMessageHandler, and each handled outcome calls doFinish, which
 * closes all activities and kills the process. The back key also calls doFinish, so pressing back
 * quits the app instead of returning to an earlier screen.
 */
package com.selmerel.easmartpower.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.selmerel.asynctask.more.UpdateAdviceAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.base.EAApplication;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ErrorMainActivity extends  BaseActivity implements android.view.View.OnClickListener{
	private static final String TAG="ErrorMainActivity";
	private String mMsg;
	public static final String MSG="msg";
	boolean isPad=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_main);
		// The MSG extra is opened as a file path in sendToServer.
		mMsg=this.getIntent().getStringExtra(MSG);
		// On tablets the screen is locked to landscape.
		isPad=ResourcesUtil.isPad();
		if(isPad){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		final Button btn = (Button)findViewById(R.id.error_btn);
		btn.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		sendToServer();
	}
	private void sendToServer(){
		StringBuffer sb=new StringBuffer();
		InputStreamReader isr=null;
		BufferedReader br=null;
		try {
			isr=new  InputStreamReader(
					new FileInputStream(mMsg));
			 br = new BufferedReader(isr);
			 // The first line is taken before the loop, and the loop admits nine more (i from 0 to
			 // 8), so at most ten lines are joined with no separators. For an empty file readLine
			 // returns null, sb holds the text null, and the replace below strips it.
			 String line = br.readLine();
             sb.append(line);

             int i=0;
             while((line=br.readLine())!=null&& i<=8){//只读10行
                 sb.append(line);
                 i++;
             }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(isr!=null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(br!=null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// If the file cannot be opened, the exception is only printed and an empty message is
		// still sent.
		String message = sb.toString();
        message = message.replace("\"", "'");
        // Removing null also deletes those four letters inside any word. The next replace removes
        // the literal characters backslash, t, a, t, not a tab character.
        message=message.replace("null", "");
        message=message.replace("\\tat", "");
		UpdateAdviceAsyncTask task = new UpdateAdviceAsyncTask(this, m_handler);
		// Besides the message, the task gets fixed contact values; its result comes back through
		// m_handler.
		task.execute(new String[] { message, "reporter@app.example", "13000000000" });
	}
	/**
	 * 退出所有Activity并结束进程
	 */ 
	@Override
	public void doFinish() {
	     try {
	    	 EAApplication app = (EAApplication) getApplication();
	    	 app.getActivityContainer().exit(); //结束Activity
	    	 this.finish();
	    	// Activities are closed before the process is killed. The running check after
	    	// killProcess matters only if that call returns with the process still alive; in that
	    	// case background processes of the package are killed as well.
	    	android.os.Process.killProcess(android.os.Process.myPid());
	    	if(isAppRunning(app)){
	    		Log.v(TAG, "Activity  was  killed");
		        ActivityManager am = (ActivityManager) (this.getSystemService(ACTIVITY_SERVICE));
		        am.killBackgroundProcesses(this.getPackageName());
		        Log.v(TAG, "Activity  was  killed：isAppRunning");
	    	}
	        
	     } catch (Exception e) {
	      e.printStackTrace();
	     }
	}
	public static boolean isAppRunning(Context mContext) {	  
        if (mContext == null)	  
            return false;	  
        String packageName = mContext.getPackageName();  
        ActivityManager mActivityManager = (ActivityManager) mContext  	  
                .getSystemService(Context.ACTIVITY_SERVICE);	 
        // Only the topmost task is fetched, and get(0) assumes the list is non-empty. Because the
        // check uses contains, any top package whose name includes ours also counts as running.
        List<ActivityManager.RunningTaskInfo> mRunningTask = mActivityManager.getRunningTasks(1);	  
        ActivityManager.RunningTaskInfo mTopTask = mRunningTask.get(0);	  
        ComponentName mTopActivity = mTopTask.topActivity;	  
        String mTopPackage = mTopActivity.getPackageName();	 
        Log.d(TAG, "isAppRunning() --> topPkgName = " + mTopPackage + ", myPkgName = " + packageName);  
        return mTopPackage.contains(packageName);  
    }	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;
		// Back quits the whole app and returns false; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.doFinish();
				flag=false;
		}
		else
		{
			flag= super.onKeyDown(keyCode, event);
		}		

		return flag;
	}
	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                int msgId = msg.what;
                String strMsg = "";
                // getData never returns null, so a message without a msg entry gives strMsg as
                // null.
                strMsg = msg.getData().getString("msg");

                switch(msgId){
                	// 4 and NETWORK_ERROR close the progress dialog with the message text, then quit; 5
                	// thanks the user first. Each path ends in doFinish.
                	case 4:
                    case ConstantInterface.NETWORK_ERROR:
                    	dismissProgressDialog(strMsg);
                    	doFinish();
                        break;
                 	case 5:
                 		showToastMessage("非常感谢您的反馈~",Toast.LENGTH_SHORT);
                 		doFinish();
                 		break;
                     default:
                        // Any other id is ignored and the screen stays open.
                        break;

                }
            }
        };
	}

}
