/*
 * Passes each recorded buffer to the RecorderWrapper's callback, dropping buffers that arrive once
 * the recorder no longer reports recording or while no callback is set.
 */
package com.lanvatia.engine;

final class RecorderDataListener implements com.lanvatia.AudioRecorder.AudioDataListener
{
   private RecorderWrapper owner;

   RecorderDataListener(RecorderWrapper owner)
   { this.owner = owner; }

   @Override
   public final void onRecordData(com.lanvatia.AudioRecorder source, byte[] buf, int size)
   {
      if ((source.isRecording()) && (this.owner.callback != null))
         this.owner.callback.onAudioData(buf, size);
   }
}
