package com.velrelor.aios.aci;

/**
 * Carries only which speaker changed; the new settings must be read back through
 * SurroundSpeakerConfigCapability.
 */
public interface SurroundSpeakerConfigObserver {

  /**
   * Called to notify when speaker configuration is changed.
   * 
   * @param whichSpkr The speaker whose configuration was changed.
   */
  public void onSpeakerChanged(SurroundSpeakerConfigCapability.Speaker whichSpkr);

}
