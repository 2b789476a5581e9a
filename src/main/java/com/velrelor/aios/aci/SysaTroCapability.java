package com.velrelor.aios.aci;

/**
 * This interface is used to add or delete network shares for a player.
 */
public interface SysaTroCapability extends ConfigCapability {
  /**
   * An enumeration of the possible error codes reported for network shares.
   */
  public enum NSError {
    /**
     * Network share has no error.
     */
    ERROR_NONE(0),

    /**
     * Internal error occurred.
     **/
    ERROR_INTERNAL(1),

    /**
     * The server name is invalid or a failure occurred during domain name
     * lookup.
     **/
    ERROR_NAME_LOOKUP(2),

    /**
     * Network share could not connect to server.
     **/
    ERROR_CONNECT_FAIL(3),

    /**
     * A failure occurred during connection attempt to server due to timeout.
     **/
    ERROR_CONNECT_TIMEOUT(4),

    /**
     * Invalid user password or wrong share name.
     **/
    ERROR_AUTH_ERR(5);

    /**
     * Error codes start at 0 for ERROR_NONE, so a zero code means no error rather than a failure.
     */
    private int value;

    /**
     * The explicit code, not ordinal(), is what getValue() exposes.
     */
    NSError(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  };

  /**
   * An enumeration of the possible states for a network share.
   */
  public enum NSStatus {
    /**
     * The network share is in an unknown state.
     */
    STATUS_UNKNOWN(0),

    /**
     * The network share is present but not mounted.
     */
    STATUS_NOT_CONNECTED(1),

    /**
     * The network share is present and attempting to connect to the server.
     */
    STATUS_CONNECTING(2),

    /**
     * The network share is present but a server connection is not available.
     */
    STATUS_CONNECTED_OFFLINE(3),

    /**
     * The network share is present and connected to the server.
     */
    STATUS_CONNECTED(4),

    /**
     * The network share is present but a server connection could not be
     * established.
     */
    STATUS_FAILED_TO_CONNECT(5),

    /**
     * The network share is present but indexing failed for this share.
     */
    STATUS_FAILED_TO_INDEX(6),

    /**
     * The network share is present but the username is incorrect for this
     * share.
     */
    STATUS_INVALID_USER(7),

    /**
     * The network share is present but the password is incorrect for this
     * share.
     */
    STATUS_INVALID_PASSWORD(8);

    /**
     * STATUS_UNKNOWN takes 0, so a zero status gives no information about connection state.
     */
    private int value;

    /**
     * Codes 1 to 8 follow declaration order; new states should take 9 onward so existing codes
     * keep their meaning.
     */
    NSStatus(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  };

  /**
   * An enumeration of the possible indexing status values for a network share.
   */
  public enum NSIndexStatus {
    /**
     * The index status is unknown.
     */
    IS_UNKNOWN(0),

    /**
     * The network share is currently being (re-)indexed.
     */
    IS_INDEXING(1),

    /**
     * Only partial indexing is completed for the network share.
     */
    IS_PARTIAL_INDEXED(2),

    /**
     * The indexing of the network share is complete.
     */
    IS_INDEXED(3);

    /**
     * IS_UNKNOWN takes 0; the remaining codes rise from indexing through partial to complete.
     */
    private int value;

    /**
     * The explicit code is stored rather than derived from ordinal().
     */
    NSIndexStatus(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  };

  /**
   * Checks if a network share is currently configured for use.
   * 
   * @return True if a network share was previously configured.
   */
  public boolean isSysaTroConfigured();

  /**
   * Retrieves the current configured name of the network share.
   * 
   * @return The name of the network share.
   */
  public String getName();

  /**
   * Retrieves the current status of the connection to the network share.
   * 
   * @return The current status of the connection to the network share server.
   * 
   * @see NSStatus
   */
  public NSStatus getStatus();
  
  /**
   * Retrieves the configured share path for the network share.
   * 
   * @return The share path of the network share.
   */
  public String getSharePath(); 

  /**
   * Retrieves the current indexing status of the network share.
   * 
   * @see NSIndexStatus
   */
  public NSIndexStatus getIndexStatus();

  /**
   * Creates a new network share for the specified server path.
   * 
   * @param serverPath
   *          Server pathname that points to the network share.
   * @param login
   *          Username on the server for authentication.
   * @param password
   *          Password for the specified username.
   * @param sharePath
   *          Path to the network share that the client wants to access in
   *          operations.
   * 
   * @return IN_PROGRESS if the set is processed successfully.
   * 
   * @see #getName()
   */
  public int createShare(String serverPath, String login, String password,
      String sharePath);

  /**
   * Deletes a configured network share.
   * 
   * @return IN_PROGRESS if the delete is processed successfully.
   * 
   * @see #isSysaTroConfigured() 
   */
  public int deleteShare();

  /**
   * Sets the callback listener of this network share component. 
   * Calling with null as param removes current listener until new one is set.
   * 
   * @param observer
   *          the network share listener instance.
   * 
   * @see SysaTroObserver
   */
  public int setSysaTroObserver(SysaTroObserver observer);

  /**
   * Re-mounts the network share in case the file system was mounted into a read 
   * only mode. Check whether the network share is available for use using
   * getStatus(). This operation can also be used to initiate 
   * indexing of the network share after a configuration change.
   * 
   * @return IN_PROGRESS if the remount is processed successfully.
   * 
   * @see NSStatus
   */
  public int remount();

  /**
   * Re-index the network share.
   * 
   * @return IN_PROGRESS if the reindexing is processed successfully.
   * 
   * @see NSIndexStatus
   */
  public int reIndex();
}
