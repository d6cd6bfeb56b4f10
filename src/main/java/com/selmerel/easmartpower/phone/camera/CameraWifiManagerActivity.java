/*
 * Shows the Wi-Fi networks a camera reported and lets the user pick one and enter its password.
 * init takes the network list and the selected SSID from static fields of
 * CameraAdvanceSettingActivity, so that activity must fill them before this screen starts. Tapping
 * a row opens a dialog with the SSID, signal, a security label and a password box. OK returns the
 * chosen list index under "REQUEST" and the password under "pwd" with RESULT_OK and closes the
 * screen; Cancel only closes the dialog.
 */
package com.selmerel.easmartpower.phone.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selmerel.adapter.camera.CameraWifiAdapter;
import com.selmerel.base.BaseActivity;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.selmerel.utils.MyListView;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.List;

public class CameraWifiManagerActivity extends BaseActivity {
	private CameraWifiAdapter adapter;
	private MyListView wifi_listview;
	private String mSelectWifi = "";
	/**
	 * Public and static; after init it refers to the same list object as
	 * CameraAdvanceSettingActivity.m_wifiList.
	 */
	public static List<AVIOCTRLDEFs.SWifiAp> m_wifiList = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_wifi_manager);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		topBarHodler = new TopBarViewHolder(this);
		topBarHodler.setRightBtnVisibility(View.GONE);
		topBarHodler.setLeftImgBtnVisibility(View.VISIBLE);
		topBarHodler.setTitleContent(R.string.camera_wifi_title);
		topBarHodler.setOnTopButtonClickedListener(topButtonClickListener);
		
		m_wifiList = CameraAdvanceSettingActivity.m_wifiList;
		mSelectWifi = CameraAdvanceSettingActivity.mWifi;
		
		wifi_listview = (MyListView) findViewById(R.id.wifi_listview);
		// The adapter gets mSelectWifi so it can mark the network the camera is currently on.
		adapter = new CameraWifiAdapter(CameraWifiManagerActivity.this, m_wifiList, mSelectWifi);
		wifi_listview.setAdapter(adapter);
		wifi_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The dialog is themed through a ContextThemeWrapper with the HoloAlertDialog
				// style, and its custom layout supplies its own OK and Cancel buttons instead of
				// the builder's buttons.
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CameraWifiManagerActivity.this, com.selmerel.easmartpower.R.style.HoloAlertDialog));
				final AlertDialog dlg = builder.create();
				dlg.setTitle(getText(R.string.camera_dialog_ManagWiFiNetworks));
				dlg.setIcon(android.R.drawable.ic_menu_more);

				LayoutInflater inflater = dlg.getLayoutInflater();
				View layout = inflater.inflate(R.layout.camera_wifi_dialog, null);
				dlg.setView(layout);

				TextView spinWiFiSSID 	= (TextView) layout.findViewById(R.id.spinWiFiSSID);
				TextView txtWiFiSignal 	= (TextView) layout.findViewById(R.id.txtWiFiSignal);
				TextView txtWiFiSecurity = (TextView) layout.findViewById(R.id.txtWiFiSecurity);
				final EditText edtWiFiPassword   = (EditText) layout.findViewById(R.id.edtWiFiPassword);
				CheckBox chbHiddenPassword 	 = (CheckBox) layout.findViewById(R.id.chbShowHiddenPassword);
				Button btnOK 			= (Button) layout.findViewById(R.id.btn_ok);
				Button btnCancel 		= (Button) layout.findViewById(R.id.btn_cancel);
				// Row positions are shifted down by one: list position 1 reads m_wifiList index 0,
				// and the same position-1 index is what OK returns to the caller.
				AVIOCTRLDEFs.SWifiAp wifi = m_wifiList.get(position - 1);

				// The SSID arrives as a byte array and is turned into text by getString below.
				spinWiFiSSID.setText(getString(wifi.ssid));

				String szSecurity = "";
				// Maps enctype to the labels listed; any code other than 0 to 6 shows "Unknown".
				if (wifi.enctype == 0) {
					szSecurity = "Invalid";
				} else if (wifi.enctype == 1) {
					szSecurity = "None";
				} else if (wifi.enctype == 2) {
					szSecurity = "WEP";
				} else if (wifi.enctype == 6) {
					szSecurity = "WPA2 AES";
				} else if (wifi.enctype == 5) {
					szSecurity = "WPA2 TKIP";
				} else if (wifi.enctype == 4) {
					szSecurity = "WPA AES";
				} else if (wifi.enctype == 3) {
					szSecurity = "WPA TKIP";
				} else {
					szSecurity = "Unknown";
				}

				txtWiFiSecurity.setText(szSecurity);
				// The signal value is shown with " %" appended, so 75 displays as "75 %".
				txtWiFiSignal.setText(wifi.signal + " %");

				// 将 CheckBox 向右偏移
				float scale = getResources().getDisplayMetrics().density;
				// The extra left padding is 5 dp converted to pixels: at density 2.0 it adds
				// (int)(5.0 * 2.0) = 10 px.
				chbHiddenPassword.setPadding(chbHiddenPassword.getPaddingLeft()
						+ (int) (5.0f * scale), chbHiddenPassword.getPaddingTop(),
						chbHiddenPassword.getPaddingRight(), chbHiddenPassword.getPaddingBottom());

				chbHiddenPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The listener only fires on a change, so the field keeps the layout's own
						// transformation until the box is first toggled.
						if (isChecked == false) {
							// 隐藏密码
							edtWiFiPassword.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
						} else {
							// 显示密码
							edtWiFiPassword.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
						}
					}
				});

				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String pwd = edtWiFiPassword.getText().toString();
						Intent it = new Intent();
						// The password is passed exactly as typed; an empty field is sent as an
						// empty string.
						it.putExtra("REQUEST", position-1);
						it.putExtra("pwd", pwd);
						setResult(Activity.RESULT_OK, it);
						finish();
						// Both finish and dismiss run on one tap, so the dialog and the screen
						// close together.
						dlg.dismiss();
					}
				});
				
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});
				
				dlg.show();
			}
		});
	}
	
	@Override
	protected void initMessageHandler() {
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
			doFinish();
		}
	};
	
	/**
	 * Reads src as a zero-terminated byte buffer, one char per byte: {'a','b',0,'c'} gives "ab",
	 * and an array with no zero byte is converted in full.
	 */
	private static String getString(byte[] src) {
		StringBuilder sBuilder = new StringBuilder();

		for (int i = 0; i < src.length; i++) {
			if (src[i] == 0) {
				break;
			}

			sBuilder.append((char) src[i]);
		}

		return sBuilder.toString();
	}
	
	@Override
	public void finish() {
		// super.finish runs first, then setAnim(0), so the transition applies to both the back
		// button and the OK result path.
		super.finish();
		/**
		 *进入和出去的动画
		 */
		this.setAnim(0);
	}
}
