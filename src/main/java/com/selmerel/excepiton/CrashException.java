/*
 * Installs itself as the process-wide default handler for uncaught exceptions. On a crash it
 * writes the stack trace to a timestamped text file under the configured directory, opens an error
 * screen with that file's path, and ends the process. getInstance supplies the single instance.
 * init must run first, so that the handler is registered and the application object and base path
 * are set.
 */
package com.selmerel.excepiton;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.format.Time;

import com.selmerel.base.EAApplication;
import com.selmerel.commons.ActivityContainer;
import com.selmerel.easmartpower.common.ErrorMainActivity;

import java.io.File;
import java.io.PrintWriter;

/* *************************************
 * 在application的oncreate中新增如下操作，即可捕捉到系统的异常并写入日志文件
 *    CrashException crashHandler = CrashException.getInstance(); 
      crashHandler.init(context, path);  //自定义路径       
 ************************************ */
public class CrashException implements Thread.UncaughtExceptionHandler {

	/**
	 * Base directory set by init; logs go into its errorLog subfolder.
	 */
	private String mPath; 
	
	EAApplication context;
	/** 使用单例模式 **/
	private CrashException() {
	}

	private static CrashException instance;

	public synchronized static CrashException getInstance() {
		if (instance == null) {
			instance = new CrashException();
		}
		return instance;
	}


	/**
	 * Must receive the application object, since the context is cast to EAApplication.
	 */
	public void init(Context context,String path) {
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.context=(EAApplication) context;      
	     this.mPath=path;			
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (null != instance) { 
			 String root = Environment.getExternalStorageState();  
		        Environment.MEDIA_MOUNTED.equals(root);
				try {
					String myfilepath=mPath+"/errorLog";
					File myfile = new File(myfilepath);
					if (!myfile.exists()) {
						// mkdir creates only the last directory level, so mPath itself must
						// already exist for the log file to be written.
						myfile.mkdir();
					}
					// The timestamp is used both as the file name and as the prefix written before
					// the trace.
					String fileName = getCurrentTime();
					String path= myfilepath+"/"+fileName + ".txt";
					myfile=new File(path);
					String error = fileName + "-->";
					ex.printStackTrace();
					PrintWriter pw;
					// PrintWriter creates or truncates the file; if it cannot be opened, the catch
					// below kills the process without showing the error screen.
					pw = new PrintWriter(myfile);
					pw.print(error);
			        ex.printStackTrace(pw);
			        pw.flush();
					pw.close();		
				ActivityContainer.setInstance(context.getActivityContainer());
				Intent localIntent = new Intent();
				//loading the Default rebootstrap activity 
				localIntent.setClass(context, ErrorMainActivity.class);
				// NEW_TASK is needed because the activity is started from the application object
				// rather than from an activity.
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
				// The error screen receives the full path of the log file under the key msg.
				localIntent.putExtra("msg", myfilepath+"/"+fileName + ".txt");
				context.startActivity(localIntent);
				// Ends the process without passing the crash on to any previous default handler.
				// If writing the file throws, the catch below ends the process instead.
				System.exit(0);
				} catch (Exception e) {
					e.printStackTrace();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
		}
	}
	
	/**
	 * Builds year_month_day_hour_minute_second without zero padding. Month gets 1 added because
	 * Time counts months from 0. For example, hour 9, minute 5 and second 3 end the name as
	 * _9_5_3.
	 */
	public String getCurrentTime() {
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month;
		month=month+1;
		int date = t.monthDay;
		int hour = t.hour; // 0-23
		int minute = t.minute;
		int second = t.second;
		 return ("" + year+"_"+month+"_"+date+"_"+hour+"_"+minute+"_"+second);
	}
	

}
