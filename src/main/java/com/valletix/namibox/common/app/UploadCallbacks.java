/*
 * Holds upload callback helpers; ResultCallback reduces xUtils' four CommonCallback events to two
 * abstract methods, passing only the exception message as the error text and doing nothing on
 * finish.
 */
package com.valletix.namibox.common.app;

import org.xutils.common.Callback;

public class UploadCallbacks {

    /**
     * Upload callback reduced to success and error; a cancelled request counts as an error.
     */
    public static abstract class ResultCallback implements Callback.CommonCallback<String> {
        public abstract void success(String result);

        public abstract void error(String error);

        @Override
        public void onSuccess(String result) {
            success(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            error(ex.getMessage());
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            error(cex.getMessage());
        }

        @Override
        public void onFinished() {
        }
    }
}
