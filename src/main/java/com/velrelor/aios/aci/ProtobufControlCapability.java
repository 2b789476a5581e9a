package com.velrelor.aios.aci;

/**
 * Forwards opaque protobuf payloads keyed by an action name; this interface does not interpret the
 * bytes.
 */
public interface ProtobufControlCapability extends ConfigCapability {

  /**
  * Invokes a protobuf formatted action with its associated data.
  *  
  * @param action The action to invoke.
  * @param data The protobuf data payload.
  * 
  * @return Status of the request, IN_PROGRESS if the request processed successfully.
  */
  public int invokeAction(String action, byte[] data);

  /**
  * Set the protobuf control observer.
  *
  * @param observer The ProtobufControlObserver instance to receive protobuf control callbacks
  * 
  * @return Status of the request, IN_PROGRESS if the request processed successfully.
  */
  public int setObserver(ProtobufControlObserver observer);
}
