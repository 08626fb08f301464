package com.lanvatia.engine;

import com.lanvatia.engine.listener.ResultListener;

/**
 * Result listener attached to the engine; holds its owner but adds no behavior.
 */
final class ListenerStub implements ResultListener
{
   private SpeechEvaluator owner;

   ListenerStub(SpeechEvaluator owner)
   { this.owner = owner; }
}
