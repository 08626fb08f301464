/*
 * Covers the older screens against the local server. PopActivity's page commands arrive through
 * the JS prompt bridge and cover image upload from the gallery or camera, opening views, login and
 * sharing. Other tests cover ImagePreviewActivity's scaled or original output, the listen-book,
 * demo and book-scan pages, CommitActivity's description rules and draft upload,
 * PersonInfoActivity's profile save, the older push receiver and RoundProgressBar's colours.
 * Shared helpers send prompt JSON straight to the page's WebChromeClient, write blank PNGs into
 * the cache, and run the preview screen to produce the result intent its caller receives.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.ServerTestBase;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.PreferencesCookieStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.jpush.android.api.JPushInterface;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LegacyScreensTest extends ServerTestBase {

    /**
     * Page commands arrive as the message of a JS prompt, so calling onJsPrompt with the JSON
     * delivers them as the page would. The result's confirm handler does nothing.
     */
    static JsPromptResult prompt(WebView view, String json) {
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(view).getWebChromeClient().onJsPrompt(view, "", json, "", result);
        return result;
    }

    /**
     * Writes a blank w by h PNG into the cache directory. Its dimensions decide whether the
     * preview scales it.
     */
    static File png(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Runs the preview screen on the intent a screen started, confirms, and returns its result. */
    static Intent preview(Intent started, boolean original) {
        ImagePreviewActivity a = Robolectric.buildActivity(ImagePreviewActivity.class, started).setup().get();
        // The size label gains a parenthesised file size only once the image has been read, so
        // that change is the readiness signal.
        waitFor(() -> ((TextView) a.findViewById(R.id.size)).getText().toString().contains("("));
        // Clicking the size label chooses the original file instead of a scaled copy, as the
        // preview test further down shows.
        if (original) {
            a.findViewById(R.id.size).performClick();
        }
        a.findViewById(R.id.confirm).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void pushPageUploadsGalleryPictureAndHandsResultToPage() throws Exception {
        PopActivity a = Robolectric.buildActivity(PopActivity.class,
                new Intent().putExtra("url", StandInServer.HOST + "/works/2.html")).setup().get();
        WebView web = a.findViewById(R.id.web_activity_webview);
        assertEquals(StandInServer.HOST + "/works/2.html", shadowOf(web).getLastLoadedUrl());
        prompt(web, "{\"command\":\"imgupload\",\"url\":\"" + StandInServer.HOST + "/diary/uploadfile\",\"obj_id\":\"o1\",\"width\":10,\"height\":10}");
        // The first chooser item starts a content pick. The picked PNG then goes through the
        // preview screen before it is uploaded.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("picked.png", 50, 40))));
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, preview(started, false));
        // The page gets the upload result through a javascript: URL that calls its handler under
        // the name spelled here. That URL carries obj_id and the stored file's web_url.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:app_js_hanler"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"obj_id\":\"o1\""));
        // Exactly one .jpg reached the uploads folder, so the preview's output was sent rather
        // than the picked PNG.
        String[] stored = uploads.list((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, stored.length);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"web_url\":\"" + StandInServer.HOST + "/files/" + stored[0] + "\""));
    }

    @Test
    public void pushPageCameraUploadErrorAndPageCommands() throws Exception {
        PopActivity a = Robolectric.buildActivity(PopActivity.class, new Intent()).setup().get();
        WebView web = a.findViewById(R.id.web_activity_webview);
        // The server has no such endpoint, so the upload takes the failure path.
        prompt(web, "{\"command\":\"imgupload\",\"url\":\"" + StandInServer.HOST + "/nothing\",\"obj_id\":\"o2\"}");
        // The second item starts the camera with an output URI. The test moves a PNG to that path
        // as if the camera saved it there, and the preview must receive that same URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File taken = png("taken.png", 30, 30);
        assertTrue(taken.renameTo(new File(photo.getPath())));
        // The camera result comes back with no intent, so the screen has to rely on the output URI
        // it chose itself.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(photo, started.getData());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, preview(started, true));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A failed upload shows the load-failure toast and never loads anything into the page.
        assertEquals(a.getString(R.string.load_failure), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web).getLastLoadedUrl());
        // openview with region_name popup opens another PopActivity. Without a region it opens
        // WebViewActivity. needlogin opens LoginActivity and finishes this page.
        prompt(web, "{\"command\":\"openview\",\"region_name\":\"popup\",\"url\":\"" + StandInServer.HOST + "/works/2.html\"}");
        assertEquals(PopActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        prompt(web, "{\"command\":\"openview\",\"url\":\"" + StandInServer.HOST + "/works/2.html\"}");
        assertEquals(WebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        prompt(web, "{\"command\":\"needlogin\"}");
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushPageSharesToWeixinStandInWhichSendsNothing() {
        ShadowLog.clear();
        PopActivity a = Robolectric.buildActivity(PopActivity.class, new Intent()).setup().get();
        WebView web = a.findViewById(R.id.web_activity_webview);
        prompt(web, "{\"command\":\"wxshare\",\"url_image\":\"" + StandInServer.HOST + "/img/avatar.png\",\"url_link\":\"http://l\",\"share_title\":\"T\",\"share_content\":\"C\",\"share_friend\":\"1\"}");
        // The share command logs its request under this tag. Exactly one entry means exactly one
        // request was built, and no network send is checked.
        waitFor(() -> ShadowLog.getLogsForTag("wx req").size() == 1);
        assertEquals("falsea", ShadowLog.getLogsForTag("wx req").get(0).msg);
    }

    @Test
    public void previewShowsSizeAndReturnsScaledCopyOrOriginal() throws Exception {
        // A 1000x800 image comes back as a copy 500 pixels wide, written to the output_file path.
        File in = png("big.png", 1000, 800);
        File out = new File(in.getParentFile(), "out.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .setData(Uri.fromFile(in)).putExtra("output_file", out.getPath());
        ImagePreviewActivity a = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.size)).getText().toString().contains("("));
        // The label shows the input file's size as formatted by CommonUtils, inside the
        // parentheses.
        assertEquals("尺寸(" + com.valletix.namibox.common.util.CommonUtils.formatFileSize(in.length()) + ")",
                ((TextView) a.findViewById(R.id.size)).getText().toString());
        assertEquals(Uri.fromFile(out), preview(intent, false).getData());
        Bitmap scaled = android.graphics.BitmapFactory.decodeFile(out.getPath());
        assertEquals(500, scaled.getWidth());
        // The copy is deleted first. Choosing the original must then return the input URI and
        // write no new output.
        assertTrue(out.delete());
        assertEquals(Uri.fromFile(in), preview(intent, true).getData());
        assertFalse(out.exists());
    }

    @Test
    public void previewMissingImageClosesWithError() {
        // With no data URI the screen finishes at once, with RESULT_CANCELED and the cannot-open
        // toast.
        ImagePreviewActivity a = Robolectric.buildActivity(ImagePreviewActivity.class, new Intent()).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals(a.getString(R.string.str_cannot_open_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listenBookLoadsAudioPageUnderBookName() {
        ListenHuiBenActivity a = Robolectric.buildActivity(ListenHuiBenActivity.class, new Intent()
                .putExtra("audioUrl", StandInServer.HOST + "/works/2.html").putExtra("bookname", "小熊")).setup().get();
        assertEquals(StandInServer.HOST + "/works/2.html", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        // The book name is shown in the custom action bar view, and that view's image button
        // closes the screen.
        assertEquals("小熊", ((TextView) a.getActionBar().getCustomView().findViewById(R.id.txt_view)).getText().toString());
        a.getActionBar().getCustomView().findViewById(R.id.img_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void demoLoadsPageAndShowsOfflineViewOnError() {
        DemoActivity a = Robolectric.buildActivity(DemoActivity.class, new Intent().putExtra("url", StandInServer.HOST + "/works/2.html")).setup().get();
        WebView web = a.findViewById(R.id.webview);
        assertEquals(StandInServer.HOST + "/works/2.html", shadowOf(web).getLastLoadedUrl());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. Reporting it must make the offline view visible.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "", "");
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.offline).getVisibility());
    }

    @Test
    public void bookScanNoticeOnceThenPageOpensRecorder() {
        BookScanActivity a = Robolectric.buildActivity(BookScanActivity.class, new Intent().putExtra("picture_url", StandInServer.HOST + "/works/2.html")).setup().get();
        // Ticking the box before confirming stores the choice, so the second BookScanActivity
        // below, even opened without a URL, does not show the notice.
        assertTrue(a.noticeDialog.isShowing());
        ((CheckBox) a.noticeDialog.findViewById(R.id.check)).setChecked(true);
        a.noticeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !a.noticeDialog.isShowing());
        WebView web = a.findViewById(R.id.webview);
        // app_action opens RecordActivity and passes the command's url and bookid on as url and
        // book_id.
        prompt(web, "{\"command\":\"app_action\",\"name\":\"N\",\"url\":\"" + StandInServer.HOST + "/works/1.json\",\"bookid\":\"7\"}");
        Intent record = shadowOf(a).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(StandInServer.HOST + "/works/1.json", record.getStringExtra("url"));
        assertEquals("7", record.getStringExtra("book_id"));
        BookScanActivity again = Robolectric.buildActivity(BookScanActivity.class, new Intent()).setup().get();
        assertFalse(again.noticeDialog.isShowing());
    }

    @Test
    public void commitSendsDescriptionAndMovesDraft() throws Exception {
        // Logs in so the server accepts the commit, and sets user id 1001 to match the userid
        // extra.
        login("demo", "demo123");
        com.valletix.namibox.common.util.CommonUtils.setUserId(RuntimeEnvironment.getApplication(), 1001);
        File draft = new File(util.PathUtils.getDraftPath(RuntimeEnvironment.getApplication()));
        draft.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(draft, "b1_p1.mp3"))) {
            // 5000 zero bytes form the page recording. The uploaded copy's length is compared with
            // this number below.
            out.write(new byte[5000]);
        }
        CommitActivity a = Robolectric.buildActivity(CommitActivity.class, new Intent().putExtra("bookid", "b1")
                .putExtra("userid", "1001").putExtra("path", draft.getPath()).putExtra("bookName", "小熊")).setup().get();
        ((EditText) a.findViewById(R.id.content)).setText("这是一段足够长的作品描述文字");
        a.findViewById(R.id.submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("这是一段足够长的作品描述文字", server.works.get(server.works.size() - 1).get("introduce").getAsString());
        assertEquals("b1", server.works.get(server.works.size() - 1).get("bookid").getAsString());
        // After submitting, the draft file sits in the work path for this user and book. The
        // uploaded copy lands in the uploads folder under sftp/1001/b1.
        assertTrue(new File(util.PathUtils.getWorkPath(a, "1001", "b1"), "b1_p1.mp3").exists());
        assertEquals(5000, new File(uploads, "sftp/1001/b1/b1_p1.mp3").length());
    }

    @Test
    public void commitRefusesShortOrEmptyAndReportsServerError() {
        CommitActivity a = Robolectric.buildActivity(CommitActivity.class, new Intent().putExtra("bookid", "b1")
                .putExtra("userid", "1001").putExtra("path", "/nowhere")).setup().get();
        EditText content = a.findViewById(R.id.content);
        // Each case must show its own toast: a single character, an empty text, and 201
        // characters. None of them may reach the server.
        for (String[] c : new String[][]{{"短", a.getString(R.string.at_least_ten_words)},
                {"", a.getString(R.string.please_write_something)},
                {"长".repeat(201), a.getString(R.string.not_out_two_hundred)}}) {
            content.setText(c[0]);
            a.findViewById(R.id.submit).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        int works = server.works.size();
        content.setText("这是一段足够长的作品描述文字");
        a.findViewById(R.id.submit).performClick();
        // A valid description passes the checks, but this unlogged submit over a missing path
        // fails. It shows the load-failure toast, leaves the screen open and records no work.
        waitFor(() -> a.getString(R.string.load_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(works, server.works.size());
    }

    /** Logs in as the older app did, through afinal with its own cookie store. */
    void legacyLogin(String username, String pwd) {
        // The flag is only set on success, so a failed login shows up as the timeout in waitFor.
        AtomicBoolean done = new AtomicBoolean();
        FinalHttp http = new FinalHttp();
        // PreferencesCookieStore keeps the session cookie in the app's shared preferences, where
        // later afinal requests in the same app can load it.
        http.configCookieStore(new PreferencesCookieStore(RuntimeEnvironment.getApplication()));
        AjaxParams params = new AjaxParams();
        params.put("username", username);
        params.put("pwd", pwd);
        http.post("http://oms.example/api/app/reading/login", params, new AjaxCallBack<Object>() {
            public void onSuccess(Object o) {
                done.set(true);
            }
        });
        waitFor(done::get);
    }

    @Test
    public void profileEditSavesAliasIntroduceAndAvatar() throws Exception {
        legacyLogin("reader", "reader123");
        PersonInfoActivity a = Robolectric.buildActivity(PersonInfoActivity.class, new Intent()
                .putExtra("alias", "读者").putExtra("profile", "")).setup().get();
        // Clicking the alias text switches it to its edit field. Focus then moves to the introduce
        // field before that field is edited, as a tap would.
        a.aliasText.performClick();
        a.aliasEdit.setText("新名字");
        a.introduceEdit.requestFocus();
        a.introduceEdit.setText("爱听故事");
        a.findViewById(R.id.headimglayout).performClick();
        // The first item picks from the gallery. The picked 300x300 PNG then goes through the
        // preview before the save.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("face.png", 300, 300))));
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, preview(started, false));
        a.findViewById(R.id.savebutton).performClick();
        waitFor(a::isFinishing);
        assertEquals("新名字", shadowOf(a).getResultIntent().getStringExtra("alias"));
        // The server's account at index 1 must hold the new alias, the introduce text and an
        // avatar URL under the server's /files/ path.
        assertEquals("新名字", server.accounts.get(1).get("alias").getAsString());
        assertEquals("爱听故事", server.accounts.get(1).get("introduce").getAsString());
        assertTrue(server.accounts.get(1).get("avatar").getAsString().startsWith(StandInServer.HOST + "/files/"));
    }

    @Test
    public void profileSaveWithoutLoginShowsServerMessage() {
        PersonInfoActivity a = Robolectric.buildActivity(PersonInfoActivity.class, new Intent().putExtra("alias", "x")).setup().get();
        a.findViewById(R.id.savebutton).performClick();
        // Saving without a login shows the server's own message as a toast and leaves the screen
        // open.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void oldPushReceiverOpensPageOrLoginAndStoresRegistration() {
        // onReceive is called directly rather than through a broadcast, so no category or intent
        // filter is involved.
        MainReceiver r = new MainReceiver();
        android.app.Application app = RuntimeEnvironment.getApplication();
        r.onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"popup\",\"url\":\"" + StandInServer.HOST + "/works/2.html\"}"));
        Intent pop = shadowOf(app).getNextStartedActivity();
        assertEquals(PopActivity.class.getName(), pop.getComponent().getClassName());
        assertEquals(StandInServer.HOST + "/works/2.html", pop.getStringExtra("url"));
        r.onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"login\"}"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        r.onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "not json"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A registration ID is saved under registration_id in default preferences and announced
        // with the REG_TOKEN broadcast.
        r.onReceive(app, new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg1"));
        assertEquals("reg1", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("registration_id", null));
        assertEquals("com.valletix.namibox.action.REG_TOKEN", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void roundProgressBarWithoutColorAttributesDrawsTheAppColors() {
        // The bar is built from code with no attributes, laid out at 100x100 and set to 50%. The
        // left point (10, 50) and the right point (90, 50) must show the two expected colours.
        RoundProgressBar bar = new RoundProgressBar(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 100, 100);
        bar.setProgress(50);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(bitmap));
        assertEquals(0xFFDDDDDD, bitmap.getPixel(10, 50));
        assertEquals(0xFF3F8FD2, bitmap.getPixel(90, 50));
    }
}
