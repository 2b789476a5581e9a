/*
 * Carries events from native code to AiosObserver callbacks through CallbackMessageService. Each
 * static event method boxes its arguments into an Object[] and posts it to the service singleton.
 * The array holds this class, the name dispatchCallbacks, a CallbackType ordinal, the observer,
 * then the event's values; if getInstance() returns null, the event is dropped. dispatchCallbacks
 * reads the ordinal and calls the matching on* method. That method unboxes the values, wraps
 * nonzero device handles in new owning CAiosDevice objects and calls one observer method. The on*
 * method, not the event's name, decides which observer method runs; for example,
 * GROUPSTATUSCHANGED ends in onDeviceRemoved.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AiosObserver;

public class CAiosObserverHandler {
  private static final String callbackDispatcher = "dispatchCallbacks";
  
  /**
   * ADDAIOSDEVICE has ordinal 0, so the posted array is {CAiosObserverHandler.class,
   * "dispatchCallbacks", 0, observer, handle}. onAddAiosDevice later passes the wrapped device to
   * onDeviceAdded.
   */
  public static void addAiosDevice(AiosObserver observer, long deviceHandle) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.ADDAIOSDEVICE.ordinal()), observer, new Long(deviceHandle) }); 
  }
  
  /**
   * Five payload values sit at indexes 4 to 8: code, subCode and three strings. onDiscoveryFailure
   * passes them, in the same order, to observer.onAlert.
   */
  public static void discoveryFailure(AiosObserver observer, int code, int subCode, String text, String extraText, String detailText) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.DISCOVERYFAILURE.ordinal()), observer, new Integer(code), new Integer(subCode), text, extraText, detailText }); 
  }
  
  /**
   * DISCOVERY_METHOD_CHANGED, ordinal 14, carries a handle and two booleans.
   * onDiscoveryMethodUpdated passes them to observer.onMuteChanged.
   */
  public static void discoveryMethodUpdated(AiosObserver observer, long deviceHandle, boolean primary, boolean secondary) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.DISCOVERY_METHOD_CHANGED.ordinal()), observer, new Long(deviceHandle), new Boolean(primary), new Boolean(secondary) }); 
  }
  
  /**
   * Code and three strings sit at indexes 4 to 7, and onDiscoverySuccess hands them to
   * observer.onNotify.
   */
  public static void discoverySuccess(AiosObserver observer, int code, String text, String extraText, String detailText) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.DISCOVERYSUCCESS.ordinal()), observer, new Integer(code), text, extraText, detailText }); 
  }
  
  // args[2] holds the callback type ordinal, args[3] the observer, the rest its arguments.
  public static void dispatchCallbacks(Object[] args) {
    // Each branch compares against ordinal() of the same enum the posting methods used, so tags
    // match whatever order the constants are in. A type with no branch falls through, and the
    // event is ignored.
    int type = ((Integer)args[2]).intValue();
    if (type == CallbackType.ERRORSTATUSCHANGED.ordinal()) {
      onErrorStatusChanged(args);
    } else if (type == CallbackType.ERRORSTATUSCHANGED2.ordinal()) {
      onErrorStatusChanged2(args);
    } else if (type == CallbackType.ERRORSTATUSCHANGEDCODD.ordinal()) {
      onErrorStatusChangedCODD(args);
    } else if (type == CallbackType.ZONEVOLUMECHANGED.ordinal()) {
      onZoneVolumeChanged(args);
    } else if (type == CallbackType.ZONENAMECHANGED.ordinal()) {
      onZoneNameChanged(args);
    } else if (type == CallbackType.ZONESTATUSCHANGED.ordinal()) {
      onZoneStatusChanged(args);
    } else if (type == CallbackType.GROUPSTATUSCHANGED.ordinal()) {
      onGroupStatusChanged(args);
    } else if (type == CallbackType.REMOVEAIOSDEVICE.ordinal()) {
      onRemoveAiosDevice(args);
    } else if (type == CallbackType.MEDIAPLAYERATTACHEDAIOS.ordinal()) {
      onMediaPlayerAttachedAios(args);
    } else if (type == CallbackType.ADDAIOSDEVICE.ordinal()) {
      onAddAiosDevice(args);
    } else if (type == CallbackType.DISCOVERYFAILURE.ordinal()) {
      onDiscoveryFailure(args);
    } else if (type == CallbackType.DISCOVERYSUCCESS.ordinal()) {
      onDiscoverySuccess(args);
    } else if (type == CallbackType.USER_LOG.ordinal()) {
      onUserLog(args);
    } else if (type == CallbackType.GROUP_UPDATING_CHANGED.ordinal()) {
      onGroupUpdatingChanged(args);
    } else if (type == CallbackType.DISCOVERY_METHOD_CHANGED.ordinal()) {
      onDiscoveryMethodUpdated(args);
    } 
  }
  
  /**
   * The largest payload: two device handles, three ints and a metadata handle at indexes 4 to 9.
   * onErrorStatusChanged reads them in that order and calls observer.onNowPlayingChanged.
   */
  public static void errorStatusChanged(AiosObserver observer, long deviceHandle, long otherDeviceHandle, int code, int subCode, int detail, long metadataHandle) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.ERRORSTATUSCHANGED.ordinal()), observer, new Long(deviceHandle), new Long(otherDeviceHandle), new Integer(code), new Integer(subCode), new Integer(detail), new Long(metadataHandle) }); 
  }
  
  /**
   * ERRORSTATUSCHANGEDCODD, ordinal 9, ends in observer.onVolumeChanged with the wrapped device
   * and both ints.
   */
  public static void errorStatusChangedCODD(AiosObserver observer, long deviceHandle, int code, int subCode) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.ERRORSTATUSCHANGEDCODD.ordinal()), observer, new Long(deviceHandle), new Integer(code), new Integer(subCode) }); 
  }
  
  /**
   * Zero maps to null, so observers see no device. Any other handle gets a new owning wrapper on
   * every call, so the same handle arriving twice yields two distinct objects.
   */
  private static AiosDevice getDevice(long deviceHandle) {
    CAiosDevice cAiosDevice = null;
    if (deviceHandle != 0L)
      cAiosDevice = new CAiosDevice(deviceHandle, true); 
    return cAiosDevice;
  }
  
  /**
   * GROUPSTATUSCHANGED is delivered by onGroupStatusChanged to observer.onDeviceRemoved.
   */
  public static void groupStatusChanged(AiosObserver observer, long deviceHandle) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.GROUPSTATUSCHANGED.ordinal()), observer, new Long(deviceHandle) }); 
  }
  
  /**
   * The updating flag reaches observer.onDevicePowerChanged as its second argument.
   */
  public static void groupUpdatingChanged(AiosObserver observer, long deviceHandle, boolean updating) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.GROUP_UPDATING_CHANGED.ordinal()), observer, new Long(deviceHandle), new Boolean(updating) }); 
  }
  
  /**
   * Both handles are boxed as they are. The player handle is resolved only at dispatch time, in
   * onMediaPlayerAttachedAios.
   */
  public static void mediaPlayerAttachedAios(AiosObserver observer, long deviceHandle, long playerHandle) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.MEDIAPLAYERATTACHEDAIOS.ordinal()), observer, new Long(deviceHandle), new Long(playerHandle) }); 
  }
  
  public static void onAddAiosDevice(Object[] args) {
    ((AiosObserver)args[3]).onDeviceAdded(getDevice(((Long)args[4]).longValue()));
  }
  
  public static void onDiscoveryFailure(Object[] args) {
    ((AiosObserver)args[3]).onAlert(((Integer)args[4]).intValue(), ((Integer)args[5]).intValue(), (String)args[6], (String)args[7], (String)args[8]);
  }
  
  public static void onDiscoveryMethodUpdated(Object[] args) {
    ((AiosObserver)args[3]).onMuteChanged(getDevice(((Long)args[4]).longValue()), ((Boolean)args[5]).booleanValue(), ((Boolean)args[6]).booleanValue());
  }
  
  public static void onDiscoverySuccess(Object[] args) {
    ((AiosObserver)args[3]).onNotify(((Integer)args[4]).intValue(), (String)args[5], (String)args[6], (String)args[7]);
  }
  
  public static void onErrorStatusChanged(Object[] args) {
    AiosObserver aiosObserver = (AiosObserver)args[3];
    AiosDevice device = getDevice(((Long)args[4]).longValue());
    AiosDevice otherDevice = getDevice(((Long)args[5]).longValue());
    int code = ((Integer)args[6]).intValue();
    int subCode = ((Integer)args[7]).intValue();
    int detail = ((Integer)args[8]).intValue();
    long metadataHandle = ((Long)args[9]).longValue();
    // Metadata stays null when its handle is zero. Otherwise it is wrapped in a CMetadata built
    // from the handle and three flags before the observer sees it.
    CMetadata metadata = null;
    if (metadataHandle != 0L) {
      metadata = new CMetadata(metadataHandle, true, false, true);
    } 
    aiosObserver.onNowPlayingChanged(device, otherDevice, code, subCode, detail, metadata);
  }
  
  /**
   * ERRORSTATUSCHANGED2 carries a single int at index 4, which goes to
   * observer.onDiscoveryCountChanged.
   */
  public static void onErrorStatusChanged2(Object[] args) {
    ((AiosObserver)args[3]).onDiscoveryCountChanged(((Integer)args[4]).intValue());
  }
  
  public static void onErrorStatusChangedCODD(Object[] args) {
    ((AiosObserver)args[3]).onVolumeChanged(getDevice(((Long)args[4]).longValue()), ((Integer)args[5]).intValue(), ((Integer)args[6]).intValue());
  }
  
  public static void onGroupStatusChanged(Object[] args) {
    ((AiosObserver)args[3]).onDeviceRemoved(getDevice(((Long)args[4]).longValue()));
  }
  
  public static void onGroupUpdatingChanged(Object[] args) {
    ((AiosObserver)args[3]).onDevicePowerChanged(getDevice(((Long)args[4]).longValue()), ((Boolean)args[5]).booleanValue());
  }
  
  public static void onMediaPlayerAttachedAios(Object[] args) {
    // The device is wrapped first. A zero player handle becomes null, and any other handle goes
    // through CPlayerObserverHandler.getPlayer.
    AiosDevice aiosDevice = getDevice(((Long)args[4]).longValue());
    ((AiosObserver)args[3]).onMediaPlayerChanged(aiosDevice,
        ((Long)args[5]).longValue() != 0L ? CPlayerObserverHandler.getPlayer(((Long)args[5]).longValue()) : null);
  }
  
  /**
   * Indexes 4 and 5 are the ints posted by removeAiosDevice, not handles, so no device wrapper is
   * made before observer.onZoneChanged.
   */
  public static void onRemoveAiosDevice(Object[] args) {
    ((AiosObserver)args[3]).onZoneChanged(((Integer)args[4]).intValue(), ((Integer)args[5]).intValue());
  }
  
  /**
   * userLog already turned the bytes into a String, so index 4 is cast straight to String.
   */
  public static void onUserLog(Object[] args) {
    ((AiosObserver)args[3]).onStatusText((String)args[4]);
  }
  
  /**
   * ZONENAMECHANGED reaches observer.onGroupChanged with the wrapped device.
   */
  public static void onZoneNameChanged(Object[] args) {
    ((AiosObserver)args[3]).onGroupChanged(getDevice(((Long)args[4]).longValue()));
  }
  
  /**
   * ZONESTATUSCHANGED reaches observer.onDeviceUpdated with the wrapped device.
   */
  public static void onZoneStatusChanged(Object[] args) {
    ((AiosObserver)args[3]).onDeviceUpdated(getDevice(((Long)args[4]).longValue()));
  }
  
  /**
   * Volume and the two flags are passed on still boxed, as Long and Boolean, to
   * observer.onPlaybackPosition.
   */
  public static void onZoneVolumeChanged(Object[] args) {
    ((AiosObserver)args[3]).onPlaybackPosition(getDevice(((Long)args[4]).longValue()), (Long)args[5], (Boolean)args[6], (Boolean)args[7]);
  }
  
  public static void removeAiosDevice(AiosObserver observer, int deviceId, int otherId) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.REMOVEAIOSDEVICE.ordinal()), observer, new Integer(deviceId), new Integer(otherId) }); 
  }
  
  /**
   * Converts the native bytes to a String before queueing, so the posted array holds the String,
   * not the byte array.
   */
  public static void userLog(AiosObserver observer, byte[] message) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.USER_LOG.ordinal()), observer, StringUtility.byteArrayToString(message) }); 
  }
  
  public static void zoneNameChanged(AiosObserver observer, long deviceHandle) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.ZONENAMECHANGED.ordinal()), observer, new Long(deviceHandle) }); 
  }
  
  public static void zoneStatusChanged(AiosObserver observer, long deviceHandle) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.ZONESTATUSCHANGED.ordinal()), observer, new Long(deviceHandle) }); 
  }
  
  /**
   * zoneVolumeChanged(obs, h, 42, true, false) posts {CAiosObserverHandler.class,
   * "dispatchCallbacks", 6, obs, h, 42L, TRUE, FALSE}. 6 is the ordinal of ZONEVOLUMECHANGED,
   * which dispatchCallbacks routes to onZoneVolumeChanged.
   */
  public static void zoneVolumeChanged(AiosObserver observer, long deviceHandle, long volume, boolean firstFlag, boolean secondFlag) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.ZONEVOLUMECHANGED.ordinal()), observer, new Long(deviceHandle), new Long(volume), new Boolean(firstFlag), new Boolean(secondFlag) }); 
  }
  
  /**
   * This overload of errorStatusChanged takes only a status int. It posts ERRORSTATUSCHANGED2,
   * ordinal 8, so the dispatcher can tell it apart from the seven-argument form.
   */
  public static void errorStatusChanged(AiosObserver observer, int status) {
    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
    if (callbackMessageService != null)
      callbackMessageService.postCallback(new Object[] { 
            CAiosObserverHandler.class, "dispatchCallbacks", new Integer(CallbackType.ERRORSTATUSCHANGED2.ordinal()), observer, new Integer(status) }); 
  }
  
  /**
   * Ordinals are the tags stored at index 2 of every posted array. Adding a constant needs both a
   * posting method and a branch in dispatchCallbacks.
   */
  private enum CallbackType {
    ADDAIOSDEVICE, MEDIAPLAYERATTACHEDAIOS, REMOVEAIOSDEVICE, ZONESTATUSCHANGED, GROUPSTATUSCHANGED, ZONENAMECHANGED, ZONEVOLUMECHANGED, ERRORSTATUSCHANGED, ERRORSTATUSCHANGED2, ERRORSTATUSCHANGEDCODD, DISCOVERYFAILURE, DISCOVERYSUCCESS, USER_LOG, GROUP_UPDATING_CHANGED, DISCOVERY_METHOD_CHANGED
  }
}
