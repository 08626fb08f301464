/*
 * Single callback for a result string; EngineResultForwarder implements it to reach the public
 * listener.
 */
package com.lanvatia.engine.listener;

public interface ResultListener
{
   void onResult(String result);
}
