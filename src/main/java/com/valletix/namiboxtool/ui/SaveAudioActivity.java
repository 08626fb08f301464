/*
 * Screen that describes a recorded free audio and either keeps it as a draft or commits it.
 * onCreate loads the draft config from <audioId>.config in the audio's directory, then loads the
 * category list: from the cache first, refreshed from the server. The chosen category is held in
 * subtype and marked in a grid. Saving writes the form back into the config file. Committing saves
 * first, uploads the .p audio file in CommitTask and routes the answer through onCommitDone.
 */
package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valletix.namibox.common.app.ProgressAlertDialog;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.api.ApiClient;
import com.valletix.namiboxtool.model.BookConfig;
import com.valletix.namiboxtool.model.SimpleResult;
import com.valletix.namiboxtool.util.AppHelper;

import java.io.File;
import java.io.IOException;

import butterknife.ButterKnife;

/**
 * Describes a recorded free audio (title, introduction, category), then uploads and commits it;
 * or keeps it as a draft in "my works".
 */
public class SaveAudioActivity extends BaseActivity {

    ImageView playButton;
    EditText titleEdit;
    EditText introduceEdit;
    TextView categoryText;
    View categoryLayout;
    RecyclerView categoryList;

    /**
     * Set once the category list was first taken from the preference cache; the server is then
     * asked again in the background.
     */
    boolean isCached;
    /**
     * Running upload, kept so onDestroy can cancel it; cleared in onCommitDone.
     */
    CommitTask commitTask;
    File audioDir;
    Intent intent = new Intent();
    RecyclerView.Adapter adapter;
    int spanCount = 4;

    private String audioId;
    private File audioFile;
    private BookConfig config;
    /**
     * Starts empty so the adapter can count items before any list arrives.
     */
    private String[] subtypes = new String[0];
    /**
     * Chosen category; null or empty means none chosen yet.
     */
    private String subtype;
    /**
     * Created on the first play tap and kept until onDestroy.
     */
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_audio);
        ButterKnife.bind(this);
        audioId = getIntent().getStringExtra("audioId");
        audioDir = AppHelper.getNoMediaDir(this, audioId);
        // Both the recording and the draft config are named after audioId inside its directory,
        // e.g. id 42 gives 42.p and 42.config.
        audioFile = new File(audioDir, audioId + ".p");
        config = CacheFiles.readJsonFile(new File(audioDir, audioId + ".config"), BookConfig.class);
        // No readable draft yet: start a fresh config carrying only the id, so the title and
        // introduction fields start empty.
        if (config == null) {
            config = new BookConfig();
            config.bookid = audioId;
        }
        titleEdit.setText(config.bookname);
        introduceEdit.setText(config.subtitle);

        adapter = new CategoryAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new SaveAudioSpanSizeLookup(this));
        categoryList.setLayoutManager(layoutManager);
        categoryList.setAdapter(adapter);
        // A draft that already has a category shows it and collapses the grid.
        if (!TextUtils.isEmpty(config.subtype)) {
            hideCategory(config.subtype);
        }
        // The cached list is one comma-joined string; an empty value means nothing is cached.
        String cached = PreferenceHelper.getDefaultString(this, "audio_subtype", "");
        if (!TextUtils.isEmpty(cached)) {
            setSubtype(cached.split(","));
            isCached = true;
            // Show the cached categories at once and refresh them without blocking the screen.
            ApiClient.createService(this).getFreeAudioSubtypes("freeaudio", new SaveAudioCachedSubtypeCallback(this));
        } else {
            // Nothing to show yet, so a progress indicator stays up until setSubtype hides it.
            showProgress(getString(R.string.rv_loading_subtype));
            ApiClient.createService(this).getFreeAudioSubtypes("freeaudio", new SaveAudioSubtypeCallback(this));
        }
    }

    void setSubtype(String[] subtypes) {
        hideProgress();
        // A null list becomes empty so getItemCount and onBindViewHolder never see null.
        this.subtypes = subtypes == null ? new String[0] : subtypes;
        // The category section is only shown once a list has arrived, which also switches on the
        // category check in confirmCommit.
        categoryLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    String stringsToString(String[] strings) {
        // Joins with commas, the separator the cached list is split on in onCreate; null gives an
        // empty string.
        return strings == null ? "" : TextUtils.join(",", strings);
    }

    /**
     * Records the chosen category, shows it in the header text and collapses the grid; the next
     * bind marks it selected.
     */
    void hideCategory(String category) {
        subtype = category;
        categoryText.setText(category);
        categoryList.setVisibility(View.GONE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play:
                togglePlay();
                break;
            case R.id.category_text:
                // The header toggles the grid open or shut.
                categoryList.setVisibility(categoryList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.save:
                // Save draft: write the form to the config file, then go to the in-progress tab of
                // my works.
                doSaveTemp();
                openMyWorkAndFinish(MyWorkActivity.TAB_MAKING);
                break;
            case R.id.commit:
                confirmCommit();
                break;
        }
    }

    private void togglePlay() {
        // A tap while playing pauses; the next tap resumes from the same position.
        if (player != null && player.isPlaying()) {
            player.pause();
            playButton.setSelected(false);
            return;
        }
        try {
            // The player is built and prepared synchronously only once; later taps just start it
            // again.
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(audioFile.getAbsolutePath());
                player.prepare();
            }
            player.start();
            playButton.setSelected(true);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            toast(getString(R.string.rv_play_fail));
        }
    }

    private void confirmCommit() {
        // The title is required, judged after trimming, so spaces alone count as empty.
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            toast(getString(R.string.rv_input_work_title));
            return;
        }
        // A category is required only when the category grid is shown, that is once a list has
        // loaded.
        if (TextUtils.isEmpty(subtype) && categoryLayout.getVisibility() == View.VISIBLE) {
            toast(getString(R.string.rv_choose_category));
            return;
        }
        // Both dialog listeners hold this activity; the final confirmation is left to
        // WorkUploader.
        WorkUploader.confirmCommit(this, new SaveAudioUserInfoDialogListener(this), new SaveAudioCommitDialogListener(this));
    }

    void modifyUserInfo() {
        startActivity(new Intent(this, UserInfoActivity.class));
    }

    void doCommit() {
        // Save first so the draft on disk matches what is being sent, even if the upload fails.
        doSaveTemp();
        progressDialog = new ProgressAlertDialog(this);
        progressDialog.setTitle(R.string.commit_work);
        progressDialog.setMessage(getString(R.string.state_uploading));
        // Not cancelable by back or outside taps; the only way out is the cancel button.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new SaveAudioCancelCommitListener(this));
        progressDialog.show();
        // Constructed after doSaveTemp so it picks up the updated config.
        commitTask = new CommitTask(this);
        commitTask.execute();
    }

    void onCommitDone(SimpleResult result) {
        // Cleared first so onDestroy no longer cancels a finished task.
        commitTask = null;
        progressDialog.dismiss();
        // errcode 0: the whole audio directory, draft config included, is deleted and my works
        // opens on the checking tab.
        if (result != null && result.errcode == 0) {
            toast(getString(R.string.commit_success));
            CacheFiles.deleteFile(audioDir);
            openMyWorkAndFinish(MyWorkActivity.TAB_CHECKING);
        } else if (result != null && result.errcode == 1001) {
            login();
            finish();
        } else {
            // A null result (the upload threw) or any other errcode keeps the screen open so the
            // user can try again.
            showDialog(getString(R.string.rv_sorry), getString(R.string.rv_commit_fail));
        }
    }

    void doSaveTemp() {
        // Copies the trimmed form into the config and writes it as UTF-8 JSON; a write failure is
        // only printed, leaving the older draft on disk.
        config.bookid = audioId;
        config.bookname = titleEdit.getText().toString().trim();
        config.subtitle = introduceEdit.getText().toString().trim();
        config.subtype = subtype;
        config.content_type = "freeaudio";
        try {
            CacheFiles.writeString(new Gson().toJson(config), new File(audioDir, audioId + ".config"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openMyWorkAndFinish(int tab) {
        Intent intent = new Intent(this, MyWorkActivity.class);
        intent.putExtra(MyWorkActivity.ARG_TAB, tab);
        // CLEAR_TOP closes any activities above an already-running MyWorkActivity instead of
        // stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Result code 2 with the empty intent field is set before finish so the caller receives
        // it.
        setResult(2, this.intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always asks first: save draft, delete the work, or leave without saving.
        new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.rv_save_draft_message)
                .setPositiveButton(R.string.rv_save_draft, new SaveAudioSaveTempDialogListener(this))
                .setNegativeButton(R.string.rv_delete_work, new SaveAudioExitDialogListener(this))
                .setNeutralButton(R.string.rv_not_save, new SaveAudioDiscardDialogListener(this)).create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps audio from playing in the background and resets the play button to
        // match.
        if (player != null && player.isPlaying()) {
            player.pause();
            playButton.setSelected(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's native resources; a task still running is cancelled with
        // interruption.
        if (player != null) {
            player.release();
            player = null;
        }
        if (commitTask != null) {
            commitTask.cancel(true);
        }
    }

    /**
     * Uploads the audio off the main thread and hands the server's answer back to the activity.
     */
    static class CommitTask extends AsyncTask<Void, Void, SimpleResult> {
        final SaveAudioActivity activity;
        final File[] files;
        final String audioId;
        final BookConfig config;

        CommitTask(SaveAudioActivity activity) {
            this.activity = activity;
            // Captured at construction; config is the activity's own object, not a copy.
            this.files = new File[]{activity.audioFile};
            this.audioId = activity.audioId;
            this.config = activity.config;
        }

        @Override
        protected SimpleResult doInBackground(Void... params) {
            // Any exception becomes a null result, which onCommitDone treats as a failure.
            try {
                return WorkUploader.upload(activity.getApplicationContext(), files, audioId, "freeaudio",
                        config.bookname, config.subtitle, config.subtype);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SimpleResult result) {
            // Skips the callback once the screen is finishing, so no dialog or navigation runs on
            // a closing activity.
            if (!activity.isFinishing()) {
                activity.onCommitDone(result);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView categoryView;
        String category;

        ViewHolder(View itemView) {
            super(itemView);
            categoryView = (TextView) itemView.findViewById(R.id.subtype_text);
        }
    }

    /**
     * Grid of category names from subtypes; the row equal to subtype is shown selected.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SaveAudioActivity.this).inflate(R.layout.item_subtype, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(new SaveAudioCategoryClickListener(holder, SaveAudioActivity.this));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.category = subtypes[position];
            holder.categoryView.setText(holder.category);
            // equals is called on the list entry, so a null subtype just means no row is selected.
            holder.categoryView.setSelected(holder.category.equals(subtype));
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return subtypes.length;
        }
    }
}
