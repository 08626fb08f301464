/*
 * Base for video screens that cut or transcode a local file and upload the result to Qiniu
 * storage, with progress shown in a single dialog. Transcoding runs FFmpeg in CutTask on the
 * AsyncTask pool and feeds state and elapsed time to the dialog, and cutting runs on a plain
 * thread. MessageHandler maps CUT_FINISH to onCutFinished and UPLOAD_PROGRESS to dialog updates.
 * An upload first requests a token for the file id and duration. Subclasses override
 * onTranscodeFinished, onCutFinished and onUploadComplete, which do nothing here.
 */
package com.valletix.namiboxtool.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.valletix.namibox.common.app.ProgressAlertDialog;
import com.valletix.namibox.common.task.ActivityAsyncTask;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.QiniuUploader;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.api.ApiClient;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import galribex.FFmpegCmd;

public abstract class BaseVideoActivity extends BaseActivity {
	/**
	 * Message codes understood by MessageHandler.
	 */
	static final int CUT_FINISH = 1;
	static final int UPLOAD_PROGRESS = 10;

	/**
	 * Holds the activity only weakly, so pending messages do not keep a closed screen alive.
	 */
	MessageHandler handler = new MessageHandler(this);
	/**
	 * totalTime is in milliseconds and is the divisor for transcode progress; width and height are
	 * passed to FFmpeg.
	 */
	private int videoWidth, videoHeight, totalTime;
	File upLoadFile;
	QiniuUploader qiniuUploadUtil;
	/**
	 * Only cancel sets this flag, and nothing in this class clears it.
	 */
	boolean isCancelled = false;
	//裁切开始时间,结束时间
	int startTime, endTime;
	String inFilePath, outFilePath;
	/**
	 * Built once per activity with no extra params or MIME type and the CRC check off, plus this
	 * activity's progress handler and cancel checker.
	 */
	UploadOptions uploadOptions = new UploadOptions(null, null, false,
			new UploadProgressHandler(this),
			new UploadCancelChecker(this));

	/**
	 * Stores the range and paths in fields before starting, because the worker is given only this
	 * activity.
	 */
	protected void startCut(int startTime, int endTime, String inFilePath, String outFilePath) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.inFilePath = inFilePath;
		this.outFilePath = outFilePath;
		startCut();
	}
	protected void startTransCode(int videoHeight, int videoWidth, int totalTime, String inFilePath, String outFilePath) {
		this.videoHeight = videoHeight;
		this.videoWidth = videoWidth;
		this.inFilePath = inFilePath;
		this.outFilePath = outFilePath;
		this.totalTime = totalTime;
		showProgressDialog("请耐心等候", "初始化编解码器...");
		CutTask task = new CutTask(this);
		Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
		String[] params = {""};
		// Runs on the shared thread pool with one empty-string parameter that doInBackground
		// ignores; an AsyncTask goes through NBSAsyncTaskInstrumentation, anything else is started
		// directly.
		if (!(task instanceof AsyncTask)) {
			task.executeOnExecutor(executor, params);
		} else {
			NBSAsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, executor, params);
		}
	}
	private void startCut() {
		//裁切
		showProgress("正在裁剪视频");
		// Unlike transcoding, cutting uses its own thread instead of the AsyncTask pool.
		Thread thread = new Thread(new TranscodeRunnable(this));
		thread.start();
	}

	/**
	 * Keeps its own activity field as well as passing it to the base class; transcode reads the
	 * paths and size from that field.
	 */
	static class CutTask extends ActivityAsyncTask<String, Integer, Boolean, BaseVideoActivity> {
		BaseVideoActivity activity;
		/**
		 * Despite its name, this holds the last state code seen, which onPostExecute hands to
		 * onTranscodeFinished.
		 */
		private int lastProgress;

		public CutTask(BaseVideoActivity activity) {
			super(activity);
			this.activity = activity;
		}
		@Override
		protected Boolean doInBackground(BaseVideoActivity activity, String... params) {
			// Blocks until FFmpeg returns and then reports true; progress arrives through the
			// publisher in the meantime.
			transcode();
			return true;
		}

		private void transcode() {
			FFmpegCmd.transcode(activity.inFilePath, activity.outFilePath, 23, activity.videoWidth, activity.videoHeight,
					new TranscodeProgressPublisher(this));
		}

		@Override
		protected void onPostExecute(BaseVideoActivity activity, Boolean aBoolean) {
			super.onPostExecute(activity, aBoolean);
			activity.onTranscodeFinished(lastProgress);
		}

		/**
		 * Package-level entry that forwards a state code and a time as the two progress values.
		 */
		void publishProgress(int state, int time) {
			super.publishProgress(state, time);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}
		protected void updateProgress(Integer... values) {
			// Ignored once the activity is finishing; only states 1 and 2 update the dialog, but
			// every state is recorded.
			if (activity != null && !activity.isFinishing()) {
				int state = values[0];
				int time = values[1];
				if (state == 1 || state == 2) {
					activity.updateFFmpegProgressDialog(state, time, activity.totalTime);
				}
				lastProgress = state;
			}
		}
	}
	protected void onTranscodeFinished(int result) {

	}
	protected void onCutFinished() {

	}
	/**
	 * Replaces any dialog with the cancelable upload dialog before asking for a token; duration is
	 * in milliseconds.
	 */
	protected void startUpload(int duration, String fileId, File upLoadFile) {
		this.upLoadFile = upLoadFile;
		showUploadProgressDialog();
		qiniuUploadUtil = QiniuUploader.getInstance(CacheFiles.getCacheDir(this).getAbsolutePath());
		getUploadToken(fileId, "mp4", duration);
	}

	private void getUploadToken(final String fileId, String type, int time) {
		// Turns milliseconds into seconds with three decimals, so 65432 becomes "65.432" and 5
		// becomes "0.005".
		getUploadToken(fileId, type, String.format(java.util.Locale.US, "%d.%03d", time / 1000, time % 1000));
	}


	/**
	 * Only raises the flag; it neither hides the dialog nor touches the uploader.
	 */
	final void cancel() {
		isCancelled = true;
	}

	private void getUploadToken(String id, String type, String length) {
		// The id fills both the first and third arguments, and the reply goes to
		// UploadTokenCallback.
		ApiClient.createService(this).getUploadToken(id, type, id, length, new UploadTokenCallback(this));
	}

	protected void onUploadComplete(String key, ResponseInfo info, JSONObject response) {

	}

	protected void onUploadFailure() {
		hideProgressDialog();
	}
	private void showUploadProgressDialog() {
		// Any earlier dialog is dismissed and dropped, and this one adds a negative button handled
		// by CancelDialogListener.
		hideProgressDialog();
		progressDialog = new ProgressAlertDialog(this);
		progressDialog.setTitle(R.string.commit_work);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.state_uploading));
		progressDialog.setCancelable(false);
		progressDialog.setMaxValue(100);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new CancelDialogListener(this));
		progressDialog.show();
	}
	/**
	 * A what of 1 shows byte progress from a 0–1 fraction, 2 switches to the submitting text
	 * without moving the bar, and other values do nothing.
	 */
	protected void updateUploadProgressDialog(long what, double progressPercent) {
		if (progressDialog != null) {
			//上传视频
			if (what == 1) {
				// For example, 0.4 of a 10 MB file shows about 4 MB against 10 MB and sets the bar
				// to 40.
				long total = (long) (upLoadFile.length() * progressPercent);
				long file_length = upLoadFile.length();
				String total_File_size = CommonUtils.formatFileSize(total);
				String file_size = CommonUtils.formatFileSize(file_length);
				progressDialog.setTitle("请耐心等候");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage("上传中...");
				progressDialog.setCancelable(false);
				progressDialog.setMaxValue(100);
				progressDialog.setMessage(getString(R.string.state_uploading)+"["+total_File_size+"/"+file_size+"]");
				progressDialog.setProgressValue((int) (progressPercent * 100));
				//以下为提交接口
			} else if (what == 2) {
				progressDialog.setTitle("请耐心等候");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage("提交作品");
				progressDialog.setCancelable(false);
				progressDialog.setMaxValue(100);
				progressDialog.setMessage("上传中...");
			}

		}
	}
	private void updateFFmpegProgressDialog(long what, long time, long totalTime) {
		if (progressDialog != null) {
			if (what == 1) {
				progressDialog.setTitle("请耐心等候");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage("初始化编解码器...");
				progressDialog.setCancelable(false);
				progressDialog.setMaxValue(100);
			} else if (what == 2) {
				progressDialog.setMessage("转码中...[" + time / 1000 + "秒/" + (totalTime / 1000) + "秒]");
			}
			// Elapsed over total time as a percent: 15000 of 60000 ms gives 25, and for state 2
			// the message reads 15秒/60秒. The bar is set for every state passed in.
			int progress = (int) (time*100.0f/totalTime);
			progressDialog.setProgressValue(progress);
		}
	}

	protected void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	static final class MessageHandler extends Handler {
		WeakReference<BaseVideoActivity> activityRef;

		public MessageHandler(BaseVideoActivity activity) {
			activityRef = new WeakReference<BaseVideoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// A collected activity means the screen is gone, so the message is dropped.
			BaseVideoActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case CUT_FINISH:
					activity.onCutFinished();
					break;
				case UPLOAD_PROGRESS:
					// msg.obj must be a Double holding a 0–1 fraction; any other type fails the
					// cast.
					activity.updateUploadProgressDialog(1, (double) msg.obj);
					break;
				default:
					break;
			}
		}
	}
}
