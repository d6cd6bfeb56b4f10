/*
 * Drives a loading overlay made of a container, a frame-animated image and a tip text. Both
 * constructors look up the children and set the image background to common_loading_bg, turning any
 * failure, such as a missing view or a background that is not an AnimationDrawable, into a
 * NullPointerException. Hiding goes through LoadingCloseAsyncTask, which waits 100 ms off the UI
 * thread and then hides the views and stops the animation in onPostExecute. LoadingAsyncTask is
 * its showing counterpart.
 */
package com.selmerel.component;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerel.easmartpower.R;

public class LoadingViewHolder {
	private View loadingContentView;// 主loading Content的view
	private ImageView loadingImg;// 显示loading动画的图像
	private TextView loadingTip;// 显示载入提示信息的loading动画的tip
	private AnimationDrawable rocketAnimation;

	public LoadingViewHolder(Activity activity) {
		loadingContentView = activity.findViewById(R.id.common_loading_content);
		try {
			loadingImg = (ImageView) loadingContentView
					.findViewById(R.id.common_loading_img);
			loadingImg.setBackgroundResource(com.rallevio.library.R.drawable.common_loading_bg);
			loadingTip = (TextView) loadingContentView
					.findViewById(R.id.common_loading_tip);
			// The cast works only if common_loading_bg is an animation-list drawable.
			rocketAnimation = (AnimationDrawable) loadingImg.getBackground();
		} catch (Exception e) {
			throw new NullPointerException("加载元素未找到");
		}

	}

	public LoadingViewHolder(View contentView) {
		loadingContentView = contentView;
		try {
			loadingImg = (ImageView) loadingContentView
					.findViewById(R.id.common_loading_img);
			loadingImg.setBackgroundResource(com.rallevio.library.R.drawable.common_loading_bg);
			loadingTip = (TextView) loadingContentView
					.findViewById(R.id.common_loading_tip);
			rocketAnimation = (AnimationDrawable) loadingImg.getBackground();
		} catch (Exception e) {
			throw new NullPointerException("加载元素未找到");
		}

	}

	class LoadingAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// Interruption only prints the stack trace; the task still goes on to
				// onPostExecute.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String param) {

			loadingContentView.setVisibility(View.VISIBLE);
			loadingImg.setVisibility(View.VISIBLE);
			loadingTip.setVisibility(View.VISIBLE);
			// A running AnimationDrawable ignores start, so stopping it first makes it restart
			// from the first frame.
			if (rocketAnimation.isRunning()) {
				rocketAnimation.stop();
			}
			rocketAnimation.start();
		}
	}

	class LoadingCloseAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String param) {

			loadingContentView.setVisibility(View.GONE);
			loadingImg.setVisibility(View.GONE);
			loadingTip.setVisibility(View.GONE);
			rocketAnimation.stop();
		}
	}

	public boolean startAnim() {
		boolean isSuccess = true;
		return isSuccess;
	}

	/**
	 * Returns true at once, before the 100 ms delay has passed and the overlay is hidden.
	 */
	public boolean stopAinm() {
		boolean isSuccess = true;
		LoadingCloseAsyncTask task = new LoadingCloseAsyncTask();
		task.execute();
		return isSuccess;
	}

	/**
	 * The null check covers a tip view missing from the layout.
	 */
	public void setTipContent(String content) {
		if (loadingTip != null) {
			loadingTip.setText(content);
		}
	}
}
