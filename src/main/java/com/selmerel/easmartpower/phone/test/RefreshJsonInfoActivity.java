/*
 * Registers a receiver for the refresh broadcast in onCreate and unregisters it in onDestroy. Each
 * broadcast's string extra is posted to the text view, replacing whatever it showed before. The
 * message handler ignores every message.
 */
package com.selmerel.easmartpower.phone.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.selmerel.base.BaseActivity;
import com.selmerel.easmartpower.R;

/**
 * Test screen that shows the text carried in the "msg" extra of each
 * "com.selmerel.easmartpower.RefreshJsonInfo" broadcast.
 */
public class RefreshJsonInfoActivity extends BaseActivity
{
	private TextView text;
	private UpdateInfoReceiver receiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_refreshjsoninfo_layout);
        try
        {
            // If registration throws, the error is only printed and the screen still opens, but it
            // will never update.
            receiver = new UpdateInfoReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.selmerel.easmartpower.RefreshJsonInfo");
            registerReceiver(receiver, filter);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // onReceive reads this field, so it must be set before any broadcast is handled.
        text = (TextView) findViewById(R.id.refreshJsonContent);
	}

	@Override
	protected void initMessageHandler()
	{
		m_handler = new MessageHandler()
		{
			@Override
			public void handleMessage(Message msg)
			{
			}
		};
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Wrapped in try because unregistering a receiver that never registered throws
			// IllegalArgumentException.
			this.unregisterReceiver(receiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 接收刷新JSON信息的广播，并显示其内容
	 */
	class UpdateInfoReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Is null when the broadcast carries no such extra.
			String json = intent.getStringExtra("msg");
			
			// Posting through the view queues the update on that view's UI thread.
			text.post(new Runnable()
			{
				@Override
				public void run()
				{
					text.setText(json);
				}
			});				
		}
	}
}
