/*
 * Re-posts itself on RecorderWrapper's handler while recording runs.
 */
package com.lanvatia.engine;

final class ProgressTicker implements Runnable
{
   private RecorderWrapper owner;

   ProgressTicker(RecorderWrapper owner)
   { this.owner = owner; }

   // Reports elapsed seconds every 20 ms and stops once the limit is reached.
   @Override
   public final void run()
   {
      float duration = (float)(System.currentTimeMillis() / 1000.0D - this.owner.startTime);
      if (this.owner.callback != null) this.owner.callback.onVolume(duration);
      // Example: a start of 100.0 s and a time now of 103.5 s give 3.5. A 3.0 limit then stops
      // recording with state 0, while a limit of 0 or less never stops it here.
      if ((this.owner.durationLimit > 0.0F) && (duration >= this.owner.durationLimit)) this.owner.stopRecording(0);
      else this.owner.handler.postDelayed(this.owner.progressTicker, 20L);
   }
}
