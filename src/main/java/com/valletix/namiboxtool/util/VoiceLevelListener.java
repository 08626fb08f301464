/*
 * Callback that receives each current voice level as a double.
 */
package com.valletix.namiboxtool.util;

public interface VoiceLevelListener {
  void onCurrentVoice(double voiceLevel);
}
