/*
 * Runs the recording screen. onCreate resolves the book id and url, and init decides whether to
 * ask about mobile data, check the server for an existing work, or start InitResTask directly. Its
 * result reaches onResLoaded, which shows page 0. Each page records into a temp file that
 * stopRecording moves onto the page's audio file. Whether those files exist decides the progress
 * bar, the listen and delete actions, and the check before upload. isRecording and player decide
 * which control layout may show. showWarning starts CommitTask, whose result returns to
 * onCommitDone.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.valletix.namibox.common.app.ProgressAlertDialog;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.api.ApiClient;
import com.valletix.namiboxtool.model.BookConfig;
import com.valletix.namiboxtool.model.SimpleResult;
import com.valletix.namiboxtool.recordImage.AudioPage;
import com.valletix.namiboxtool.recordImage.BookPage;
import com.valletix.namiboxtool.util.AppHelper;
import com.valletix.namiboxtool.view.PageImageView;
import com.valletix.namiboxtool.view.SectionProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * Records a picture book page by page: after a 3-2-1 countdown each page gets its own audio file
 * (at most ten minutes), which can be played back, recorded again or deleted; all pages are then
 * committed together, or kept as a draft.
 */
public class RecordActivity extends BaseActivity {

    /**
     * Empty marker; its one instance, filterOwner, is passed to every MediaFileFilter created
     * here.
     */
    static class RecordFileFilterOwner {
    }

    PageImageView pageImageView;
    TextView countdownText;
    TextView pageText;
    TextView recordTimeText;
    View idleLayout;
    View recordingLayout;
    View listeningLayout;
    SectionProgressBar sectionProgressBar;

    SoundPool pool;
    int soundId;
    long startRecordTime;
    /**
     * Message 100 is posted when recording starts and removed when it stops.
     * RecordingTimerCallback handles it.
     */
    Handler handler = new Handler(new RecordingTimerCallback(this));
    /**
     * From the need_check extra, true when absent. When it is true and the device is online, init
     * asks the server about an existing work before loading.
     */
    boolean needCheck;
    String bookId;
    /**
     * Non-null only while a task runs. onResLoaded and onCommitDone clear them, so onDestroy
     * cancels only unfinished tasks.
     */
    AsyncTask initResTask;
    AsyncTask commitTask;
    /**
     * Null until resources load. The record, page, delete and submit actions all return early
     * while it is null.
     */
    AudioPage book;

    private String url;
    private String introduce;
    private int currentPage;
    private boolean isRecording;
    private MediaPlayer player;
    private ProgressAlertDialog taskDialog;
    private final RecordFileFilterOwner filterOwner = new RecordFileFilterOwner();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The id may arrive under "bookId" or "book_id"; the first non-empty one is used.
        bookId = intent.getStringExtra("bookId");
        if (TextUtils.isEmpty(bookId)) {
            bookId = intent.getStringExtra("book_id");
        }
        url = intent.getStringExtra("url");
        introduce = intent.getStringExtra("introduce");
        needCheck = intent.getBooleanExtra("need_check", true);
        // A url passed in is stored per book, so a later start with only the id reloads from the
        // same url.
        if (TextUtils.isEmpty(url)) {
            url = PreferenceHelper.getRecordBookUrl(this, bookId);
        } else {
            PreferenceHelper.putRecordBookUrl(this, bookId, url);
        }
        pageImageView.setCallback(new PageOrientationListenerImpl(this));
        // One stream is enough for the countdown sound; soundId keeps the loaded sample's id.
        pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = pool.load(this, R.raw.rv_countdown, 1);
        setControls(idleLayout);
        init();
    }

    void init() {
        // The personal info request goes out on every init, whichever branch follows.
        ApiClient.createService(this).getPersonalInfo(new RecordUserInfoCallback(this));
        // On a non-wifi connection the user must confirm first, and cancelling goes to
        // QuitClickListener. Offline, or with needCheck false, the server check is skipped.
        if (CommonUtils.isNetworkAvailable(this) && !CommonUtils.isWifiConnected(this)) {
            new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.rv_mobile_network_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.done, new CheckOrInitClickListener(this))
                    .setNegativeButton(R.string.cancel, new QuitClickListener(this)).create().show();
        } else if (needCheck && CommonUtils.isNetworkAvailable(this)) {
            check();
        } else {
            initRes();
        }
    }

    void check() {
        // The progress opened here is closed by hideProgress in initRes. BookStatusCallback
        // handles the reply.
        showProgress(getString(R.string.rv_checking));
        ApiClient.createService(this).checkWorkExists(bookId, new BookStatusCallback(this));
    }

    void initRes() {
        hideProgress();
        // The dialog is not cancelable, so only its Cancel button, wired to
        // CancelInitAndFinishListener, can stop the load.
        taskDialog = showTaskDialog(getString(R.string.res_loading), new CancelInitAndFinishListener(this));
        initResTask = new InitResTask(this, url, AppHelper.getConfigFile(this, bookId)).execute();
    }

    private ProgressAlertDialog showTaskDialog(String message, DialogInterface.OnClickListener onCancel) {
        ProgressAlertDialog dialog = new ProgressAlertDialog(this);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), onCancel);
        dialog.show();
        return dialog;
    }

    void onResLoaded(AudioPage page) {
        // Cleared first so onDestroy will not cancel a task that has already finished.
        initResTask = null;
        taskDialog.dismiss();
        // A null result, or one with no pages, offers a retry through InitClickListener or an exit
        // through FinishClickListener.
        if (page == null || page.bookpage == null || page.bookpage.isEmpty()) {
            new AlertDialog.Builder(this).setTitle(R.string.error).setMessage(R.string.loading_fail)
                    .setCancelable(false)
                    .setPositiveButton(R.string.rv_retry, new InitClickListener(this))
                    .setNegativeButton(R.string.cancel, new FinishClickListener(this)).create().show();
            return;
        }
        book = page;
        setTitle(book.bookname);
        // Rebuilds the menu, because the listen-others item depends on book.workuser, which is
        // only known now.
        supportInvalidateOptionsMenu();
        showPage(0);
    }

    void showMyWorkDialog(int tab) {
        // TAB_CHECKING and TAB_BLOCK get their own messages; any other tab is shown as passed.
        int message = tab == MyWorkActivity.TAB_CHECKING ? R.string.rv_work_checking : tab == MyWorkActivity.TAB_BLOCK ? R.string.rv_work_blocked : R.string.rv_work_passed;
        new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.rv_view_work, new OpenMyWorkClickListener(this, tab))
                .setNegativeButton(R.string.cancel, new FinishClickListener(this)).create().show();
    }

    void openMyWorkAndFinish(int tab) {
        Intent intent = new Intent(this, MyWorkActivity.class);
        intent.putExtra(MyWorkActivity.ARG_TAB, tab);
        // CLEAR_TOP reuses a MyWorkActivity already in the task and removes the screens above it;
        // this screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private File pageAudioFile(int index) {
        return AppHelper.getMediaAudioFile(this, bookId, pageAudioName(index));
    }

    /**
     * Example: "Page01.JPG" lowercases to "page01.jpg", loses ".jpg" and becomes "page01.mp3". An
     * empty page_name at index 2 gives "3.mp3". Lowercasing first lets upper-case extensions be
     * stripped too.
     */
    private String pageAudioName(int index) {
        BookPage page = book.bookpage.get(index);
        String name = TextUtils.isEmpty(page.page_name) ? String.valueOf(index + 1) : page.page_name;
        return name.toLowerCase(Locale.US).replace(".jpg", "") + ".mp3";
    }

    private boolean[] recordedPages() {
        // One flag per page, true where that page's audio file exists.
        boolean[] recorded = new boolean[book.bookpage.size()];
        for (int i = 0; i < recorded.length; i++) {
            recorded[i] = pageAudioFile(i).exists();
        }
        return recorded;
    }

    private void showPage(int index) {
        currentPage = index;
        Picasso.with(this).load(book.bookpage.get(index).page_url).into(pageImageView);
        pageText.setText((index + 1) + "/" + book.bookpage.size());
        // The bar gets the recorded flags and the current index. This is why showPage is called
        // again after recording or deleting.
        sectionProgressBar.setSections(recordedPages(), index);
    }

    /**
     * Shows only the given layout; null hides all three, as during the countdown.
     */
    private void setControls(View visible) {
        idleLayout.setVisibility(visible == idleLayout ? View.VISIBLE : View.GONE);
        recordingLayout.setVisibility(visible == recordingLayout ? View.VISIBLE : View.GONE);
        listeningLayout.setVisibility(visible == listeningLayout ? View.VISIBLE : View.GONE);
    }

    void toggleIdle() {
        // Taps toggle the idle controls only while nothing records or plays, so the recording and
        // listening controls are never hidden this way.
        if (!isRecording && player == null) {
            idleLayout.setVisibility(idleLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    void recordCurrentPage() {
        if (book == null) {
            return;
        }
        // Re-recording a page that already has audio asks first; StartCountDownClickListener
        // continues from there.
        if (pageAudioFile(currentPage).exists()) {
            new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.rv_rerecord_page_message)
                    .setPositiveButton(R.string.done, new StartCountDownClickListener(this))
                    .setNegativeButton(R.string.cancel, null).create().show();
        } else {
            startCountDown();
        }
    }

    void startCountDown() {
        // Playback is stopped so it cannot overlap the countdown or the recording.
        stopListening();
        setControls(null);
        countdownText.setText("");
        countdownText.setVisibility(View.VISIBLE);
        // Runs 2900 ms, ticking every 100 ms.
        new RecordCountdownTimer(this, 2900, 100).start();
    }

    void startRecording() {
        countdownText.setVisibility(View.GONE);
        try {
            // Records under the page's final file name in the temp dir, so the existing page audio
            // stays intact until stopRecording replaces it.
            startMediaRecorder(new File(AppHelper.getTempDir(this, bookId), pageAudioFile(currentPage).getName()));
        } catch (Exception e) {
            e.printStackTrace();
            setControls(idleLayout);
            showErrorDialog(getString(R.string.rv_record_fail), false);
            return;
        }
        isRecording = true;
        // The base time for the elapsed display. Message 100 then starts the timer updates.
        startRecordTime = System.currentTimeMillis();
        updateRecordingLayout(0);
        setControls(recordingLayout);
        handler.sendEmptyMessage(100);
    }

    void updateRecordingLayout(long ms) {
        // Example: 75300 ms gives 75 s and shows "01:15 / 10:00".
        long seconds = ms / 1000;
        recordTimeText.setText(String.format(Locale.US, "%02d:%02d / 10:00", seconds / 60, seconds % 60));
    }

    void stopRecording() {
        // Returns at once when nothing is recording, so onPause, back and the quit paths can call
        // it at any time.
        if (!isRecording) {
            return;
        }
        isRecording = false;
        // Timer messages are removed before the recorder stops, so no update arrives after the
        // layout changes.
        handler.removeMessages(100);
        stopMediaRecord();
        File target = pageAudioFile(currentPage);
        // The old audio is deleted before the temp file is renamed onto its name.
        target.delete();
        new File(AppHelper.getTempDir(this, bookId), target.getName()).renameTo(target);
        // Marks this user's book as not committed, since its audio changed.
        PreferenceHelper.putRecordBookState(this, CommonUtils.getUserIdString(this), bookId, false);
        setControls(idleLayout);
        showPage(currentPage);
    }

    void listenCurrentPage() {
        File file = pageAudioFile(currentPage);
        if (!file.exists()) {
            toast(getString(R.string.rv_page_not_recorded));
            return;
        }
        stopListening();
        try {
            player = new MediaPlayer();
            player.setOnCompletionListener(new StopListeningCompletion());
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
            setControls(listeningLayout);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopListening();
            toast(getString(R.string.rv_play_fail));
        }
    }

    void stopListening() {
        if (player != null) {
            // Only an existing player switches the controls back to idle, so a call with nothing
            // playing leaves the layout unchanged.
            player.release();
            player = null;
            setControls(idleLayout);
        }
    }

    /**
     * Ends playback cleanly when the file finishes on its own.
     */
    private class StopListeningCompletion implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            stopListening();
        }
    }

    void pageNext() {
        // With 5 pages the indices run 0 to 4, so pageNext does nothing at 4 and pagePrev does
        // nothing at 0.
        if (book != null && currentPage < book.bookpage.size() - 1) {
            stopListening();
            showPage(currentPage + 1);
        }
    }

    void pagePrev() {
        if (book != null && currentPage > 0) {
            stopListening();
            showPage(currentPage - 1);
        }
    }

    void deleteCurrentPage() {
        // Deletion is offered only for a page that has audio.
        if (book != null && pageAudioFile(currentPage).exists()) {
            new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.rv_delete_page_message)
                    .setPositiveButton(R.string.done, new DeleteAudioClickListener(this))
                    .setNegativeButton(R.string.cancel, null).create().show();
        }
    }

    void deleteAudioOfCurrentPage() {
        stopListening();
        pageAudioFile(currentPage).delete();
        // Redrawing shows the page as unrecorded again.
        showPage(currentPage);
    }

    void submit() {
        if (book == null) {
            return;
        }
        stopListening();
        WorkUploader.confirmCommit(this, new ModifyUserInfoClickListener(this), new ShowWarningClickListener(this));
    }

    void showWarning() {
        // The upload starts only when every page has audio. The first gap is reported 1-based, so
        // a missing index 3 reads as page 4.
        boolean[] recorded = recordedPages();
        for (int i = 0; i < recorded.length; i++) {
            if (!recorded[i]) {
                showDialog(getString(R.string.tips), getString(R.string.rv_page_missing_audio, i + 1));
                return;
            }
        }
        taskDialog = showTaskDialog(getString(R.string.state_uploading), new CancelCommitClickListener(this));
        // A missing config file leaves the content type empty.
        BookConfig config = CacheFiles.readJsonFile(AppHelper.getConfigFile(this, bookId), BookConfig.class);
        File[] files = AppHelper.getNoMediaDir(this, bookId).listFiles(new MediaFileFilter(filterOwner));
        // Files sort by path string, so "10.mp3" comes before "2.mp3".
        Arrays.sort(files);
        commitTask = new CommitTask(this, files, config == null ? "" : config.content_type, book.bookname, introduce).execute();
    }

    void onCommitDone(SimpleResult result) {
        commitTask = null;
        taskDialog.dismiss();
        // errcode 0 marks the book committed and opens the checking tab. 1001 leads to login.
        // Anything else, including a null result, shows the server's errmsg or a generic failure
        // message.
        if (result != null && result.errcode == 0) {
            PreferenceHelper.putRecordBookState(this, CommonUtils.getUserIdString(this), bookId, true);
            toast(getString(R.string.commit_success));
            openMyWorkAndFinish(MyWorkActivity.TAB_CHECKING);
        } else if (result != null && result.errcode == 1001) {
            login();
        } else {
            showDialog(getString(R.string.rv_sorry), result != null && !TextUtils.isEmpty(result.errmsg) ? result.errmsg : getString(R.string.rv_commit_fail));
        }
    }

    void modifyUserInfo() {
        startActivity(new Intent(this, UserInfoActivity.class));
    }

    void saveAndQuit(boolean openMyWork) {
        stopRecording();
        stopListening();
        if (openMyWork) {
            // Saving keeps all files. openMyWork chooses between the in-progress tab and simply
            // closing.
            openMyWorkAndFinish(MyWorkActivity.TAB_MAKING);
        } else {
            finish();
        }
    }

    void deleteAndQuit() {
        stopRecording();
        stopListening();
        // Both temp files and finished page audio matching MediaFileFilter are deleted; a null
        // listing is skipped.
        File[] temps = AppHelper.getTempDir(this, bookId).listFiles(new MediaFileFilter(filterOwner));
        if (temps != null) {
            for (File file : temps) {
                file.delete();
            }
        }
        File[] files = AppHelper.getNoMediaDir(this, bookId).listFiles(new MediaFileFilter(filterOwner));
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // A recording in progress is stopped and kept as page audio before the draft question.
        stopRecording();
        stopListening();
        File[] files = AppHelper.getNoMediaDir(this, bookId).listFiles(new MediaFileFilter(filterOwner));
        // With no recorded files there is nothing to save, so the screen closes without asking.
        if (files != null && files.length > 0) {
            new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.rv_save_draft_message)
                    .setPositiveButton(R.string.rv_save_draft, new SaveAndQuitClickListener(this))
                    .setNegativeButton(R.string.rv_delete_work, new DeleteAndQuitClickListener(this))
                    .setNeutralButton(R.string.cancel, null).create().show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Before loading, book is null and no item is added.
        if (book != null && book.workuser != null && !book.workuser.isEmpty()) {
            MenuItem item = menu.add(Menu.NONE, 1, 1, R.string.rv_listen_others);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each entry shows the alias, or the nickname when the alias is empty, in workuser order.
        if (item.getItemId() == 1) {
            String[] names = new String[book.workuser.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = TextUtils.isEmpty(book.workuser.get(i).alias) ? book.workuser.get(i).nickname : book.workuser.get(i).alias;
            }
            new AlertDialog.Builder(this).setTitle(R.string.rv_listen_others)
                    .setItems(names, new OpenReadBookClickListener(this)).create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends any recording, keeping what was recorded, and stops playback.
        stopRecording();
        stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled tasks skip onPostExecute, so no result reaches a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        pool.release();
        if (initResTask != null) {
            initResTask.cancel(true);
        }
        if (commitTask != null) {
            commitTask.cancel(true);
        }
    }

    /**
     * Loads the book json from its url and keeps it as the book's config file; without a url or
     * network the kept copy is read.
     */
    static class InitResTask extends AsyncTask<Void, Void, AudioPage> {
        final RecordActivity activity;
        final String url;
        final File configFile;

        InitResTask(RecordActivity activity, String url, File configFile) {
            this.activity = activity;
            this.url = url;
            this.configFile = configFile;
        }

        @Override
        protected AudioPage doInBackground(Void... params) {
            // The json is downloaded only when a url exists, and the raw text is written to the
            // config file only after it parses to a non-null page.
            if (!TextUtils.isEmpty(url)) {
                try {
                    Request request = new Request.Builder().url(url).build();
                    String json = activity.getOkHttpClient().newCall(request).execute().body().string();
                    AudioPage page = new Gson().fromJson(json, AudioPage.class);
                    if (page != null) {
                        CacheFiles.writeString(json, configFile, "UTF-8");
                        return page;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns null when nothing is cached; onResLoaded answers that with the retry dialog.
            return CacheFiles.readJsonFile(configFile, AudioPage.class);
        }

        @Override
        protected void onPostExecute(AudioPage page) {
            // A finishing activity gets no result, so no dialog opens on a closing screen.
            if (!activity.isFinishing()) {
                activity.onResLoaded(page);
            }
        }
    }

    /**
     * Uploads the sorted page files with the book id, content type, title and introduction off the
     * main thread.
     */
    static class CommitTask extends AsyncTask<Void, Void, SimpleResult> {
        final RecordActivity activity;
        final File[] files;
        final String contentType;
        final String title;
        final String introduce;

        CommitTask(RecordActivity activity, File[] files, String contentType, String title, String introduce) {
            this.activity = activity;
            this.files = files;
            this.contentType = contentType;
            this.title = title;
            this.introduce = introduce;
        }

        @Override
        protected SimpleResult doInBackground(Void... params) {
            try {
                return WorkUploader.upload(activity.getApplicationContext(), files, activity.bookId, contentType,
                        title, introduce, "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SimpleResult result) {
            if (!activity.isFinishing()) {
                activity.onCommitDone(result);
            }
        }
    }
}
