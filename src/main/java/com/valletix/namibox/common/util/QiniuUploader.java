package com.valletix.namibox.common.util;

import android.util.Log;

import com.qiniu.android.a.n;
import com.qiniu.android.a.q;
import com.qiniu.android.a.t;
import com.qiniu.android.a.w;

import java.io.File;
import java.io.IOException;

public class QiniuUploader {

	com.qiniu.android.a.a_2 uploadManager;
	q fileUploader;
	private volatile boolean cancelled = false;
	private static QiniuUploader instance = null;

	/**
	 * If the recorder cannot be created, uploads still work but without resumable progress
	 * records.
	 */
	private QiniuUploader(String upLogCacheDir) {
		com.qiniu.android.a.a.a_2 recorder = null;
		try {
			recorder = new com.qiniu.android.a.a.a_2(upLogCacheDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Chunk size 256 KB, put threshold 1 MB, connect timeout 10 and response timeout 60.
		com.qiniu.android.a.a_2.a_3 builder = new com.qiniu.android.a.a_2.a_3()
			    .a(1024 * 256)
			    .b(1024 * 1024)
			    .c(10)
			    .d(60)
			    .a(w.a);
		if (recorder != null) {
			builder.a(recorder).a(recorder, new UploadKeyGenerator(this));
		}
		uploadManager = builder.a();
		fileUploader = new q(uploadManager);
	}

	/**
	 * Lazy singleton without synchronization; the directory from the first call wins and later
	 * arguments are ignored.
	 */
	public static QiniuUploader getInstance(String appRootDir){
	    if (instance == null){
	        instance = new QiniuUploader(appRootDir);
	    }
	    return instance;
	}
	
	public void upload(File file, String token, String key, n completionHandler, t progressHandler){
		fileUploader.a(file, token, key, completionHandler, progressHandler);
		Log.e("qiniu", key+"");
	}

}
