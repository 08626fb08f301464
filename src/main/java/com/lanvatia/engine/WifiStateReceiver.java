/*
 * Keeps SpeechEvaluator's engine following Wi-Fi on/off changes; because the intent is never read,
 * the evaluator can call it directly with null.
 */
package com.lanvatia.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver
{
   private SpeechEvaluator owner;

   WifiStateReceiver(SpeechEvaluator owner)
   { this.owner = owner; }

   // Passes the current Wi-Fi state ("1" on, "0" off) to the engine.
   @Override
   public final void onReceive(Context context, Intent intent)
   {
      WifiManager mgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
      // The state is sent through queryOption, and the string it returns is discarded.
      if (mgr.isWifiEnabled()) this.owner.engine.queryOption("1");
      else this.owner.engine.queryOption("0");
   }
}
