package Aios.Proto;

import com.google.protobuf.MessageLite;

/**
 * Read-only view of a message's sequence number, response and error flags, and its one payload,
 * shared by the message and its builder.
 */
public  interface Comms$MessageInfoOrBuilder {

  /**
   * Returns the empty instance of this message type; every field there holds its default.
   */
  MessageLite getDefaultInstanceForType();

  /**
   * True when the message holds everything it needs in order to be sent or read.
   */
  boolean isInitialized();

  /**
   * @return The seq.
   */
  int getSeq();

  /**
   * @return The isResponse.
   */
  boolean getIsResponse();

  /**
   * @return The isError.
   */
  boolean getIsError();

  /**
   * @return Whether the connect field is set.
   */
  boolean hasConnect();
  /**
   * @return The connect.
   */
  Comms$MessageInfo.Connect getConnect();

  /**
   * @return Whether the init field is set.
   */
  boolean hasInit();
  /**
   * @return The init.
   */
  Comms$MessageInfo.DeviceInit getInit();

  /**
   * @return Whether the epList field is set.
   */
  boolean hasEpList();
  /**
   * @return The epList.
   */
  Comms$MessageInfo.EPList getEpList();

  /**
   * @return Whether the stateReq field is set.
   */
  boolean hasStateReq();
  /**
   * @return The stateReq.
   */
  Comms$MessageInfo.StateRequest getStateReq();

  /**
   * @return Whether the remoteAction field is set.
   */
  boolean hasRemoteAction();
  /**
   * @return The remoteAction.
   */
  Comms$MessageInfo.RemoteAction getRemoteAction();

  /**
   * @return Whether the epUpdate field is set.
   */
  boolean hasEpUpdate();
  /**
   * @return The epUpdate.
   */
  Comms$MessageInfo.EPUpdate getEpUpdate();

  /**
   * @return Whether the asnMsg field is set.
   */
  boolean hasAsnMsg();
  /**
   * @return The asnMsg.
   */
  Comms$MessageInfo.AsnMsg getAsnMsg();

  /**
   * @return Whether the event field is set.
   */
  boolean hasEvent();
  /**
   * @return The event.
   */
  Comms$MessageInfo.Event getEvent();

  /**
   * @return Whether the nexusControl field is set.
   */
  boolean hasNexusControl();
  /**
   * @return The nexusControl.
   */
  Comms$MessageInfo.NexusControl getNexusControl();

  /**
   * @return Whether the forward field is set.
   */
  boolean hasForward();
  /**
   * @return The forward.
   */
  Comms$MessageInfo.CloudForward getForward();

  /**
   * @return Whether the channelOp field is set.
   */
  boolean hasChannelOp();
  /**
   * @return The channelOp.
   */
  Comms$MessageInfo.ChannelOp getChannelOp();

  /**
   * @return Whether the local field is set.
   */
  boolean hasLocal();
  /**
   * @return The local.
   */
  Comms$MessageInfo.LocalProtocol getLocal();

  /**
   * @return Whether the cloud field is set.
   */
  boolean hasCloud();
  /**
   * @return The cloud.
   */
  Comms$MessageInfo.CloudProtocol getCloud();

  /**
   * @return Whether the unsubscribe field is set.
   */
  boolean hasUnsubscribe();
  /**
   * @return The unsubscribe.
   */
  Comms$MessageInfo.Unsubscribe getUnsubscribe();

  /**
   * @return Whether the heartbeat field is set.
   */
  boolean hasHeartbeat();
  /**
   * @return The heartbeat.
   */
  Comms$Empty getHeartbeat();

  /**
   * @return Whether the action field is set.
   */
  boolean hasAction();
  /**
   * @return The action.
   */
  Comms$MessageInfo.Action getAction();

  /**
   * @return Whether the profile field is set.
   */
  boolean hasProfile();
  /**
   * @return The profile.
   */
  Comms$MessageInfo.Profiling getProfile();

  /**
   * Reports which member of the messageTypes group is set; at most one of connect through profile
   * holds a value at a time, and setting one replaces the others.
   */
  public Comms$MessageInfo.MessageTypesCase getMessageTypesCase();
}
