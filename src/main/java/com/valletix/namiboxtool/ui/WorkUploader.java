/*
 * Sends a work's files over SFTP and then registers the work with the server. The SFTP host is
 * taken from the app's base URL, and the login uses the user id with the session cookie value as
 * the password. The files go into a folder named by the book id, and then the API client posts the
 * work's fields with the total byte count. The connection is always closed before the API call. A
 * failed connect or put throws out of upload, so the work is not registered. confirmCommit checks
 * the cached profile for an alias before it offers the commit dialog.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.jcraft.jsch.ChannelSftp;
import com.google.gson.Gson;
import com.jcraft.jsch.SftpException;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.AppUrls;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.api.ApiClient;
import com.valletix.namiboxtool.model.PersonalInfo;
import com.valletix.namiboxtool.model.SimpleResult;
import com.valletix.namiboxtool.util.AppHelper;
import com.valletix.namiboxtool.util.SftpClient;

import java.io.File;

import retrofit.mime.TypedString;

/**
 * Puts the files of a work into a folder named after the work on the upload host over SFTP, then
 * registers the work with upload_works_by_sftp.
 */
class WorkUploader {
    static final int SFTP_PORT = 22;
    static final int SFTP_TIMEOUT = 30000;

    static SimpleResult upload(Context context, File[] files, String bookId, String contentType,
                               String title, String introduce, String subtype) throws Exception {
        SftpClient client = new SftpClient();
        // Adds up the length of each file after its put, so two files of 1000 and 2500 bytes are
        // reported as "3500".
        long size = 0;
        try {
            ChannelSftp sftp = client.connect(Uri.parse(AppUrls.baseUrl).getHost(), SFTP_PORT,
                    CommonUtils.getUserIdString(context), AppHelper.getSessionCookieValue(context), SFTP_TIMEOUT);
            try {
                sftp.mkdir(bookId);
            } catch (SftpException e) {
                // the folder is already there from an earlier attempt
            }
            for (File file : files) {
                sftp.put(file.getAbsolutePath(), bookId + "/" + file.getName());
                size += file.length();
            }
        } finally {
            // Runs on success and on any exception, so the session is closed before the API
            // request is made or the error reaches the caller.
            client.disconnect();
        }
        // Each field goes through text, so a null title, introduction or subtype is sent as an
        // empty part instead of failing.
        return ApiClient.createService(context).uploadWork(text(contentType), text(introduce), text(bookId),
                text(String.valueOf(size)), text(title), text(subtype));
    }

    /**
     * Asks for a name on the profile first when the cached user info has none, otherwise asks to
     * commit the work.
     */
    static void confirmCommit(Context context, DialogInterface.OnClickListener needUserInfo,
                              DialogInterface.OnClickListener commit) {
        // Gson returns null for the empty default, so a user with no cached user_info also gets
        // the profile prompt.
        PersonalInfo info = new Gson().fromJson(PreferenceHelper.getDefaultString(context, "user_info", ""), PersonalInfo.class);
        if (info == null || TextUtils.isEmpty(info.alias)) {
            new AlertDialog.Builder(context).setTitle(R.string.tips).setMessage(R.string.rv_need_user_info)
                    .setPositiveButton(R.string.done, needUserInfo)
                    .setNegativeButton(R.string.cancel, null).create().show();
            return;
        }
        new AlertDialog.Builder(context).setTitle(R.string.commit_work).setMessage(R.string.rv_commit_work_message)
                .setPositiveButton(R.string.done, commit)
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    static TypedString text(String value) {
        // Maps null to an empty string because the form part needs a non-null value.
        return new TypedString(value == null ? "" : value);
    }
}
