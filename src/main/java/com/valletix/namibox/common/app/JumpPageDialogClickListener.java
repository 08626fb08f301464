/*
 * When the jump dialog is confirmed, it turns the chosen seek bar position into a page jump.
 */
package com.valletix.namibox.common.app;

import android.content.DialogInterface;
import android.widget.SeekBar;

class JumpPageDialogClickListener implements DialogInterface.OnClickListener {
    final ReadBookActivity activity;
    final SeekBar seekBar;

    JumpPageDialogClickListener(ReadBookActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Progress is the zero-based page index, the same value JumpPageSeekListener shows plus
        // one.
        activity.jumpPage(seekBar.getProgress());
    }


}
