/*
 * Hosts a camera preview that decodes barcodes and shows each result in a dialog. The camera opens
 * only once the activity has resumed and the preview surface exists. onResume opens it at once
 * when hasSurface is already set; otherwise it registers this activity as the surface callback,
 * and surfaceCreated opens it instead. initCamera builds a CaptureActivityHandler at most once per
 * resume, and onPause stops that handler synchronously, drops it and closes the camera driver, so
 * the next resume builds a fresh one. handleDecode beeps and vibrates according to flags set in
 * onResume, then shows the decoded text with two buttons.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.camera.CameraManager;
import com.pelralia.threefivetwoaircleaner.decode.CaptureActivityHandler;
import com.pelralia.threefivetwoaircleaner.decode.InactivityTimer;
import com.pelralia.threefivetwoaircleaner.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume and passed, together with characterSet, into each new
	 * CaptureActivityHandler.
	 */
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Decided afresh in each onResume: true only while the ringer mode is normal.
	 */
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Attached to the media player in initBeepSound.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903070);
		// CameraManager must be initialised here, before the getInstance calls made in onResume
		// and onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}
	
	protected void onDestroy() {
		// The player is released and nulled so that a later initBeepSound call would build a new
		// one.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The decode handler is stopped and waited for before the camera driver is closed
			// below; nulling it lets initCamera create a new one on the next resume.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// On a first resume the surface does not exist yet, so opening is deferred to
		// surfaceCreated; when coming back from a pause with the surface still alive, it opens
		// directly.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// The push-buffers surface type is what older Android versions need for a camera
			// preview surface.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn the beep off; vibrate is still set true below, so
		// vibration happens either way.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Runs after playBeep is decided, so no player is built when beeping is off.
		initBeepSound();
		vibrate = true;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Guards against a second handler when both onResume and surfaceCreated reach this method.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera only on the first creation since the surface was last destroyed.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// With the flag cleared, the next onResume waits for surfaceCreated again.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null while paused or when the camera failed to open.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
		// Reports activity to the inactivity timer before feedback and the dialog.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
		// With no barcode bitmap the dialog has no icon; otherwise the bitmap itself becomes the
		// icon.
		if (barcode == null) {
			builder.setIcon(null);
		} else {
			Drawable drawable = new BitmapDrawable(barcode);
			builder.setIcon(drawable);
		}
		builder.setTitle(getResources().getString(2131296941));
		builder.setMessage(rawResult.getText());
		// The negative button's listener gets the raw result; the positive button's listener gets
		// only the activity.
		builder.setNegativeButton(getResources().getString(2131296495), new ScanResultDialogListener(this,rawResult));
		builder.setPositiveButton(getResources().getString(2131296282), new FinishDialogListener(this));
		builder.create().show();
	}

	private void initBeepSound() {
		// A player is built only when beeping is allowed and none exists, so repeated resumes
		// reuse one prepared player.
		if (playBeep && mediaPlayer == null) {
			// Makes the volume keys adjust the music stream, which is the stream the beep plays
			// on, while this screen is in front.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The descriptor is closed once the player has taken the data source.
				file.close();
				// Plays the beep at a tenth of full volume on both channels.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// When loading fails, the player reference is cleared so playBeepSoundAndVibrate
				// skips the beep.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		// A beep needs both permission from the ringer mode and a player that was prepared
		// successfully.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds.
			vibrator.vibrate(200);
		}
	}
}
