/*
 * Runs a camera QR scanner whose result decides which configuration path the caller takes next.
 * Once a surface exists, initCamera opens the camera through CameraManager and creates a
 * MoSaoHandler, and decoded codes arrive in handleDecode. Three fixed addresses finish the
 * activity with RESULT_MOHE, RESULT_INTERNET or RESULT_MANGO. Any other text is shown in an
 * EAZxingPopup while the camera is paused, and dismissing the popup calls rescan to resume. The
 * fields hasSurface and handler link the lifecycle methods to the surface callbacks.
 */
package com.selmerel.easmartpower.phone.config;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selmerel.base.BaseActivity;
import com.selmerel.component.TopBarViewHolder;
import com.selmerel.component.popwindow.EAZxingPopup;
import com.selmerel.easmartpower.R;
import com.selmerel.easmartpower.phone.config.client.android.InactivityTimer;
import com.selmerel.easmartpower.phone.config.client.android.MoSaoHandler;
import com.selmerel.easmartpower.phone.config.client.android.ViewfinderView;
import com.selmerel.easmartpower.phone.config.client.android.camera.CameraManager;
import com.rallevio.library.zxing.BarcodeFormat;
import com.rallevio.library.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera and does the actual scanning on a background thread. 魔盒扫描
 */
public final class MoSaoActivity extends BaseActivity implements SurfaceHolder.Callback, EAZxingPopup.IZxingListener
{

    /**
     * These codes are returned through setResult to the activity that started this scanner, one
     * code for each recognised address.
     */
    public final static int RESULT_MOHE = 20; // 魔盒设备
    public final static int RESULT_INTERNET = 21; // 独立配置局域网设备
    public final static int RESULT_MANGO = 22; // 芒果系列设备

    /**
     * initCamera creates this only after the camera opens, and onPause sets it back to null. While
     * it is null no decoding runs, and getHandler returns null.
     */
    private MoSaoHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True from surfaceCreated until surfaceDestroyed. onResume reads it to decide whether to open
     * the camera now or wait for the surface callback.
     */
    private boolean hasSurface;
    /**
     * decodeFormats and characterSet are set to null on every onResume and passed to the
     * MoSaoHandler constructor.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private EAZxingPopup eaZxingPopup;        //显示二维码扫描结果

    public ViewfinderView getViewfinderView()
    {
        return viewfinderView;
    }

    public Handler getHandler()
    {
        return handler;
    }

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        setContentView(R.layout.config_mosao);

        // Must run before any CameraManager.get() call, which happens in onPause, initCamera and
        // surfaceCreated.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.zxing_viewfinder_view);

        handler = null;
        hasSurface = false;

        inactivityTimer = new InactivityTimer(this);

        initView();
    }

    private void initView()
    {

        mContentView = (RelativeLayout) findViewById(R.id.r_acitvity_add_mohe_main);
        eaZxingPopup = new EAZxingPopup(this, this);
        // However the result popup is closed, rescan is called, so scanning restarts.
        eaZxingPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            //扫描好返回页面
            @Override
            public void onDismiss()
            {
                rescan();
            }
        });

        topBarHodler = new TopBarViewHolder(this);
        topBarHodler.setRightBtnVisibility(View.GONE);
        topBarHodler.setTitleContent(R.string.add_mosao_title);
        topBarHodler.setOnTopButtonClickedListener(new TopBarViewHolder.OnTopButtonClickedListener()
        {
            @Override
            public void onRightTextBtnClicked()
            {
            }

            @Override
            public void onRightImgBtnClicked()
            {

            }

            @Override
            public void onLeftTextBtnClicked()
            {
                doFinish();

            }

            @Override
            public void onLeftImgBtnClicked()
            {
                doFinish();
                setAnim(0);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (eaZxingPopup != null)
        {
            eaZxingPopup.dismiss();
        }
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.zxing_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // After onPause the surface normally still exists, so the camera is reopened directly. On
        // first start this activity instead registers for surfaceCreated, which then calls
        // initCamera.
        if (hasSurface)
        {
            initCamera(surfaceHolder, surfaceView);
        }
        else
        {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // The handler is stopped before the driver is closed. Setting it to null lets the next
        // initCamera create a fresh one.
        if (handler != null)
        {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy()
    {
        // The inactivity timer is shut down before the base class tears the activity down.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A key press while the popup is showing first dismisses the popup, which restarts
        // scanning through its listener. The key is then still passed on to the base class.
        if (eaZxingPopup != null && eaZxingPopup.isShowing())
        {
            eaZxingPopup.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {

        // The flag stops a repeated surfaceCreated call from opening the camera a second time.
        if (!hasSurface)
        {
            hasSurface = true;
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.zxing_preview_view);
            initCamera(holder, surfaceView);
        }

        // initCamera returns silently when opening fails, so this check is where a camera failure
        // reaches the user: a toast is shown and the activity closes.
        CameraManager.get().getFramingRect();
        // 未取得屏幕分辨率说明相机启动失败
        if (CameraManager.screenResolution == null)
        {
            showToastMessage(getString(R.string.add_mosao_start_camera_fail), 1);

            doFinish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // With the flag cleared, the next onResume waits for a new surface rather than opening the
        // camera on one that is gone.
        hasSurface = false;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    /**
     * Each call resets the inactivity timer. A null bitmap restarts scanning at once. With a
     * bitmap, the decoded text is compared, ignoring case, against the three fixed addresses. A
     * null rawResult with a bitmap does nothing.
     */
    public void handleDecode(Result rawResult, Bitmap barcode)
    {
        inactivityTimer.onActivity();

        if (barcode == null)
        {
            handleDecodeInternally(rawResult, null);
        }
        else
        {

            if (null != rawResult)
            {
                if (rawResult.getText().equalsIgnoreCase("http://box.vendor.example/"))
                { //扫描出来是魔盒
                    showToastMessage(getString(R.string.config_mosao_mohe), 1);
                    setResult(RESULT_MOHE);
                    doFinish();
                }
                else if (rawResult.getText().equalsIgnoreCase("http://box.vendor.example/?type=internet"))
                { // 如果为单独的局域网设备配置
                    showToastMessage(getString(R.string.config_mosao_internet), 1);
                    setResult(RESULT_INTERNET);
                    doFinish();
                }
                else if (rawResult.getText().equalsIgnoreCase("http://box.vendor.example/?type=mango"))
                { // 如果为芒果系列设备配置
                    // Unlike the other two fixed codes, this one finishes without showing a toast.
                    setResult(RESULT_MANGO);
                    doFinish();
                }
                else
                { //扫描出来是二维码
                    // The popup is filled with the text and shown. onPause is then called
                    // directly, which stops the handler and closes the camera while the popup
                    // stays up. Scanning resumes only when the popup is dismissed.
                    eaZxingPopup.checkUrl(rawResult.getText());
                    eaZxingPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    onPause();
                }
            }
        }
    }

    private void handleDecodeInternally(Result rawResult, Bitmap barcode)
    {
        // Both arguments are ignored. Calling onResume directly reopens the camera, or waits for
        // the surface if there is none.
        onResume();
    }

    /**
     * If opening fails with an IOException or RuntimeException, the method returns early and
     * handler stays as it was, so no decoding starts.
     */
    private void initCamera(SurfaceHolder surfaceHolder, SurfaceView surfaceView)
    {
        try
        {
            CameraManager.get().openDriver(surfaceHolder);
        }
        catch (IOException ioe)
        {
            return;
        }
        catch (RuntimeException e)
        {
            return;
        }
        // The null check keeps a single handler when initCamera runs again while the earlier one
        // is still live.
        if (handler == null)
        {
            handler = new MoSaoHandler(this, decodeFormats, characterSet);
        }
    }

    public void drawViewfinder()
    {
        viewfinderView.drawViewfinder();

    }

    @Override
    protected void initMessageHandler()
    {

    }


    @Override
    public void rescan()
    {
        // The popup is dismissed before onResume reopens the camera, so preview and popup are
        // never active together.
        eaZxingPopup.dismiss();
        onResume();
    }

    @Override
    public void openUrl(String _url)
    {
        // Hands the scanned address to whatever app handles ACTION_VIEW for that URI, for example
        // a browser for an http address.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(_url);
        intent.setData(content_url);
        startActivity(intent);
    }

}
