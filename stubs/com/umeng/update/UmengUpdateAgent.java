// Stand-in for the Umeng update SDK (not served by any registry): asks the stand-in server for the latest published version and offers it when newer than the installed one.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class UmengUpdateAgent {
    static final String LATEST_URL = "http://oms.studio.example/api/app/latest_version";

    private static UmengUpdateListener sUpdateListener;

    /**
     * The flag is ignored, so this stub never shows a dialog of its own; the Umeng SDK pops one up
     * by default when it finds an update.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    /**
     * Ignored here: only the full-package address from the server is ever offered.
     */
    public static void setDeltaUpdate(boolean deltaUpdate) {
    }

    public static void forceUpdate(final Context context) {
        final UmengUpdateListener listener = sUpdateListener;
        // With no listener set, nothing is checked at all.
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = UpdateStatus.Timeout;
                UpdateResponse response = null;
                try {
                    JSONObject latest = new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(LATEST_URL).build())
                            .execute().body().string());
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    status = latest.getInt("version_code") > installed ? UpdateStatus.Yes : UpdateStatus.No;
                    if (status == UpdateStatus.Yes) {
                        response = new UpdateResponse();
                        response.versionName = latest.getString("version_name");
                        response.notes = latest.optString("notes");
                        response.address = latest.getString("address");
                    }
                } catch (Exception e) {
                    // no answer: reported as a timeout
                }
                final int result = status;
                final UpdateResponse info = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUpdateReturned(result, info);
                    }
                });
            }
        }).start();
    }

    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle(response.versionName)
                .setMessage(response.notes)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.address)));
                    }
                })
                .show();
    }
}
