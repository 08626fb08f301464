/*
 * Commits a recording in the background. First the drafts are moved into the work folder and half
 * progress is reported. Then every file found in that folder goes to WorkUploader.upload along
 * with the book name and the description. On the main thread the progress dialog is closed, and
 * the activity either finishes with RESULT_OK or shows an error toast.
 */
package com.valletix.namiboxtool.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.model.SimpleResult;

import java.io.File;

import util.PathUtils;

/**
 * Moves the draft files into the work folder, puts them on the upload host and registers the work with its
 * description.
 */
class CommitUploadTask extends AsyncTask<Void, Integer, SimpleResult> {
    final CommitActivity activity;
    private final String introduce;

    CommitUploadTask(CommitActivity activity) {
        this.activity = activity;
        // The description is read when the task is built, so edits made after the task starts
        // don't change what is sent.
        this.introduce = activity.contentEdit.getText().toString();
    }

    @Override
    protected SimpleResult doInBackground(Void... params) {
        activity.moveFilesToBook();
        publishProgress(50);
        File[] files = new File(PathUtils.getWorkPath(activity, activity.userId, activity.bookId)).listFiles();
        String title = activity.getIntent().getStringExtra("bookName");
        try {
            // listFiles gives null for a missing or unreadable folder; that is turned into an
            // empty array here.
            return WorkUploader.upload(activity.getApplicationContext(), files == null ? new File[0] : files,
                    activity.bookId, "", title, introduce, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        activity.uploadProgress.setProgress(values[0]);
        activity.progressText.setText(values[0] + "%");
    }

    @Override
    protected void onPostExecute(SimpleResult result) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (result != null && result.errcode == 0) {
            activity.setResult(CommitActivity.RESULT_OK);
            activity.finish();
        } else {
            // A null result means the upload threw; otherwise the server's own message is shown.
            String msg = result == null ? activity.getString(R.string.load_failure) : result.errmsg;
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
