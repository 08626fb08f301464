/*
 * Lets the user write an introduction for a work and submit it. onCreate reads the book name,
 * subtitle, cover url, ids, url, folder path and any existing introduction from the intent, then
 * pre-fills the text box and the cover image. One shared listener handles the back, submit and
 * change buttons. A submit is length-checked before a progress dialog opens and an upload task
 * starts with this activity. A back press opens an exit dialog instead of leaving, and
 * moveFilesToBook moves draft files into the work folder.
 */
package com.valletix.namiboxtool.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valletix.namiboxtool.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import util.PathUtils;

public class CommitActivity extends Activity {

	Button submitButton;
	EditText contentEdit;

	/**
	 * These views and the dialog are only assigned in showProgressAndUpload, so they are null
	 * until the first valid submit.
	 */
	TextView progressText;
	AlertDialog progressDialog;
	MyProgressBar uploadProgress = null;
	View bottomBar;

	/**
	 * Filled from intent extras in onCreate; userId and bookId together name the work folder that
	 * moveFilesToBook fills.
	 */
	String userId;
	String bookId;
	String url;
	/**
	 * The folder holding the work's files; it is compared with the draft path to decide whether
	 * files move and whether the exit dialog offers saving.
	 */
	private String path;
	
	private String introduce;

	/**
	 * 作品名称
	 */
	private String bookName;

	/**
	 * 标题
	 */
	private String subTitle;

	/**
	 * 封面url
	 */
	private String titleUrl;

	/**
	 * Length rules by character count: 1 to 9 warns that the text is too short, over 200 warns
	 * that it is too long, 0 asks for text, and only 10 to 200 inclusive uploads. For example, 9
	 * characters warns and 10 uploads.
	 */
	final void checkContentAndSubmit() {
		if (contentEdit.getText().length() < 10 && contentEdit.getText().length() > 0) {
			Toast.makeText(this, getResources().getString(R.string.at_least_ten_words), Toast.LENGTH_SHORT).show();
		} else if (contentEdit.getText().length() > 200) {
			Toast.makeText(this, getResources().getString(R.string.not_out_two_hundred), Toast.LENGTH_SHORT).show();
		} else if (contentEdit.getText().length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.please_write_something), Toast.LENGTH_SHORT).show();
		} else {
			showProgressAndUpload();
		}
	}

	private void showProgressAndUpload() {
		View view = getLayoutInflater().inflate(R.layout.page_upload_progress, null);
		uploadProgress = (MyProgressBar) view.findViewById(R.id.upload_progress);
		progressText = (TextView) view.findViewById(R.id.progress_text);
		// Progress is counted on a 0 to 100 scale.
		uploadProgress.setProgress(0);
		uploadProgress.setMax(100);

		progressDialog = new AlertDialog.Builder(this).create();
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The custom view is set on the window after show(), so it replaces the layout the dialog
		// installs when shown; the dialog is non-cancelable, so back cannot close it during the
		// upload.
		progressDialog.getWindow().setContentView(view);

		uploadProgress.setVisibility(View.VISIBLE);

		// The task gets this activity; the progress bar and text fields above are already assigned
		// when it starts.
		new CommitUploadTask(this).execute();
	}

	final void moveFilesToBook() {
		// Runs only when path ends with the draft path. Each file there accepted by
		// CommitFileFilter is then renamed into the folder built from userId and bookId, keeping
		// its name.
		if (path.endsWith(PathUtils.getDraftPath(this))) {
			File fromFile = new File(path);
			File dir = new File(PathUtils.getWorkPath(this, userId, bookId));
			File[] files = fromFile.listFiles(new CommitFileFilter(this));
			for (File file : files) {
				file.renameTo(new File(dir, file.getName()));
			}
		}
	}

	private void showExitDialog() {
		View v = getLayoutInflater().inflate(R.layout.dialog_for_record_video_back, null);

		TextView save = (TextView) v.findViewById(R.id.save);
		TextView continueRecord = (TextView) v.findViewById(R.id.continue_record);
		TextView title = (TextView) v.findViewById(R.id.title);
		View divider = v.findViewById(R.id.divider);

		// For any path other than exactly the draft path, the dialog asks the user to confirm
		// going back and hides the save option with its divider.
		if (!path.equals(PathUtils.getDraftPath(this))) {
			title.setText(R.string.make_sure_back);
			save.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		TextView exit = (TextView) v.findViewById(R.id.exit);

		AlertDialog dialog = new AlertDialog.Builder(this).setView(v).create();

		save.setOnClickListener(new CommitSaveClickListener(this));

		// The exit and continue listeners receive the dialog as well as the activity; the save
		// listener gets only the activity.
		exit.setOnClickListener(new CommitExitClickListener(this, dialog));

		continueRecord.setOnClickListener(new CommitContinueClickListener(this, dialog));

		if (!isFinishing()) {
			dialog.show();
		}
		// Set after showing; back presses and outside taps then leave the dialog open.
		dialog.setCancelable(false);
	}

	@Override
	public void onBackPressed() {
		// Back never finishes the activity directly; the exit dialog's choices decide what
		// happens.
		showExitDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit);

		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionbar);
		TextView titleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.user_name);
		ImageButton backButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.back_btn);
		titleTextView.setText(getResources().getString(R.string.write_description));

		Intent intent = getIntent();
		subTitle = intent.getStringExtra("subTitle");
		bookName = intent.getStringExtra("bookName");
		titleUrl = intent.getStringExtra("titleUrl");
		bookId = intent.getStringExtra("bookid");
		userId = intent.getStringExtra("userid");
		url = intent.getStringExtra("url");
		path = intent.getStringExtra("path");
		introduce = intent.getStringExtra("introduce");
		contentEdit = (EditText) findViewById(R.id.content);
		// A missing or empty introduction leaves the text box at its layout default.
		if (!TextUtils.isEmpty(introduce)) {
			contentEdit.setText(introduce);
		}
		submitButton = (Button) findViewById(R.id.submit);
		ImageView icon = (ImageView) findViewById(R.id.book_icon);
		TextView name = (TextView) findViewById(R.id.book_name);
		TextView title = (TextView) findViewById(R.id.book_title);
		Button change = (Button) findViewById(R.id.change);
		bottomBar = findViewById(R.id.bottom);

		contentEdit.setOnClickListener(new CommitContentClickListener(this));

		// The cover loads only when a url was passed; the placeholder drawable shows while it
		// loads.
		if (titleUrl != null) {
			Picasso.with(this).load(titleUrl).placeholder(R.drawable.nami).into(icon);
		}
		name.setText(bookName);
		title.setText(subTitle);

		// A single listener instance is shared by the back, submit and change buttons.
		OnClickListener listener = new CommitClickListener(this);
		backButton.setOnClickListener(listener);
		submitButton.setOnClickListener(listener);
		change.setOnClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent sees when this screen is active.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
