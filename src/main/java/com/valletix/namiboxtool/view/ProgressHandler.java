/*
 * Progress ticker for the preview controller: each message 2 reports progress and reschedules
 * itself while playback runs, otherwise it pauses the controller at its start.
 */
package com.valletix.namiboxtool.view;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final PreviewMediaController controller;

	ProgressHandler(PreviewMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			int pos = controller.reportProgress();
			if (pos < controller.endPosition && controller.player.isPlaying()) {
				if (controller.player.isPlaying()) {
					msg = obtainMessage(2);
					// Delay lands the next tick on the next multiple of 100: a position of 1234
					// gives 66, so the next report comes near 1300.
					sendMessageDelayed(msg, 100 - (pos % 100));
				}
			} else {
				controller.pauseAtStart();
			}
			break;
		}
	}
}
