/*
 * Shows the page named by the url intent extra in a WebView with JavaScript, plugins and file
 * access enabled and a user agent from NetUtils. When no url is given, nothing loads. Without a
 * network, the offline view appears instead of the page. Back finishes the activity rather than
 * stepping through web history, and onDestroy blanks and then destroys the WebView.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valletix.namiboxtool.R;
import com.umeng.analytics.MobclickAgent;

import util.NetUtils;

public class DemoActivity extends Activity {
	private WebView webView;
	private View offlineView;
	private WebViewClient webViewClient = new DemoWebViewClient(this);
	private WebChromeClient webChromeClient = new DemoWebChromeClient(this);

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);
		String url = getIntent().getStringExtra("url");

		offlineView = findViewById(R.id.offline);
		webView = (WebView) findViewById(R.id.webview);

		
		WebSettings webSettings = webView.getSettings();
		String defUA = webSettings.getUserAgentString();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setUserAgentString(NetUtils.getUserAgent(defUA));

		if (url != null) {
			// prepareUrl runs before the network check, so it is called even when the page cannot
			// be loaded.
			NetUtils.prepareUrl(this, url);
			if (NetUtils.isNetworkAvailable(this)) {
				webView.loadUrl(url);
			} else {
				offlineView.setVisibility(View.VISIBLE);
			}
			// Logged whenever a url was given, whether or not it was loaded.
			Log.e("pop load url", "pop load url");
		}

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent tracks when this screen is in front.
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
		// Loading about:blank first stops the current page before the WebView is destroyed;
		// nothing may use webView after this.
		webView.loadUrl("about:blank");
		webView.destroy();
	}
}
