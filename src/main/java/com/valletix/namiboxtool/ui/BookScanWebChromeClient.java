/*
 * Lets the page call the app through JavaScript prompt(): a JSON message whose command matches
 * LoadCmd is handled natively, and any other prompt gets the default WebChromeClient handling.
 */
package com.valletix.namiboxtool.ui;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.valletix.namiboxtool.cmd.LoadCmd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the load progress; the page's "app_action" command (LoadCmd) opens the recorder for the book.
 */
class BookScanWebChromeClient extends WebChromeClient {
    final BookScanActivity activity;

    BookScanWebChromeClient(BookScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress runs from 0 to 100 and is passed to the bar unchanged.
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // A message that is not a JSON object, or whose command field is missing or different,
        // falls back to the default prompt handling.
        try {
            if (!LoadCmd.COMMAND.equals(new JSONObject(message).optString("command"))) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        } catch (JSONException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // Gson reads the same message into LoadCmd, and only its url and bookid are passed on.
        LoadCmd cmd = new Gson().fromJson(message, LoadCmd.class);
        activity.openRecord(cmd.url, cmd.bookid);
        // Confirming answers the page's prompt call, and returning true tells the WebView the
        // prompt was handled, so no dialog appears.
        result.confirm();
        return true;
    }
}
