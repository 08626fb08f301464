/*
 * Web view screen that, when launched with the show_tips extra set to true, shows a recording tips
 * dialog on creation unless the show_record_tips preference is false; the neutral button is wired
 * to RecordTipsDialogListener.
 */
package com.valletix.namiboxtool.ui;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.valletix.namibox.common.app.BaseWebViewActivity;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namiboxtool.R;

public class WebViewActivity extends BaseWebViewActivity {

    static final String TAG = "WebViewActivity";
    public static final String ARG_SHOW_TIPS = "show_tips";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(ARG_SHOW_TIPS, false)) {
            showTips();
        }
    }

    /**
     * 显示录制提醒框
     */
    private void showTips() {
        // The preference defaults to true, so the dialog appears until something stores false; the
        // positive button just closes it.
        if (PreferenceHelper.getDefaultBoolean(this, "show_record_tips", true))
            new AlertDialog.Builder(this)
                    .setView(R.layout.layout_record_tips)
                    .setPositiveButton(R.string.done, null)
                    .setNeutralButton(R.string.no_more_tips, new RecordTipsDialogListener(this))
                    .create()
                    .show();
    }
}
