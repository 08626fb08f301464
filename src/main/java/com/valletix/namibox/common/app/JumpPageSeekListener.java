/*
 * Updates a label with the page the jump seek bar points at, compared with the book's total page
 * count, while the user drags.
 */
package com.valletix.namibox.common.app;

import android.widget.SeekBar;
import android.widget.TextView;

import com.valletix.namibox.common.R;

class JumpPageSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ReadBookActivity activity;
    final TextView pageText;

    JumpPageSeekListener(ReadBookActivity activity, TextView pageText) {
        this.activity = activity;
        this.pageText = pageText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Adds one because progress is zero-based. For a 12-page book, progress 0 formats the
        // string resource with 1 and 12, and progress 11 formats it with 12 and 12.
        String text = activity.getString(R.string.jump_page_number_text,
                progress + 1, activity.huiben.bookpage.size());
        pageText.setText(text);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
