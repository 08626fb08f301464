/*
 * A Handler for ProgressAlertDialog that redraws the number label and the bold percent label from
 * the progress bar's current state whenever it receives a message.
 */
package com.valletix.namibox.common.app;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

class ProgressUpdateHandler extends Handler {
    final ProgressAlertDialog dialog;

    ProgressUpdateHandler(ProgressAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Values are read from the bar rather than from the message, so one merged message shows
        // the latest state.
        int progress = dialog.progressBar.getProgress();
        int max = dialog.progressBar.getMax();
        if (dialog.progressNumberFormat != null) {
            dialog.progressNumberView.setText(String.format(dialog.progressNumberFormat, progress, max));
        } else {

            dialog.progressNumberView.setText("");
        }
        if (dialog.percentFormat != null) {
            // Doubles keep the fraction, so 50 of 200 gives 0.25 and shows 25%. A max of 0 yields
            // NaN or infinity instead of throwing.
            double percent = (double) progress / (double) max;
            SpannableString percentText = new SpannableString(dialog.percentFormat.format(percent));
            // The whole percent string is made bold.
            percentText.setSpan(new StyleSpan(Typeface.BOLD), 0, percentText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.progressPercentView.setText(percentText);
        } else {

            dialog.progressPercentView.setText("");
        }
    }
}
