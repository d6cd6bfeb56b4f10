/*
 * Runs a floating voice window that records one utterance with the iFlytek SpeechUnderstander,
 * draws a volume indicator and hands the outcome to VoiceAssistant. onCreate builds the views,
 * reads the voice-language preference, creates the understander with an init listener and starts a
 * session configured by setParam. Results, recognition errors, a failed start, a failed init and a
 * relaunch carrying func_param 2 all end in gotoNext. gotoNext starts VoiceAssistant with a
 * success flag, text and key list, then closes this window. onStop stops and destroys the
 * understander and saves the voice function state as off.
 */
package com.selmerel.easmartpower.phone.voice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.voice.JsonParser;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.service.mding.FastMenu_Service;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;

import java.util.ArrayList;

/**
 * 语音助手简单分析语音的窗口
 *
 */
public class VoiceAssistantSuspandActivitiy extends BaseActivity {
	
	private static String TAG = "VoiceAssistantSuspandActivitiy";
	// 音量界面
	private View volumnContentView;
	/**
	 * The four volume bars: the two low bars show from the low level up, and the two middle bars
	 * show only at the middle level.
	 */
	private View lowLeftView;
	private View middlerLeftView;
	private View lowRightView;
	private View middleRightView;
	// 音量刷新等级
	private static final int FLAG_NORMAL = 0;
	private static final int FLAG_LOW = 1;
	private static final int FLAG_MIDDLE = 2;
	 //语音理解对象
	private SpeechUnderstander mSpeechUnderstander;
	/**
	 * Voice language read from preferences in initView and applied by setParam: "en_us" selects
	 * English, and any other value is sent as the accent with Chinese as the language.
	 */
	private String lag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_suspand_main);
		initView();
		initVoiceInfo();
	}
	
	/**
	 * 如果用户在再次点击，则接受到消息
	 * 点击重新开始
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A relaunch whose extras carry func_param 2 ends the session at once, forwarding a
		// failure with empty text and the empty key list.
		if (getIntent().getExtras().getInt("func_param") == 2) {
			gotoNext(false, "", tempKeys);
		}
	}
	
	protected void onResume(){
		// The lock-screen and screen-on window flags are applied on every resume, before the
		// superclass call.
		lightUpSelf();
		super.onResume();
	}
	
	public void onStop(){
		super.onStop();
		try{
		// Teardown runs inside one try block; any exception is only printed so that onStop
		// completes.
		mSpeechUnderstander.stopUnderstanding();
		mSpeechUnderstander.destroy();
		FastMenu_Service.saveFunctionState(FastMenu_Service.KEY_VOICE,false);}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 点亮屏幕并在锁屏上显示
	 */
	private void lightUpSelf() {
		Window win = getWindow(); 
		WindowManager.LayoutParams params = win.getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		win.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	private void initView() {
		volumnContentView = findViewById(R.id.voice_volumn_content);
		lowLeftView = findViewById(R.id.voice_volumn_low_left);
		middlerLeftView = findViewById(R.id.voice_volumn_middle_left);
		lowRightView = findViewById(R.id.voice_volumn_low_right);
		middleRightView = findViewById(R.id.voice_volumn_middle_right);
		// 默认为普通音量
		showVolumnContent(FLAG_NORMAL);
		// 获取用户设置的语音语言
		lag = new PreferenceUtil(this).getStringValue("default_voiceLanguage");
	}

	/**
	 * 刷新音量
	 * @param type 音量等级
	 */
	private void showVolumnContent(int type){
		// FLAG_NORMAL hides the whole container, FLAG_LOW shows the container and the two low
		// bars, and FLAG_MIDDLE shows all four bars; any other value changes nothing.
		switch(type){
		case FLAG_MIDDLE:
			volumnContentView.setVisibility(View.VISIBLE);
			lowLeftView.setVisibility(View.VISIBLE);
			lowRightView.setVisibility(View.VISIBLE);
			middlerLeftView.setVisibility(View.VISIBLE);
			middleRightView.setVisibility(View.VISIBLE);
			break;
		case FLAG_LOW:
			volumnContentView.setVisibility(View.VISIBLE);
			lowLeftView.setVisibility(View.VISIBLE);
			lowRightView.setVisibility(View.VISIBLE);
			middlerLeftView.setVisibility(View.GONE);
			middleRightView.setVisibility(View.GONE);
			break;
		case FLAG_NORMAL:
			volumnContentView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 初始化语音对象 
	 */
	private void initVoiceInfo() {
        //创建 SpeechUnderstander 对象，第二个参数为初始化监听
        mSpeechUnderstander = SpeechUnderstander.createUnderstander(this, speechUnderstanderListener);
        
        //开始会话
        startVoiceUnderstanding();
	}
	
	/**
	 * 开始会话
	 */
	private void startVoiceUnderstanding() {
		// Parameters are set before every start, so the current language preference applies to
		// each session.
		setParam();
		
        // Acts as a toggle: if a session is already running, this call stops it instead of
        // starting another.
        if (mSpeechUnderstander.isUnderstanding()) {
        	mSpeechUnderstander.stopUnderstanding();
        	showToastMessage("停止录音", Toast.LENGTH_LONG);
        } else {
            int ret = mSpeechUnderstander.startUnderstanding(mRecognizerListener);
			// A non-zero return from startUnderstanding means the session did not start; a failure
			// is forwarded and the window closes.
			if (ret != 0) {
				
				gotoNext(false, "初始化语音助手失败", tempKeys);
			}else{
				showToastMessage("请开始语音输入吧~", Toast.LENGTH_LONG);
			}
        }
    }

	@SuppressLint("SdCardPath")
	public void setParam(){
	    // 设置语言，非英文时使用中文并按用户设置选择口音
		if(lag.equals("en_us")){
			mSpeechUnderstander.setParameter("language", lag);
		}else{
			mSpeechUnderstander.setParameter("language", "zh_cn");
			mSpeechUnderstander.setParameter("accent", lag);
		}
	    // 设置前端静音检测时间，单位 ms
	    mSpeechUnderstander.setParameter("vad_bos", "4000");
	    // 设置后端静音检测时间，单位 ms
	    mSpeechUnderstander.setParameter("vad_eos", "700");
	    mSpeechUnderstander.setParameter("asr_ptt", "1");
	    mSpeechUnderstander.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");
	}

	/**
	 * 初始化语音识别监听器。
	 */
	ArrayList<String> tempKeys = new ArrayList<String>();
	private SpeechUnderstanderListener mRecognizerListener = new SpeechUnderstanderListener() {
	
		// Last volume level computed by onVolumeChanged; the delayed redraw reads it when it runs.
		int flag = FLAG_NORMAL;

		@Override
		public void onBeginOfSpeech() {
			
		}
	
		@Override
		public void onEndOfSpeech() {
		}
	
		@Override
		public void onResult(final UnderstanderResult result) {
			Log.i(TAG, "onResult");
			// Result handling runs on the UI thread. A non-empty result string is parsed by
			// JsonParser into the spoken text plus a fresh key list and forwarded as success,
			// while a null result is forwarded as failure. A non-null result with empty text
			// forwards nothing and leaves the window open.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (null != result) {
						// 显示
						String text = result.getResultString();
						if (!TextUtils.isEmpty(text)) {
							ArrayList<String> keys = new ArrayList<String>();
							String inputStr = JsonParser.parseUnderstandResult(text, keys);
							gotoNext(true, inputStr, keys);
							return;
						}
					} else {
						gotoNext(false, "识别结果不正确。", tempKeys);
						return;
					}
				}
			});
		}
	
		@Override
		public void onVolumeChanged(int volume){
			flag = FLAG_NORMAL;
			// Thresholds: a volume of 5 or less stays FLAG_NORMAL, 6 to 14 gives FLAG_LOW, and 15
			// or more gives FLAG_MIDDLE; for example, 10 lights the low bars only.
			if (volume > 5 && volume < 15) {
				flag = FLAG_LOW;
			} else if (volume >= 15){
				flag = FLAG_MIDDLE;
			}
			// The redraw is posted on m_handler 200 ms later and reads flag at that moment, so it
			// shows the newest level rather than necessarily this call's value.
			m_handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					showVolumnContent(flag);
				}
			}, 200);
		}
	
		@Override
		public void onEvent(int eventType, int arg1, int agr2, String msg) {
		}
		@Override
		public void onError(SpeechError error) {
			// A recognition error forwards its description as the failure text.
			gotoNext(false, error.getErrorDescription(), tempKeys);
		}
	};
	
	/**
	 * 初始化语音理解监听
	 */
	private InitListener speechUnderstanderListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG, "speechUnderstanderListener init() code = " + code);
			// A non-zero init code means the understander failed to initialise, and that is
			// forwarded as a failure.
			if (code != 0) {
				gotoNext(false, "初始化语音助手失败", tempKeys);
			}
		}
	};

	@Override
	protected void initMessageHandler() {
		// Handles no messages; m_handler here is used only to post the delayed volume redraws.
		m_handler = new MessageHandler() {
			public void handleMessage(Message msg) {
			}
		};
	}
	
	/**
	 * 识别结束后转给下一步
	 */
	private void gotoNext(boolean isSucc, String inputStr, ArrayList<String> keys) {
		// Every path that ends recognition passes through here: it packs the success flag, text
		// and keys for VoiceAssistant, then closes this window. FLAG_ACTIVITY_NEW_TASK is required
		// because the activity is started from the application context rather than from this
		// activity.
		Intent intent = new Intent();
		Bundle intBd = new Bundle();
		intBd.putBoolean(VoiceAssistant.Key_isSucc, isSucc);
		intBd.putString(VoiceAssistant.Key_inputStr, inputStr);
		intBd.putStringArrayList(VoiceAssistant.Key_inputKeys, keys);
		intent.putExtras(intBd);
		intent.setClass(getApplicationContext(), VoiceAssistant.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		doFinish();
	}
}
