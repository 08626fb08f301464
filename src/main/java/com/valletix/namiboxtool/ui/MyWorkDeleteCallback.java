/*
 * Retrofit callback for deleting a work on the server. A confirmed delete removes the local copy
 * identified by the bookId captured at construction. Any failure shows an error dialog.
 */
package com.valletix.namiboxtool.ui;

import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.model.DeleteResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MyWorkDeleteCallback implements Callback<DeleteResult> {

	final String bookId;
	final MyWorkActivity activity;

	/**
	 * bookId is fixed here, so the deletion on success always targets the work chosen when the
	 * request started.
	 */
	MyWorkDeleteCallback(MyWorkActivity activity, String bookId) {
		this.bookId = bookId;
		this.activity = activity;
	}

	@Override
	public void success(DeleteResult deleteResult, Response response) {
		handleDeleteResult(deleteResult, response);
	}

	public void handleDeleteResult(DeleteResult deleteResult, Response r) {
		// Skips all UI work once the activity is finishing, so no dialog is shown on a closing
		// screen.
		if (activity.isFinishing())
			return;
		activity.hideProgress();
		// A null body and a nonzero errcode are treated alike. Local data is removed only when
		// errcode is 0.
		if (deleteResult == null || deleteResult.errcode != 0) {
			// The false argument is passed as is to showErrorDialog; every failure here uses the
			// same message.
			activity.showErrorDialog(activity.getString(R.string.work_delete_fail), false);
		} else {
			activity.deleteLocalWork(bookId);
		}
	}

	@Override
	public void failure(RetrofitError error) {
		if (activity.isFinishing())
			return;
		activity.hideProgress();
		activity.showErrorDialog(activity.getString(R.string.work_delete_fail), false);
	}
}
