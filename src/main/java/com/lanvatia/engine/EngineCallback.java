package com.lanvatia.engine;

import com.lanvatia.AIEngine;

/**
 * Native engine listener; keeps its wrapper but adds no behavior.
 */
final class EngineCallback implements AIEngine.EngineListener
{
   private EngineWrapper engine;

   EngineCallback(EngineWrapper engine)
   { this.engine = engine; }
}
