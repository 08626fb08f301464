/*
 * Drives one AudioRecorder and one MediaPlayer for a RecordCallback. startRecording starts capture
 * and a 20 ms ProgressTicker on the main-thread handler, and recorded buffers reach the callback
 * through RecorderDataListener. stopRecording removes the ticker and reports a state code giving
 * the reason recording ended: 0 from the duration limit, 1 from stop(), 2 from cancel(). The
 * package-private fields are shared with the ticker and listener classes.
 */
package com.lanvatia.engine;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.lanvatia.engine.listener.RecordCallback;

public final class RecorderWrapper
{
   RecordCallback callback;
   private com.lanvatia.AudioRecorder recorder;
   private MediaPlayer player;
   Handler handler;
   /**
    * In seconds; a value of 0 or less disables the automatic stop.
    */
   float durationLimit;
   /**
    * Wall-clock seconds since the epoch, with fractions, set when recording starts.
    */
   double startTime;
   private String audioPath;
   private com.lanvatia.AudioRecorder.AudioDataListener recorderListener;
   private MediaPlayer.OnCompletionListener completionListener;
   Runnable progressTicker;

   private void stopPlaying(int state)
   {
      if (this.player.isPlaying()) {
         this.player.stop();
         if (this.callback != null) this.callback.onError(state);
      }
   }

   private void removeTicker()
   { this.handler.removeCallbacks(this.progressTicker); }

   /**
    * When the recorder was not recording, nothing is reported and 0 is returned, so repeated stops
    * stay silent.
    */
   public final int stopRecording(int state)
   {
      removeTicker();
      if (this.recorder.isRecording()) {
         int errCode = this.recorder.stopRecording();
         if (this.callback != null) this.callback.onRecordState(state);
         return errCode;
      }
      return 0;
   }

   public final int startRecording(String path, float maxDuration)
   {
      this.audioPath = path;
      removeTicker();
      int ret = this.recorder.startRecording(path);
      if (ret == 0) {
         this.durationLimit = maxDuration;
         this.startTime = (System.currentTimeMillis() / 1000.0D);
         // The ticker is removed again just before posting, so only a single ticker chain runs.
         removeTicker();
         this.handler.postDelayed(this.progressTicker, 20L);
      }
      return ret;
   }

   public final void cancel()
   {
      removeTicker();
      if (this.recorder.isRecording()) stopRecording(2);
      stopPlaying(2);
   }

   public final boolean isInitialized()
   { return this.recorder.isInitialized(); }

   public final boolean isRecording()
   { return this.recorder.isRecording(); }

   public final void setCallback(RecordCallback callback)
   { this.callback = callback; }

   public final int stop()
   { return stopRecording(1); }

   public final void release()
   {
      removeTicker();
      this.player.release();
      this.recorder.release();
   }

   public RecorderWrapper()
   {
      this.recorderListener = new RecorderDataListener(this);
      this.completionListener = new PlaybackCompletionListener(this);
      this.progressTicker = new ProgressTicker(this);
      this.recorder = new com.lanvatia.AudioRecorder();
      this.recorder.setDataListener(this.recorderListener);
      this.player = new MediaPlayer();
      this.handler = new Handler(Looper.getMainLooper());
   }
}
