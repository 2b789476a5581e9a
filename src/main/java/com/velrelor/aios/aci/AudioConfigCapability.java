/*
 * Declares the audio-settings side of a device's configuration capability. It has enums for tone
 * control, speaker outputs, impedance, sound modes, output modes, adjustable controls and feature
 * bits, plus getters and setters for each setting. Every setter returns an int rather than void,
 * and changes are pushed to the AudioConfigObserver passed to setAudioConfigObserver. Limits are
 * not fixed constants here: maximums, step counts and the balance range come from their own getter
 * methods alongside each current value.
 */
package com.velrelor.aios.aci;

public interface AudioConfigCapability extends ConfigCapability
{

  enum ToneControlOption
  {
    /**
     * Zero is reserved for UNKNOWN here, as in most enums below, so real options start at 1.
     */
    TONE_CONTROL_OPTION_UNKNOWN(0x0000),
    TONE_CONTROL_OPTION_OFF(0x0001),
    TONE_CONTROL_OPTION_TONE(0x0002),
    TONE_CONTROL_OPTION_TILT(0x0003),
    /**
     * MAX_NUM is 4, which equals the count of the four entries above it, 0 through 3.
     */
    TONE_CONTROL_OPTION_MAX_NUM(0x0004);

    private int value;

    ToneControlOption(int value)
    {
      this.value = value;
    }

    /**
     * Returns the explicit code given to the constructor; in this enum it matches each constant's
     * declaration order.
     */
    public int getValue()
    {
      return value;
    }
  }

  enum SpeakerOption
  {
    SPKR_OPTION_UNKNOWN(0x0000),
    SPKR_OPTION_A(0x0001),
    SPKR_OPTION_B(0x0002),
    SPKR_OPTION_A_B(0x0003),
    SPKR_OPTION_BTL(0x0004),
    SPKR_OPTION_HP(0x0005),
    SPKR_OPTION_OFF(0x0006);

    private int value;

    SpeakerOption(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }
  }


  enum Impedance
  {
    /**
     * Written as 0x0 rather than 0x0000, but this is still the value zero used for UNKNOWN.
     */
    IMPEDANCE_UNKNOWN(0x0),
    IMPEDANCE_4_OHMS(0x0001),
    IMPEDANCE_6_16_OHMS(0x0002);

    private int value;

    Impedance(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }
  }

  enum SoundMode
  {
    SOUND_MODE_UNKNOWN(0x0000),
    SOUND_MODE_AUTO(0x0001),
    SOUND_MODE_PURE(0x0002),
    SOUND_MODE_DIRECT(0x0003),
    SOUND_MODE_STEREO(0x0004),
    SOUND_MODE_DOLBY_SURROUND(0x0005),
    SOUND_MODE_DOLBY_AUDIO_SURROUND(0x0006),
    SOUND_MODE_DOLBY_AUDIO_SURROUND_MOVIE(0x0007),
    SOUND_MODE_DOLBY_PRO_LOGIC_CINEMA(0x0008),
    SOUND_MODE_DOLBY_PRO_LOGIC_MUSIC(0x0009),
    SOUND_MODE_DOLBY_PRO_LOGIC_GAME(0x000A),
    SOUND_MODE_DOLBY_PRO_LOGIC_MOVIE(0x000B),
    SOUND_MODE_DOLBY_ATMOS(0x000C),
    SOUND_MODE_DOLBY_ATMOS_MOVIE(0x000D),
    SOUND_MODE_DTS_NEURAL_X(0x000E),
    SOUND_MODE_DTS_VIRTUAL_X(0x000F),
    SOUND_MODE_DTS_NEO_CINEMA(0x0010),
    SOUND_MODE_DTS_NEO_MUSIC(0x0011),
    SOUND_MODE_DTS_X(0x0012),
    SOUND_MODE_DTS_X_MASTER(0x0013),
    SOUND_MODE_MUSIC_SURROUND(0x0014),
    SOUND_MODE_MOVIE_SURROUND(0x0015),
    SOUND_MODE_MUSIC(0x0016),
    SOUND_MODE_MOVIE(0x0017),
    SOUND_MODE_MULTI_CH_STEREO(0x0018),
    SOUND_MODE_MULTI_PCM(0x0019),
    SOUND_MODE_MULTI_PCM_MOVIE(0x001A),
    SOUND_MODE_ROCK_ARENA(0x001B),
    SOUND_MODE_JAZZ_CLUB(0x001C),
    SOUND_MODE_MONO_MOVIE(0x001D),
    SOUND_MODE_VIDEO_GAME(0x001E),
    SOUND_MODE_MATRIX(0x001F),
    SOUND_MODE_VIRTUAL(0x0020),
    SOUND_MODE_AURO_3D(0x0021),
    SOUND_MODE_AURO_2D_SURROUND(0x0022),
    SOUND_MODE_AURO_3D_CY2023(0x0023),
    SOUND_MODE_AURO_SURROUND_CY2023(0x0024),
    /**
     * 0x25 is 37, which equals the number of modes declared above it, 0x00 through 0x24.
     */
    SOUND_MODE_MAX_NUM(0x0025);

    private int value;

    SoundMode(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }
  }

  enum OutputMode
  {
    OUTPUT_MODE_UNKNOWN(0x0),
    OUTPUT_MODE_STEREO(0x0001),
    OUTPUT_MODE_MONO(0x0002),
    OUTPUT_MODE_LEFT(0x0003),
    OUTPUT_MODE_RIGHT(0x0004);

    private int value;

    OutputMode(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }
  }

  enum ControlType
  {
    /**
     * This enum has no UNKNOWN entry and starts at 0; it selects which control the getDisplayRange
     * and getDisplayValue methods report on.
     */
    CONTROL_TYPE_TREBLE(0x0000),
    CONTROL_TYPE_BASS(0x0001),
    CONTROL_TYPE_TILT(0x0002);

    private int value;

    ControlType(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }
  }

  /**
   * Each value is a distinct power of two, so several can share one int mask; for example,
   * CAP_AUDIO_BALANCE (0x4) OR CAP_AUDIO_SOUND_MODE (0x200) gives 0x204, and ANDing with 0x4 tests
   * balance support.
   */
  enum AudioCapabilities
  {
    CAP_AUDIO_OUTPUT_MODE(0x00000001),
    CAP_AUDIO_TRANSCODE(0x00000002),
    CAP_AUDIO_BALANCE(0x00000004),
    CAP_AUDIO_TREBLE_BASS(0x00000008),
    CAP_AUDIO_VOLUME_LIMIT(0x00000010),
    CAP_AUDIO_SUBWOOFER(0x00000020),
    CAP_AUDIO_SUBWOOFER_LEVEL(0x00000040),
    CAP_AUDIO_HI_PASS_FILTER(0x00000080),
    CAP_AUDIO_LOW_PASS_FILTER(0x00000100),
    CAP_AUDIO_SOUND_MODE(0x00000200),
    CAP_AUDIO_IMPEDENCE(0x00000400),
    CAP_AUDIO_PHASE(0x00000800),
    CAP_AUDIO_SOURCE_DIRECT(0x00001000),
    CAP_AUDIO_BASS_BOOST(0x00002000),
    CAP_AUDIO_SPEAKER_OPTION(0x00004000),
    CAP_AUDIO_TONE_CONTROL(0x00008000),
    CAP_AUDIO_OUTPUT_CONFIG(0x00010000);

    private int value;

    AudioCapabilities(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }
  }


  /**
   * The registered observer receives the onToneControlChanged and onAudioConfigChanged callbacks.
   */
  int setAudioConfigObserver(AudioConfigObserver callback);

  boolean getBassBoost();

  int setBassBoost(boolean bassBoost);

  int enableSubwoofer(boolean enable);

  boolean isSubwooferEnabled();

  int setAmpPower(boolean powerOn);

  int setSubwooferLevel(int level);

  int getSubwooferLevel();

  int getMaxSubwooferLevel();

  int setBalance(int balance);

  int getBalance();

  /**
   * The balance range and the step count are separate queries from the current balance read by
   * getBalance.
   */
  int getBalanceRange();

  int getBalanceSteps();

  int setHiPassFilter(int frequency);

  int getHiPassFilter();

  int setLowPassFilter(int frequency);

  int getLowPassFilter();

  int getTreble();

  int getMaxTreble();

  int getTrebleSteps();

  int getBass();

  int getMaxBass();

  int getBassSteps();

  int setBass(int value);

  int setTreble(int value);

  int getTilt();

  int getMaxTilt();

  int getTiltSteps();

  int setTilt(int value);

  /**
   * ToneControlOption has TONE and TILT entries, matching the separate treble/bass and tilt
   * getters and setters above.
   */
  ToneControlOption getToneControlOption();

  int setToneControlOption(ToneControlOption option);

  int getPhase();

  int setPhase(int phase);


  boolean getSourceDirect();

  int setSourceDirect(boolean enable);


  int setSoundMode(SoundMode mode);

  SoundMode getSoundMode();

  /**
   * Maps a SoundMode to its name; isSoundModeAvailable, further down, reports separately whether a
   * mode is supported.
   */
  String getSoundModeName(SoundMode modeId);

  /**
   * Output configs use a plain int id rather than an enum, and getNumOfOutputConfigs reports how
   * many exist.
   */
  int getNumOfOutputConfigs();

  int setOutputConfig(int config);

  int getOutputConfig();

  String getOutputConfigName(int configId);

  Impedance getImpedance();

  int setImpedance(Impedance impedance);

  SpeakerOption getSpeakerOption();

  int setSpeakerOption(SpeakerOption speakerOption);

  /**
   * The display range and display value are floats, kept apart from the int tone getters, for the
   * control chosen by ControlType.
   */
  float getDisplayRangeMax(ControlType control);

  float getDisplayRangeMin(ControlType control);

  float getDisplayValue(ControlType control);

  OutputMode getOutputMode();

  int setOutputMode(OutputMode mode);

  boolean isAmplifierBridged();

  /**
   * Returns a plain int; the AudioCapabilities bits above are single-bit values suited to such a
   * mask.
   */
  int getSubCapabilities();

  /**
   * Availability is checked per value; there are checks for sound modes and speaker options only.
   */
  boolean isSoundModeAvailable(SoundMode soundMode);

  boolean isSpeakerOptionAvailable(SpeakerOption speakerOption);
}
