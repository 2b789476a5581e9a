package com.velrelor.aios.aci;

/**
 * An object implementing this interface represents a physical AIOS device.
 */
public interface AiosDevice
{

  /**
   * Possible error flags
   */
  enum ErrorFlag
  {
    /**
     * EF_ERROR is 0 and EF_NO_ERROR is 2, so a zero value means an error, not the absence of one.
     */
    EF_ERROR(0x00000000), // error state.
    EF_ERROR_ACK(0x00000001), // waiting ack to clear error state.
    EF_NO_ERROR(0x00000002);  // no error.

    private int value;

    ErrorFlag(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }
  }

  /**
   * ZonePermission, ZoneStatus and GroupStatus have no getter, so their codes are only used inside
   * the enum.
   */
  public enum ZonePermission
  {
    ZP_OK(0x0000),
    ZP_NOT_ALLOWED_AVS(0x0001),
    ZP_NOT_ALLOWED_MRM(0x0002);

    private int value;

    ZonePermission(int value)
    {
      this.value = value;
    }
  }

  public enum ZoneStatus
  {
    /**
     * The zero value means the zone status is not yet known; it is different from ZS_NO_ZONE.
     */
    ZS_NOT_INITED(0x0000),
    ZS_NO_CONNECTION(0x0001),
    ZS_NO_ZONE(0x0002),
    ZS_LEAD(0x0003),
    ZS_SLAVE(0x0004);

    private int value;

    ZoneStatus(int value)
    {
      this.value = value;
    }
  }

  public enum GroupStatus
  {
    GS_NOT_INITED(0x0000),
    GS_NONE(0x0001),
    GS_LEADER(0x0002),
    GS_MEMBER(0x0003);

    private int value;

    GroupStatus(int value)
    {
      this.value = value;
    }
  }


  /**
   * Enum specifying possible types of group.
   */
  public enum GroupType
  {
    /**
     * GT_NONE is 0, so an unset or zeroed value reads as no group.
     */
    GT_NONE(0x0000),          // no group
    GT_STEREO_PAIR(0x0001),   // stereo pair
    GT_SURROUND_GROUP(0x0002),// surround group
    GT_OTHER(0x0003);         // other grouping

    private int value;

    GroupType(int value)
    {
      this.value = value;
    }
  }

  public enum GroupChannel
  {
    /**
     * Channel codes run from 0 to 7 with no gaps; GC_UNKNOWN is 0.
     */
    GC_UNKNOWN(0x0),
    GC_NORMAL(0x1),
    GC_STEREO_LEFT(0x2),
    GC_STEREO_RIGHT(0x3),
    GC_SURROUND_REAR_LEFT(0x4),
    GC_SURROUND_REAR_RIGHT(0x5),
    GC_SURROUND_REAR_STEREO(0x6),
    GC_SUBWOOFER(0x7); //subwoofer

    private int value;

    GroupChannel(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }
  }


  public enum ErrorType
  {
    /**
     * 0xFFFFFFFF is -1 as a Java int, so "no error set" sits outside the range of valid codes,
     * which starts at 0.
     */
    EID_NOT_SET(0xFFFFFFFF),

    /** 0x00000000 */ EID_NOT_CONNECTED(0x00000000),
    /** 0x00000001 */ EID_FAILED_TO_CONNECT(0x00000001),
    /** 0x00000002 */ EID_CONNECTION_LOST(0x00000002),
    /** 0x00000003 */ EID_LIMITED_CONNECTIVITY(0x00000003),
    /** 0x00000004 */ EID_NO_INTERNET(0x00000004),

    /** 0x00000005 */ EID_OUT_OF_SYNC(0x00000005),
    /** 0x00000006 */ EID_TOO_MANY_RETRIES(0x00000006),
    /** 0x00000007 */ EID_COULD_NOT_DOWNLOAD(0x00000007),
    /** 0x00000008 */ EID_UNSUPPORTED_STREAM(0x00000008),
    /** 0x00000009 */ EID_DECODE_ERROR(0x00000009),
    /** 0x0000000A */ EID_ANALOG_INPUT_BUSY(0x0000000a),

    // USB Media Errors
    /** 0x0000000B */ EID_USB_READ_ERROR(0x0000000b),

    // Network Share Media Errors
    /** 0x0000000C */ EID_NETWORK_SHARE_READ_ERROR(0x0000000c),
    /** 0x0000000D */ EID_NETWORK_SHARE_HOST_ERROR(0x0000000d),

    // iPod Media Errors
    /** 0x0000000E */
    EID_IPOD_DL_ERROR(0x0000000e),
    /** 0x0000000F */ EID_IPOD_BUSY(0x0000000f),
    /** 0x00000010 */
    EID_IPOD_DIFF(0x00000010),

    // CD Media Errors
    /** 0x00000011 */ EID_CD_READ_ERROR(0x00000011),
    /** 0x00000012 */ EID_CD_BUSY(0x00000012),
    /** 0x00000013 */
    EID_CD_DIFF(0x00000013),

    // AlteC WS Errors
    /** 0x00000014 */ EID_ALTECWS_NO_CONNECTION(0x00000014),
    /** 0x00000015 */ EID_ALTECWS_AUTH_FAILED(0x00000015),
    /** 0x00000016 */ EID_ALTECWS_INTERNAL_ERR(0x00000016),


    // Rhapsody Errors
    /** 0x00000017 */ EID_RHAPSODY_NO_CONNECTION(0x00000017),
    /** 0x00000018 */ EID_RHAPSODY_BAD_USERNAME(0x00000018),
    /** 0x00000019 */ EID_RHAPSODY_BAD_PASSWORD(0x00000019),
    /** 0x0000001A */ EID_RHAPSODY_BAD_ACCOUNT(0x0000001a),
    /** 0x0000001B */ EID_RHAPSODY_BAD_SESSION(0x0000001b),
    /** 0x0000001C */ EID_RHAPSODY_DL_RETRYING(0x0000001c),
    /** 0x0000001D */ EID_RHAPSODY_DL_FAILED(0x0000001d),
    /** 0x0000001E */ EID_RHAPSODY_SKIP_LIMIT(0x0000001e),
    /** 0x0000001f */ EID_RHAPSODY_NO_INTERNET(0x0000001f),

    // Napster Errors
    /** 0x00000020 */ EID_NAPSTER_NO_CONNECTION(0x00000020),
    /** 0x00000021 */ EID_NAPSTER_BAD_USERNAME(0x00000021),
    /** 0x00000022 */ EID_NAPSTER_BAD_PASSWORD(0x00000022),
    /** 0x00000023 */ EID_NAPSTER_BAD_ACCOUNT(0x00000023),
    /** 0x00000024 */ EID_NAPSTER_BAD_SESSION(0x00000024),
    /** 0x00000025 */ EID_NAPSTER_DL_RETRYING(0x00000025),
    /** 0x00000026 */ EID_NAPSTER_DL_FAILED(0x00000026),
    /** 0x00000027 */ EID_NAPSTER_SKIP_LIMIT(0x00000027),
    /** 0x00000028 */ EID_NAPSTER_NO_INTERNET(0x00000028),

    // Pandora Errors
    /** 0x00000029 */ EID_PANDORA_NO_CONNECTION(0x00000029),
    /** 0x0000002A */ EID_PANDORA_AUTH_FAILED(0x0000002a),
    /** 0x0000002B */ EID_PANDORA_BAD_ACCOUNT(0x0000002b),
    /** 0x0000002C */ EID_PANDORA_BAD_SESSION(0x0000002c),
    /** 0x0000002D */ EID_PANDORA_DL_RETRYING(0x0000002d),
    /** 0x0000002E */ EID_PANDORA_DL_FAILED(0x0000002e),
    /** 0x0000002F */ EID_PANDORA_SKIP_LIMIT(0x0000002f),
    /** 0x00000030 */ EID_PANDORA_NO_ACTIVITY(0x00000030),
    /** 0x00000031 */ EID_PANDORA_NO_INTERNET(0x00000031),

    // Tunein Errors
    /** 0x00000032 */ EID_TUNEIN_NO_CONNECTION(0x00000032),
    /** 0x00000033 */ EID_TUNEIN_DL_RETRYING(0x00000033),
    /** 0x00000034 */ EID_TUNEIN_DL_FAILED(0x00000034),
    /** 0x00000035 */ EID_TUNEIN_NO_INTERNET(0x00000035),

    // Spotify Errors
    /** 0x00000036 */ EID_SPOTIFY_NO_CONNECTION(0x00000036),
    /** 0x00000037 */ EID_SPOTIFY_AUTH_FAILED(0x00000037),
    /** 0x00000038 */ EID_SPOTIFY_BAD_ACCOUNT(0x00000038),
    /** 0x00000039 */ EID_SPOTIFY_BAD_SESSION(0x00000039),
    /** 0x0000003A */ EID_SPOTIFY_DL_FAILED(0x0000003a),
    /** 0x0000003B */ EID_SPOTIFY_NO_INTERNET(0x0000003b),

    // Deezer Errors
    /** 0x0000003C */ EID_DEEZER_NO_CONNECTION(0x0000003c),
    /** 0x0000003D */ EID_DEEZER_AUTH_FAILED(0x0000003d),
    /** 0x0000003E */ EID_DEEZER_BAD_ACCOUNT(0x0000003e),
    /** 0x0000003F */ EID_DEEZER_BAD_SESSION(0x0000003f),
    /** 0x00000040 */ EID_DEEZER_SKIP_LIMIT(0x00000040),
    /** 0x00000041 */ EID_DEEZER_DL_FAILED(0x00000041),
    /** 0x00000042 */ EID_DEEZER_NO_INTERNET(0x00000042),
    /** 0x00000043 */ EID_DEEZER_DL_RETRYING(0x00000043),

    // iHeart Errors
    /** 0x00000044 */ EID_IHEART_NO_CONNECTION(0x00000044),
    /** 0x00000045 */ EID_IHEART_AUTH_FAILED(0x00000045),
    /** 0x00000046 */ EID_IHEART_BAD_ACCOUNT(0x00000046),
    /** 0x00000047 */ EID_IHEART_BAD_SESSION(0x00000047),
    /** 0x00000048 */ EID_IHEART_SKIP_LIMIT(0x00000048),
    /** 0x00000049 */ EID_IHEART_DL_FAILED(0x00000049),
    /** 0x0000004A */ EID_IHEART_NO_INTERNET(0x0000004a),
    /** 0x0000004B */ EID_IHEART_DL_RETRYING(0x0000004b),
    /** 0x0000004C */ EID_IHEART_EXPLICIT_CONTENT(0x0000004c),

    // Sirius XM Errors
    /** 0x0000004D */ EID_TELDAVIA_NO_CONNECTION(0x0000004d),
    /** 0x0000004E */ EID_TELDAVIA_AUTH_FAILED(0x0000004e),
    /** 0x0000004F */ EID_TELDAVIA_BAD_ACCOUNT(0x0000004f),
    /** 0x00000050 */ EID_TELDAVIA_BAD_SESSION(0x00000050),
    /** 0x00000051 */ EID_TELDAVIA_DL_FAILED(0x00000051),
    /** 0x00000052 */ EID_TELDAVIA_NO_ACTIVITY(0x00000052),
    /** 0x00000053 */ EID_TELDAVIA_NO_INTERNET(0x00000053),
    /** 0x00000054 */ EID_TELDAVIA_DL_RETRYING(0x00000054),

    // SoundCloud Errors
    /** 0x00000055 */ EID_SOUNDCLOUD_NO_CONNECTION(0x00000055),
    /** 0x00000056 */ EID_SOUNDCLOUD_AUTH_FAILED(0x00000056),
    /** 0x00000057 */ EID_SOUNDCLOUD_BAD_ACCOUNT(0x00000057),
    /** 0x00000058 */ EID_SOUNDCLOUD_BAD_SESSION(0x00000058),
    /** 0x00000059 */ EID_SOUNDCLOUD_DL_FAILED(0x00000059),
    /** 0x0000005A */ EID_SOUNDCLOUD_NO_INTERNET(0x0000005a),
    /** 0x0000005B */ EID_SOUNDCLOUD_DL_RETRYING(0x0000005b),

    // TIDAL Errors
    /** 0x0000005C */ EID_TIDAL_NO_CONNECTION(0x0000005c),
    /** 0x0000005D */ EID_TIDAL_AUTH_FAILED(0x0000005d),
    /** 0x0000005E */ EID_TIDAL_BAD_ACCOUNT(0x0000005e),
    /** 0x0000005F */ EID_TIDAL_BAD_SESSION(0x0000005f),
    /** 0x00000060 */ EID_TIDAL_DL_FAILED(0x00000060),
    /** 0x00000061 */ EID_TIDAL_NO_INTERNET(0x00000061),
    /** 0x00000062 */ EID_TIDAL_DL_RETRYING(0x00000062),

    // WiMP Errors
    /** 0x00000063 */ EID_WIMP_NO_CONNECTION(0x00000063),
    /** 0x00000064 */ EID_WIMP_AUTH_FAILED(0x00000064),
    /** 0x00000065 */ EID_WIMP_BAD_ACCOUNT(0x00000065),
    /** 0x00000066 */ EID_WIMP_BAD_SESSION(0x00000066),
    /** 0x00000067 */ EID_WIMP_DL_FAILED(0x00000067),
    /** 0x00000068 */ EID_WIMP_NO_INTERNET(0x00000068),
    /** 0x00000069 */ EID_WIMP_DL_RETRYING(0x00000069),

    // Bluetooth Media Errors
    /** 0x0000006A */ EID_BLUETOOTH_DL_ERROR(0x0000006a),
    /** 0x0000006B */ EID_BLUETOOTH_BUSY(0x0000006b),
    /** 0x0000006C */ EID_BLUETOOTH_DIFF(0x0000006c),

    // Rdio Errors
    /** 0x0000006D */ EID_RDIO_NO_CONNECTION(0x0000006d),
    /** 0x0000006E */ EID_RDIO_AUTH_FAILED(0x0000006e),
    /** 0x0000006F */ EID_RDIO_BAD_ACCOUNT(0x0000006f),
    /** 0x00000070 */ EID_RDIO_BAD_SESSION(0x00000070),
    /** 0x00000071 */ EID_RDIO_SKIP_LIMIT(0x00000071),
    /** 0x00000072 */ EID_RDIO_DL_FAILED(0x00000072),
    /** 0x00000073 */ EID_RDIO_NO_INTERNET(0x00000073),
    /** 0x00000074 */ EID_RDIO_DL_RETRYING(0x00000074),

    // Amazon Music Errors
    /** 0x00000075 */ EID_AMAZON_NO_CONNECTION(0x00000075),
    /** 0x00000076 */ EID_AMAZON_AUTH_FAILED(0x00000076),
    /** 0x00000077 */ EID_AMAZON_BAD_ACCOUNT(0x00000077),
    /** 0x00000078 */ EID_AMAZON_BAD_SESSION(0x00000078),
    /** 0x00000079 */ EID_AMAZON_DL_FAILED(0x00000079),
    /** 0x0000007A */ EID_AMAZON_NO_INTERNET(0x0000007a),
    /** 0x0000007B */ EID_AMAZON_DL_RETRYING(0x0000007b),

    // Eldanix Errors
    /** 0x0000007C */ EID_ELDANIX_NO_CONNECTION(0x0000007c),
    /** 0x0000007D */ EID_ELDANIX_AUTH_FAILED(0x0000007d),
    /** 0x0000007E */ EID_ELDANIX_BAD_ACCOUNT(0x0000007e),
    /** 0x0000007F */ EID_ELDANIX_BAD_SESSION(0x0000007f),
    /** 0x00000080 */ EID_ELDANIX_DL_FAILED(0x00000080),
    /** 0x00000081 */ EID_ELDANIX_NO_INTERNET(0x00000081),
    /** 0x00000082 */ EID_ELDANIX_DL_RETRYING(0x00000082),
    /** 0x00000083 */ EID_ELDANIX_SKIP_LIMIT(0x00000083),
    /** 0x00000084 */ EID_ELDANIX_PARTNER_SERVICE(0x00000084),

    // Juke Errors
    /** 0x00000085 */ EID_JUKE_NO_CONNECTION(0x00000085),
    /** 0x00000086 */ EID_JUKE_AUTH_FAILED(0x00000086),
    /** 0x00000087 */ EID_JUKE_BAD_ACCOUNT(0x00000087),
    /** 0x00000088 */ EID_JUKE_BAD_SESSION(0x00000088),
    /** 0x00000089 */ EID_JUKE_DL_FAILED(0x00000089),
    /** 0x0000008A */ EID_JUKE_NO_INTERNET(0x0000008a),
    /** 0x0000008B */ EID_JUKE_DL_RETRYING(0x0000008b),

    // AWA Errors
    /** 0x0000008C */ EID_AWA_NO_CONNECTION(0x0000008c),
    /** 0x0000008D */ EID_AWA_AUTH_FAILED(0x0000008d),
    /** 0x0000008E */ EID_AWA_BAD_ACCOUNT(0x0000008e),
    /** 0x0000008F */ EID_AWA_BAD_SESSION(0x0000008f),
    /** 0x00000090 */ EID_AWA_DL_FAILED(0x00000090),
    /** 0x00000091 */ EID_AWA_NO_INTERNET(0x00000091),
    /** 0x00000092 */ EID_AWA_DL_RETRYING(0x00000092),

    // Playback Errors
    /** 0x00000093 */ EID_CC_PLAYBACK_FAILURE(0x00000093),

    // Tuner Errors
    /** 0x00000094 */ EID_TUNER_BUSY(0x00000094),

    // Ximalaya Errors
    /** 0x00000095 */ EID_XIMALAYA_NO_CONNECTION(0x00000095),
    /** 0x00000096 */ EID_XIMALAYA_AUTH_FAILED(0x00000096),
    /** 0x00000097 */ EID_XIMALAYA_BAD_ACCOUNT(0x00000097),
    /** 0x00000098 */ EID_XIMALAYA_BAD_SESSION(0x00000098),
    /** 0x00000099 */ EID_XIMALAYA_DL_FAILED(0x00000099),
    /** 0x0000009A */ EID_XIMALAYA_NO_INTERNET(0x0000009a),
    /** 0x0000009B */ EID_XIMALAYA_DL_RETRYING(0x0000009b),

    /**
     * This is a count of the codes and not an error. Valid codes are 0 to 0x9B, and 0x9C is one
     * past the last. A new code has to go before this constant, and the bound has to be raised
     * with it.
     */
    MAX_ERROR_TYPE_NUM(0x0000009C);

    private int value;

    ErrorType(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }
  }


  /**
   * errorType takes the int from ErrorType.getValue, not the enum constant.
   */
  public String getErrorTypeString(int errorType);

  /**
   * The argument is an int error code like the ones from ErrorType.getValue; the int it returns is
   * a result code.
   */
  public int clearError(int errorType);

  public GroupType getGroupType();

  public boolean isStereoPairSupported();

  public AiosDevice getGroup();

  public boolean isGroupMember(AiosDevice device);

  public GroupStatus getGroupStatus();

  /**
   * The int these group calls return is a status code, and the observer is called back with the
   * outcome.
   */
  public int ungroup(GroupObserver callback, boolean waitForConfig);

  public int createGroup(GroupObserver callback);

  public int createGroup(DeviceList groupInfo, GroupObserver callback);

  public int addGroupMembers(DeviceList deviceList, GroupObserver callback);

  public int removeGroupMembers(DeviceList deviceList, GroupObserver callback);

  public boolean getChannelInfo();

  public GroupChannel getGroupChannel();

  public int setDesiredGroupChannel(GroupChannel channel);

  void setGroupName(String name);

  public int swapChannels();


  public boolean isZoneLeaderOf(AiosDevice device);

  public ZoneStatus getZoneStatus();

  /**
   * useCache chooses between the cached id and one that is read again.
   */
  public int getId(boolean useCache);

  public MediaPlayer getMediaPlayer();

  public Zone getZone();

  public ZonePermission getZoningPermissions();

  public String getName();

  public AiosDevice getLeader();

  boolean hasCloudControl();

  boolean hasUPnPControl();
}
