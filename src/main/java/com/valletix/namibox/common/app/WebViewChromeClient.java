/*
 * Backs the fragment's web view with Chrome-side hooks. It answers every JavaScript prompt as a
 * JSON command channel, turns alerts into toasts, grants geolocation, hands fullscreen views to
 * the fragment's container and drives the progress bar. It holds no state of its own: every action
 * reads or writes fields of the one fragment it was built with, such as the custom view callback,
 * the loading, error and progress views, and the activity.
 */
package com.valletix.namibox.common.app;

import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.valletix.namibox.common.bridge.JsMessage;
import com.valletix.namibox.common.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

class WebViewChromeClient extends WebChromeClient {
    final WebViewFragment fragment;

    WebViewChromeClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onConsoleMessage(@NonNull ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    // JS 通过 prompt 传入 JSON 命令，按 command 分发到对应处理
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,JsPromptResult result) {
        // A new Gson is built for each prompt; the message text is the only payload, and
        // defaultValue is ignored.
        final Gson gson = new Gson();
        LogUtils.logDebug("AbsWebViewFragment", "onJsPrompt: " + message);
        // Any failure inside this block is caught, so the page still gets the reply below.
        // Examples include malformed JSON, or a message with no command, which makes the string
        // switch throw.
        try {
            //将json转换为JsMessage
            final JsMessage msg = NBSGsonInstrumentation.fromJson(gson, message, JsMessage.class);
            // Commands that return data confirm the prompt with their own string and return early.
            // All others, including unknown commands, break out and fall through to the
            // empty-object reply. For example, "querysys" answers with the fragment's system info,
            // while "closeview" answers "{}".
            switch (msg.command) {
                case "openview":
                    fragment.openView(msg);
                    break;
                case "closeview":
                    fragment.closeView(msg.view_name);
                    break;
                case "refreshview":
                    fragment.refreshView(msg.view_name, msg.refresh_url, msg.hidden);
                    break;
                case "message":
                    // The raw prompt text, not the parsed message, is forwarded to the destination
                    // view, so the receiver gets every field exactly as sent.
                    fragment.sendMessage(msg.dest_view_name, message);
                    break;
                case "querysys":
                    result.confirm(fragment.getSysInfo());
                    return true;
                case "wxshare":
                    fragment.wxShare(msg);
                    break;
                case "context":
                    fragment.contextOperation(msg.operation);
                    break;
                case "regtoken":
                    fragment.registerToken();
                    break;
                case "app_action":
                    fragment.handleAppAction(msg);
                    break;
                case "loginstatus":
                    fragment.updateLoginStatus(msg.status, msg.changetime, msg.userid, msg.sessionid);
                    break;
                case "appsign":
                    fragment.appSign();
                    break;
                case "playaudio":
                case "playcontrol":
                    // Both command names go to the same handler, which receives the whole message.
                    fragment.playAudio(msg);
                    break;
                case "playoperate":
                    fragment.playOperate(msg.playstatus, msg.mode);
                    break;
                //给app发送一个下载任务命令
                case "download":
                    fragment.download(msg.url,msg.recache);
                    break;
                case "imgupload":
                    fragment.uploadImage(msg.obj_id, msg.max_upload, msg.width, msg.height, msg.url);
                    break;
                case "app_download":
                    fragment.appDownload(msg);
                    break;
                case "user_config":
                    fragment.setUserConfig(msg.maps);
                    break;
                case "query_user_config":
                    result.confirm(fragment.queryUserConfig(msg.maps));
                    return true;
                case "view_config":
                    fragment.setViewConfig(msg.maps);
                    break;
                case "query_view_config":
                    result.confirm(fragment.queryViewConfig(msg.maps));
                    return true;
                case "notify":

                    // The icon URL is passed along with the rest, so the notification is shown
                    // only once the icon load finishes or fails.
                    fragment.loadNotification(msg.msgid, msg.title, msg.subtitle, msg.url, msg.icon, msg.soundflag, msg.always_tone, msg.limit);
                    break;
                case "clear_notify":
                    fragment.clearNotification(msg.msgid);
                    break;
                case "view_photos":
                    fragment.viewPhotos(msg.start_pos, msg.thumbnail, msg.large_pic, msg.original_pic);
                    break;
                case "refresh_html":
                    fragment.refreshHtml();
                    break;
                case "modifywork":
                    fragment.modifyWork(msg);
                    break;
                case "commitwork":
                    fragment.commitWork(msg);
                    break;
                case "getcurposition":
                    fragment.getCurPosition(msg.advance);
                    break;
                case "scanQRCode":
                    fragment.scanQRCode();
                    break;
                case "audioscore":
                    fragment.showAudioScore(msg);
                    break;
                case "hideaudioscore":
                    fragment.hideAudioScore();
                    break;
                case "videoplay":
                    fragment.playVideo(msg);
                    break;
                case "backcontrol":
                    fragment.backControl(msg.action, msg.tip);
                    break;
                case "menucontrol":
                    fragment.menuControl(msg.menu_action);
                    break;
                case "query_support_pay":
                    result.confirm(fragment.querySupportPay());
                    return true;
                case "alipay":
                    fragment.aliPay(msg);
                    break;
                case "wxpayReq":
                    fragment.wxPay(msg);
                    break;

                /**背景音乐**/
                case "notify_play_info":
                    fragment.notifyPlayInfo(msg);
                    break;
                case "play_background_audio":
                    fragment.playBackgroundAudio(msg);
                    break;
                case "control_background_audio":
                    fragment.controlBackgroundAudio(msg);
                    break;
                case "play_effect_audio":
                    fragment.playEffectAudio(msg);
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Every prompt is consumed and answered here, so the page's prompt call returns a JSON
        // string instead of a native dialog appearing.
        result.confirm("{}");
        return true;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Confirming first lets the script continue at once. The text is then shown as a toast
        // rather than a dialog, and is dropped if the fragment has no activity.
        jsResult.confirm();
        if (fragment.activity != null) {
            fragment.activity.toast(message);
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsConfirm(webView, url, message, jsResult);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        if (WebViewFragment.DEBUG) {
            LogUtils.logDebug("AbsWebViewFragment", "onGeolocationPermissionsShowPrompt: " + origin);
        }
        // Grants location to the requesting origin; passing false for retain means the permission
        // is not remembered for later requests.
        callback.invoke(origin, true, false);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (WebViewFragment.DEBUG) {
            LogUtils.logDebug("AbsWebViewFragment", "onPermissionRequest: " + request);
        }
        super.onPermissionRequest(request);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        fragment.updateTitle(title);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (WebViewFragment.DEBUG) {
            LogUtils.logDebug("AbsWebViewFragment", "onShowCustomView: " + callback);
        }
        // The callback is kept on the fragment so onHideCustomView can tell the web view that the
        // custom view was dismissed.
        fragment.customViewCallback = callback;
        fragment.customViewContainer.setVisibility(View.VISIBLE);
        fragment.customViewContainer.addView(view);
        fragment.enterFullScreen();
    }

    @Override
    public void onHideCustomView() {
        if (WebViewFragment.DEBUG) {
            LogUtils.logDebug("AbsWebViewFragment", "onHideCustomView");
        }
        // A hide can arrive with no stored callback, so the call is guarded. The container is
        // hidden and fullscreen is left either way.
        if (fragment.customViewCallback != null) {
            fragment.customViewCallback.onCustomViewHidden();
        }
        fragment.customViewContainer.setVisibility(View.GONE);
        fragment.exitFullScreen();
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        if (WebViewFragment.DEBUG) {
            LogUtils.logDebug("AbsWebViewFragment", "onShowCustomView: requestedOrientation=" + requestedOrientation + ", " + callback);
        }
        // The requested orientation is only logged; showing is delegated to the two-argument
        // overload.
        onShowCustomView(view, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // The page progress, 0 to 100, is multiplied by 100 before it reaches the bar, so 45
        // becomes 4500.
        fragment.progressBar.setProgress(progress*100);
        // Views are switched only while progress is between 1 and 89: the loading and error views
        // are hidden and the bar is shown. At 0, or at 90 and above, nothing is toggled, so this
        // method never hides the bar.
        if(progress>0&&progress<90){
            if(fragment.loadingView.isShown()){
                fragment.loadingView.setVisibility(View.GONE);
            }
            if(!fragment.progressBar.isShown()){
                fragment.progressBar.setVisibility(View.VISIBLE);
            }
            if(fragment.errorView.isShown()){
                fragment.errorView.setVisibility(View.GONE);
            }
        }
    }
}
