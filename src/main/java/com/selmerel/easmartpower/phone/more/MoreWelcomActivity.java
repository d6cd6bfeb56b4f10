/*
 * Shows a full-screen welcome guide image that the user closes by tapping the guide view. When the
 * image view is narrower than the screen, the guide drawable is scaled to the screen width. The
 * top margins of five tip layouts are then multiplied by the same ratio, so the tips keep their
 * place over the enlarged picture.
 */
package com.selmerel.easmartpower.phone.more;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ImageLoadUtil;
import com.selmerel.easmartpower.R;

public class MoreWelcomActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView more_about_guide;
	private ImageView more_about_image;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_welcome);
		initView();
	}

	private void initView() {
		more_about_guide = (ImageView) findViewById(R.id.more_about_guide);
		more_about_image = (ImageView) findViewById(R.id.more_welcome_image);
		more_about_guide.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics(); 
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;
	    int imageWidth= more_about_image.getWidth();
	    // Scaling runs only when the view is narrower than the display; otherwise the layout's own
	    // image and margins are left as they are.
	    if (imageWidth < width) {
	    	Drawable drawable = getResources().getDrawable(R.drawable.welcom_guide);
	    	Bitmap bitmap = ImageLoadUtil.zoomDrawableByWidth(drawable, width);
	    	more_about_image.setImageBitmap(bitmap);
	    	
	    	// scale the tip margins by the same factor as the guide image
	    	int drawableWidth = drawable.getIntrinsicWidth();
	    	// Ratio of screen width to the drawable's natural width, e.g. 1080 / 720 = 1.5.
	    	float scale = (float)width/(float)drawableWidth;
	    	updateMTop(scale, R.id.welcom_tip_guide_device_content);
	    	updateMTop(scale, R.id.welcom_tip_guide_alarm_content);
	    	updateMTop(scale, R.id.welcom_tip_guide_login_content);
	    	updateMTop(scale, R.id.welcom_tip_guide_main_content);
	    	updateMTop(scale, R.id.welcom_tip_guide_attach_content);
	    }
	}
	
	/**
	 * Multiplies one tip's top margin by scale and truncates, e.g. 41 * 1.5 = 61.5 becomes 61. The
	 * id must name a LinearLayout placed directly in a RelativeLayout, or the casts throw.
	 */
	private void updateMTop(float scale, int id) {
		LinearLayout content = (LinearLayout) findViewById(id);
    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)content.getLayoutParams();
    	lp.topMargin = (int)(lp.topMargin * scale);
	}

	@Override
	protected void initMessageHandler() {
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.more_about_guide) {
			doFinish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the view's reference to the scaled bitmap before asking the runtime for a garbage
		// collection.
		more_about_image.setImageBitmap(null);
		System.gc();
	}
}
