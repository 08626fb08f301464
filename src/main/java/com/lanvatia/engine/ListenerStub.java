package com.lanvatia.engine;

import com.lanvatia.engine.listener.ResultListener;

/**
 * Result listener attached to the engine; hands the engine's result to the public listener.
 */
final class ListenerStub implements ResultListener
{
   private SpeechEvaluator owner;

   ListenerStub(SpeechEvaluator owner)
   { this.owner = owner; }

   @Override
   public final void onResult(String result)
   { if (this.owner.listener != null) this.owner.listener.onResult(this.owner, result); }
}
