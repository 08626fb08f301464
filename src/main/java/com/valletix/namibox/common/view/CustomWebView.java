/*
 * WebView that passes each scroll change, after the platform's own handling, to one optional
 * listener kept in a single field. Setting a new listener replaces the old one, and null stops
 * forwarding. The cache mode can also be set straight on the view; this is skipped when no
 * settings object is returned.
 */
package com.valletix.namibox.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CustomWebView extends WebView {
	public CustomWebView(Context context) {
		super(context);
	}
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void setCacheMode(int cacheMode){

 		 WebSettings webSettings = getSettings();
		 if(webSettings!=null)
			 webSettings.setCacheMode(cacheMode);
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// The listener runs after super, so it sees the scroll state the platform has already
		// applied.
		if (scrollCallback != null) {
			scrollCallback.onScrolled(l, t, oldl, oldt);
		}
	}
	public interface OnScrollChangedListener{
		void onScrolled(int l, int t, int oldl, int oldt);
	}
	    public OnScrollChangedListener getOnScrollChangedCallback() {
	        return scrollCallback;
	    }

	    public void setOnScrollChangedCallback(OnScrollChangedListener scrollChangedCallback) {
	        this.scrollCallback = scrollChangedCallback;
	    }
	    private OnScrollChangedListener scrollCallback;
}
