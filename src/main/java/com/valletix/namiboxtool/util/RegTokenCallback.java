/*
 * Retrofit callback for the push registration-token request; both outcomes only write a debug log,
 * and success passes its result to handleRegResult.
 */
package com.valletix.namiboxtool.util;

import com.valletix.namibox.common.util.LogUtils;
import com.valletix.namiboxtool.model.SimpleResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

	final class RegTokenCallback implements Callback<SimpleResult>{
		@Override
		public void success(SimpleResult simpleResult, Response response) {
			handleRegResult(simpleResult, response);
		}

		public void handleRegResult(SimpleResult simpleResult, Response response){
			// A null result is logged as empty rather than dereferenced.
			if (simpleResult != null) {
				LogUtils.logDebug("Util", "regtoken result: " + simpleResult.errmsg);
			} else {
				LogUtils.logDebug("Util", "regtoken result empty");
			}
		}
		@Override
		public void failure(RetrofitError retrofitError) {
			LogUtils.logDebug("Util", "regtoken result: " + retrofitError);
		}
	}
