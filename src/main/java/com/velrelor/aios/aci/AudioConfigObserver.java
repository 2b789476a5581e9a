/*
 * Callbacks for a tone-control change and for other audio configuration changes, both reported as
 * int codes.
 */
package com.velrelor.aios.aci;

public interface AudioConfigObserver
{
  void onToneControlChanged(AudioConfigCapability.ToneControlOption toneControlOption, int value);

  void onAudioConfigChanged(int type, int change);
}
