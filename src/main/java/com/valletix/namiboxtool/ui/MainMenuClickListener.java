/*
 * Click listener for main menu cells that routes by the holder's position. Positions 4, 6 and 3
 * have their own actions, and every other position opens the item named by that index in
 * MainFragment's titles and enabledFlags arrays.
 */
package com.valletix.namiboxtool.ui;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MainMenuClickListener implements View.OnClickListener {

	final MainFragment.ItemViewHolder menuEntry;
	final MainFragment fragment;

	MainMenuClickListener(MainFragment.ItemViewHolder menuEntry, MainFragment fragment) {
		this.menuEntry = menuEntry;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The tracing hook is called before the dispatch, for every position.
		NBSEventTrace.onClickEvent(v);
		if (menuEntry.position == 4) {
			// Position 4 opens the video link page with an empty string argument.
			LinkPageVideoActivity.open(fragment.getActivity(), "");
		} else if (menuEntry.position == 6) {
			fragment.refreshVideo();
		} else if (menuEntry.position == 3) {
			Intent intent = new Intent(fragment.getActivity(), LinkPageAudioActivity.class);
			fragment.getActivity().startActivity(intent);
		} else {
			// The position must be a valid index into both titles and enabledFlags.
			fragment.launchItem(MainFragment.titles[menuEntry.position], MainFragment.enabledFlags[menuEntry.position]);
		}
	}
}
