package com.valletix.namibox.common.app;

import java.io.File;

import org.xutils.common.Callback;

class DownloadCallback2 implements Callback.e<File> {

    final WebViewFragment fragment;
    final String url;

    DownloadCallback2(WebViewFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void a() {
        org.xutils.common.a.f.c("[download] waiting...");
    }

    @Override
    public void b() {
        org.xutils.common.a.f.c("[download] started");
    }

    @Override
    public void a(long total, long current, boolean isDownloading) {
        org.xutils.common.a.f.c("[download] " + current + "/" + total);
    }

    @Override
    public void a(File file) {
        org.xutils.common.a.f.c("[download] success");
        fragment.notifyDownloadStatus(url, "downloadfinish");
    }

    @Override
    public void a(Throwable throwable, boolean b) {
        if(fragment.activity != null && !fragment.activity.isFinishing()) {
            fragment.activity.toast("下载资源出错");
        }
        org.xutils.common.a.f.b("[download] error", throwable);
    }

    @Override
    public void a(Callback.CancelledException e) {
        org.xutils.common.a.f.c("[download] canceled");
    }

    @Override
    public void c() {
        org.xutils.common.a.f.c("[download] finished");
    }
}
