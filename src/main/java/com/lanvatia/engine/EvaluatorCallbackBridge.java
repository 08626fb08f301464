/*
 * Routes RecorderWrapper callbacks for a SpeechEvaluator: audio goes into its engine, and the
 * other events go to its listener.
 */
package com.lanvatia.engine;

import com.lanvatia.engine.listener.RecordCallback;

final class EvaluatorCallbackBridge implements RecordCallback
{
   private SpeechEvaluator owner;

   EvaluatorCallbackBridge(SpeechEvaluator owner)
   { this.owner = owner; }

   @Override
   public final void onVolume(float volume)
   { if (this.owner.listener != null) this.owner.listener.onVolume(this.owner, volume); }

   @Override
   public final void onRecordState(int err)
   {
      // Only state 0, which ProgressTicker sends when the duration limit is hit, stops the engine
      // here; SpeechEvaluator.stop and cancel handle the engine themselves.
      if (err == 0) this.owner.engine.stop();
      if (this.owner.listener != null) this.owner.listener.onRecordState(this.owner, err);
   }

   @Override
   public final void onAudioData(byte[] buf, int size)
   { this.owner.engine.feed(buf, size); }

   @Override
   public final void onError(int error)
   { if (this.owner.listener != null) this.owner.listener.onError(this.owner, error); }
}
