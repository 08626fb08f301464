package com.lanvatia.engine;

import com.lanvatia.engine.listener.ResultListener;

/**
 * Result listener attached to the engine; hands the engine's result to the public listener.
 */
final class EngineResultForwarder implements ResultListener
{
   private SpeechEvaluator owner;

   EngineResultForwarder(SpeechEvaluator owner)
   { this.owner = owner; }

   @Override
   public final void onResult(String result)
   { if (this.owner.listener != null) this.owner.listener.onResult(this.owner, result); }
}
