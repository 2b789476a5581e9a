package com.velrelor.aios.aci;

public interface AiosController
{


  /**
   * The numeric values are fixed per constant, so reordering the constants does not change the
   * codes that getValue returns.
   */
  enum TDiscoveryMethod
  {
    UNKNOWN(0x0000),
    BONJOUR_AIRPLAY(0x0001),
    BONJOUR_HEOS(0x0002),
    COMMS_LOCAL(0x0003),
    CLOUD(0x0004); // A device that was discovered via the cloud

    private int value;

    TDiscoveryMethod(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }
  }

  enum DeviceControl
  {

    /**
     * Chooses whether devices are reached locally, through the cloud, or both.
     */
    LOCAL_ONLY(0x0000), CLOUD_ONLY(0x0001), BOTH(0x0002);

    private int value;

    DeviceControl(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }
  }


  /**
   * Unlike the other enums here, LogLevel has no getter, so its numeric value cannot be read
   * outside the enum.
   */
  enum LogLevel
  {
    DEBUG(0x0000),
    INFO(0x0001),
    WARNING(0x0002),
    ERROR(0x0003);

    private int value;

    LogLevel(int value)
    {
      this.value = value;
    }
  }

  void setThreadSwitcher(ThreadSwitcher mgr);

  /**
   * @param maxCloudDevices size of the cache for discovered devices.
   */
  void setDeviceDiscoveryCache(int maxCloudDevices);

  void start();

  void pause();

  void resume();

  void refresh();

  void refreshCloudDiscovery();

  void runCallbacks();

  UserService getUserService();

  FeedbackService getFeedbackService();

  UpgradeService getUpgradeService();

  /**
   * The method says how the host is being reached, and cloudToken goes with it; waitSecond is a
   * time in seconds.
   */
  void discoverByIP(String host, TDiscoveryMethod method, int waitSecond, byte[] cloudToken);

  void clearDeviceCacheFile();

  String getACIResultString(int code);

  void enterDemoMode();

  void setDemoFileLocation(String path);

  void setDeviceId(String devId, String authToken);

  int getMaxZoneMembers();

  int getNumExpectedDevices(int devType);

  /**
   * networkIndex selects a network by position, not by its id.
   */
  int getNetworkId(int networkIndex);

  // Network Status
  NumFailedDeviceResult getNumFailedDevices();

  /**
   * Both indexes are positions; the count of failed devices comes from getNumFailedDevices.
   */
  DeviceInfo getFailedDevice(int networkIndex, int deviceIndex);

  void enableLogging();

  void disableLogging();

  /**
   * Writes a message to the log
   * @param level  log severity level (debug, info, warning, error)
   * @param module module that originates the log message
   * @param text   log message string
   */
  void log(LogLevel level, String module, String text);

  void setNetworkIdentifier(String wlanSsid);

  void setAiosObserver(AiosObserver observer);

  void setPlayerObserver(PlayerObserver observer);

  void setServerObserver(ServerObserver observer);

  void setConfigDeviceObserver(ConfigDeviceObserver observer);

  void setServiceObserver(ServiceObserver observer);

}
