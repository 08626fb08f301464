/*
 * Shows the web page whose address arrives in the picture_url intent extra. The WebView has
 * JavaScript, file access and automatic images turned on, and its user agent is built by NetUtils
 * from the default one. On creation the activity sets up a custom action bar and builds a notice
 * dialog, which it shows unless the state flag in the checkState preferences is true. It loads the
 * page only when the network is available; otherwise it hides the progress bar and shows a
 * message. Listener and client helpers receive this activity, and openRecord opens RecordActivity.
 */
package com.valletix.namiboxtool.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valletix.namiboxtool.R;

import util.NetUtils;

public class BookScanActivity extends Activity {

	WebView webView;
	LinearLayout webContainer;

	TextView messageView;

	ProgressBar progressBar;

	private String pictureUrl;

	private WebViewClient webViewClient = new BookScanWebViewClient(this);
	private WebChromeClient webChromeClient = new BookScanWebChromeClient(this);
	AlertDialog noticeDialog;
	/**
	 * Builds the dialog from the notice layout with a confirm button and makes it non-cancelable,
	 * so back presses and outside taps do not close it; changes to its checkbox go to a listener
	 * that holds this activity.
	 */
	private void initNoticeDialog() {
		View view = getLayoutInflater().inflate(R.layout.notice_dialog, null);
		noticeDialog = new AlertDialog.Builder(this).setPositiveButton(getResources().getString(R.string.confirm),new NoticeConfirmListener(this)).setView(view).create();
		CheckBox alwaysNoticeCheckBox = (CheckBox)view.findViewById(R.id.check);
		noticeDialog.setCancelable(false);
		alwaysNoticeCheckBox.setOnCheckedChangeListener(new NoticeCheckedChangeListener(this));
	}
	/**
	 * Passes mp3_name under the url extra and id under book_id when starting a new RecordActivity.
	 */
	final void openRecord(String mp3_name, String id) {
		Intent intent = new Intent();
		intent.putExtra("url", mp3_name);
		intent.putExtra("book_id", id);
		intent.setClass(BookScanActivity.this, RecordActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		pictureUrl = getIntent().getStringExtra("picture_url");

		// The custom layout appears only once the display options allow custom views; the option
		// label is made visible here and wired to its own listener.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionbar);

		ImageButton backBtn = (ImageButton) actionBar.getCustomView().findViewById(R.id.back_btn);
		TextView usernameTextView = (TextView) actionBar.getCustomView().findViewById(R.id.user_name);
		TextView option = (TextView) actionBar.getCustomView().findViewById(R.id.option);
		option.setVisibility(View.VISIBLE);
		option.setOnClickListener(new BookScanOptionClickListener(this));
		usernameTextView.setText(getResources().getString(R.string.make_book_detail));
		backBtn.setOnClickListener(new BookScanBackClickListener(this));

		initNoticeDialog();
		SharedPreferences sharedPreferences =getSharedPreferences("checkState", MODE_PRIVATE);
	
		// The flag defaults to false, so the dialog shows until the preference becomes true; the
		// isFinishing checks skip dialog calls while the activity is already closing.
		boolean checkState = sharedPreferences.getBoolean("state", false);
		if (checkState) {
			if (!isFinishing()) {
				noticeDialog.dismiss();
			}
		} else {
			if (!isFinishing()) {
				noticeDialog.show();
			}
		}

		webView = (WebView) findViewById(R.id.webview);
		webContainer = (LinearLayout) findViewById(R.id.webview_container);
		messageView = (TextView) findViewById(R.id.message);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		WebSettings webSettings = webView.getSettings();
		String defUA = webSettings.getUserAgentString();

		webSettings.setAllowFileAccess(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString(NetUtils.getUserAgent(defUA));

		// Without a network the page is never requested, so the progress bar is hidden and the
		// message view tells the user instead.
		if (!NetUtils.isNetworkAvailable(this)) {
			progressBar.setVisibility(View.GONE);
			messageView.setText(getResources().getString(R.string.network_unavailable));
		} else {
			webView.loadUrl(pictureUrl);
		}

		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
		noticeDialog.dismiss();
		super.onDestroy();
	}
}
