/*
 * Hosts a JavaScript-enabled WebView opened at the intent's "url" extra and bridges page requests
 * to native features. For an image upload, showUploadOptions records the target URL, object id and
 * size. The user then picks a gallery image (200) or a camera photo (201), both pass through
 * ImagePreviewActivity (202), and the resulting file goes to ImageUploadTask while updateProgress
 * drives the progress dialog. callJsHandler reports back to the page as JSON.
 * loadThumbnailAndShare fetches a thumbnail before shareToWeixin sends a webpage message through
 * the WeChat API registered in onCreate.
 */
package com.valletix.namiboxtool.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.cmd.UpLoadCmd;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import net.tsz.afinal.http.PreferencesCookieStore;

import util.CommonUtils;
import util.HashUtils;
import util.NetworkUtils;

public class PopActivity extends Activity {

	/**
	 * Mirrors the title into the custom action bar view; titleView is assigned in onCreate, so
	 * this must not run before onCreate has set the custom view.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		super.setTitle(title);
	}

	WebView webView;
	private TextView titleView;
	View networkErrorView;
	View loadingView;

	/**
	 * Created during field initialization with this activity, before onCreate runs; it is attached
	 * to the WebView at the end of onCreate.
	 */
	private WebViewClient webViewClient = new PopWebViewClient(this);

	/**
	 * Upload target set by showUploadOptions and restored from the saved state, so it survives the
	 * activity being recreated while the picker or camera is in front.
	 */
	String objectId;
	int width;
	int height;
	String uploadUrl;

	private ProgressBar progressBar;
	private TextView progressText;
	private TextView sizeText;
	private AlertDialog progressDialog;

	protected IWXAPI wxApi;

	/**
	 * The type prefix is followed by the current millis, for example "webpage" at 12345 ms gives
	 * "webpage12345"; a null type yields only the millis.
	 */
	private String createTransactionId(String type) {
		return type == null? String.valueOf(System.currentTimeMillis()) :
			type + System.currentTimeMillis(); 
	}

	final void updateProgress(long current, long total) {
		// The percentage is computed in long so large byte counts do not overflow, for example
		// 512000 of 1024000 gives 50. total must be non-zero, and results outside 0..100 change
		// nothing.
		int progress = (int) (100L * current / total);
		if (progress >= 0 && progress <= 100) {
			// The views stay null until showProgressDialog inflates them, so updates before that
			// only skip the view changes.
			if (progressBar != null) {
				progressBar.setProgress(progress);
			}
			if (progressText != null) {
				progressText.setText(getString(R.string.upload_file) + progress + "%");
			}
			if (sizeText != null) {
				sizeText.setText(CommonUtils.formatFileSize(current)+"/" +
								CommonUtils.formatFileSize(total));
			}
		}
	}

	private void uploadFile(File file) {
		// Only an existing regular file is uploaded; otherwise the call does nothing.
		if(file != null && file.exists() && !file.isDirectory())
			new ImageUploadTask(PopActivity.this).execute(file);
	}

	void showUploadOptions(String uploadUrl, String objectId,
			int width, int height) {
		this.uploadUrl = uploadUrl;
		this.objectId = objectId;
		this.width = width;
		this.height = height;
		// The chosen source goes to UploadSourceListener and a cancelled dialog to
		// DialogCancelListener.
		new AlertDialog.Builder(this)
		.setTitle(R.string.choose_picture_source)
		.setItems(R.array.picture_sources_array, 
				new UploadSourceListener(PopActivity.this))
		.setOnCancelListener(new DialogCancelListener(PopActivity.this)).create().show();
	}

	void loadThumbnailAndShare(String thumb, 
			final boolean timeline, final String url, final String title,
			final String desc) {
		// The thumbnail is requested at a square size taken from resources and decoded as RGB_565.
		// Both the success and the error listener receive the full share arguments.
		int size = getResources().getDimensionPixelSize(R.dimen.thumb_size);
		com.android.volley.toolbox.ImageRequest request = new com.android.volley.toolbox.ImageRequest(CommonUtils.resolveImageUrl(thumb),
				new ShareThumbSuccessListener(PopActivity.this, timeline, url, title, desc), 
				size, size, Bitmap.Config.RGB_565, 
				new ShareThumbErrorListener(PopActivity.this, timeline, url, title, desc));
		NetworkUtils.getRequestQueue(getApplicationContext())
		.add(request);
	}

	void shareToWeixin(boolean timeline, byte[] thumb, 
			String url, String title, String desc) {
		// thumb must be non-null: its length is read before the try, so a null thumb throws out of
		// the method instead of being caught below.
		Log.d("share" , "bytes: " + thumb.length);
		try {
			WXWebpageObject webpageObject = new WXWebpageObject();
			webpageObject.webpageUrl = url;
			WXMediaMessage mediaMessage = new WXMediaMessage();
			mediaMessage.mediaObject = webpageObject;
			mediaMessage.thumbData = thumb;
			mediaMessage.title = title;
			mediaMessage.description = desc;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = createTransactionId("webpage");
			req.message = mediaMessage;
			Log.e("wxshare msg", mediaMessage.toString() + "wx share msg");
			// true targets the WeChat timeline (Moments), false a chat session.
			req.scene = timeline? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			// The send result is only logged; exceptions while building or sending are caught and
			// printed.
			boolean sent = wxApi.sendReq(req);
			Log.e("wx req", sent+"a");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File cacheFileFor(Uri uri) {
		return new File(getCacheDir(),HashUtils.hashKey(uri.getPath()) + 
				".jpg");
	}


	private void registerWeixin() {
		// The third argument turns on signature checking; the app must be registered before
		// sendReq can be used.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		Log.e("app_id", "YOUR_WX_APP_ID"+"Wxshare_app_id");
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	private Uri getPhotoUri() {
		return Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"photo.jpg"));
	}

	/**
	 * Keeps references to the bar and both texts for updateProgress. The dialog is not cancelable,
	 * so the user cannot close it during an upload.
	 */
	final void showProgressDialog() {
		LayoutInflater inflater = LayoutInflater.from(PopActivity.this);
		View layout = inflater.inflate(R.layout.download_progress_dialog, null);
		progressBar = (ProgressBar) layout.findViewById(android.R.id.progress);
		progressText = (TextView) layout.findViewById(android.R.id.text1);
		sizeText = (TextView) layout.findViewById(android.R.id.text2);
		progressText.setText(getString(R.string.upload_file));
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressDialog = new AlertDialog.Builder(PopActivity.this)
		.setView(layout)
		.setCancelable(false)
		.create();
		progressDialog.show();
	}


	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}


	protected void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri());
		startActivityForResult(intent, 201);
	}

	protected void openPreview(Uri data) {
		Intent intent=new Intent(PopActivity.this, ImagePreviewActivity.class);
		intent.setData(data);
		// Same hashed cache-file naming as the upload source, so repeating a source overwrites its
		// previous preview output.
		intent.putExtra("output_file", cacheFileFor(data).getAbsolutePath());
		startActivityForResult(intent, 202);
	}

	/**
	 * Serializes the upload result with Gson and calls the page's app_js_hanler function, passing
	 * the JSON inside a single-quoted JavaScript string.
	 */
	protected void callJsHandler(String objId, String web_url,
			String real_url, String img_name){

		com.google.gson.Gson gson = new com.google.gson.Gson();
		UpLoadCmd cmd = new UpLoadCmd();
		cmd.obj_id = objId;
		cmd.web_url = web_url;
		cmd.real_url = real_url;
		cmd.img_name = img_name;
		String json = gson.toJson(cmd);
		webView.loadUrl("javascript:app_js_hanler('" + json + "')");
	}

	protected void onFilesSelected(Uri[] uris) {

	}

	protected void logout() {
		// Clearing the preference-backed cookie store drops the stored cookies before
		// LoginActivity opens. finish removes this page from the back stack.
		new PreferencesCookieStore(this).clear();
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	protected void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, 200);
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 200:
			if (resultCode == RESULT_OK) {
				// A gallery result previews the picked content URI.
				openPreview(data.getData());
			}
			break;
		case 201:
			if (resultCode == RESULT_OK) {
				// A camera result previews the fixed photo URI given to the capture intent in
				// openCamera.
				openPreview(getPhotoUri());
			}
			break;
		case 202:
			if (resultCode == RESULT_OK) {
				Log.e("start upLoad", "start upload picture test");
				// The preview's returned URI is resolved to a filesystem path for the upload.
				File file = new File(CommonUtils.getPath(PopActivity.this, data.getData()));
				uploadFile(file);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back finishes with RESULT_OK rather than stepping back through the WebView's history.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity_pop);
		registerWeixin();

		Intent intent = getIntent();
		String checkUrl = intent.getStringExtra("url");
		Log.e("url", "checkUrl:"+ checkUrl);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.action_bar_market_layout);
		ImageButton home = (ImageButton) actionBar.getCustomView()
				.findViewById(R.id.actionbar_home);
		titleView = (TextView) actionBar.getCustomView()
				.findViewById(R.id.actionbar_mark);
		home.setOnClickListener(new PopBackListener(this));

		// Restores the upload target written in onSaveInstanceState, so a result arriving after
		// recreation still has it.
		if (savedInstanceState != null) {
			uploadUrl = savedInstanceState.getString("uploadUrl");
			objectId = savedInstanceState.getString("objectId");
			width = savedInstanceState.getInt("width");
			height = savedInstanceState.getInt("height");
		}
		networkErrorView = findViewById(R.id.network_error_view);
		loadingView = findViewById(R.id.web_loading_view);
		webView = (WebView) findViewById(R.id.web_activity_webview);
		WebSettings settings = webView.getSettings();
		String userAgent = settings.getUserAgentString();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true);


		settings.setGeolocationEnabled(true);
		settings.setDomStorageEnabled(true);
		// Offline, the WebView serves only cached content.
		settings.setCacheMode(NetworkUtils.isConnected(this) ? WebSettings.LOAD_DEFAULT : 
			WebSettings.LOAD_CACHE_ONLY);
		userAgent = CommonUtils.appendUserAgent(userAgent);
		settings.setUserAgentString(userAgent);

		if (checkUrl != null) {
			CommonUtils.prepareUrl(this, checkUrl);
			// Without a network, the page is not loaded; the loading view is hidden and the error
			// view shown.
			if (CommonUtils.isNetworkAvailable(this)) {
				webView.loadUrl(checkUrl);				
			} else {
				loadingView.setVisibility(View.GONE);
				networkErrorView.setVisibility(View.VISIBLE);
			}
			Log.e("pop load url", "pop load url");
		}
		webView.setWebViewClient(webViewClient);
		PopWebChromeClient webChromeClient = 
				new PopWebChromeClient(PopActivity.this, this);
		webView.setWebChromeClient(webChromeClient);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.loadUrl("about:blank");

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
		Log.e("pop pause", "pop pause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		Log.e("pop onrstart", "pop onrstart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("pop resume", "pop resume");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("save instance", "save instance");
		// Stores the upload target under the keys read back in onCreate.
		outState.putString("uploadUrl", uploadUrl);
		outState.putString("objectId", objectId);
		outState.putInt("width", width);
		outState.putInt("height", height);

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("pop start", "pop start");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("pop stop", "pop stop");
	}

}
