/*
 * Handles the reply to submitting a video work, and every path hides the progress dialog. errcode
 * 0 shows a success toast, deletes the video directory and opens the work list on TAB_CHECKING.
 * errcode 1001 leads to login and closes the screen. Any other result, including null, and any
 * network failure show a fixed apology dialog.
 */
package com.valletix.namiboxtool.ui;

import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.model.SimpleResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SaveVideoCommitCallback implements Callback<SimpleResult> {
  final SaveVideoActivity activity;

  SaveVideoCommitCallback(SaveVideoActivity activity) {
      this.activity = activity;
  }

  @Override
  public void success(SimpleResult result, Response response) {
      this.onCommitResult(result, response);
  }

  public void onCommitResult(SimpleResult result, Response response) {
      if(result != null && result.errcode == 0) {
          this.activity.hideProgressDialog();
          this.activity.toast(this.activity.getString(R.string.commit_success));
          // Local video files are deleted only on success, so every failed commit leaves them in
          // place.
          CacheFiles.deleteFile(this.activity.videoDir);
          this.activity.openMyWorkAndFinish(MyWorkActivity.TAB_CHECKING);
      } else if(result != null && result.errcode == 1001) {
          // not logged in: ask the user to log in again
          this.activity.setUploadEnable(false);
          this.activity.hideProgressDialog();
          this.activity.login();
          this.activity.finish();
      } else {
          this.activity.hideProgressDialog();
          this.activity.showDialog("很抱歉", "作品提交失败,请重试");
          this.activity.setUploadEnable(false);
      }

  }

  @Override
  public void failure(RetrofitError error) {
      this.activity.setUploadEnable(false);
      this.activity.hideProgressDialog();
      this.activity.showDialog("很抱歉", "作品提交失败,请重试");
  }
}
