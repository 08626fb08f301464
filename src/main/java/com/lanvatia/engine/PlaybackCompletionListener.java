/*
 * Reports the end of MediaPlayer playback to the RecorderWrapper's callback as onError(0), the
 * same channel stopPlaying uses.
 */
package com.lanvatia.engine;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
   private RecorderWrapper owner;

   PlaybackCompletionListener(RecorderWrapper owner)
   { this.owner = owner; }

   @Override
   public final void onCompletion(MediaPlayer player)
   { if (this.owner.callback != null) this.owner.callback.onError(0); }
}
