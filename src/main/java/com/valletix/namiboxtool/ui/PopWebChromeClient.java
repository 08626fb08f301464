/*
 * Bridges the pop-up web page to native code: the page calls prompt() with a JSON message. The
 * "command" field chooses an action: upload options for a picture, a share with a downloaded
 * thumbnail, opening a url in a new screen, or logging out. Handled commands confirm the prompt.
 * Anything else, including non-JSON text, goes to the default prompt handling.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.valletix.namiboxtool.cmd.GetWxContentCmd;
import com.valletix.namiboxtool.cmd.LoginOutCmd;
import com.valletix.namiboxtool.cmd.OpenViewCmd;
import com.valletix.namiboxtool.cmd.WebPictureCmd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page bridge of the pop-up web screen: the page sends JSON commands through prompt().
 */
class PopWebChromeClient extends WebChromeClient {
    final PopActivity activity;
    final Context context;

    PopWebChromeClient(PopActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitle(title);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String command;
        try {
            // optString returns "" when there is no "command" field, so such messages match none
            // of the branches below.
            command = new JSONObject(message).optString("command");
        } catch (JSONException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        Gson gson = new Gson();
        if (WebPictureCmd.CMD_UPLOAD.equals(command)) {
            WebPictureCmd cmd = gson.fromJson(message, WebPictureCmd.class);
            activity.showUploadOptions(cmd.url, cmd.obj_id, cmd.width, cmd.height);
        } else if (GetWxContentCmd.CMD_GET_WXSHARE_CONTENT.equals(command)) {
            GetWxContentCmd cmd = gson.fromJson(message, GetWxContentCmd.class);
            // share_friend "1" passes false and any other value passes true, so the flag is
            // inverted before it reaches the activity.
            activity.loadThumbnailAndShare(cmd.url_image, !"1".equals(cmd.share_friend), cmd.url_link,
                    cmd.share_title, cmd.share_content);
        } else if (OpenViewCmd.OPEN_VIEW.equals(command)) {
            OpenViewCmd cmd = gson.fromJson(message, OpenViewCmd.class);
            // region_name equal to REGION_POPUP opens another PopActivity; any other region opens
            // WebViewActivity with the same url and view_name extras.
            Intent intent = new Intent(context,
                    OpenViewCmd.REGION_POPUP.equals(cmd.region_name) ? PopActivity.class : WebViewActivity.class);
            intent.putExtra("url", cmd.url);
            intent.putExtra("view_name", cmd.view_name);
            context.startActivity(intent);
        } else if (LoginOutCmd.NEED_LOGIN.equals(command)) {
            activity.logout();
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // Returning true after confirm tells the WebView that the prompt was handled here, so no
        // prompt dialog appears.
        result.confirm();
        return true;
    }
}
