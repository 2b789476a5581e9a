package com.velrelor.aios.aci;

/**
 * Replies to invokeAction come back as onResponse, while unsolicited messages come as onEvent or
 * onNotify.
 */
public interface ProtobufControlObserver {

  /**
   * Called to notify that a response was invoked by a protobuf.
   * 
   * @param action The action that invoked this response
   * @param data The protobuf data payload
   */
  public void onResponse(String action, byte[] data);

  /**
   * Called to notify when an event occurs from the given protobuf action and error code.
   * 
   * @param action The action that invoked this event.
   * @param errCode The error code of the event being notified.
   * @param data The protobuf data payload
   */
  public void onEvent(String action, int errCode, byte[] data);

  /**
   * Called to notify when a player connection is closed.
   * 
   */
  public void onConnectionClosed();


  /**
   * Called to notify of event with protobuf formatted data.
   * 
   * @param action The notified action.
   * @param pushTopic The push topic number.
   * @param data The protobuf data payload
   */
  public void onNotify(String action, int pushTopic, byte[] data);
  
}
