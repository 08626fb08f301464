/*
 * Forwards each click on the preview view to the controller's play/pause toggle, after passing the
 * view to the click event tracer.
 */
package com.valletix.namiboxtool.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class PreviewClickListener implements View.OnClickListener {
	final PreviewMediaController controller;

	PreviewClickListener(PreviewMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		controller.togglePlayPause();
	}
}
