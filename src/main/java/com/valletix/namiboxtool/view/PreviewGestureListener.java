/*
 * Gesture listener that toggles the preview controller's play/pause on a single tap; claiming
 * every down event lets the detector go on to recognise the tap.
 */
package com.valletix.namiboxtool.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PreviewMediaController controller;

	PreviewGestureListener(PreviewMediaController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		controller.togglePlayPause();
		return true;
	}
}
