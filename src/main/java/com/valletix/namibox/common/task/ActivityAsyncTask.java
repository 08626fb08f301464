package com.valletix.namibox.common.task;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * AsyncTask that holds its activity weakly and hands it to each step, so a task outliving its
 * screen does not keep it alive. The activity given to a step is null once it has been collected.
 */
public abstract class ActivityAsyncTask<Params, Progress, Result, A extends Activity> extends AsyncTask<Params, Progress, Result> {
    private final WeakReference<A> activityRef;

    public ActivityAsyncTask(A activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void onPreExecute() {
        onPreExecute(activityRef.get());
    }

    @Override
    protected Result doInBackground(Params... params) {
        return doInBackground(activityRef.get(), params);
    }

    @Override
    protected void onPostExecute(Result result) {
        onPostExecute(activityRef.get(), result);
    }

    protected void onPreExecute(A activity) {
    }

    protected abstract Result doInBackground(A activity, Params... params);

    protected void onPostExecute(A activity, Result result) {
    }
}
