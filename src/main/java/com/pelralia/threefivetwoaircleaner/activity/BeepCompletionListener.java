/*
 * Rewinds the MediaPlayer to position zero when playback completes, which leaves the beep ready to
 * play again from its start.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.media.MediaPlayer;

/**
 * 声音播放完毕的回调
 * */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener{
	
	final CaptureActivity activity;
	
	BeepCompletionListener(CaptureActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }

}
