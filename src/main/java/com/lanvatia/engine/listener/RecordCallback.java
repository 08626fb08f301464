/*
 * Callbacks for one recording: volume, state changes, raw audio chunks with their byte count, and
 * error codes.
 */
package com.lanvatia.engine.listener;

public interface RecordCallback
{
   void onVolume(float volume);

   void onRecordState(int state);

   void onAudioData(byte[] buf, int size);

   void onError(int error);
}
