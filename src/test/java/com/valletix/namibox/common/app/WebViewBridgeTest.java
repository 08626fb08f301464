/*
 * Robolectric tests for the bridge between a page shown in the app's WebView and native code. Each
 * test opens a WebView screen on a page from the test server and sends commands as JSON through
 * the page's prompt call. It then checks three things: the synchronous answer, any screen the app
 * starts, and what the app later pushes into the page as a loaded javascript: URL. open sets the
 * shared activity and fragment fields that prompt and toPage read, so it has to run first. Tests
 * that build some other screen point fragment at that screen before they use these helpers.
 * Asynchronous replies are awaited with waitPage, which gives waitFor a condition that idles the
 * main looper each time it is checked.
 */
package com.valletix.namibox.common.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import com.valletix.namibox.common.view.ProgressButton;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import java.util.Map;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import org.robolectric.shadows.ShadowToast;
import android.webkit.WebView;

import com.valletix.namibox.common.R;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namiboxtool.ServerTestBase;
import com.valletix.namiboxtool.ui.LoginActivity;
import com.valletix.namiboxtool.ui.MyWorkActivity;
import com.valletix.namiboxtool.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.URLDecoder;

import me.nereo.multi_image_selector.ImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.StandInServer.HOST;

public class WebViewBridgeTest extends ServerTestBase {
    /**
     * Set by open; some tests also assign these fields themselves when they build another screen.
     */
    WebViewActivity activity;
    /**
     * prompt and toPage both read fragment.webView, so this field has to point at the screen the
     * test is currently driving.
     */
    WebViewFragment fragment;

    /**
     * Builds WebViewActivity through its full lifecycle with view_name "main". Later commands such
     * as closeview, refreshview, message and querysys are checked against that name.
     */
    WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("view_name", "main");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        fragment = activity.getFragment();
        return activity;
    }

    /** The page's prompt(json): returns what the app answers. */
    String prompt(String json) {
        WebView webView = fragment.webView;
        // A one-element array holds the answer because the lambda cannot assign a local. It is
        // filled only if the app confirms the prompt before onJsPrompt returns, so a command that
        // does not answer at once yields null.
        String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        // The URL and default value are left empty because the whole command travels in the
        // message argument.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", json, "", result);
        return answer[0];
    }

    /** What the app last handed to the page's app_js_hanler (decoded), or the last url loaded. */
    String toPage() {
        // Idling first lets any posted loadUrl calls run, so replies that background work has
        // already handed to the main thread show up as the last loaded URL.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(fragment.webView).getLastLoadedUrl();
    }

    void waitPage(String part) {
        // String.valueOf turns a null URL, before any load, into "null", so the check stays false
        // instead of throwing.
        waitFor(() -> String.valueOf(toPage()).contains(part));
    }

    @Test
    public void navigationOpensClosesRefreshesAndRelays() {
        open(HOST + "/works/2.html");
        // openview answers "{}" at once and starts a plain BaseWebViewActivity. The intent carries
        // the new view_name, and the opener's own name as parent_view_name.
        assertEquals("{}", prompt("{\"command\":\"openview\",\"url\":\"" + HOST + "/works/1.json\",\"view_name\":\"next\"}"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("next", next.getStringExtra("view_name"));
        assertEquals("main", next.getStringExtra("parent_view_name"));
        // A refreshview addressed to "main" loads refresh_url into this same WebView, which toPage
        // then reports.
        prompt("{\"command\":\"refreshview\",\"view_name\":\"main\",\"refresh_url\":\"" + HOST + "/works/1.json\"}");
        assertEquals(HOST + "/works/1.json", toPage());
        // A message for dest_view_name "main" comes back into the page as a javascript: call to
        // app_js_hanler that carries the text.
        prompt("{\"command\":\"message\",\"dest_view_name\":\"main\",\"text\":\"hi\"}");
        assertTrue(toPage().startsWith("javascript:app_js_hanler(") && toPage().contains("hi"));
        // An error reported by the WebViewClient with code -2 makes the error view visible;
        // refresh_html then hides it again.
        shadowOf(fragment.webView).getWebViewClient().onReceivedError(fragment.webView, -2, "offline", HOST);
        assertEquals(View.VISIBLE, fragment.errorView.getVisibility());
        prompt("{\"command\":\"refresh_html\"}");
        assertEquals(View.GONE, fragment.errorView.getVisibility());
        // closeview finishes the screen only when view_name matches its own name: "other" leaves
        // it open, while "main" closes it.
        prompt("{\"command\":\"closeview\",\"view_name\":\"other\"}");
        assertFalse(activity.isFinishing());
        prompt("{\"command\":\"closeview\",\"view_name\":\"main\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemInfoAndConfigsAnswerThePage() {
        open(HOST + "/works/2.html");
        // querysys answers synchronously with system info, including the view name that open set.
        assertTrue(prompt("{\"command\":\"querysys\"}").contains("\"view_name\":\"main\""));
        prompt("{\"command\":\"user_config\",\"maps\":{\"font\":\"big\"}}");
        // A query lists the wanted keys with empty values and gets back the stored ones. For
        // example, font was stored as "big" just above, so it comes back as "big".
        assertEquals("{\"font\":\"big\"}", prompt("{\"command\":\"query_user_config\",\"maps\":{\"font\":\"\"}}"));
        prompt("{\"command\":\"view_config\",\"maps\":{\"tab\":\"2\"}}");
        // A key that was never stored, such as x, still appears in the answer, with an empty
        // string.
        assertEquals("{\"tab\":\"2\",\"x\":\"\"}", prompt("{\"command\":\"query_view_config\",\"maps\":{\"tab\":\"\",\"x\":\"\"}}"));
    }

    @Test
    public void loginStatusRegistersPushTokenAndAppSignOpensLogin() {
        // Logs in before the page opens. After loginstatus reports a login with userid 1001, the
        // test waits until the server has recorded at least one push token.
        login("demo", "demo123");
        open(HOST + "/works/2.html");
        prompt("{\"command\":\"loginstatus\",\"status\":\"login\",\"userid\":1001,\"sessionid\":\"s\"}");
        waitFor(() -> !server.pushTokens.isEmpty());
        // appsign starts LoginActivity, read as the next started activity.
        prompt("{\"command\":\"appsign\"}");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadCachesFileAndTellsPage() {
        open(HOST + "/works/2.html");
        // download fetches the file off the main thread and later tells the page with a
        // downloadfinish call; the cached copy is found by its URL through CacheFiles.
        prompt("{\"command\":\"download\",\"url\":\"" + HOST + "/audio/1.mp3\"}");
        waitPage("downloadfinish");
        assertTrue(CacheFiles.getCacheFile(activity, HOST + "/audio/1.mp3").length() > 0);
    }

    @Test
    public void effectsAndBackgroundMusicPlay() {
        open(HOST + "/works/2.html");
        prompt("{\"command\":\"play_effect_audio\",\"soundid\":1001,\"repeats\":1}");
        // The activity's SoundPool is private and is read by reflection; soundid 1001 is expected
        // to play the raw resource s2.
        assertTrue(shadowOf((android.media.SoundPool) org.robolectric.util.ReflectionHelpers.getField(activity, "soundPool")).wasResourcePlayed(R.raw.s2));
    }

    @Test
    public void notificationShownAndCleared() {
        open(HOST + "/works/2.html");
        // notify posts a notification whose id is msgid (7 here) and whose content title is the
        // title field; clear_notify with the same msgid cancels it.
        prompt("{\"command\":\"notify\",\"msgid\":7,\"title\":\"作业\",\"subtitle\":\"今天\",\"url\":\"" + HOST + "/works/2.html\"}");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting the notification happens after the prompt returns, so the test waits for it,
        // while clearing it is checked at once.
        waitFor(() -> shadowOf(manager).getNotification(7) != null);
        assertEquals("作业", shadowOf(shadowOf(manager).getNotification(7)).getContentTitle());
        prompt("{\"command\":\"clear_notify\",\"msgid\":7}");
        assertNull(shadowOf(manager).getNotification(7));
    }

    @Test
    public void viewPhotosOpensViewer() {
        open(HOST + "/works/2.html");
        // Only the first large_pic entry is checked; it reaches PhotoViewActivity under the
        // ARG_LARGE_PIC extra.
        prompt("{\"command\":\"view_photos\",\"start_pos\":1,\"thumbnail\":[\"" + HOST + "/img/avatar.png\"],\"large_pic\":[\"" + HOST + "/img/banner.png\"]}");
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(HOST + "/img/banner.png", photos.getStringArrayExtra(PhotoViewActivity.ARG_LARGE_PIC)[0]);
    }

    @Test
    public void workHooksOpenAppScreens() {
        open(HOST + "/works/2.html");
        // app_action readbook opens ReadBookActivity and passes the given URL under the json_url
        // extra.
        prompt("{\"command\":\"app_action\",\"action\":\"readbook\",\"url\":\"" + HOST + "/works/1.json\"}");
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(HOST + "/works/1.json", book.getStringExtra("json_url"));
        // modifywork for content type freeaudio opens the recorder with a key under the extra
        // named booId. The key ends in "_7", taken from bookid 7, and a "<key>.config" file
        // already exists in that key's no-media folder before the recorder runs.
        prompt("{\"command\":\"modifywork\",\"content_type\":\"freeaudio\",\"bookid\":\"7\",\"work_name\":\"春\"}");
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.valletix.namiboxtool.ui.AudioRecorderActivity.class.getName(), record.getComponent().getClassName());
        String key = record.getStringExtra("booId");
        File config = new File(com.valletix.namiboxtool.util.AppHelper.getNoMediaDir(activity, key), key + ".config");
        assertTrue(config.isFile() && key.endsWith("_7"));
        // commitwork opens the works list and passes 1 under the tab extra.
        prompt("{\"command\":\"commitwork\"}");
        Intent works = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWorkActivity.class.getName(), works.getComponent().getClassName());
        assertEquals(1, works.getIntExtra("tab", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedCodeGoesBackToPage() throws Exception {
        // Draws a 200 by 200 QR code for "hello" one pixel at a time, black where a module is set,
        // and saves it as a PNG in the cache folder. The NATIVE graphics mode on this test gives
        // the bitmap real pixels to encode.
        BitMatrix matrix = new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open(HOST + "/works/2.html");
        prompt("{\"command\":\"scanQRCode\"}");
        // The scan goes through two result hops. The app starts the scanner for a result, and the
        // scanner starts an image pick. The PNG comes back as the pick result, and the scanner's
        // own result code and intent are handed back to the app under the original scan intent.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(activity).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The page call names the QR_CODE format and carries the decoded text.
        waitPage("QR_CODE");
        assertTrue(toPage().contains("hello"));
    }

    @Test
    public void locationAnswerReachesPage() {
        // Grants coarse location and phone-state permissions and plants a last-known GPS fix
        // before the page opens; getcurposition has to report exactly these coordinates back to
        // the page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE);
        android.location.Location position = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        position.setLatitude(31.2304);
        position.setLongitude(121.4737);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, position);
        open(HOST + "/works/2.html");
        prompt("{\"command\":\"getcurposition\"}");
        waitPage("getcurposition");
        assertTrue(toPage().contains("31.2304") && toPage().contains("121.4737"));
    }

    @Test
    public void videoPlayResultGoesBackToPage() {
        open(HOST + "/works/2.html");
        // videoplay starts VideoPlayerActivity for a result, with the video URL as the intent
        // data.
        prompt("{\"command\":\"videoplay\",\"url\":\"" + HOST + "/video/newuser.mp4\",\"title\":\"v\"}");
        ShadowActivity.IntentForResult play = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoPlayerActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals(HOST + "/video/newuser.mp4", play.intent.getData().toString());
        // The faked result, with result "success" and duration "12", is relayed to the page in a
        // videoplay call.
        shadowOf(activity).receiveResult(play.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "success").putExtra("duration", "12"));
        waitPage("videoplay");
        assertTrue(toPage().contains("success"));
    }

    @Test
    public void backAndMenuControlAskThePage() {
        open(HOST + "/works/2.html");
        // backcontrol "notify" makes back tell the page instead of closing the screen, so the
        // screen stays open.
        prompt("{\"command\":\"backcontrol\",\"action\":\"notify\"}");
        activity.onBackPressed();
        waitPage("backcontrol");
        assertFalse(activity.isFinishing());
        // backcontrol "close" with a tip makes back show a confirm dialog, and the screen finishes
        // once its positive button is pressed.
        prompt("{\"command\":\"backcontrol\",\"action\":\"close\",\"tip\":{\"title\":\"退出?\",\"confirm\":\"是\"}}");
        activity.onBackPressed();
        android.support.v7.app.AlertDialog tip = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // menucontrol builds options-menu items from menu_action. The single item is found under
        // Menu.FIRST rather than under the given id 3, and selecting it sends its action "save" to
        // the page.
        prompt("{\"command\":\"menucontrol\",\"menu_action\":[{\"name\":\"保存\",\"action\":\"save\",\"id\":3}]}");
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals("保存", menu.findItem(Menu.FIRST).getTitle());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(Menu.FIRST));
        waitPage("save");
    }

    @Test
    public void payAnswersUnpaid() {
        open(HOST + "/works/2.html");
        // query_support_pay answers synchronously. Each of the two pay commands after it answers
        // the page asynchronously, with a result name and a code (4000, then 9999) that the
        // assertions look for.
        assertTrue(prompt("{\"command\":\"query_support_pay\"}").contains("\"wxpay\":false"));
        prompt("{\"command\":\"alipay\",\"type\":\"vip\",\"paydata\":{\"order_info\":\"o=1\"}}");
        waitPage("alipay_result");
        assertTrue(toPage().contains("4000"));
        prompt("{\"command\":\"wxpayReq\",\"type\":\"vip\",\"payreq\":{\"appid\":\"a\"}}");
        waitPage("wxpayRsp");
        assertTrue(toPage().contains("9999"));
    }

    @Test
    public void unknownCommandAndBadJsonAnswerEmpty() {
        open(HOST + "/works/2.html");
        // Neither an unknown command nor unparsable JSON changes the loaded page or closes the
        // screen; both still answer "{}".
        String before = toPage();
        assertEquals("{}", prompt("{\"command\":\"nosuch\"}"));
        assertEquals("{}", prompt("{not json"));
        assertEquals(before, toPage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void imageUploadSendsThumbnailToPage() throws Exception {
        login("demo", "demo123");
        open(HOST + "/works/2.html");
        // The picked avatar picture is sent to the upload URL. The page gets an imguploadret call
        // that carries obj_id o1 and the image data, and exactly one file lands in the server's
        // uploads folder.
        uploadPicture(HOST + "/diary/uploadfile");
        waitPage("imguploadret");
        assertTrue(toPage().contains("o1") && toPage().contains("imgdata"));
        assertEquals(1, uploads.list().length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageAtTheAskedSizeStillReachesPage() {
        login("demo", "demo123");
        open(HOST + "/works/2.html");
        // Asks for a 32 by 32 image instead of the default 40 by 20; the page still has to receive
        // imgdata.
        uploadPicture(HOST + "/diary/uploadfile", 32, 32);
        waitPage("imguploadret");
        assertTrue(toPage().contains("imgdata"));
    }

    @Test
    public void sentenceAudioPlaysAndReportsState() throws Exception {
        // Robolectric's AudioTrack takes data at once, so a long sentence keeps it playing until the pause.
        new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=120", "-ar", "8000", "-b:a", "8k",
                new File(uploads, "long.mp3").getPath()).inheritIO().start().waitFor();
        // The tone written by ffmpeg into uploads is fetched as /files/long.mp3, so ffmpeg must be
        // on the PATH. Playing it in simple mode sends a playstatus call to the page.
        open(HOST + "/works/2.html");
        prompt("{\"command\":\"playaudio\",\"url\":\"" + HOST + "/files/long.mp3\",\"index\":2,\"mode\":\"simple\"}");
        waitPage("playstatus");
        assertTrue(toPage().contains("play"));
        // playoperate pauses, resumes and stops the clip; only the pause is awaited on the page.
        prompt("{\"command\":\"playoperate\",\"playstatus\":\"pause\"}");
        waitPage("pause");
        prompt("{\"command\":\"playoperate\",\"playstatus\":\"play\"}");
        prompt("{\"command\":\"playoperate\",\"playstatus\":\"stop\"}");
    }

    @Test
    public void backgroundMusicDownloadsPlaysAndStops() {
        open(HOST + "/works/2.html");
        File file = CacheFiles.getCacheFile(activity, HOST + "/audio/1.mp3");
        // The shadow MediaPlayer only plays sources it has media info for. The info is therefore
        // registered for the cache file's absolute path before the command, and the pool's private
        // players map is keyed by that same path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        prompt("{\"command\":\"play_background_audio\",\"url\":\"" + HOST + "/audio/1.mp3\",\"volume\":0.5}");
        Map<String, MediaPlayer> players = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mediaPlayerPool"), "players");
        waitFor(() -> players.containsKey(file.getAbsolutePath()));
        assertTrue(players.get(file.getAbsolutePath()).isPlaying());
        // Stopping removes the player from the map before prompt returns, so the map is already
        // empty.
        prompt("{\"command\":\"control_background_audio\",\"url\":\"" + HOST + "/audio/1.mp3\",\"playstatus\":\"stop\"}");
        assertTrue(players.isEmpty());
    }

    @Test
    public void appDownloadFetchesAndInstalls() {
        open(HOST + "/works/2.html");
        // app_download shows a dialog. Clicking its ProgressButton downloads the file and then
        // starts an install intent typed as an Android package archive, whose data points at the
        // downloaded, non-empty file.
        prompt("{\"command\":\"app_download\",\"app_name\":\"词典\",\"pack_name\":\"com.example.dict\",\"download_url\":\"" + HOST + "/audio/1.mp3\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        findProgressButton(dialog.getWindow().getDecorView()).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    /**
     * Depth-first search for the first ProgressButton in a view tree; it returns null when there
     * is none.
     */
    static View findProgressButton(View view) {
        if (view instanceof ProgressButton) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findProgressButton(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void shareSheetSharesPageContent() {
        open(HOST + "/works/2.html");
        // wxshare shows a popup with a grid. Clicking item 1 fills the share controller's private
        // media, read by reflection, with share_friend as the title, url_link as the target and a
        // loaded image.
        prompt("{\"command\":\"wxshare\",\"url_image\":\"" + HOST + "/img/avatar.png\",\"url_link\":\"" + HOST + "/works/2.html\",\"share_title\":\"标题\",\"share_friend\":\"好友\",\"share_content\":\"内容\"}");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Object controller = ReflectionHelpers.getField(activity, "mShareController");
        waitFor(() -> ReflectionHelpers.getField(controller, "mShareMedia") != null);
        Object media = ReflectionHelpers.getField(controller, "mShareMedia");
        assertEquals("好友", ReflectionHelpers.getField(media, "mTitle"));
        assertEquals(HOST + "/works/2.html", ReflectionHelpers.getField(media, "mTargetUrl"));
        assertNotNull(ReflectionHelpers.getField(media, "mShareImage"));
        // A second share with another link has to replace the target URL, so the wait is on the
        // new URL rather than on the media simply existing.
        prompt("{\"command\":\"wxshare\",\"url_image\":\"" + HOST + "/img/avatar.png\",\"url_link\":\"" + HOST + "/works/1.json\",\"share_friend\":\"好友\"}");
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        waitFor(() -> (HOST + "/works/1.json").equals(ReflectionHelpers.getField(ReflectionHelpers.getField(controller, "mShareMedia"), "mTargetUrl")));
        // Dropping everything the share started makes the next started activity the one that
        // context "setting" opens.
        shadowOf(activity).clearNextStartedActivities();
        prompt("{\"command\":\"context\",\"operation\":\"setting\"}");
        assertEquals(com.valletix.namiboxtool.ui.SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speechScoreOverlayScoresRecordingAndHides() throws Exception {
        com.valletix.namiboxtool.ui.AudioRecorderTest.feedTone();
        open(HOST + "/works/2.html");
        prompt("{\"command\":\"audioscore\",\"content\":\"good morning\",\"type\":\"sent\",\"widthPercent\":0.2,\"heightPercent\":0.1,\"alpha\":1}");
        // audioscore starts the engine service, which Robolectric does not run by itself, so the
        // test builds the service from the captured intent and starts it.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        org.robolectric.android.controller.ServiceController<com.lanvatia.AIEngineService> engineService =
                Robolectric.buildService(com.lanvatia.AIEngineService.class, service).create().startCommand(0, 1);
        com.lanvatia.c recordView = ((AbsActivity) activity).recordView;
        // The test waits until the record view is enabled, then confirms that the overlay, read by
        // reflection, is visible.
        waitFor(recordView::isEnabled);
        View overlay = ReflectionHelpers.getField(activity, "aiengineLayout");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The record view gets a down event and, after 1.5 real seconds, an up event, giving a
        // recording to score.
        recordView.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1500);
        recordView.onTouchEvent(android.view.MotionEvent.obtain(0, 1500, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        waitPage("audioscore");
        String page = toPage();
        // The page call wraps a JSON string literal between its first "(" and last ")".
        // JSONTokener reads it as a string, that string is parsed again, and its result field is a
        // further JSON text whose result object holds the scores.
        org.json.JSONObject sent = new org.json.JSONObject((String) new org.json.JSONTokener(
                page.substring(page.indexOf('(') + 1, page.lastIndexOf(')'))).nextValue());
        assertEquals("success", sent.getString("state"));
        assertEquals("good morning", sent.getString("content"));
        org.json.JSONObject score = new org.json.JSONObject(sent.getString("result")).getJSONObject("result");
        // Each score has to fall in 1 to 100.
        assertTrue(score.getInt("overall") > 0 && score.getInt("overall") <= 100);
        assertTrue(score.getInt("fluency") > 0 && score.getInt("fluency") <= 100);
        prompt("{\"command\":\"hideaudioscore\"}");
        assertEquals(View.GONE, overlay.getVisibility());
        engineService.destroy();
        // Once the service is destroyed, no registered receiver may have the class name
        // WifiStateReceiver.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver.getClass().getSimpleName().equals("WifiStateReceiver")));
    }

    @Test
    public void videoPageShowsVideoAndSendsPlayStats() {
        open(HOST + "/works/2.html");
        // Template "video" opens VideoWebViewActivity, and fragment is switched to it so that
        // prompt and toPage address the new page.
        prompt("{\"command\":\"openview\",\"template\":\"video\",\"url\":\"" + HOST + "/works/2.html\",\"view_name\":\"v\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        VideoWebViewActivity video = Robolectric.buildActivity(VideoWebViewActivity.class, intent).setup().get();
        fragment = video.getFragment();
        assertEquals(HOST + "/works/2.html", toPage());
        prompt("{\"command\":\"notify_play_info\",\"mp4\":\"" + HOST + "/video/newuser.mp4\",\"title\":\"片\"}");
        Dialog mobile = ShadowDialog.getLatestDialog();
        // A mobile-network dialog is confirmed only if one is showing.
        if (mobile != null && mobile.isShowing()) {
            ((android.support.v7.app.AlertDialog) mobile).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> video.getSupportFragmentManager().findFragmentByTag("video_fragment") != null);
        // Advances the main looper by eleven seconds so that delayed tasks due in that span run
        // before the videoplay call is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        waitPage("videoplay");
    }

    @Test
    public void audioPageLoadsAndPlaysTrack() throws Exception {
        new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=120", "-ar", "8000", "-b:a", "8k",
                new File(uploads, "long.mp3").getPath()).inheritIO().start().waitFor();
        open(HOST + "/works/2.html");
        // Template "audio" opens AudioWebViewActivity instead.
        prompt("{\"command\":\"openview\",\"template\":\"audio\",\"url\":\"" + HOST + "/works/2.html\",\"view_name\":\"a\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioWebViewActivity.class.getName(), intent.getComponent().getClassName());
        AudioWebViewActivity audio = Robolectric.buildActivity(AudioWebViewActivity.class, intent).setup().get();
        fragment = audio.getFragment();
        assertEquals(HOST + "/works/2.html", toPage());
        // The test waits until the title appears in the window and getPlayState returns 3.
        prompt("{\"command\":\"notify_play_info\",\"type\":\"audio\",\"playurl\":\"" + HOST + "/files/long.mp3\",\"title\":\"歌\",\"auto_play\":true}");
        waitFor(() -> texts(audio.getWindow().getDecorView()).contains("歌") && audio.getAudioPlayer().getPlayState() == 3);
        // Switching to a second track and then pressing pause must still leave that track's file
        // cached.
        prompt("{\"command\":\"notify_play_info\",\"type\":\"audio\",\"playurl\":\"" + HOST + "/audio/1.mp3\",\"title\":\"歌2\"}");
        audio.findViewById(R.id.simplePause).performClick();
        waitFor(() -> CacheFiles.getCacheFile(audio, HOST + "/audio/1.mp3").exists());
    }

    @Test
    public void sharedPictureIsUploadedAndPageShares() {
        login("demo", "demo123");
        // A send intent carries text with a link and a picture stream.
        Intent send = new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), ShareCZQActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "好文章 " + HOST + "/works/2.html")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("stubs/server/data/static/img/avatar.png").getAbsoluteFile()));
        ShareCZQActivity share = Robolectric.buildActivity(ShareCZQActivity.class, send).setup().get();
        fragment = share.getFragment();
        // ShareCZQActivity loads the diary page and uploads the picture. The page-finished
        // callback is fired by hand, after which the page gets a share_friend call naming the
        // shared link and the uploaded file.
        assertTrue(toPage().endsWith("/diary/diary_nc?redirect=/diary/diary_me"));
        waitFor(() -> uploads.list().length == 1);
        shadowOf(fragment.webView).getWebViewClient().onPageFinished(fragment.webView, toPage());
        waitPage("share_friend");
        assertTrue(toPage().contains("2.html") && toPage().contains(uploads.list()[0]));
    }

    @Test
    public void openedPushShowsItsPageAndUpGoesToMain() {
        // A notification-opened broadcast whose JSON extra holds a url and a view starts
        // NotificationActivity on that page.
        new com.valletix.namiboxtool.receiver.MainReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA",
                        "{\"url\":\"" + HOST + "/works/2.html\",\"view\":\"push\"}"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(com.valletix.namiboxtool.ui.NotificationActivity.class, intent).setup().get();
        fragment = activity.getFragment();
        assertEquals(HOST + "/works/2.html", toPage());
        // Choosing home starts MainActivity and finishes this screen.
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertEquals(com.valletix.namiboxtool.ui.MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordTipsShownUntilTurnedOff() {
        // ARG_SHOW_TIPS makes the screen show a tips dialog at setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", HOST + "/works/2.html").putExtra(WebViewActivity.ARG_SHOW_TIPS, true);
        Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's neutral button turns the tips off, so a second launch with the same intent
        // shows none. ShadowDialog.reset clears the first dialog, so that getLatestDialog could
        // only find a new one.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void chromeShowsTitleAlertProgressAndFullScreen() {
        open(HOST + "/works/2.html");
        // Chrome callbacks are called directly. The title becomes the activity title, an alert
        // becomes a toast, and progress 50 shows the progress bar.
        WebChromeClient chrome = shadowOf(fragment.webView).getWebChromeClient();
        chrome.onReceivedTitle(fragment.webView, "课文");
        assertEquals("课文", activity.getTitle().toString());
        chrome.onJsAlert(fragment.webView, HOST, "已保存", new JsPromptResult(r -> { }));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        chrome.onProgressChanged(fragment.webView, 50);
        assertEquals(View.VISIBLE, fragment.progressBar.getVisibility());
        // A custom view hides the action bar; back brings the bar back and hides the container.
        chrome.onShowCustomView(new View(activity), () -> { });
        assertFalse(activity.getSupportActionBar().isShowing());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, fragment.customViewContainer.getVisibility());
    }

    void uploadPicture(String url) {
        // The default request size is 40 by 20.
        uploadPicture(url, 40, 20);
    }

    /**
     * Drives a whole pick. imgupload with max_upload 1 starts ImageSelectorActivity for a result,
     * and the selector's system pick is answered with the avatar file from the server's static
     * folder. The selector's result is then handed back to the app under the original intent, and
     * the upload runs with no further steps from the test.
     */
    void uploadPicture(String url, int width, int height) {
        prompt("{\"command\":\"imgupload\",\"obj_id\":\"o1\",\"max_upload\":1,\"width\":" + width + ",\"height\":" + height
                + ",\"url\":\"" + url + "\"}");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
        Intent system = shadowOf(selector).getNextStartedActivityForResult().intent;
        shadowOf(selector).receiveResult(system, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/data/static/img/avatar.png").getAbsoluteFile())));
        shadowOf(activity).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    @Test
    public void refusedUploadIsReportedAndNothingReachesPage() throws Exception {
        open(HOST + "/works/2.html");
        uploadPicture(HOST + "/nosuch/upload");
        // A missing upload path has to end in the failure toast shown here, with no imguploadret
        // sent and the progress dialog no longer showing.
        waitFor(() -> "上传第1张图片失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(toPage().contains("imguploadret"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The toast is cleared so the second wait cannot pass on the first one.
        ShadowToast.reset();
        ((java.net.ServerSocket) ReflectionHelpers.getField(server, "socks")).close(); // no network for new connections
        // After the server's listening socket is closed, an upload aimed at port 81 has to give
        // the same toast and also leave the dialog not showing.
        uploadPicture(HOST + ":81/diary/uploadfile");
        waitFor(() -> "上传第1张图片失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wordreadTimesRestartWithEachClip() {
        open(HOST + "/works/2.html");
        prompt("{\"command\":\"playaudio\",\"url\":\"" + HOST + "/a.mp3\",\"begintime\":\"1\",\"endtime\":\"9\",\"mode\":\"wordread\"}");
        // Two wordread clips in a row. The update sent after the second clip has to be reported at
        // 1500 against b.mp3, not against the first clip's 5000.
        activity.playUpdate(5000, 9000);
        prompt("{\"command\":\"playaudio\",\"url\":\"" + HOST + "/b.mp3\",\"begintime\":\"1\",\"endtime\":\"9\",\"mode\":\"wordread\"}");
        activity.playUpdate(1500, 9000);
        assertTrue(toPage().contains("b.mp3") && toPage().contains("1500"));
    }

    @Test
    public void progressSetBeforeShowingIsShown() {
        open(HOST + "/works/2.html");
        ProgressAlertDialog dialog = new ProgressAlertDialog(activity);
        dialog.setProgressStyle(ProgressAlertDialog.STYLE_HORIZONTAL);
        // A progress of 40 set before show() has to read back as 40 from the bar once the dialog
        // is showing.
        dialog.setProgressValue(40);
        dialog.show();
        assertEquals(40, dialog.progressBar.getProgress());
    }
}
