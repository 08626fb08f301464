package com.lanvatia.engine;

import com.lanvatia.AIEngine;

/**
 * Native engine listener; hands a session's result to the wrapper's listener on the main thread.
 */
final class EngineCallback implements AIEngine.EngineListener
{
   private EngineWrapper engine;

   EngineCallback(EngineWrapper engine)
   { this.engine = engine; }

   @Override
   public final void onResult(String sessionId, final String json)
   {
      this.engine.mainHandler.post(new Runnable() {
         @Override
         public void run()
         { if (EngineCallback.this.engine.listener != null) EngineCallback.this.engine.listener.onResult(json); }
      });
   }
}
