/*
 * Runs a voice command screen that shows a running conversation of spoken requests and replies,
 * and turns recognized speech into device actions. A tap on the mic button starts a
 * SpeechUnderstander session, while holding it records through a SpeechRecognizer. Either path
 * appends the recognized text as an input item and hands its keyword list to ParseTask. ParseTask
 * filters the keywords through ActionManager on a background thread, using filters and executers
 * that mCreateFilterListener builds per type code, then either executes a single match or lists
 * several for the user to pick. Outcomes posted to m_handler rewrite the latest reply text, and
 * shared fields such as lastItem, lastTv, sb, iatkeys and isCancel tie these steps together.
 */
package com.selmerel.easmartpower.phone.voice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.PreferenceUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.commons.voice.JsonParser;
import com.selmerel.commons.voice.executer.ControllerExecuterImpl;
import com.selmerel.commons.voice.executer.DeviceExecuterImpl;
import com.selmerel.commons.voice.executer.ProfileExecuterImpl;
import com.selmerel.commons.voice.executer.WifiLampExecuterImpl;
import com.selmerel.commons.voice.filter.ControllerFilterImpl;
import com.selmerel.commons.voice.filter.DeviceFilterImpl;
import com.selmerel.commons.voice.filter.ProfileFilterImpl;
import com.selmerel.commons.voice.filter.WifiLampFilterImpl;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.easmartpower.R;
import com.velneria.utils.voice.bean.ActionResultBean;
import com.velneria.utils.voice.bean.ActionResultObject;
import com.velneria.utils.voice.exception.VoiceFailException;
import com.velneria.utils.voice.i.IFilter;
import com.velneria.utils.voice.i.IFunctionExecuter;
import com.velneria.utils.voice.manager.ActionManager;
import com.velneria.vo.info.EAWifiInfo;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.UnderstanderResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class VoiceAssistant extends BaseActivity {
    private static String TAG = "VoiceAssistant";
    /**
     * Keys of the intent extras read by onCreate and onNewIntent: the text to show, whether that
     * text should be parsed, and the keyword list to parse.
     */
    public static String Key_inputStr = "key_inputStr";
    public static String Key_isSucc = "key_isSucc";
    public static String Key_inputKeys = "key_inputKeys";

    /**
     * Last child of the left volume row, set in initView. VolumnImageLoading treats the left row
     * as back in its starting order once this view has just been moved to the end.
     */
    private View firstHeadView;
    private ScrollView scrollView;
    /**
     * Vertical list that receives one item per input, reply or option list; mScrollToBottom
     * measures it against scrollView.
     */
    private LinearLayout voiceContentView;
    private LinearLayout helpInfosContent;
    /**
     * Rows of volume images that VolumnImageLoading rotates while speech is being taken in; their
     * children are mirrored, in order, in leftImages and rightImages.
     */
    private LinearLayout left_volumnContent;
    private LinearLayout right_volumnContent;

    private int inputCpResId = R.layout.voice_main_input_cp;
    private int outputCpResId = R.layout.voice_main_output_cp;
    private int outputSelectCpResId = R.layout.voice_main_output_select_cp;
    private int commonlayoutResId = R.layout.voice_common_item;
    private int outputSelectItemResId = R.layout.voice_main_output_select_item;
    private int outputLineResId = R.layout.voice_main_output_select_line;

    /**
     * Most recently appended conversation item. Only it keeps a minimum height equal to the scroll
     * view, and the next append resets that to zero; option clicks hide it.
     */
    private View lastItem;
    /**
     * Text view of the most recent reply, which displayOperationResult rewrites when an outcome
     * arrives on m_handler.
     */
    private TextView lastTv;

    /**
     * The drawer holds the help phrases; handlerBtn is its handle, whose text showHelpContent
     * clears.
     */
    private SlidingDrawer slidingDrawer;
    private Button handlerBtn;
    private View slidingDrawerContentView;

    private LayoutInflater inflater;
    private ImageButton mMikeBtn, mHelpBtn;
    /**
     * speechUnderstanderListener decides whether the mic button is enabled; the other two
     * listeners only log their init code.
     */
    private InitListener speechUnderstanderListener;
    private InitListener mInitListener;
    private InitListener mTtsInitListener;
    /**
     * mSpeechUnderstander serves taps on the mic button and mIat serves press-and-hold recording;
     * both are cancelled and destroyed in onDestroy.
     */
    private SpeechUnderstander mSpeechUnderstander;
    private SpeechRecognizer mIat;
    /**
     * Volume level views toggled by showVolumnContent according to the flag computed in
     * recognizerListener.onVolumeChanged.
     */
    private View volumnContentView, lowLeftView, lowRightView, middlerLeftView, middleRightView;

    /**
     * Overlay shown while press-and-hold recording runs; recordingHint tells whether releasing
     * will send or cancel.
     */
    private View recordingContainer;
    private TextView recordingHint;
    private ImageView micImage;

    // 多个音量图片view
    LinkedList<View> leftImages;
    /**
     * Hold the same views as the volume rows in the same order, so VolumnImageLoading can rotate
     * list and layout together.
     */
    LinkedList<View> rightImages;
    // 当前语音音色
    private String voicer = "vixq";
    // 缓冲进度
    private int mPercentForBuffering = 0;
    // 播放进度
    private int mPercentForPlaying = 0;
    // 语言种类
    private String lag;

    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    /**
     * Set true by cancelVoiceIatUderstanding and false by stopVoiceIatUderstanding.
     * recognizerListener checks it on the final result to drop a cancelled recording instead of
     * parsing it.
     */
    private boolean isCancel = false;
    /**
     * Animation currently driving the volume rows, kept so showLoadingInfo can stop it before
     * starting another.
     */
    private VolumnImageLoading loadingRunnable;
    /**
     * Both left buttons of the top bar close the screen through doFinish; the right buttons do
     * nothing.
     */
    private TopBarViewHolder.OnTopButtonClickedListener mTopListener = new TopBarViewHolder.OnTopButtonClickedListener() {
        @Override
        public void onRightTextBtnClicked() {}

        @Override
        public void onRightImgBtnClicked() {}

        @Override
        public void onLeftTextBtnClicked() {
            doFinish();
        }

        @Override
        public void onLeftImgBtnClicked() {
            doFinish();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_main);
        // initView runs first because speechUnderstanderListener, installed by initVoiceInfo,
        // enables or disables mMikeBtn.
        initView();
        initVoiceInfo();
        Bundle bundle = getIntent().getExtras();
        // Extras carry a request made before this screen opened. A null or empty text is ignored;
        // any other text is shown as an input item, and its keys are parsed only when Key_isSucc
        // is true.
        if (bundle != null && bundle.size() > 0) {
            String inputStr = bundle.getString(Key_inputStr);
            if (inputStr != null && !inputStr.equals("")) {
                boolean isSucc = bundle.getBoolean(Key_isSucc);
                ArrayList<String> keys = bundle.getStringArrayList(Key_inputKeys);
                displayInputInfo(inputStr);
                if (isSucc)
                    startParseWordsList(keys, inputStr);
            }
            // Extras are replaced with an empty bundle so the same request is not shown and parsed
            // again if the intent is read later.
            getIntent().replaceExtras(new Bundle());
        }

    }


    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new intent the one later getIntent calls return; its extras are then
        // handled as in onCreate.
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.size() > 0) {
            String inputStr = bundle.getString(Key_inputStr);
            if (inputStr != null && !inputStr.equals("")) {
                boolean isSucc = bundle.getBoolean(Key_isSucc);
                ArrayList<String> keys = bundle.getStringArrayList(Key_inputKeys);
                displayInputInfo(inputStr);
                if (isSucc)
                    startParseWordsList(keys, inputStr);
            }
            bundle.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases run in order: understander, ActionManager state, then recognizer. An exception
        // in any step is printed and skips the steps after it.
        try {
            // 退出时释放连接
            mSpeechUnderstander.cancel();
            mSpeechUnderstander.destroy();

            ActionManager.recyle();
            mIat.cancel();
            mIat.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initMessageHandler() {
        // Receives messages posted to m_handler, including the flag ParseTask sends for a
        // VoiceFailException. Most cases close the progress dialog and mark the latest reply as
        // done or failed.
        m_handler = new MessageHandler() {

            public void handleMessage(Message msg) {
                int what = msg.what;
                Bundle bundledata = msg.getData();
                String info = "";
                boolean isNeedScroll;
                switch (what) {
                    // These codes carry their text under "msg". operateComplete closes the
                    // progress dialog with it, and the latest reply is marked as failed with the
                    // same text as reason.
                    case 2:
                    case 4:
                    case 402:
                        info = bundledata.getString("msg");
                        operateComplete(info);
                        displayOperationResult(false, info);
                        break;
                    // No text is read here, so info stays empty: operateComplete takes its
                    // empty-string branch and the failure line has an empty reason.
                    case ConstantInterface.NETWORK_ERROR:
                        operateComplete(info);
                        displayOperationResult(false, info);
                        break;
                    // Only stores the received wifi info on the application object; the
                    // conversation is not changed.
                    case 35:
                        EAWifiInfo wifiInfo = (EAWifiInfo) bundledata.getSerializable("msg");
                        eaApp.setWifiInfo(wifiInfo);
                        break;
                    case ConstantInterface.SYSTEM_EXIT:
                        isExit = false;
                        break;
                    case ConstantInterface.USER_OFFLINE:
                        info = bundledata.getString("msg");
                        showLogout(info);
                        break;
                    // The outcome is judged by the "ret" text. An empty or null value marks the
                    // latest reply as done; any other value marks it as failed with that value as
                    // the reason.
                    case 337:
                        String errorInfo = bundledata.getString("ret");
                        operateComplete(errorInfo);
                        if (!TextUtils.isEmpty(errorInfo)) {
                            displayOperationResult(false, errorInfo);
                        } else {
                            displayOperationResult(true, errorInfo);
                        }
                        break;
                    // Success codes: the dialog is closed without a toast and the latest reply
                    // gets the completion suffix.
                    case 338:
                    case ConstantInterface.PROFILE_EXCUTE_SUCC:
                        info = bundledata.getString("msg");
                        disProgressDialogWithoutToast(info);
                        displayOperationResult(true, info);
                        break;
                    // Failure code: the dialog is closed without a toast and the "msg" text
                    // becomes the failure reason.
                    case 339:
                        info = bundledata.getString("msg");
                        disProgressDialogWithoutToast(info);
                        displayOperationResult(false, info);
                        break;
                    // Shows a progress dialog built from the message bundle.
                    case 343:
                        showProgressDialog(bundledata);
                        break;
                    // Both codes pass the "msg" text to startPlayingVoice, then add it as a new
                    // reply, scrolling to it only when "isValid" is true.
                    case 513:
                        info = bundledata.getString("msg");
                        isNeedScroll = bundledata.getBoolean("isValid");
                        startPlayingVoice(info);
                        displayOutputInfo(info, isNeedScroll);
                        break;
                    case 514:
                        info = bundledata.getString("msg");
                        isNeedScroll = bundledata.getBoolean("isValid");
                        startPlayingVoice(info);
                        displayOutputInfo(info, isNeedScroll);
                        break;
                    default:
                        break;
                }
            }

        };
    }

    private void initView() {
        topBarHodler = new TopBarViewHolder(this);
        topBarHodler.setRightBtnVisibility(View.GONE);
        topBarHodler.setTitleContent(R.string.v_voice_main_title);
        topBarHodler.setOnTopButtonClickedListener(mTopListener);

        mMikeBtn = (ImageButton) findViewById(R.id.voice_mike);
        mHelpBtn = (ImageButton) findViewById(R.id.voice_help);
        mMikeBtn.setOnClickListener(onClickListener);
        mMikeBtn.setOnTouchListener(new PressToSpeakListen());
        scrollView = (ScrollView) findViewById(R.id.voice_Scoller);
        voiceContentView = (LinearLayout) findViewById(R.id.voice_content);
        scrollView.setSmoothScrollingEnabled(true);
        left_volumnContent = (LinearLayout) findViewById(R.id.voice_left_volumn);
        right_volumnContent = (LinearLayout) findViewById(R.id.voice_right_volumn);
        leftImages = new LinkedList<View>();
        rightImages = new LinkedList<View>();
        for (int i = 0; i < left_volumnContent.getChildCount(); i++) {
            leftImages.add(left_volumnContent.getChildAt(i));
        }
        // The rest position for the loading animation is the left row's last child. The left row
        // needs at least one child, or get(-1) throws.
        firstHeadView = leftImages.get(left_volumnContent.getChildCount() - 1);

        for (int i = 0; i < right_volumnContent.getChildCount(); i++) {
            rightImages.add(right_volumnContent.getChildAt(i));
        }

        slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
        handlerBtn = (Button) findViewById(R.id.handle);
        slidingDrawerContentView = findViewById(R.id.content);
        mHelpBtn.setOnClickListener(onClickListener);
        slidingDrawerContentView.setOnClickListener(onClickListener);
        helpInfosContent = (LinearLayout) findViewById(R.id.helpInfos);
        inflater = LayoutInflater.from(this);
        initHelpContent();
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);

        volumnContentView = findViewById(R.id.voice_volumn_content);
        lowLeftView = findViewById(R.id.voice_volumn_low_left);
        middlerLeftView = findViewById(R.id.voice_volumn_middle_left);
        lowRightView = findViewById(R.id.voice_volumn_low_right);
        middleRightView = findViewById(R.id.voice_volumn_middle_right);
        // The volume level views start hidden.
        showVolumnContent(FLAG_NORMAL);

        PreferenceUtil myPreferences = new PreferenceUtil(VoiceAssistant.this);
        // lag is the language preference read by setParam and setVoiceIatParam. "en_us" selects
        // English; any other value is sent as the accent for Chinese.
        lag = myPreferences.getStringValue("default_voiceLanguage");
    }

    /**
     * Volume levels used by showVolumnContent and recognizerListener: NORMAL hides the indicator,
     * LOW shows the low pair, MIDDLE shows the low and middle pairs.
     */
    private static final int FLAG_NORMAL = 0;
    private static final int FLAG_LOW = 1;

    private static final int FLAG_MIDDLE = 2;

    /**
     * Any flag value other than the three constants leaves all visibilities unchanged.
     */
    private void showVolumnContent(int flag) {
        switch (flag) {
            case FLAG_NORMAL:
                volumnContentView.setVisibility(View.GONE);
                break;
            case FLAG_LOW:
                volumnContentView.setVisibility(View.VISIBLE);
                lowLeftView.setVisibility(View.VISIBLE);
                lowRightView.setVisibility(View.VISIBLE);

                middlerLeftView.setVisibility(View.GONE);
                middleRightView.setVisibility(View.GONE);
                break;
            case FLAG_MIDDLE:
                volumnContentView.setVisibility(View.VISIBLE);
                lowLeftView.setVisibility(View.VISIBLE);
                lowRightView.setVisibility(View.VISIBLE);

                middlerLeftView.setVisibility(View.VISIBLE);
                middleRightView.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Builds two help phrases in the drawer, each followed by a separator line. Each TextView
     * carries its keyword list as its tag, so a click can be parsed just like recognized speech.
     */
    private void initHelpContent() {
        String displayName = "打开魔盒";
        List<String> keys = new ArrayList<String>();
        keys.add("打开");
        keys.add("魔盒");
        TextView tv = (TextView) inflater.inflate(outputSelectItemResId, voiceContentView, false);
        tv.setText(displayName);
        tv.setTag(keys);
        tv.setOnClickListener(onHelpItemClickListener);
        ImageView lineImage = (ImageView) inflater.inflate(outputLineResId, voiceContentView, false);
        helpInfosContent.addView(tv);
        helpInfosContent.addView(lineImage);

        displayName = "调低音量";
        keys = new ArrayList<String>();
        keys.add("调低");
        keys.add("音量");
        tv = (TextView) inflater.inflate(outputSelectItemResId, voiceContentView, false);
        tv.setText(displayName);
        tv.setTag(keys);
        tv.setOnClickListener(onHelpItemClickListener);
        lineImage = (ImageView) inflater.inflate(outputLineResId, voiceContentView, false);
        helpInfosContent.addView(tv);
        helpInfosContent.addView(lineImage);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tap on the mic reaches here through performClick in PressToSpeakListen. Taps
            // therefore use the understander, while held presses use the recognizer.
            int id = v.getId();
            switch (id) {
                case R.id.content:
                    closeSldingDrawer();
                    break;
                case R.id.voice_mike:
                    startVoiceUnderstanding();
                    v.setPressed(true);
                    break;
                case R.id.voice_help:
                    showHelpContent();
                    break;
                default:
                    break;
            }
        }
    };

    private void closeSldingDrawer() {
        if (slidingDrawer.isOpened())
            slidingDrawer.close();
    }

    private void initVoiceInfo() {
        speechUnderstanderListener = new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d(TAG, "speechUnderstanderListener init() code = " + code);
                // The mic button is enabled only when the understander reports ErrorCode.SUCCESS;
                // any other code leaves it disabled.
                if (code == ErrorCode.SUCCESS) {
                    mMikeBtn.setEnabled(true);
                } else {
                    mMikeBtn.setEnabled(false);
                }
            }
        };

        mTtsInitListener = new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d(TAG, "InitListener init() code = " + code);
            }
        };

        mInitListener = new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d(TAG, "SpeechRecognizer init() code = " + code);
            }
        };

        mSpeechUnderstander = SpeechUnderstander.createUnderstander(this, speechUnderstanderListener);
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
    }

    /**
     * Set by mTtsListener's begin, pause, resume and completion callbacks, and read by
     * onVoiceClickListener to choose between stopping and starting playback.
     */
    private boolean isSpeeking = false;
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            isSpeeking = true;
        }

        @Override
        public void onSpeakPaused() {
            isSpeeking = false;
        }

        @Override
        public void onSpeakResumed() {
            isSpeeking = true;
        }

        @Override
        public void onBufferProgress(int percent, int beginPos,
                                     int endPos, String info) {
            // 合成进度
            mPercentForBuffering = percent;
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            mPercentForPlaying = percent;
        }

        // Speaking is marked over in every case; an error at completion is also shown as a long
        // toast.
        @Override
        public void onCompleted(SpeechError error) {
            isSpeeking = false;
            if (error != null) {
                if (error != null) {
                    showToastMessage(error.getPlainDescription(true), Toast.LENGTH_LONG);
                }
            }

        }
    };

    /**
     * Callbacks of the tap-started understander session; onResult switches to the UI thread
     * because it updates views.
     */
    private SpeechUnderstanderListener mRecognizerListener = new SpeechUnderstanderListener() {

        @Override
        public void onResult(final UnderstanderResult result) {
            Log.i(TAG, "onResult");
            VoiceAssistant.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (null != result) {
                        final String text = result.getResultString();
                        // A text that is empty or only a full stop does nothing: the drawer, the
                        // mic state and the session are left as they are. Otherwise JsonParser
                        // fills resultList with keywords and returns the text to display, and both
                        // go to startParseWordsList.
                        if (!TextUtils.isEmpty(text) && !"。".equals(text)) {
                            ArrayList<String> resultList = new ArrayList<String>();
                            String userStr = JsonParser.parseUnderstandResult(text, resultList);
                            displayInputInfo(userStr);
                            startParseWordsList(resultList, userStr);
                            showLoadingInfo(false);
                            closeSldingDrawer();
                            mMikeBtn.setPressed(false);
                            mSpeechUnderstander.stopUnderstanding();

                        }
                    } else {
                        // A null result only resets the loading animation, drawer and mic button,
                        // and stops the session.
                        showLoadingInfo(false);
                        closeSldingDrawer();
                        mMikeBtn.setPressed(false);
                        mSpeechUnderstander.stopUnderstanding();
                    }
                }

            });

        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onEndOfSpeech() {
            showLoadingInfo(false);
            closeSldingDrawer();
            mMikeBtn.setPressed(false);

        }

        @Override
        public void onBeginOfSpeech() {
            showLoadingInfo(true);
        }

        @Override
        public void onError(SpeechError error) {
            // The error description becomes a reply item, and the view scrolls to it.
            showLoadingInfo(false);
            closeSldingDrawer();
            mMikeBtn.setPressed(false);
            displayOutputInfo(error.getErrorDescription(), true);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, String msg) {
        }
    };

    private void startVoiceUnderstanding() {
        // Parameters are set before every toggle. A second tap while a session runs stops it
        // instead of starting another.
        setParam();
        if (mSpeechUnderstander.isUnderstanding()) {// 开始前检查状态
            mSpeechUnderstander.stopUnderstanding();
            mMikeBtn.setPressed(false);
            showLoadingInfo(false);
        } else {
            mSpeechUnderstander.startUnderstanding(mRecognizerListener);
        }
    }

    private void startVoiceIatUnderstanding() {
        setVoiceIatParam();
        // sb and iatkeys are emptied before listening so a new recording does not inherit text or
        // keywords from the previous one.
        sb.delete(0, sb.length());
        iatkeys.clear();
        mIat.startListening(recognizerListener);
    }

    private void stopVoiceIatUderstanding() {
        isCancel = false;
        mIat.stopListening();
    }

    private void cancelVoiceIatUderstanding() {
        isCancel = true;
        mIat.cancel();
    }

    /**
     * Accumulate the current recording's partial results: iatkeys collects the keywords and sb the
     * text, both filled by recognizerListener.onResult.
     */
    private ArrayList<String> iatkeys = new ArrayList<String>();
    StringBuffer sb = new StringBuffer();
    private RecognizerListener recognizerListener = new RecognizerListener() {
        // Latest volume level, shared by every delayed runnable posted from onVolumeChanged. Each
        // runnable reads the field when it runs, so the indicator shows the most recent level
        // rather than the one at post time.
        int flag = FLAG_NORMAL;

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onError(SpeechError error) {
            displayOutputInfo(error.getPlainDescription(false), true);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each partial result is appended. Only the final one, with isLast true, triggers
            // display and parsing, and even that is dropped when the recording was cancelled.
            String text = results.getResultString();
            if (!TextUtils.isEmpty(text)) {
                sb.append(JsonParser.parseUnderstandResult(text, iatkeys));
            }
            if (isLast) {
                if (isCancel)
                    return;
                displayInputInfo(sb.toString());
                startParseWordsList(iatkeys, sb.toString());
            }

        }

        @Override
        public void onVolumeChanged(int volume) {
            flag = FLAG_NORMAL;
            // Levels above 5 and below 15 count as low, 15 and up as middle, and 5 or less as
            // normal. For example, 10 gives FLAG_LOW and 15 gives FLAG_MIDDLE.
            if (volume > 5 && volume < 15)
                flag = FLAG_LOW;
            else if (volume >= 15)
                flag = FLAG_MIDDLE;
            m_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVolumnContent(flag);
                }
            }, 200);
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, String msg) {

        }
    };

    private void showHelpContent() {
        handlerBtn.setText("");
        if (slidingDrawer.isOpened()) {
            slidingDrawer.close();
        } else {
            slidingDrawer.open();
        }
    }

    /**
     * Each new item takes the scroll view's height as its minimum so the newest entry fills the
     * visible area; the previous item shrinks back to its content.
     */
    private void displayInputInfo(String inputInfo) {
        if (lastItem != null) {
            lastItem.setMinimumHeight(0);
            lastItem.requestLayout();
        }
        LinearLayout itemLayout = (LinearLayout) inflater.inflate(commonlayoutResId, voiceContentView, false);
        itemLayout.setMinimumHeight(scrollView.getHeight());
        TextView tv = (TextView) inflater.inflate(inputCpResId, voiceContentView, false);
        tv.setText(inputInfo);
        lastItem = itemLayout;
        itemLayout.addView(tv);
        voiceContentView.addView(itemLayout);
        // Scrolling is posted rather than run here, so the content height is read on a later turn
        // of the message loop.
        m_handler.post(mScrollToBottom);
    }

    /**
     * Follows the same layout rules as displayInputInfo. The play image carries the reply text as
     * its tag for onVoiceClickListener, and lastTv now points at this reply.
     */
    private void displayOutputInfo(String outputInfo, boolean isNeedScroll) {
        if (lastItem != null) {
            lastItem.setMinimumHeight(0);
            lastItem.requestLayout();
        }
        LinearLayout itemLayout = (LinearLayout) inflater.inflate(commonlayoutResId, voiceContentView, false);
        itemLayout.setMinimumHeight(scrollView.getHeight());
        LinearLayout ll = (LinearLayout) inflater.inflate(outputCpResId, voiceContentView, false);
        TextView tv = (TextView) ll.findViewById(R.id.voice_output_tv);
        tv.setText(outputInfo);
        lastTv = tv;
        ImageView voiceImg = (ImageView) ll.findViewById(R.id.voice_output_playVoice);
        voiceImg.setTag(outputInfo);
        voiceImg.setOnClickListener(onVoiceClickListener);
        lastItem = itemLayout;
        itemLayout.addView(ll);
        voiceContentView.addView(itemLayout);
        voiceContentView.requestLayout();
        // Replies built after a background parse pass false, so a failed parse adds text without
        // scrolling.
        if (isNeedScroll)
            m_handler.post(mScrollToBottom);
    }

    /**
     * Edits the latest reply in place. The "正在为您" phrase is removed; then success appends a
     * completion note, and failure appends a new line with an apology containing errorInfo. With
     * no reply yet, nothing happens.
     */
    private void displayOperationResult(boolean isSucc, String errorInfo) {
        if (lastTv != null) {
            String content = lastTv.getText().toString().replace("正在为您", "");
            if (isSucc) {
                lastTv.setText(content + " 操作完成~");
            } else {
                lastTv.setText(content + "\r\n抱歉，操作失败，" + errorInfo + ",请重试！");
            }
        }
    }

    /**
     * Adds one item listing every matched option, with a separator line only between neighbours,
     * so three options give two separators.
     */
    private void displaySelect(List<ActionResultBean> resultList) {
        if (lastItem != null) {
            lastItem.setMinimumHeight(0);
            lastItem.requestLayout();
        }
        LinearLayout itemLayout = (LinearLayout) inflater.inflate(commonlayoutResId, voiceContentView, false);
        itemLayout.setMinimumHeight(scrollView.getHeight());
        LinearLayout selectContent = (LinearLayout) inflater.inflate(outputSelectCpResId, voiceContentView, false);
        lastItem = itemLayout;
        itemLayout.addView(selectContent);
        voiceContentView.addView(itemLayout);
        int i = 0;
        for (ActionResultBean resultBean : resultList) {
            TextView contentTv = (TextView) inflater.inflate(outputSelectItemResId, voiceContentView, false);
            String tempText = "";
            // The first of the two words found is stripped from displayName in the bean itself. If
            // actionName contains "音量", the label is displayName without "音量" followed by
            // actionName. Otherwise a non-empty displayName gives actionName, "-", displayName and
            // the type word. For example, actionName "A", displayName "B" and type "02" give "A-B"
            // plus the "02" word. An empty displayName gives actionName alone.
            if (resultBean.displayName.contains("模式")) {
                resultBean.displayName = resultBean.displayName.replace("模式", "");
            } else if (resultBean.displayName.contains("魔盒")) {
                resultBean.displayName = resultBean.displayName.replace("魔盒", "");
            }
            if (resultBean.actionName.contains("音量"))
                tempText = resultBean.displayName.replace("音量", "") + resultBean.actionName;
            else if (!resultBean.displayName.equals(""))
                tempText = resultBean.actionName + "-" + resultBean.displayName + getActionTypeName(resultBean.actionType);
            else
                tempText = resultBean.actionName;
            contentTv.setText(tempText);
            selectContent.addView(contentTv);
            contentTv.setOnClickListener(onSelectClickListener);
            // The bean travels in the tag so onSelectClickListener can execute it.
            contentTv.setTag(resultBean);
            if (i < resultList.size() - 1) {
                ImageView lineImage = (ImageView) inflater.inflate(outputLineResId, voiceContentView, false);
                selectContent.addView(lineImage);
            }
            i++;
        }
        voiceContentView.requestLayout();
    }

    private View.OnClickListener onSelectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Hides the latest item, normally this option list, then executes the chosen bean with
            // its label as input text and scrolling enabled.
            if (lastItem != null)
                lastItem.setVisibility(View.GONE);
            TextView tv = (TextView) v;
            ActionResultBean resultBean = (ActionResultBean) v.getTag();
            doExecuteFuction(tv.getText().toString(), resultBean, true);
        }
    };

    private View.OnClickListener onHelpItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            closeSldingDrawer();
            TextView tv = (TextView) v;
            List<String> keys = (List<String>) v.getTag();
            // The tag list is copied, so parsing receives a fresh list and the list stored on the
            // help item stays as initHelpContent built it.
            List<String> tempKeys = new ArrayList<String>();
            tempKeys.addAll(keys);
            displayInputInfo(tv.getText().toString());
            startParseWordsList(tempKeys, tv.getText().toString());
        }
    };

    private void showLoadingInfo(boolean isShown) {
        // Both branches keep the volume rows visible. Showing stops any old runnable and starts a
        // new one; hiding only stops the animation.
        if (isShown) {
            if (loadingRunnable != null) {
                loadingRunnable.stop();
            }
            left_volumnContent.setVisibility(View.VISIBLE);
            right_volumnContent.setVisibility(View.VISIBLE);

            loadingRunnable = new VolumnImageLoading(m_handler);
            m_handler.post(loadingRunnable);
        } else {
            left_volumnContent.setVisibility(View.VISIBLE);
            right_volumnContent.setVisibility(View.VISIBLE);
            if (loadingRunnable != null)
                loadingRunnable.stop();
        }
    }

    /**
     * Rotates the volume rows every 100 ms to animate listening. stop does not halt it at once; it
     * keeps turning until the left row is back in its starting order.
     */
    class VolumnImageLoading implements Runnable {
        private boolean isStop;
        private View tempView;
        int maxTime = 30000;
        int spaceTime = 0;
        private Handler handler;

        public VolumnImageLoading(Handler h) {
            handler = h;
        }

        public void start() {
            isStop = false;
        }

        public void stop() {
            isStop = true;
        }

        @Override
        public void run() {
            // The right row moves its last view to the front and the left row moves its first view
            // to the end, so the rows turn in opposite directions. Lists and layouts change
            // together to keep the same order.
            View last = rightImages.getLast();
            rightImages.removeLast();
            rightImages.addFirst(last);
            right_volumnContent.removeView(last);
            right_volumnContent.addView(last, 0);
            right_volumnContent.postInvalidate();

            View first = leftImages.getFirst();
            leftImages.removeFirst();
            leftImages.addLast(first);
            left_volumnContent.removeView(first);
            left_volumnContent.addView(first);
            left_volumnContent.postInvalidate();
            tempView = first;
            spaceTime += 100;
            // Keeps rescheduling while not stopped and under maxTime. spaceTime grows by 100 per
            // run, so at most 300 runs are scheduled this way; after that it halts wherever it is.
            if (spaceTime < maxTime && !isStop)
                handler.postDelayed(this, 100);

            // 停止后继续转动，直到回到初始位置
            if (isStop && !firstHeadView.equals(tempView)) {
                // After stop, one more step is posted each time until the view just moved to the
                // end is firstHeadView. With left views a, b, c, d, it rotates until d is last
                // again.
                handler.postDelayed(this, 100);
            }

        }

    }

    private void startPlayingVoice(String str) {
    }

    private void stopPlayingVoice() {
    }

    private View.OnClickListener onVoiceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isSpeeking) {
                stopPlayingVoice();
            } else {
                String str = v.getTag().toString();
                startPlayingVoice(str);
            }
        }
    };

    /**
     * Maps "01", "02" and "04" to the type words appended to option labels; any other value,
     * including "05" and null, gives an empty string.
     */
    private String getActionTypeName(String actionType) {
        String name = "";
        if ("01".equals(actionType))
            name = "魔盒";
        else if ("02".equals(actionType))
            name = "遥控器";
        else if ("04".equals(actionType))
            name = "模式";
        return name;
    }

    private void startParseWordsList(List<String> wordsList, String userInputStr) {
        ParseTask task = new ParseTask(wordsList, userInputStr);
        task.execute();
    }

    private String userInputStr;

    /**
     * 处理用户输入任务
     */
    public class ParseTask extends AsyncTask<String, Boolean, Boolean> {
        /**
         * mWordsList holds the keywords to filter; resultObj carries the outcome from
         * doInBackground to onPostExecute.
         */
        private List<String> mWordsList;
        private ActionResultObject resultObj;

        private String mUserInputStr;

        public ParseTask(List<String> wordsList, String userInputStr) {
            mWordsList = wordsList;
            // ActionManager is initialised on the UI thread each time a task is built, with
            // mCreateFilterListener supplying a filter and an executer per type code.
            ActionManager.init(VoiceAssistant.this, mCreateFilterListener);
            mUserInputStr = userInputStr;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Filtering runs off the UI thread. A VoiceFailException also sends its flag and
                // message to m_handler, so a matching handler case can react; any other exception
                // yields a generic tip. In both failure cases isSucc is false.
                resultObj = ActionManager.doFilterVoiceResults(mWordsList);
            } catch (VoiceFailException e) {
                resultObj = new ActionResultObject();
                resultObj.isSucc = false;
                resultObj.errorTip = e.getMessage();
                HashMap<String, Object> info = new HashMap<String, Object>();
                info.put("msg", e.getRet().getMsg());
                EventManager.sendMsgToHandle(m_handler, e.getRet().getFlag(), info);
            } catch (Exception e) {
                resultObj = new ActionResultObject();
                resultObj.isSucc = false;
                resultObj.errorTip = "出错啦，请关闭后再试~";
            }
            return resultObj.isSucc;
        }

        @Override
        protected void onPostExecute(Boolean isSucc) {
            if (isSucc) {
                // Exactly one match runs straight away, with a label built the same way as in
                // displaySelect. Zero or several matches go to displaySelect, so an empty list
                // yields an option item with no entries.
                if (resultObj.resultList.size() == 1) {
                    ActionResultBean resultBean = resultObj.resultList.get(0);
                    if (resultBean.displayName.contains("模式")) {
                        resultBean.displayName = resultBean.displayName.replace("模式", "");
                    } else if (resultBean.displayName.contains("魔盒")) {
                        resultBean.displayName = resultBean.displayName.replace("魔盒", "");
                    }
                    if (resultBean.actionName.contains("音量"))
                        mUserInputStr = resultBean.displayName + resultBean.actionName;
                    else if (!resultBean.displayName.equals(""))
                        mUserInputStr = resultBean.actionName + "-" + resultBean.displayName + getActionTypeName(resultBean.actionType);
                    else
                        mUserInputStr = resultBean.actionName;
                    // The two-argument overload executes without scrolling.
                    doExecuteFuction(mUserInputStr, resultObj.resultList.get(0));
                } else {
                    displaySelect(resultObj.resultList);
                }
            } else {
                // A failure shows errorTip as a new reply without scrolling.
                displayOutputInfo(resultObj.errorTip, false);
            }
        }

        /**
         * Joins the keywords in order with no separator; for example, "a" and "b" give "ab".
         */
        private String getUserInputInfo() {
            StringBuffer sb = new StringBuffer();
            for (String word : mWordsList) {
                sb.append(word);
            }
            return sb.toString();
        }
    }

    private void operateComplete(String info) {
        // A null or empty info closes the progress dialog without a toast; otherwise
        // dismissProgressDialog receives the text.
        if (StringSplitterUtil.isNullOrEmpty(info)) {
            disProgressDialogWithoutToast("");
        } else {
            dismissProgressDialog(info);
        }
    }

    /**
     * Builds a new filter or executer per call: "01" gives the Device pair, "02" Controller, "04"
     * Profile and "05" WifiLamp. Each is constructed with the application, the context and
     * m_handler; any other type yields null.
     */
    private ActionManager.OnFilterListener mCreateFilterListener = new ActionManager.OnFilterListener() {

        @Override
        public IFilter createFilter(String type) {
            IFilter filter = null;
            if ("01".equals(type))
                filter = new DeviceFilterImpl(eaApp, getApplicationContext(), m_handler);
            else if ("02".equals(type))
                filter = new ControllerFilterImpl(eaApp, getApplicationContext(), m_handler);
            else if ("04".equals(type))
                filter = new ProfileFilterImpl(eaApp, getApplicationContext(), m_handler);
            else if ("05".equals(type))
                filter = new WifiLampFilterImpl(eaApp, getApplicationContext(), m_handler);
            return filter;
        }

        @Override
        public IFunctionExecuter createExecuter(String type) {
            IFunctionExecuter executer = null;
            if ("01".equals(type))
                executer = new DeviceExecuterImpl(eaApp, getApplicationContext(), m_handler);
            else if ("02".equals(type))
                executer = new ControllerExecuterImpl(eaApp, getApplicationContext(), m_handler);
            else if ("04".equals(type))
                executer = new ProfileExecuterImpl(eaApp, getApplicationContext(), m_handler);
            else if ("05".equals(type))
                executer = new WifiLampExecuterImpl(eaApp, getApplicationContext(), m_handler);
            return executer;
        }
    };

    private Runnable mScrollToBottom = new Runnable() {

        @Override
        public void run() {
            Log.d("", "ScrollY: " + scrollView.getScrollY());
            // The scroll target is content height minus viewport height; for example, 2400 minus
            // 1000 scrolls to 1400. With a single item, or content that fits, no scroll occurs.
            int off = voiceContentView.getMeasuredHeight() - scrollView.getHeight();
            if (voiceContentView.getChildCount() == 1) {
                off = 0;
            }
            if (off > 0) {
                scrollView.smoothScrollTo(0, off);
            }
        }
    };

    @SuppressLint("SdCardPath")
    public void setParam() {
        // 设置语言
        if (lag.equals("en_us")) {
            // 设置语言
            mSpeechUnderstander.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // Chinese is used for every lag value other than "en_us", with lag passed on as the
            // accent.
            mSpeechUnderstander.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mSpeechUnderstander.setParameter(SpeechConstant.ACCENT, lag);
        }

        // Sets a begin-of-speech silence limit of 4000 ms. The end limit below is 700 ms, shorter
        // than the 1000 ms the recognizer uses.
        mSpeechUnderstander.setParameter(SpeechConstant.VAD_BOS, "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeechUnderstander.setParameter(SpeechConstant.VAD_EOS, "700");

        // 设置标点符号
        mSpeechUnderstander.setParameter(SpeechConstant.ASR_PTT, "1");

        // 设置音频保存路径
        mSpeechUnderstander.setParameter(SpeechConstant.ASR_AUDIO_PATH, "/sdcard/iflytek/wavaudio.pcm");
    }

    private void setVoiceParam() {
    }

    @SuppressLint("SdCardPath")
    public void setVoiceIatParam() {
        // 设置语言
        if (lag.equals("en_us")) {
            // 设置语言
            mSpeechUnderstander.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // Applies the same language choice to both the understander and mIat before the
            // recognizer-specific settings.
            mSpeechUnderstander.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mSpeechUnderstander.setParameter(SpeechConstant.ACCENT, lag);
        }

        // 设置语言
        if (lag.equals("en_us")) {
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }

        // The recognizer waits 4000 ms for speech to begin and ends after 1000 ms of silence.
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000");

        // 设置标点符号
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");

        // 设置音频保存路径
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, "/sdcard/iflytek/wavaudio.pcm");
    }

    private void doExecuteFuction(String userInputStr, ActionResultBean resultBean) {
        // Two-argument form used for single matches: scrolling is off.
        doExecuteFuction(userInputStr, resultBean, false);
    }

    private void doExecuteFuction(String userInputStr, ActionResultBean resultBean, boolean isNeedScroll) {
        // Hands the bean, the label and the scroll flag to ActionManager.doExecuteFuction, bean
        // first.
        ActionManager.doExecuteFuction(resultBean, userInputStr, isNeedScroll);
    }

    /**
     * isSHown records whether the current press has started recording; lastDownTime is the press
     * start used by both 200 ms checks.
     */
    private boolean isSHown = false;
    private long lastDownTime;

    /**
     * Separates taps from holds on the mic button. A press released within 200 ms is a click, one
     * held longer with movement starts recognizer recording, and releasing above the button's top
     * edge cancels it.
     */
    class PressToSpeakListen implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumedEvent = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastDownTime = event.getDownTime();
                    isSHown = false;
                    break;
                // Recording starts on the first move event more than 200 ms after the press, e.g.
                // a move at 250 ms; a hold with no move events never starts it. If starting
                // throws, the event is not consumed and isSHown stays false, so the next move
                // tries again.
                case MotionEvent.ACTION_MOVE:
                    // 按住超过200ms才开始录音
                    if (!isSHown && event.getEventTime() - lastDownTime > 200) {
                        try {
                            v.setPressed(true);
                            startVoiceIatUnderstanding();
                            recordingContainer.setVisibility(View.VISIBLE);
                            recordingHint.setText(getString(R.string.move_up_to_cancel));
                            recordingHint.setBackgroundColor(Color.TRANSPARENT);

                        } catch (Exception e) {
                            v.setPressed(false);
                            recordingContainer.setVisibility(View.INVISIBLE);
                            return false;
                        }
                        isSHown = true;
                    }

                    // A negative y means the finger is above the button's top edge, where
                    // releasing cancels.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // 短按视为点击
                    if (event.getEventTime() - lastDownTime < 200) {
                        // A press released in under 200 ms, e.g. 150 ms, counts as a tap and goes
                        // to onClickListener, which starts an understander session instead.
                        v.performClick();
                        return true;
                    }
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);

                    // Cancel sets isCancel so the final result is dropped; stop lets the final
                    // result be shown and parsed.
                    if (event.getY() < 0) {
                        cancelVoiceIatUderstanding();
                    } else {
                        stopVoiceIatUderstanding();
                    }
                    break;
                default:
                    // Other actions are not consumed.
                    consumedEvent = false;
                    break;
            }
            return consumedEvent;
        }
    }
}
