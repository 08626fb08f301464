/*
 * Holds one lazily created Qiniu UploadManager whose configuration is fixed in the private
 * constructor: 256 KiB chunks, a 1 MiB putThreshhold and a file recorder in the given directory
 * keyed by UploadKeyGenerator. If the recorder cannot be created, the manager is built without
 * one. put hands the file straight to the manager, and the outcome arrives through the completion
 * handler.
 */
package com.valletix.namibox.common.util;

import android.util.Log;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.common.Zone;

import java.io.File;
import java.io.IOException;

public class QiniuUploader {

	com.qiniu.android.storage.Configuration configuration;
	UploadManager uploadManager;
	private volatile boolean cancelled = false;
	private static QiniuUploader instance = null;

	private QiniuUploader(String upLogCacheDir) {
		com.qiniu.android.storage.persistent.FileRecorder recorder = null;
		try {
			recorder = new com.qiniu.android.storage.persistent.FileRecorder(upLogCacheDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		com.qiniu.android.storage.Configuration.Builder builder = new com.qiniu.android.storage.Configuration.Builder()
			    .chunkSize(1024 * 256)
			    .putThreshhold(1024 * 1024)
			    .connectTimeout(10)
			    .responseTimeout(60)
			    .zone(Zone.zone0);
		if (recorder != null) {
			builder.recorder(recorder).recorder(recorder, new UploadKeyGenerator(this));
		}
		configuration = builder.build();
		uploadManager = new UploadManager(configuration);
	}

	public static QiniuUploader getInstance(String appRootDir){
	    // Only the first call's directory is used; later arguments are ignored.
	    if (instance == null){
	        instance = new QiniuUploader(appRootDir);
	    }
	    return instance;
	}
	
	public void put(File file, String key, String token, UpCompletionHandler completionHandler, UploadOptions options){
		uploadManager.put(file, key, token, completionHandler, options);
		Log.e("qiniu", key+"");
	}

}
