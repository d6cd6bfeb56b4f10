/*
 * Fetches the present power draw of eaApp's current socket and shows it. initView builds the top
 * bar and starts GetCurrentPowerTask. m_handler opens the progress dialog on message 1 and closes
 * it with a message on failure. On success it closes the dialog and formats the value into the
 * current and unit views.
 */
package com.selmerel.easmartpower.phone.socket;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selmerel.asynctask.socket.GetCurrentPowerTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;

public class SocketPowerStatisticsActivity extends BaseActivity {
	
	private TextView current;
	private TextView unit;
	private TextView all;
	private TextView lastMonth;
	private TextView thisMonth;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socket_power_statistics); 
		initView();

	}

	private void initView() {
	    topBarHodler = new TopBarViewHolder(this);
	    topBarHodler.setRightBtnVisibility(View.GONE);
	    topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
	    topBarHodler.setTitleContent(R.string.socket_power_title);
	    topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);
	    current=(TextView) findViewById(R.id.current);
	    unit=(TextView)findViewById(R.id.unit);
	    all=(TextView)findViewById(R.id.all);
	    lastMonth=(TextView)findViewById(R.id.last_month);
	    thisMonth=(TextView)findViewById(R.id.this_month);
	    
	    GetCurrentPowerTask task=new GetCurrentPowerTask(this, m_handler);
	    // Asks for the current power of the socket whose MAC is held by eaApp. The result comes
	    // back as message SOCKET_GET_POWER_SUCC with the value in "msg". SOCKET_GET_POWER_FAIL and
	    // NETWORK_ERROR are errors that close the dialog with a message.
	    task.execute(eaApp.getSessionId(),eaApp.getCurSocketInfo().getDeviceMac());
	   
	}

	@Override
	protected void initMessageHandler() {
		m_handler = new MessageHandler() {

			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				int what = msg.what;
				String info;
				switch (what) {
				case ConstantInterface.NETWORK_ERROR:
				case ConstantInterface.SOCKET_GET_POWER_FAIL:
					info = data.getString("msg");
					dismissProgressDialog(info);
					break;
				case 1:
					showProgressDialog(data);
					break;
				case ConstantInterface.SOCKET_GET_POWER_SUCC:
					info = data.getString("msg"); 
					disProgressDialogWithoutToast(""); 
					setCurrentText(info);
					break;

				}

			}
		};

	}
	
	/**
	 * Values of 1000 or more are shown in kw after their fraction is dropped, so 1534.7 becomes
	 * 1.534. Results of 100 or more are cut to whole numbers, so 250.5 shows 250 and 45.2 stays
	 * 45.2. A value that does not parse is shown as received, and unit is left unchanged.
	 */
	private void setCurrentText(String valueStr) {
		try {
			double value=Double.parseDouble(valueStr);
			
			if (value>=1000) {
				unit.setText("kw");
				value=(((int)value))/1000.0;
			}else {
				unit.setText("w");
			}
			if (value>=100) {
				current.setText(""+(int)value);
			}else {
				current.setText(""+value);
			}
		} catch (Exception e) {
			current.setText(valueStr);
		}
	}
	
	TopBarViewHolder.OnTopButtonClickedListener topButtonClickListener = new TopBarViewHolder.OnTopButtonClickedListener() {

		@Override
		public void onRightTextBtnClicked() {
		}

		@Override
		public void onRightImgBtnClicked() {
		}

		@Override
		public void onLeftTextBtnClicked() {
		}
		@Override
		public void onLeftImgBtnClicked() {
			// The back image button is the only top bar action with code; it closes the screen
			// through doFinish.
			doFinish();
		}
	};

}
