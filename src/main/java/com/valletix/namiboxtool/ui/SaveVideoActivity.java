/*
 * Screen that describes a cut video and keeps it as a draft or commits it. onCreate loads the
 * draft config and reads the video's duration. It makes a cover JPEG at time 0 if none exists,
 * then loads the category list as the audio screen does. Committing saves the draft, transcodes
 * the source into <videoId>.mp4 and uploads it through startUpload. On success it sends the form
 * and the returned persistentId to the server. A later commit skips straight to that last call
 * once uploadEnable has been turned off.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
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
import com.qiniu.android.http.ResponseInfo;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.api.ApiClient;
import com.valletix.namiboxtool.model.BookConfig;
import com.valletix.namiboxtool.util.AppHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

import butterknife.ButterKnife;

/**
 * Describes a cut video (title, introduction, category, cover), then transcodes it, uploads it to
 * Qiniu and commits the work; or keeps it as a draft in "my works".
 */
public class SaveVideoActivity extends BaseVideoActivity {
    /**
     * Intent extra names read in onCreate and set by openSaveVideo.
     */
    static final String ARG_VIDEO_ID = "videoId";
    static final String ARG_VIDEO_FILE = "videoFileName";

    ImageView coverView;
    EditText titleEdit;
    EditText introduceEdit;
    TextView categoryText;
    View categoryLayout;
    RecyclerView categoryList;

    /**
     * Set once the category list was first taken from the preference cache.
     */
    boolean isCached;
    File videoDir;
    Intent intent = new Intent();
    RecyclerView.Adapter adapter;
    int spanCount = 4;

    private String videoId;
    private File videoFile;
    /**
     * Transcoder output, <videoId>.mp4, which is what gets uploaded.
     */
    private File transcodeFile;
    /**
     * Cover frame as JPEG, <videoId>.j, kept across visits to this screen.
     */
    private File coverFile;
    private BookConfig config;
    private String[] subtypes = new String[0];
    private String subtype;
    /**
     * Length of the source in milliseconds, 0 if it could not be read.
     */
    private int duration;
    /**
     * Cover position in ten-thousandths of the duration, as last returned by the cover picker.
     */
    private int coverProgress;
    /**
     * True until setUploadEnable turns it off; together with a persistentId it lets a commit skip
     * transcoding and upload.
     */
    private boolean uploadEnable = true;
    /**
     * Id of the uploaded file, from the upload response or else its key; sent with the commit.
     */
    private String persistentId;

    public static void openSaveVideo(Context context, String workId, String videoFileName) {
        Intent intent = new Intent(context, SaveVideoActivity.class);
        intent.putExtra(ARG_VIDEO_ID, workId);
        intent.putExtra(ARG_VIDEO_FILE, videoFileName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video);
        ButterKnife.bind(this);
        videoId = getIntent().getStringExtra(ARG_VIDEO_ID);
        videoDir = AppHelper.getNoMediaDir(this, videoId);
        // The source keeps the file name passed in; outputs are named after videoId in the same
        // directory.
        videoFile = new File(videoDir, getIntent().getStringExtra(ARG_VIDEO_FILE));
        transcodeFile = new File(videoDir, videoId + ".mp4");
        coverFile = new File(videoDir, videoId + ".j");
        config = CacheFiles.readJsonFile(new File(videoDir, videoId + ".config"), BookConfig.class);
        if (config == null) {
            config = new BookConfig();
            config.bookid = videoId;
        }
        titleEdit.setText(config.bookname);
        introduceEdit.setText(config.subtitle);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());
            // The duration key gives milliseconds as text; a missing value makes parseInt throw,
            // which is caught and leaves duration at 0.
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Only the first visit makes a cover, from the frame at time 0; a cover picked earlier is
        // kept.
        if (!coverFile.exists()) {
            saveCover(0);
        }
        showCover();

        adapter = new CategoryAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new SaveVideoSpanSizeLookup(this));
        categoryList.setLayoutManager(layoutManager);
        categoryList.setAdapter(adapter);
        if (!TextUtils.isEmpty(config.subtype)) {
            hideCategory(config.subtype);
        }
        loadSubtypes();
    }

    private void loadSubtypes() {
        String cached = PreferenceHelper.getDefaultString(this, "video_subtype", "");
        if (!TextUtils.isEmpty(cached)) {
            setSubtype(cached.split(","));
            isCached = true;
            // Shows the cached list at once and refreshes it in the background; the video list is
            // cached under its own key.
            ApiClient.createService(this).getFreeAudioSubtypes("freevideo", new SaveVideoCachedSubtypeCallback(this));
        } else {
            // Nothing cached: keep a progress indicator up until setSubtype hides it.
            showProgress(getString(R.string.rv_loading_subtype));
            ApiClient.createService(this).getFreeAudioSubtypes("freevideo", new SaveVideoSubtypeCallback(this));
        }
    }

    void setSubtype(String[] subtypes) {
        hideProgress();
        // A null list becomes empty so the adapter never sees null.
        this.subtypes = subtypes == null ? new String[0] : subtypes;
        categoryLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    String stringsToString(String[] strings) {
        // Joins with commas, the separator loadSubtypes splits the cached list on; null gives an
        // empty string.
        return strings == null ? "" : TextUtils.join(",", strings);
    }

    /**
     * Records the chosen category, shows it in the header and collapses the grid.
     */
    void hideCategory(String category) {
        subtype = category;
        categoryText.setText(category);
        categoryList.setVisibility(View.GONE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cover:
                // The picker opens at the last chosen position; its answer arrives in
                // onActivityResult.
                AbsSelectCorverActivity.openCorverActivity(this, videoFile.getAbsolutePath(), coverProgress);
                break;
            case R.id.category_text:
                categoryList.setVisibility(categoryList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.save:
                doSaveTemp();
                openMyWorkAndFinish(MyWorkActivity.TAB_MAKING);
                break;
            case R.id.commit:
                confirmCommit();
                break;
        }
    }

    private void confirmCommit() {
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            toast(getString(R.string.rv_input_work_title));
            return;
        }
        // Unlike the audio screen, a category is always required here.
        if (TextUtils.isEmpty(subtype)) {
            toast(getString(R.string.rv_choose_category));
            return;
        }
        WorkUploader.confirmCommit(this, new SaveVideoUserInfoDialogListener(this), new SaveVideoStartProcessListener(this));
    }

    void modifyUserInfo() {
        startActivity(new Intent(this, UserInfoActivity.class));
    }

    void startVideoProcess() {
        doSaveTemp();
        // Upload already done and reuse allowed: send only the final commit with the stored
        // persistentId.
        if (!uploadEnable && persistentId != null) {
            showProgressDialog(getString(R.string.commit_work), getString(R.string.state_uploading));
            commitWork();
            return;
        }
        // Width and height come from the file name when it has at least five underscore parts:
        // a_b_640_360_x.mp4 splits into five, giving width 640 from the third-last part and height
        // 360 from the second-last. Otherwise 640 by 360 is used.
        String[] size = videoFile.getName().split("_");
        int width = 640, height = 360;
        if (size.length >= 5) {
            width = Integer.parseInt(size[size.length - 3]);
            height = Integer.parseInt(size[size.length - 2]);
        }
        // ffmpeg does not overwrite the output of an earlier commit.
        transcodeFile.delete();
        // Note the order: height before width, then the duration in milliseconds.
        startTransCode(height, width, duration, videoFile.getAbsolutePath(), transcodeFile.getAbsolutePath());
    }

    @Override
    protected void onTranscodeFinished(int result) {
        hideProgressDialog();
        // A negative result or an empty output counts as failure; only a non-empty file is
        // uploaded.
        if (result >= 0 && transcodeFile.length() > 0) {
            startUpload(duration, videoId, transcodeFile);
        } else {
            showDialog(getString(R.string.rv_sorry), getString(R.string.rv_transcode_fail));
        }
    }

    @Override
    protected void onUploadComplete(String key, ResponseInfo info, JSONObject response) {
        if (info != null && info.isOK()) {
            // The server's persistentId is preferred; the upload key is the fallback when it is
            // absent or the response is null.
            persistentId = response != null ? response.optString("persistentId", key) : key;
            updateUploadProgressDialog(2, 1);
            commitWork();
        } else {
            onUploadFailure();
        }
    }

    @Override
    protected void onUploadFailure() {
        // Runs the base class's failure handling first; the dialog is skipped when isCancelled is
        // set.
        super.onUploadFailure();
        if (!isCancelled) {
            showDialog(getString(R.string.rv_sorry), getString(R.string.rv_upload_fail));
        }
    }

    private void commitWork() {
        // Reports the transcoded size when that file exists, else the size of the source.
        long fileSize = transcodeFile.exists() ? transcodeFile.length() : videoFile.length();
        // Every value is wrapped by WorkUploader.text; the answer arrives in
        // SaveVideoCommitCallback.
        ApiClient.createService(this).uploadWorkWithId(WorkUploader.text("freevideo"),
                WorkUploader.text(config.subtitle), WorkUploader.text(videoId),
                WorkUploader.text(String.valueOf(fileSize)), WorkUploader.text(config.bookname),
                WorkUploader.text(subtype), WorkUploader.text(persistentId), new SaveVideoCommitCallback(this));
    }

    void setUploadEnable(boolean enable) {
        uploadEnable = enable;
    }

    /**
     * Writes the trimmed form into the config file as UTF-8 JSON; a write failure is only printed.
     */
    void doSaveTemp() {
        config.bookid = videoId;
        config.bookname = titleEdit.getText().toString().trim();
        config.subtitle = introduceEdit.getText().toString().trim();
        config.subtype = subtype;
        config.content_type = "freevideo";
        try {
            CacheFiles.writeString(new Gson().toJson(config), new File(videoDir, videoId + ".config"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openMyWorkAndFinish(int tab) {
        Intent intent = new Intent(this, MyWorkActivity.class);
        intent.putExtra(MyWorkActivity.ARG_TAB, tab);
        // CLEAR_TOP closes any activities above an already-running MyWorkActivity instead of
        // stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back asks first: save draft, leave without saving, or cancel, whose null listener just
        // closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.rv_save_draft_message)
                .setPositiveButton(R.string.rv_save_draft, new SaveVideoSaveTempDialogListener(this))
                .setNegativeButton(R.string.rv_not_save, new SaveVideoDiscardDialogListener(this))
                .setNeutralButton(R.string.cancel, null).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with data changes the cover; the new position is kept for the next
        // visit to the picker.
        if (requestCode == AbsSelectCorverActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            coverProgress = data.getIntExtra(AbsSelectCorverActivity.PROGRESS, 0);
            saveCover(coverProgress);
            showCover();
        }
    }

    private void saveCover(int progress) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());
            // progress is in ten-thousandths of the duration, and getFrameAtTime takes
            // microseconds: 60000 ms at progress 2500 gives 60000*2500/10000 = 15000 ms, times
            // 1000 = 15000000 microseconds. The long cast keeps the product from overflowing int
            // on long videos.
            long timeUs = (long) duration * progress / 10000 * 1000;
            Bitmap frame = retriever.getFrameAtTime(timeUs);
            // When there is no frame at that time, any earlier cover file is left untouched.
            if (frame != null) {
                FileOutputStream out = new FileOutputStream(coverFile);
                frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showCover() {
        // Nothing is shown until a cover file exists.
        if (coverFile.exists()) {
            coverView.setImageBitmap(BitmapFactory.decodeFile(coverFile.getAbsolutePath()));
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
     * Grid of category names from subtypes; the entry equal to subtype is shown selected.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SaveVideoActivity.this).inflate(R.layout.item_subtype, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(new SaveVideoCategoryClickListener(holder, SaveVideoActivity.this));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.category = subtypes[position];
            holder.categoryView.setText(holder.category);
            // equals is called on the list entry, so a null subtype simply selects no row.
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
