/*
 * Routes clicks from the audio control bar to the activity's playback methods, choosing the action
 * by the clicked view's id.
 */
package com.valletix.namibox.common.app;

import android.view.View;

import com.valletix.namibox.common.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AudioControlClickListener implements View.OnClickListener {
    final AbsActivity activity;

    AudioControlClickListener(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The ids are compared in turn. A view with none of the four ids gets only the click
        // trace.
        if (v.getId() == R.id.audio_previous)
            activity.backward();
        else if (v.getId() == R.id.audio_playpause)
            activity.playPause();
        else if (v.getId() == R.id.audio_next)
            activity.fastForward();
        else if (v.getId() == R.id.audio_mode)
            activity.changeMode();
    }
}
