/*
 * Builds the recorder's progress key from the upload key and the file path.
 */
package com.valletix.namibox.common.util;

import com.qiniu.android.storage.KeyGenerator;

import java.io.File;

class UploadKeyGenerator implements KeyGenerator {

	final QiniuUploader owner;

	UploadKeyGenerator(QiniuUploader owner) {
		this.owner = owner;
	}

	@Override
	public String gen(String key, File file) {
		StringBuffer keyStr = new StringBuffer(file.getAbsolutePath());
		keyStr.reverse();
		// Example: key a and path /x/y give a_._y/x/.
		return key + "_._" + keyStr;
	}
}
