/*
 * Shared activity base offering an MP3 recorder, simple dialogs, orientation locking and a
 * reusable horizontal progress dialog. The recorder is created lazily on the first
 * startMediaRecorder call, reused for later recordings and released in onDestroy, while
 * stopMediaRecord and getVolume tolerate it being absent.
 */
package com.valletix.namiboxtool.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.valletix.namibox.common.app.AbsActivity;
import com.valletix.namibox.common.app.ProgressAlertDialog;
import com.valletix.namiboxtool.R;
import com.uraroji.garage.android.lame.AudioUtil;

import java.io.File;

public abstract class BaseActivity extends AbsActivity {
	/**
	 * Created once and kept for the activity's life, so the sample rate chosen on first use
	 * applies to every later recording.
	 */
	private AudioUtil recorder;
	protected ProgressAlertDialog progressDialog;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recorder != null) {
			recorder.release();
		}
	}
	protected void startMediaRecorder(File file) throws Exception {
		if (recorder == null) {
			// Default rate; on Android 4.2 and later it is replaced by the device's native output
			// rate, for example 48000.
			int sampleRate = 44100;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				String sampleRateStr = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
				sampleRate = Integer.parseInt(sampleRateStr);
			}
			recorder = new AudioUtil(sampleRate, 16);
		}
		recorder.startMp3(file);
	}

	protected void stopMediaRecord() {
		if (recorder != null && recorder.isRecording()) {
			recorder.stop();
		}
	}
	protected double getVolume() {
		// Returns 0 until a recording has been started once.
		return recorder != null ? recorder.getVolume() : 0;
	}

	public void showDialog(String title, String msg) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(R.string.done, null)
				.create().show();
	}
	public void showErrorDialog(String msg, boolean finish) {
		// Not cancelable, so the only way out is the button, whose listener receives the finish
		// flag.
		new AlertDialog.Builder(this)
				.setTitle(R.string.error)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(R.string.done, new DialogOkListener(this, finish))
				.create().show();
	}

	protected void setOrientation(boolean portrait) {
		setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	protected void showProgressDialog(String title, String content) {
		// One dialog per activity is reused; each call resets its title, style, message and
		// 100-step scale before showing it.
		if (progressDialog == null) {
			progressDialog = new ProgressAlertDialog(this);
		}
		progressDialog.setTitle(title);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(content);
		progressDialog.setCancelable(false);
		progressDialog.setMaxValue(100);
		progressDialog.show();
	}
}
