/*
 * Callbacks through which a SpeechEvaluator reports volume, record state, error codes and its
 * result string, each passing the evaluator itself.
 */
package com.lanvatia.engine.listener;

import com.lanvatia.engine.SpeechEvaluator;

public interface AiEngineResultListener
{
   void onVolume(SpeechEvaluator evaluator, float volume);

   void onRecordState(SpeechEvaluator evaluator, int state);

   void onError(SpeechEvaluator evaluator, int error);

   void onResult(SpeechEvaluator evaluator, String result);
}
