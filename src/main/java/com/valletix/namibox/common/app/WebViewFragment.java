/*
 * Builds a full-screen WebView with progress, loading, error and video overlay views, and answers
 * the page's bridge commands, sending replies through callJs and sendToPage, which post a
 * javascript: url on the web view's thread. Static page resources are served from a 50 MB disk
 * cache keyed by the MD5 of the url, filled in the background on a miss. Messages and refreshes
 * between views travel over EventBus as MessageEvent and RefreshEvent and are filtered by
 * viewName. Most handlers use activity, which is set in onAttach and cleared in onDetach, so they
 * must run while the fragment is attached.
 */
package com.valletix.namibox.common.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.umeng.update.UmengUpdateAgent;
import com.valletix.namibox.common.bridge.JsMessage;
import com.valletix.namibox.common.cache.DiskCache;
import com.valletix.namibox.common.event.MessageEvent;
import com.valletix.namibox.common.event.RefreshEvent;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.LogUtils;
import com.valletix.namibox.common.util.Md5Util;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namibox.common.view.CustomWebView;
import com.valletix.namibox.common.view.PageProgressView;
import com.valletix.namibox.common.view.ProgressButton;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * Hosts the web page and serves its bridge: WebViewChromeClient hands every prompt() command to
 * the methods here, and results go back to the page through app_js_hanler(json).
 */
public class WebViewFragment extends Fragment {
    private static final String TAG = "AbsWebViewFragment";
    /**
     * Matches urls ending in a script, style or image extension, optionally followed by a query:
     * a.com/x.png?v=2 matches, while a.com/x.png#top and a.com/x.json do not.
     */
    private static final Pattern CACHEABLE = Pattern.compile("\\.(js|css|png|jpe?g|gif|webp)(\\?.*)?$");
    /**
     * Static, so every instance shares the value set by the most recent onAttach from the
     * application's debuggable flag.
     */
    static boolean DEBUG;

    protected AbsWebViewActivity activity;
    protected WebView webView;
    PageProgressView progressBar;
    View loadingView;
    View errorView;
    ViewGroup customViewContainer;
    /**
     * Non-null while a page video is full screen in customViewContainer; goBack checks it so back
     * leaves full screen first.
     */
    WebChromeClient.CustomViewCallback customViewCallback;
    Callback.Cancelable downloadTask;
    private WebViewChromeClient chromeClient;
    private DiskCache diskCache;
    private String userAgent;
    private String viewName = "";
    private String parentViewName = "";
    /**
     * A url asked for before the view existed; onActivityCreated loads it and clears it.
     */
    private String pendingUrl;
    /**
     * Set by the page through backControl: "notify" hands back presses to the page, "close" skips
     * web history, and any other value uses history first.
     */
    private String backAction;
    /**
     * Confirmation dialog content shown before finishing when there is no web history to go back
     * to.
     */
    private JsMessage.TipDialog backTip;
    /**
     * Items the page placed in the options menu; each item's id is Menu.FIRST plus its array
     * index.
     */
    private JsMessage.MenuAction[] menuActions;
    /**
     * The last image upload request, kept so openUpload can start it again with the same settings.
     */
    private JsMessage uploadRequest;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AbsWebViewActivity) context;
        DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Callbacks that can fire after detach, such as onPageFinished, loadFromCache and
        // showNotification, check for null.
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Views are stacked in one FrameLayout in drawing order: the web view, a thin progress
        // line, a centered spinner, the error text, and on top the black full-screen video
        // container.
        FrameLayout root = new FrameLayout(context);
        webView = new CustomWebView(context);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new PageProgressView(context);
        progressBar.setVisibility(View.GONE);
        // 3 dp converted to pixels; a density of 2.0 gives a 6-pixel line.
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * context.getResources().getDisplayMetrics().density)));
        loadingView = new ProgressBar(context);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView error = new TextView(context);
        error.setText("加载失败，点击重试");
        error.setGravity(Gravity.CENTER);
        error.setBackgroundColor(Color.WHITE);
        error.setVisibility(View.GONE);
        // Tapping the error text hides it and reloads the page through refreshHtml.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshHtml();
            }
        });
        errorView = error;
        root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customViewContainer = new FrameLayout(context);
        customViewContainer.setBackgroundColor(Color.BLACK);
        customViewContainer.setVisibility(View.GONE);
        root.addView(customViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        userAgent = activity.getUserAgent();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setUserAgentString(userAgent);
        // When offline, the web view uses its own cached copies even when stale instead of
        // failing.
        settings.setCacheMode(CommonUtils.isNetworkConnected(context) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        chromeClient = new WebViewChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http, https and file urls stay in the web view; any other scheme, such as
                // tel:, is offered to other apps and only logged with a warning when no app
                // handles it.
                String scheme = Uri.parse(url).getScheme();
                if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtils.logWarn(TAG, "no app for " + url);
                }
                // true keeps the web view from loading the url itself, also when no app took it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                if (activity != null) {
                    activity.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.logError(TAG, "onReceivedError: " + errorCode + " " + description);
                loadingView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Called on a web view background thread; a null return lets the web view load the
                // url itself.
                return loadFromCache(url);
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A url handed to loadUrl before the view existed is loaded here once.
        if (pendingUrl != null) {
            webView.loadUrl(pendingUrl);
            pendingUrl = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is null when onCreateView never ran.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        try {
            if (diskCache != null) {
                diskCache.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads at once when the view exists; otherwise the url waits for onActivityCreated, so the
     * host may call this right after adding the fragment.
     */
    public void loadUrl(String url, String viewName, String parentViewName) {
        this.viewName = viewName;
        this.parentViewName = parentViewName;
        // The view names are stored even when the url is empty and nothing loads.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Before the view exists the url is kept and loaded later by onActivityCreated.
        if (webView == null || getView() == null) {
            pendingUrl = url;
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Synchronized because loadFromCache runs on web view background threads that can ask for the
     * cache at the same moment; it is opened once in the app cache directory with a size of 50 ×
     * 1024 × 1024 = 52,428,800 bytes.
     */
    synchronized DiskCache getDiskCache() throws IOException {
        if (diskCache == null) {
            diskCache = DiskCache.open(new File(activity.getCacheDir(), "web_cache"), 1, 1, 50L * 1024 * 1024);
        }
        return diskCache;
    }

    /**
     * Static page resources come from the disk cache when present; a missing one is fetched in
     * the background into the cache while the page loads it itself.
     */
    private WebResourceResponse loadFromCache(String url) {
        // Only http urls of static files are cached; anything else, or a call while detached, goes
        // to the network as usual.
        if (activity == null || !url.startsWith("http") || !CACHEABLE.matcher(url).find()) {
            return null;
        }
        try {
            // The key is the MD5 of the full url with its query, so x.js?v=1 and x.js?v=2 are
            // stored apart.
            DiskCache.Snapshot snapshot = getDiskCache().get(Md5Util.md5(url));
            if (snapshot != null) {
                // The MIME type is taken from the url's extension, and the charset is always given
                // as UTF-8.
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                return new WebResourceResponse(mime, "UTF-8", snapshot.getInputStream(0));
            }
            Request request = new Request.Builder().url(url).header("User-Agent", userAgent).build();
            // On a miss the page still loads the resource itself; this background copy, stored by
            // CacheSaveCallback, serves later loads.
            activity.getOkHttpClient().newCall(request).enqueue(new CacheSaveCallback(this, url));
        } catch (Exception e) {
            // Any cache or request failure is logged and falls back to a normal network load.
            LogUtils.logError(TAG, "cache " + url + ": " + e.getMessage());
        }
        return null;
    }

    public void clearCache(boolean includeDiskFiles) {
        if (webView != null) {
            webView.clearCache(includeDiskFiles);
        }
    }

    private void callJs(String command, String... pairs) {
        JSONObject data = new JSONObject();
        try {
            data.put("command", command);
            // pairs are read as key, value, key, value, and an odd trailing key is dropped: ("a",
            // "1", "b") puts only a=1; a null value leaves its key out.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                data.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is sent even when building it failed partway, with whatever was filled in.
        sendToPage(data.toString());
    }

    private void sendToPage(String json) {
        if (webView == null) {
            return;
        }
        // JSONObject.quote turns the JSON text into one JavaScript string literal with its quotes
        // and newlines escaped, so the page function receives a string, not an object.
        final String script = "javascript:app_js_hanler(" + JSONObject.quote(json) + ")";
        // Posted to the web view's thread, since download and network callbacks may call this from
        // other threads.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    /**
     * Order matters: full-screen video closes first, then a page that asked for back events gets
     * CMD_BACK_CONTROL, then web history unless backAction is "close", then the optional
     * confirmation dialog, and only then the activity finishes.
     */
    public void goBack() {
        if (customViewCallback != null) {
            chromeClient.onHideCustomView();
        } else if ("notify".equals(backAction)) {
            callJs(JsMessage.CMD_BACK_CONTROL);
        } else if (!"close".equals(backAction) && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (backTip != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(backTip.title)
                    .setMessage(backTip.text)
                    .setPositiveButton(TextUtils.isEmpty(backTip.confirm) ? "确定" : backTip.confirm, new WebViewDialogClickListener(this))
                    .setNegativeButton(TextUtils.isEmpty(backTip.cancel) ? "取消" : backTip.cancel, null)
                    .show();
        } else {
            activity.finish();
        }
    }

    void onDialogClick() {
        activity.finish();
    }

    void updateTitle(String title) {
        if (activity != null) {
            activity.onSetTitle(title);
        }
    }

    /**
     * The window flag hides the status bar while the host activity switches its own layout to full
     * screen.
     */
    void enterFullScreen() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setFullScreen();
    }

    /**
     * Undoes enterFullScreen and clears the video callback, so goBack stops treating back as
     * leaving full screen.
     */
    void exitFullScreen() {
        customViewContainer.removeAllViews();
        customViewCallback = null;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.quitFullScreen();
    }

    // ===== page -> app commands =====

    void openView(JsMessage msg) {
        CommonUtils.openWebViewWithOptions(activity, msg.url, msg.template, msg.template_ratio, msg.view_name,
                viewName, msg.keeplight, msg.lighteness);
    }

    void closeView(String name) {
        // An empty name closes this view; otherwise only the view whose viewName matches closes.
        if (TextUtils.isEmpty(name) || name.equals(viewName)) {
            activity.finish();
        }
    }

    void refreshView(String name, String refreshUrl, int hidden) {
        RefreshEvent event = new RefreshEvent();
        event.leid = name;
        event.param = refreshUrl;
        // Every view receives the RefreshEvent and onRefresh keeps only matching ones; hidden == 1
        // also closes the sending view.
        EventBus.getDefault().post(event);
        if (hidden == 1) {
            activity.finish();
        }
    }

    public void onRefresh(String leid, String param) {
        // An empty leid refreshes every open view; a non-empty param is loaded as a new url
        // instead of reloading.
        if (webView != null && (TextUtils.isEmpty(leid) || leid.equals(viewName))) {
            if (TextUtils.isEmpty(param)) {
                webView.reload();
            } else {
                webView.loadUrl(param);
            }
        }
    }

    void sendMessage(String destViewName, String rawJson) {
        MessageEvent event = new MessageEvent();
        event.msg = rawJson;
        event.leid = destViewName;
        EventBus.getDefault().post(event);
    }

    public void onMessage(String msg, String leid) {
        // A message without a target reaches every view, the sender included, and the raw JSON
        // goes to the page unchanged.
        if (TextUtils.isEmpty(leid) || leid.equals(viewName)) {
            sendToPage(msg);
        }
    }

    String getSysInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("platform", "android");
            info.put("version", CommonUtils.getVersionName(activity));
            info.put("sysversion", Build.VERSION.RELEASE);
            info.put("model", Build.MODEL);
            info.put("network", CommonUtils.getNetworkTypeName(activity));
            info.put("userid", CommonUtils.getUserIdString(activity));
            info.put("username", activity.getUserName());
            info.put("view_name", viewName);
            info.put("parent_view_name", parentViewName);
            // Width and height are the current display size in pixels.
            info.put("width", getResources().getDisplayMetrics().widthPixels);
            info.put("height", getResources().getDisplayMetrics().heightPixels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    void wxShare(JsMessage msg) {
        activity.showShare(msg.url_image, msg.url_link, msg.share_friend, msg.share_title, msg.share_content);
    }

    public void share(String from, String urlImage, String urlLink, String title, String friendTitle, String content) {
        callJs(JsMessage.SHARE, "from", from, "url_image", urlImage, "url_link", urlLink, "share_title", title,
                "share_friend", friendTitle, "share_content", content);
    }

    void contextOperation(String operation) {
        if ("login".equals(operation)) {
            activity.login();
        } else if (JsMessage.SETTING.equals(operation)) {
            activity.openSetting();
        } else if ("update".equals(operation)) {
            // UpdateListener receives the outcome of the forced update check started on the next
            // line.
            UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
            UmengUpdateAgent.forceUpdate(activity);
        }
    }

    void registerToken() {
        onUserChanged();
    }

    void handleAppAction(JsMessage msg) {
        // A null action becomes an empty string, because switching on a null String throws;
        // actions not listed are ignored.
        switch (msg.action == null ? "" : msg.action) {
            case JsMessage.OPEN_READBOOK:
            case JsMessage.OPEN_CLICKREAD:
                openBook(msg);
                break;
            case JsMessage.OPEN_TAPE:
            case JsMessage.OPEN_FREEAUDIO:
                openRecord(msg);
                break;
            case JsMessage.OPEN_MARKET:
                CommonUtils.openAppMarket(activity);
                break;
        }
    }

    void updateLoginStatus(String status, String changetime, long userid, String sessionid) {
        LogUtils.logDebug(TAG, "loginstatus: " + status + " at " + changetime);
        // The session broadcast is restricted to this app's package.
        Intent intent = new Intent("com.valletix.namibox.action.RESPONSE_SESSION");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("user_id", String.valueOf(userid));
        intent.putExtra("session_id", sessionid);
        activity.sendBroadcast(intent);
        // onUserChanged runs only when the id differs from the stored one, -1 when none is stored;
        // stored 42 and new 42 changes nothing.
        if (userid != PreferenceHelper.getDefaultLong(activity, "user_id", -1L)) {
            CommonUtils.setUserId(activity, userid);
            onUserChanged();
        }
    }

    void appSign() {
        activity.login();
    }

    /**
     * Empty hooks for subclasses; registerToken, modifyWork and commitWork route to them.
     */
    protected void onUserChanged() {
    }

    protected void openBook(JsMessage message) {
    }

    protected void openRecord(JsMessage message) {
    }

    protected void openMyWork(JsMessage message) {
    }

    void modifyWork(JsMessage msg) {
        openRecord(msg);
    }

    void commitWork(JsMessage msg) {
        openMyWork(msg);
    }

    // ===== sentence audio =====

    void playAudio(JsMessage msg) {
        activity.onPlayAudio(msg.url, msg.index, msg.title, msg.begintime, msg.endtime, msg.mode);
    }

    void playOperate(String playstatus, String mode) {
        activity.onPlayOperate(playstatus, mode);
    }

    public void playSentence(int index, boolean forward) {
        callJs(JsMessage.CMD_PLAYCONTROL, "index", String.valueOf(index), "forward", String.valueOf(forward));
    }

    public void updatePlayTime(int positionMs, String url) {
        callJs(JsMessage.CMD_PLAYAUDIO, "url", url, "current_time", String.valueOf(positionMs));
    }

    public void notifyPlayState(String url, String state) {
        callJs(JsMessage.CMD_PLAYAUDIO, "url", url, "playstatus", state);
    }

    void notifyPlayInfo(JsMessage msg) {
        // Both overloads get the same message: the first with the media url, mp4 preferred over
        // url, and the second with the type and play url fields.
        activity.onSetPlayInfo(TextUtils.isEmpty(msg.mp4) ? msg.url : msg.mp4, msg.m3u8url, msg.thumburl, msg.title,
                msg.seektime, msg.auto_play);
        activity.onSetPlayInfo(msg.type, msg.playurl, msg.name, msg.thumburl, msg.title, msg.index, msg.auto_play);
    }

    // ===== background music and effects =====

    void playBackgroundAudio(JsMessage msg) {
        // The cache file path is derived from the url, so a track downloaded once is played from
        // disk after that.
        File file = CacheFiles.getCacheFile(activity, msg.url);
        if (file.exists()) {
            activity.onPlayBgMusic(file.getAbsolutePath(), msg.seektime, msg.volume);
        } else {
            activity.download(msg.url, file.getAbsolutePath(), new BgMusicDownloadCallback(this, file, msg.seektime, msg.volume));
        }
    }

    void controlBackgroundAudio(JsMessage msg) {
        String name = CacheFiles.getCacheFile(activity, msg.url).getAbsolutePath();
        if (JsMessage.OP_STOP.equals(msg.playstatus)) {
            activity.onStopPlayBgMusic(name);
        } else {
            activity.onSetBgMusicVolume(name, msg.volume);
        }
    }

    void playEffectAudio(JsMessage msg) {
        // The value passed is repeats - 1, so repeats 3 passes 2.
        activity.onPlaySound(msg.soundid, msg.repeats - 1);
    }

    // ===== downloads =====

    void download(String url, boolean recache) {
        File file = CacheFiles.getCacheFile(activity, url);
        // A present, complete file is reported finished at once unless recache asks for a fresh
        // copy; otherwise any partial or old file is deleted before downloading again.
        if (file.exists() && !recache && !CacheFiles.isIncomplete(file)) {
            notifyDownloadStatus(url, "downloadfinish");
            return;
        }
        file.delete();
        activity.download(url, file.getAbsolutePath(), new ResourceDownloadCallback(this, url));
    }

    void notifyDownloadStatus(String url, String status) {
        callJs(JsMessage.CMD_DOWNLOAD, "url", url, "status", status);
    }

    void appDownload(JsMessage msg) {
        File file = CacheFiles.getCacheFile(activity, msg.download_url);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(msg.app_name).setView(layout).create();
        // Three dialog states: an installed app gets an open button, a downloaded file gets
        // install and delete, and otherwise a progress download button plus a cancel button that
        // also deletes the file.
        if (CommonUtils.isPackageInstalled(activity, msg.pack_name)) {
            addButton(layout, "打开").setOnClickListener(new OpenAppClickListener(this, msg.pack_name, dialog));
        } else if (file.exists()) {
            addButton(layout, "安装").setOnClickListener(new InstallAppClickListener(this, file, dialog));
            addButton(layout, "删除").setOnClickListener(new DeleteFileClickListener(this, file, dialog));
        } else {
            ProgressButton button = new ProgressButton(activity);
            button.setText("下载");
            // 48 dp converted to pixels; a density of 3.0 gives 144 pixels.
            layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
            button.setOnClickListener(new DownloadClickListener(this, button, msg.download_url, file, dialog));
            addButton(layout, "取消").setOnClickListener(new DeleteFileClickListener(this, file, dialog));
        }
        dialog.show();
    }

    private Button addButton(LinearLayout layout, String text) {
        Button button = new Button(activity);
        button.setText(text);
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    // ===== image upload =====

    void uploadImage(String objId, int maxUpload, int width, int height, String url) {
        // A new request replaces any earlier one.
        uploadRequest = new JsMessage();
        uploadRequest.obj_id = objId;
        uploadRequest.max_upload = maxUpload;
        uploadRequest.width = width;
        uploadRequest.height = height;
        uploadRequest.url = url;
        openUpload(true);
    }

    void openUpload(boolean open) {
        // Does nothing when open is false or no request has been made.
        if (open && uploadRequest != null) {
            activity.uploadFile(uploadRequest.obj_id, uploadRequest.max_upload, uploadRequest.width,
                    uploadRequest.height, uploadRequest.url, new UploadResultForwarder(this));
        }
    }

    void onUploaded(String objId, String webUrl, String imgData, String imgName, String x, String y, String share, String shareQr) {
        callJs("imguploadret", "obj_id", objId, "web_url", webUrl, "imgdata", imgData, "img_name", imgName,
                "x", x, "y", y, "share", share, "share_qr", shareQr);
    }

    // ===== config =====

    void setUserConfig(Map<String, String> maps) {
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            // Each value is saved in preferences and so persists across restarts, unlike the view
            // config below, which lives only in the application object.
            PreferenceHelper.putWebConfig(activity, entry.getKey(), entry.getValue());
        }
    }

    String queryUserConfig(Map<String, String> maps) {
        JSONObject result = new JSONObject();
        try {
            for (String key : maps.keySet()) {
                result.put(key, PreferenceHelper.getWebConfig(activity, key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    void setViewConfig(Map<String, String> maps) {
        BaseApplication app = activity.getApp();
        // Created on the first set and shared by every view in the app; putAll overwrites keys
        // that already exist.
        if (app.viewConfig == null) {
            app.viewConfig = new HashMap<>();
        }
        app.viewConfig.putAll(maps);
    }

    String queryViewConfig(Map<String, String> maps) {
        Map<String, String> viewConfig = activity.getApp().viewConfig;
        JSONObject result = new JSONObject();
        try {
            for (String key : maps.keySet()) {
                // A key never set, or no map at all, comes back as an empty string.
                result.put(key, viewConfig == null || viewConfig.get(key) == null ? "" : viewConfig.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    // ===== notifications =====

    void loadNotification(int msgid, String title, String subtitle, String url, String icon, int soundflag, int alwaysTone, int limit) {
        NotificationIconLoadListener listener = new NotificationIconLoadListener(this, msgid, title, subtitle, url, soundflag, alwaysTone, limit);
        if (TextUtils.isEmpty(icon)) {
            // An empty icon url goes straight to the listener's failure callback, the same path a
            // failed image load takes.
            listener.onLoadingFailed(icon, null, null);
            return;
        }
        if (!ImageLoader.getInstance().isInited()) {
            // The shared ImageLoader is set up on first use with the page's user agent.
            CommonUtils.initImageLoader(activity.getApplicationContext(), userAgent);
        }
        ImageLoader.getInstance().loadImage(icon, listener);
    }

    /**
     * limit caps how often one msgid is shown (0 means no cap); the sound is skipped in the
     * no-disturb period unless alwaysTone is set.
     */
    void showNotification(int id, String title, String subtitle, String url, Bitmap icon, int soundFlag, int alwaysTone, int limit) {
        if (activity == null) {
            return;
        }
        // The count per id is kept in preferences, so the limit holds across restarts; with limit
        // 2 the first two calls show and the third returns.
        int shown = PreferenceHelper.getNotificationNumber(activity, id);
        if (limit > 0 && shown >= limit) {
            return;
        }
        // The count is raised before posting, also when limit is 0.
        PreferenceHelper.putNotificationNumber(activity, id, shown + 1);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification needs a channel; creating one that already exists leaves
            // it as it is.
            manager.createNotificationChannel(new NotificationChannel("web_notify", "notify", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(activity, BaseWebViewActivity.class);
        intent.putExtra(BaseWebViewActivity.ARG_URL, url);
        // The id doubles as the request code, so each notification id has its own PendingIntent
        // and FLAG_UPDATE_CURRENT refreshes its url.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "web_notify")
                .setSmallIcon(activity.getApplicationInfo().icon)
                .setLargeIcon(icon)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Sound needs soundFlag and then either alwaysTone or being outside the no-disturb period.
        if (soundFlag != 0 && (alwaysTone != 0 || !CommonUtils.isInNoDisturbPeriod(activity))) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        manager.notify(id, builder.build());
    }

    void clearNotification(int msgid) {
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(msgid);
    }

    // ===== photos, refresh, location, scanner =====

    void viewPhotos(int startPos, String[] thumbnail, String[] large, String[] original) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra(PhotoViewActivity.ARG_START_POS, startPos);
        intent.putExtra(PhotoViewActivity.ARG_THUMBNAIL, thumbnail);
        intent.putExtra(PhotoViewActivity.ARG_LARGE_PIC, large);
        intent.putExtra(PhotoViewActivity.ARG_ORIGINAL_PIC, original);
        startActivity(intent);
    }

    void refreshHtml() {
        if (webView != null) {
            errorView.setVisibility(View.GONE);
            webView.reload();
        }
    }

    void getCurPosition(String advance) {
        LogUtils.logDebug(TAG, "getcurposition advance=" + advance);
        // advance is only logged; the position comes back through LocationForwarder to onLocated.
        activity.getLocation(new LocationForwarder(this));
    }

    void onLocated(String province, String city, String district, String latitude, String longitude) {
        callJs(JsMessage.CMD_LBS, "province", province, "city", city, "district", district,
                "latitude", latitude, "longitude", longitude);
    }

    void scanQRCode() {
        activity.onStartScanner(new ScanResultCallback(this));
    }

    void handleScanResult(String code, String type) {
        callJs(JsMessage.CMD_SCANNER, "result", code, "result_format", type);
    }

    // ===== speech scoring =====

    void showAudioScore(JsMessage msg) {
        // The callback is set before the engine view is shown, so results reach this request's
        // reporter.
        activity.setAiEngineCallback(new RecordResultReporter(this, msg));
        activity.showAIEngine(msg.content, msg.type, msg.leftMargin, msg.topMargin, msg.widthPercent,
                msg.heightPercent, msg.alpha);
    }

    void hideAudioScore() {
        activity.hideAIEngine();
    }

    void sendRecordResult(String state, String type, String content, String result) {
        // result is null for an error, and callJs then leaves that key out.
        callJs(JsMessage.CMD_AUDIOSCORE, "state", state, "type", type, "content", content, "result", result);
    }

    // ===== video =====

    void playVideo(JsMessage msg) {
        // HLS wins when m3u8url is set, then mp4, then url; the callback keeps the chosen url and
        // type for the result.
        boolean isHls = !TextUtils.isEmpty(msg.m3u8url);
        String url = isHls ? msg.m3u8url : (TextUtils.isEmpty(msg.mp4) ? msg.url : msg.mp4);
        activity.onVideoPlay(url, msg.title, isHls, msg.auto_play, msg.seektime,
                new VideoPlayCallbackAdapter(this, url, isHls ? "hls" : "mp4"));
    }

    void notifyVideoResult(String url, String type, String duration, String result) {
        callJs(JsMessage.CMD_VIDEO_PLAY, "url", url, "type", type, "duration", duration, "result", result);
    }

    public void notifyVideoStat(String path, String type, String position, String result) {
        callJs(JsMessage.CMD_VIDEO_PLAY, "url", path, "type", type, "position", position, "result", result);
    }

    // ===== back and menu =====

    void backControl(String action, JsMessage.TipDialog tip) {
        backAction = action;
        backTip = tip;
    }

    void menuControl(JsMessage.MenuAction[] actions) {
        menuActions = actions;
        // The invalidate makes the menu be rebuilt through onCreateOptionsMenu with the new items.
        setHasOptionsMenu(true);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menuActions != null) {
            for (int i = 0; i < menuActions.length; i++) {
                // The id is Menu.FIRST plus the index and the order is the index, so the third
                // action gets Menu.FIRST + 2 and maps back to index 2.
                menu.add(0, Menu.FIRST + i, i, menuActions[i].name).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int index = item.getItemId() - Menu.FIRST;
        // Ids outside the page's items go to the default handling.
        if (menuActions != null && index >= 0 && index < menuActions.length) {
            callJs(JsMessage.CMD_MENU_CONTROL, "action", menuActions[index].action, "id", String.valueOf(menuActions[index].id));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ===== pay =====

    String querySupportPay() {
        JSONObject result = new JSONObject();
        try {
            result.put("alipay", true);
            // wxpay is true only when a specific package is installed, while alipay is always
            // reported true.
            result.put("wxpay", CommonUtils.isPackageInstalled(activity, "com.tencent.mm"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    void aliPay(JsMessage msg) {
        activity.onAliPay(msg.paydata, new AlipayCallbackAdapter(this, msg.type));
    }

    void wxPay(JsMessage msg) {
        activity.onWxPay(msg.payreq, new WxPayCallbackAdapter(this, msg.type));
    }

    void reportPayResult(String command, String result, String message, String tag) {
        callJs(command, "result", result, "msg", message, "type", tag);
    }
}
