/*
 * Plays R.raw.voice once from the start, creating the MediaPlayer only when none exists.
 */
package com.selmerel.asynctask.device;

import android.content.Context;
import android.media.MediaPlayer;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.easmartpower.R;

/**
 * 播放提示声音
 */
public class PlayVoiceAsyncTask extends BaseAsyncTask {

	public PlayVoiceAsyncTask(Context c, BaseActivity.MessageHandler m_Handler) {
		super(c, m_Handler);
		this.context=c;
	}
	
	private MediaPlayer mPlayer;
	private Context context;

	@Override
	protected Boolean doInBackground(String... params) {
		  
			if(mPlayer==null){
				mPlayer=MediaPlayer.create(context, R.raw.voice);
			}
		    // Any failure to start playback is ignored.
		    try{
		    	
		    	mPlayer.setLooping(false);
			    mPlayer.seekTo(0);
				mPlayer.start();
		    }catch(Exception e){
		    	
		    }
		    
		   // Releasing and nulling the player on completion makes the next run create a new one.
		   mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					
					mPlayer.release();
					mPlayer=null;
					
				}
			});
		   return null;
		}

}
