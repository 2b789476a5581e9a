/*
 * Carries server-discovery events from the native layer to a ServerObserver through
 * CallbackMessageService. Each poster method packs an Object array with fixed slots: [0] this
 * class, [1] the name of the static method to call back, [2] the ServerEvent ordinal, [3] the
 * observer, then event-specific payload from [4]. dispatchCallbacks reads the ordinal and hands
 * the array to the matching on* method, which casts the payload slots back and calls the observer.
 * Posting and reading must agree on slot order and types, or the casts throw ClassCastException.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.ServerObserver;

public class CServerObserverHandler {

  /**
   * Name of the static method, in the class at slot [0], that CallbackMessageService calls with
   * the posted array; renaming dispatchCallbacks without changing this string breaks every
   * delivery.
   */
  private static final String callbackDispatcher = "dispatchCallbacks";

  /**
   * Only the ordinal travels in slot [2], so a new constant needs both a poster and a branch in
   * dispatchCallbacks; without the branch its events are silently dropped.
   */
  private enum ServerEvent {
    ADD_SERVER,
    REMOVE_SERVER,
    CONTENTS_CHANGED,
    DISCOVERYFAILURE,
    DISCOVERYSUCCESS,     
    DISCOVERYSTATUS,      
    DISCOVERYSESSION      
  }

  /**
   * Payload is [4] = the native handle boxed as Long. If CallbackMessageService has no instance,
   * the event is dropped with no error, as in every poster here.
   */
  public static void addServer(ServerObserver observer, long internalObject) {
    CallbackMessageService service = CallbackMessageService.getInstance();
    if (service != null) {
      service.postCallback(new Object[]{
          CServerObserverHandler.class,
          callbackDispatcher,
          new Integer(ServerEvent.ADD_SERVER.ordinal()),
          observer,
          new Long(internalObject)
      });
    }
  }

  public static void contentsChanged(ServerObserver observer, long internalObject) {
    CallbackMessageService service = CallbackMessageService.getInstance();
    if (service != null) {
      service.postCallback(new Object[] {
              CServerObserverHandler.class,
              callbackDispatcher,
              new Integer(ServerEvent.CONTENTS_CHANGED.ordinal()),
              observer,
              new Long(internalObject)
      });
    }
  }

  /**
   * Payload is [4] error code, [5] flags, [6] name, [7] entityName, [8] dnsName; the three strings
   * are passed as given and may be null.
   */
  public static void discoveryFailure(ServerObserver observer, int errorCode, int flags, String name, String entityName, String dnsName) {
      CallbackMessageService service = CallbackMessageService.getInstance();
      if (service != null)
      {
        service.postCallback(new Object[] { CServerObserverHandler.class, 
                                            callbackDispatcher, 
                                            new Integer(ServerEvent.DISCOVERYFAILURE.ordinal()),
                                            observer,
                                            new Integer(errorCode),
                                            new Integer(flags),
                                            name,
                                            entityName,
                                            dnsName });
      }
  }

  /**
   * Payload is [4] sessionType, [5] durationMs, [6] consecutiveFailures, each boxed as Integer.
   */
  public static void discoverySession(ServerObserver observer, int sessionType, int durationMs, int consecutiveFailures) {
      CallbackMessageService service = CallbackMessageService.getInstance();
      if (service != null)
      {
          service.postCallback(new Object[] { CServerObserverHandler.class,
                  callbackDispatcher,
                  new Integer(ServerEvent.DISCOVERYSESSION.ordinal()),
                  observer,
                  new Integer(sessionType),
                  new Integer(durationMs),
                  new Integer(consecutiveFailures) });
      }
  }

  /**
   * Only the status string rides in [4].
   */
  public static void discoveryStatus(ServerObserver observer, String status) {
      CallbackMessageService service = CallbackMessageService.getInstance();
      if (service != null)
      {
          service.postCallback(new Object[] { CServerObserverHandler.class,
                  callbackDispatcher,
                  new Integer(ServerEvent.DISCOVERYSTATUS.ordinal()),
                  observer,
                  status });
      }
  }

  /**
   * Same layout as discoveryFailure without the error code: [4] flags, [5] name, [6] entityName,
   * [7] dnsName.
   */
  public static void discoverySuccess(ServerObserver observer, int flags, String name, String entityName, String dnsName) {
      CallbackMessageService service = CallbackMessageService.getInstance();
      if (service != null)
      {
          service.postCallback(new Object[] { CServerObserverHandler.class,
                  callbackDispatcher,
                  new Integer(ServerEvent.DISCOVERYSUCCESS.ordinal()),
                  observer,
                  new Integer(flags),
                  name,
                  entityName,
                  dnsName });
      }
  }

  // called by CallbackMessageService
  public static void dispatchCallbacks(Object[] callbackData) {
    // An ordinal matching no branch falls through and does nothing; a non-Integer in [2] throws
    // ClassCastException.
    int internalEvent = ((Integer) callbackData[2]).intValue();
    if (internalEvent == ServerEvent.ADD_SERVER.ordinal()) {
      onAddServer(callbackData);
    } else if (internalEvent == ServerEvent.REMOVE_SERVER.ordinal()) {
      onRemoveServer(callbackData);
    } else if (internalEvent == ServerEvent.CONTENTS_CHANGED.ordinal()) {
      onContentsChanged(callbackData);
    } else if (internalEvent == ServerEvent.DISCOVERYFAILURE.ordinal()) {
        onDiscoveryFailure(callbackData);
    } else if (internalEvent == ServerEvent.DISCOVERYSUCCESS.ordinal()) {
        onDiscoverySuccess(callbackData);
    } else if (internalEvent == ServerEvent.DISCOVERYSTATUS.ordinal()) {
        onDiscoveryStatus(callbackData);
    } else if (internalEvent == ServerEvent.DISCOVERYSESSION.ordinal()) {
        onDiscoverySession(callbackData);
    }
  }

  /**
   * Wraps a native handle in a new CMediaServer, passing true as its second argument; a zero
   * handle yields null, so observer callbacks can receive null instead of a server. Each event
   * builds a fresh wrapper, so two events for one handle give two distinct objects.
   */
  private static MediaServer getServer(long internalObject) {
    MediaServer server = null;
    if (internalObject != 0) {
      server = new CMediaServer(internalObject, true);
    }
    return server;
  }

  /**
   * Reads the handle from [4] as posted by addServer; contentsChanged and removeServer use the
   * same slot.
   */
  public static void onAddServer(Object[] callbackData) {
    ServerObserver observer = (ServerObserver) callbackData[3];
    observer.onServerAdded(getServer(((Long) callbackData[4]).longValue()));
  }

  public static void onContentsChanged(Object[] callbackData) {
    ServerObserver observer = (ServerObserver) callbackData[3];
    observer.onServerChanged(getServer(((Long) callbackData[4]).longValue()));
  }

  public static void onRemoveServer(Object[] callbackData) {
    ServerObserver observer = (ServerObserver) callbackData[3];
    observer.onServerRemoved(getServer(((Long) callbackData[4]).longValue()));
  }

  public static void onDiscoveryFailure(Object[] callbackData) {
      ServerObserver observer = (ServerObserver) callbackData[3];
      // These indices must mirror discoveryFailure: if name moved to [5] there, the (Integer) cast
      // on [5] here would meet a String and throw.
      observer.onDiscoveryFailure((Integer)callbackData[4], (Integer)callbackData[5], (String)callbackData[6], (String)callbackData[7], (String)callbackData[8]);
  }
  
  public static void onDiscoverySession(Object[] callbackData) {
      ServerObserver observer = (ServerObserver) callbackData[3];
      observer.onDiscoverySession((Integer)callbackData[4], (Integer)callbackData[5], (Integer)callbackData[6]);
  }

  public static void onDiscoveryStatus(Object[] callbackData) {
      ServerObserver observer = (ServerObserver) callbackData[3];
      observer.onDiscoveryStatus((String)callbackData[4]);
  }

  public static void onDiscoverySuccess(Object[] callbackData){
      ServerObserver observer = (ServerObserver) callbackData[3];
      // Indices sit one lower than in onDiscoveryFailure because no error code is sent.
      observer.onDiscoverySuccess((Integer)callbackData[4], (String)callbackData[5], (String)callbackData[6], (String)callbackData[7]);
  }

  /**
   * Counterpart of addServer with the REMOVE_SERVER ordinal and the same one-handle payload.
   */
  public static void removeServer(ServerObserver observer, long internalObject) {
    CallbackMessageService service = CallbackMessageService.getInstance();
    if (service != null) {
      service.postCallback(new Object[]{
          CServerObserverHandler.class,
          callbackDispatcher,
          new Integer(ServerEvent.REMOVE_SERVER.ordinal()),
          observer,
          new Long(internalObject)
      });
    }
  }

}
