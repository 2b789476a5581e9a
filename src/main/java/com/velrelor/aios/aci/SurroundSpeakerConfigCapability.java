package com.velrelor.aios.aci;

/**
 * Levels are in tenths of a dB, so 35 means 3.5 dB; distances are in whatever unit getDistanceUnit
 * reports.
 */
public interface SurroundSpeakerConfigCapability extends ConfigCapability {
  public enum SurroundMode {
    /**
     * SM_UNKNOWN at 0 marks a mode that has not been reported.
     */
    SM_UNKNOWN(0), SM_OFF(1), SM_AMBIENT(2), SM_MULTICHANNEL(3);

    /**
     * Explicit mode code returned by getValue().
     */
    private int value;

    SurroundMode(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  public enum DistUnit {
    /**
     * DU_UNKNOWN at 0 means the unit is not known, so distance values cannot be read as feet or
     * meters until it changes.
     */
    DU_UNKNOWN(0), DU_FEET(1), DU_METER(2);

    /**
     * Explicit unit code returned by getValue().
     */
    private int value;

    DistUnit(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  public enum Speaker {
    /**
     * Speaker codes run from 0 to 5 in declaration order.
     */
    SPKR_FRONT_LEFT(0), SPKR_FRONT_RIGHT(1), SPKR_CENTER(2), SPKR_SUBWOOFER(3), SPKR_REAR_LEFT(
        4), SPKR_REAR_RIGHT(5);

    /**
     * Explicit speaker code returned by getValue().
     */
    private int value;

    Speaker(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  /**
   * Retrieves the current SurroundMode.
   * 
   */
  public SurroundMode getSurroundMode(Speaker spkr);

  /**
   * Returns the currently configured distance unit.
   * 
   */
  public DistUnit getDistanceUnit();

  /**
   * Retrieves the level in tenth's of dB for the speaker/subwoofer.
   * 
   * @param spkr
   *          Speaker value to query the level.
   */
  public int getLevel(Speaker spkr);

  /**
   * Retrieves the maximum level size in tenth's of dB for the speaker/subwoofer
   * that can be set.
   * 
   * @param spkr
   *          Speaker value to query the maximum level.
   */
  public int getMaxLevel(Speaker spkr);

  /**
   * Retrieves the distance size for the speaker/subwoofer.
   * 
   * @param spkr
   *          Speaker value to query the distance.
   */
  public int getDistance(Speaker spkr);

  /**
   * Retrieves the phase value for the speaker/subwoofer.
   * 
   * @param spkr
   *          Speaker value to query the phase.
   */
  public int getPhase(Speaker spkr);

  /**
   * Returns the enable flag setting for the specified speaker.
   * 
   * @param spkr
   *          Speaker value to query the enable flag setting.
   */
  public boolean isSpeakerEnabled(Speaker spkr);

  /**
   * Returns the crossover frequency for the specified speaker.
   * 
   * @param spkr
   *          Speaker value to query the crossover frequency.
   */
  public int getCrossover(Speaker spkr);

  /**
   * Returns the low pass filter value for the specified speaker.
   * 
   * @param spkr
   *          Speaker value to query the higher frequency.
   */
  public int getLowPass(Speaker spkr);

  /**
   * Enables a one-time test tone for the specified speaker.
   * 
   * @param spkr
   *          Speaker value used to generate a one off test tone.
   * @param enabled
   *          Boolean flag to enable one-time test tone.
   */
  public int enableTestTone(Speaker spkr, boolean enabled);

  /**
   * Enables/disables a speaker.
   * 
   * @param spkr
   *          Speaker value to enable or disable.
   * @param enabled
   *          Flag used to enable or disable a speaker.
   */
  public int enableSpeaker(Speaker spkr, boolean enabled);

  /**
   * Sets the level in tenth of dB for the speaker/subwoofer.
   * 
   * @param spkr
   *          Speaker value whose level is to be set.
   * @param level
   *          Level to be set in tenth of dB.
   */
  public int setLevel(Speaker spkr, int level);

  /**
   * Sets the distance size for the speaker/subwoofer.
   * 
   * @param spkr
   *          Speaker value whose distance is to be set.
   * @param distance
   *          Distance to be set.
   */
  public int setDistance(Speaker spkr, int distance);

  /**
   * Sets the distance unit to the speakers.
   * 
   * @param unit
   *          The Distance unit to be set.
   */
  public int setDistanceUnit(DistUnit unit);

  /**
   * Sets the crossover frequency for the specified speaker.
   * 
   * @param spkr
   *          Speaker value whose crossover frequency is to be set.
   * @param freq
   *          The frequency to be set.
   */
  public int setCrossover(Speaker spkr, int freq);

  /**
   * Sets the low pass filter value for the specified speaker.
   * 
   * @param spkr
   *          Speaker value whose higher frequency is to be set.
   * @param freq
   *          The low pass frequency to be set.
   */
  public int setLowPass(Speaker spkr, int freq);

  /**
   * Sets the phase value for the specified speaker.
   * 
   * @param spkr
   *          Speaker value whose phase is to be set.
   * @param state
   *          The phase state to be set.
   */
  public int setPhase(Speaker spkr, int state);

  /**
   * Sets a SurroundSpeakerConfigObserver.
   */
  public int setSurroundSpeakerConfigObserver(SurroundSpeakerConfigObserver observer);

}
