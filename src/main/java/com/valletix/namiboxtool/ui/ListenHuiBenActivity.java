/*
 * Plays a picture book's audio page in a WebView. The page URL comes from the "audioUrl" extra and
 * the action-bar title from the "bookname" extra. The action bar uses a custom layout with a back
 * button and the title. The WebView has JavaScript, file access, DOM storage and plugins enabled,
 * and its user agent is built by NetworkUtils from the default one.
 */
package com.valletix.namiboxtool.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valletix.namiboxtool.R;
import com.umeng.analytics.MobclickAgent;

import util.NetworkUtils;

public class ListenHuiBenActivity extends Activity {

    WebView webView;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lisren_huiben);
        
        Intent intent = getIntent();
	    String audioUrl = intent.getStringExtra("audioUrl");
        String bookname = intent.getStringExtra("bookname");
        
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ActionBar actionBar = getActionBar();
        // getCustomView() only returns the inflated layout after setCustomView, so the button and
        // title lookups must come after it.
        actionBar.setCustomView(R.layout.actionbar_back);
        View v = actionBar.getCustomView();
        ImageButton imgButton = (ImageButton) v.findViewById(R.id.img_button);
        TextView textView =  (TextView) v.findViewById(R.id.txt_view);
        textView.setText(bookname);
        

        imgButton.setOnClickListener(new BackClickListener(this));
        
        webView = (WebView) findViewById(R.id.webview);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setDomStorageEnabled(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setUserAgentString(NetworkUtils.buildUserAgent
        		(setting.getUserAgentString()));
        
        webView.loadUrl(audioUrl);
        
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loading a blank page after teardown replaces the audio page, so its scripts and media no
		// longer run.
		webView.loadUrl("about:blank");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key. Only the first back press finishes the activity, and
		// held back repeats and all other keys, volume keys included, are swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return true;
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
}
