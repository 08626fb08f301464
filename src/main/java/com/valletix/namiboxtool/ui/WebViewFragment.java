/*
 * Web view fragment that answers JavaScript bridge messages by opening native screens: books go to
 * a reader or RecordActivity, recording requests go to an audio recorder, a video page or
 * RecordActivity, and the work request opens the checking tab. It re-registers the push token when
 * the user changes and sets web cookies for the base URL once the view exists. For free audio and
 * free video it first writes a BookConfig as UTF-8 JSON into a per-book directory, keyed by user
 * id and book id, before opening the screen.
 */
package com.valletix.namiboxtool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.valletix.namibox.common.app.ReadBookActivity;
import com.valletix.namibox.common.bridge.JsMessage;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.LogUtils;
import com.valletix.namiboxtool.model.BookConfig;
import com.valletix.namiboxtool.util.AppHelper;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.File;
import java.io.IOException;

public class WebViewFragment extends com.valletix.namibox.common.app.WebViewFragment {
    /**
     * Key of the last free video opened; only the freevideo branch sets it, while the freeaudio
     * branch uses a local of the same name.
     */
    private String bookKey;

    @Override
    protected void onUserChanged() {
        AppHelper.registerPushToken(activity);
    }

    @Override
    protected void openBook(JsMessage message) {
        // A null or empty transcribe opens the reader with json_url; "1" opens RecordActivity with
        // url and bookId; any other value also opens the reader.
        if (TextUtils.isEmpty(message.transcribe)) {
            Intent intent = new Intent(activity, ReadBookActivity.class);
            intent.putExtra("json_url", message.url);
            startActivity(intent);
        } else if (message.transcribe.equals("1")) {
            Intent intent = new Intent(activity, RecordActivity.class);
            intent.putExtra("url", message.url);
            intent.putExtra("bookId", message.bookid);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ReadBookActivity.class);
            intent.putExtra("json_url", message.url);
            startActivity(intent);
        }
    }

    @Override
    protected void openRecord(JsMessage message) {
        Log.e("cmd", message.content_type);
        if (message.content_type.equals("freeaudio")) {
            // The key joins the user id string and book id with an underscore, for example "42"
            // and "7" give "42_7"; it names both the directory and the config file.
            String bookKey = CommonUtils.getUserIdString(activity) + "_" + message.bookid;
            Intent intent = new Intent(activity, AudioRecorderActivity.class);
            // The recorder gets the key under the extra name "booId", so that exact name must be
            // read on the other side.
            intent.putExtra("booId", bookKey);

            File mp3Dir = AppHelper.getNoMediaDir(activity, bookKey);
            File configFile = new File(mp3Dir, bookKey+".config");
            BookConfig bookConfig = new BookConfig();
            bookConfig.bookid = bookKey;
            bookConfig.icon = message.icon;
            bookConfig.subtype = message.subtype;
            bookConfig.bookname = message.work_name;
            bookConfig.subtitle = message.introduce;
            Gson gson = new Gson();
            String json = (gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, bookConfig) : gson.toJson(bookConfig));
            // A failed write is only logged; the recorder is still started.
            try {
                CacheFiles.writeString(json, configFile, "UTF-8");
            } catch (IOException e) {
                LogUtils.logError("WebViewFragment", "写入config出错");
                e.printStackTrace();
            }

            startActivity(intent);
        } else if (message.content_type.equals("freevideo")) {
            // Built like the audio key, but this config gets no icon.
            bookKey = CommonUtils.getUserIdString(activity) + "_" + message.bookid;
            File mp3Dir = AppHelper.getNoMediaDir(activity, bookKey);
            File configFile = new File(mp3Dir, bookKey + ".config");
            BookConfig bookConfig = new BookConfig();
            bookConfig.bookid = bookKey;
            bookConfig.subtype = message.subtype;
            bookConfig.bookname = message.work_name;
            bookConfig.subtitle = message.introduce;
            Gson gson = new Gson();
            String json = (gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, bookConfig) : gson.toJson(bookConfig));
            try {
                CacheFiles.writeString(json, configFile, "UTF-8");
            } catch (IOException e) {
                LogUtils.logError("WebViewFragment", "写入config出错");
                e.printStackTrace();
            }
            // Only the key is passed to the video page.
            LinkPageVideoActivity.open(activity, bookKey);

        } else {
            // Every other content type opens RecordActivity with the picture url, view url, book
            // id and introduction, and need_check false.
            Intent intent = new Intent(activity, RecordActivity.class);
            intent.putExtra("url", message.pic_url);
            intent.putExtra("user_url", message.viewurl);
            intent.putExtra("bookId", message.bookid);
            intent.putExtra("introduce", message.introduce);
            intent.putExtra("need_check", false);
            startActivity(intent);
        }
    }

    @Override
    protected void openMyWork(JsMessage message) {
        Intent intent = new Intent(getActivity(), MyWorkActivity.class);
        // Opens the checking tab and finishes the host activity, so back does not return to this
        // page.
        intent.putExtra(MyWorkActivity.ARG_TAB, MyWorkActivity.TAB_CHECKING);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cookies go to the activity's base URL after super.onViewCreated has run.
        AppHelper.setWebCookies(activity, activity.getBaseUrl());
    }
}
