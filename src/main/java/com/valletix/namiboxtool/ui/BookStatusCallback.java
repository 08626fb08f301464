/*
 * Retrofit callback that decides what RecordActivity does after asking the server whether a work
 * already exists for the current book. It shows an error, opens the my-work dialog with a tab
 * code, or goes on to load resources. It also updates a per-user, per-book flag in preferences.
 * Both success and failure do nothing once the activity is finishing.
 */
package com.valletix.namiboxtool.ui;

import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.model.WorkExistsResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class BookStatusCallback implements Callback<WorkExistsResult> {

    final RecordActivity activity;

    BookStatusCallback(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(WorkExistsResult workExistsResult, Response response) {
        handleBookStatus(workExistsResult, response);
    }

    /**
     * A null body or a nonzero errcode hides progress and shows an error. A nonzero result
     * branches on status. A result of 0 goes straight to resource loading.
     */
    public void handleBookStatus(WorkExistsResult workExistsResult, Response response) {
        if (!activity.isFinishing()) {
            if (workExistsResult == null) {
                activity.hideProgress();
                activity.showErrorDialog(activity.getString(R.string.loading_fail), true);
            } else {
                if (workExistsResult.errcode != 0) {
                    activity.hideProgress();
                    activity.showErrorDialog(workExistsResult.errmsg, true);
                    return;
                }
                if (workExistsResult.result != 0) {
                    activity.hideProgress();
                    String userId = CommonUtils.getUserIdString(activity.getApplicationContext());
                    // The flag is read before it is overwritten with true, so isOntouch holds the
                    // value stored on an earlier call.
                    boolean isOntouch = PreferenceHelper.getRecordBookState(activity.getApplicationContext(), userId, activity.bookId);
                    PreferenceHelper.putRecordBookState(activity.getApplicationContext(), userId, activity.bookId, true);
                    // "doing" opens tab 1 and "pass" opens tab 3. "block" opens tab 2 only if the
                    // stored flag was already true. Otherwise it writes the flag back to false and
                    // loads resources. Any other status just leaves progress hidden. The flag then
                    // stays true.
                    switch (workExistsResult.status) {
                        case "doing":
                            activity.showMyWorkDialog(1);
                            break;
                        case "pass":
                            activity.showMyWorkDialog(3);
                            break;
                        case "block":
                            if (isOntouch) {
                                activity.showMyWorkDialog(2);
                            } else {
                                PreferenceHelper.putRecordBookState(activity.getApplicationContext(), userId, activity.bookId, false);
                                activity.updateProgress(activity.getString(R.string.res_loading));
                                activity.initRes();
                            }
                            break;
                    }
                } else {
                    // Progress stays on screen and only its text changes while resources load.
                    activity.updateProgress(activity.getString(R.string.res_loading));
                    activity.initRes();
                }
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // A network or HTTP failure is handled the same way as a null body.
        if (!activity.isFinishing()) {
            activity.hideProgress();
            activity.showErrorDialog(activity.getString(R.string.loading_fail), true);
        }
    }

}
