package com.velrelor.aios.aci;

/**
 * A Server is a source of MediaEntries.
 */
public interface MediaServer {
  /**
   * An enumeration of supported AV inputs on the server.
   *
   */
  public enum ServerInputs {
    /**
     * Each constant carries an explicit integer code rather than relying on ordinal(), so
     * reordering or inserting constants does not change the numbers exchanged through getValue().
     */
    INPUT_AUX_IN(0), INPUT_AUX_IN_2(1), INPUT_AUX_IN_3(2), INPUT_AUX_IN_4(3),
    /**
     * Codes run without gaps from 0 to 64 in declaration order; a new input placed in the middle
     * would need every later code renumbered, so additions belong at the end with the next free
     * code.
     */
    INPUT_LINE_IN(4), INPUT_LINE_IN_2(5), INPUT_LINE_IN_3(6), INPUT_LINE_IN_4(7),
    INPUT_COAX_IN(8), INPUT_COAX_IN_2(9), INPUT_COAX_IN_3(10), INPUT_COAX_IN_4(11),
    INPUT_OPTICAL_IN(12), INPUT_OPTICAL_IN_2(13), INPUT_OPTICAL_IN_3(14),
    INPUT_OPTICAL_IN_4(15), INPUT_HDMI_IN(16), INPUT_HDMI_IN_2(17),
    INPUT_HDMI_IN_3(18), INPUT_HDMI_IN_4(19), INPUT_HDMI_ARC(20),
    INPUT_HDMI_ARC_2(21), INPUT_BLU_RAY(22), INPUT_CABLE_SAT(23), INPUT_CD(24),
    INPUT_DVD(25), INPUT_GAME(26), INPUT_GAME_2(27), INPUT_HD_RADIO(28),
    INPUT_MEDIA_PLAYER(29), INPUT_PHONO(30), INPUT_TUNER(31), INPUT_TV_AUDIO(32),
    INPUT_USBDAC(33), INPUT_ANALOG_IN(34), INPUT_ANALOG_IN_2(35),
    INPUT_RECORDER_IN(36), INPUT_TV(37), INPUT_AUX(38), INPUT_AUX1(39),
    INPUT_AUX2(40), INPUT_AUX3(41), INPUT_AUX4(42), INPUT_AUX5(43),
    INPUT_AUX6(44), INPUT_AUX7(45), INPUT_AUX_8K(46), INPUT_SOURCE1(47),
    INPUT_SOURCE2(48), INPUT_SOURCE3(49), INPUT_SOURCE4(50), INPUT_SOURCE5(51),
    INPUT_SOURCE6(52), INPUT_SOURCE7(53), INPUT_SOURCE8(54), INPUT_SOURCE9(55),
    INPUT_SOURCE10(56), INPUT_SOURCE11(57), INPUT_SOURCE12(58),
    INPUT_SOURCE13(59), INPUT_SOURCE14(60), INPUT_SOURCE15(61),
    INPUT_SOURCE16(62), INPUT_SOURCE17(63), INPUT_SOURCE18(64);

    /**
     * Set once by the constructor and never reassigned in the shown code.
     */
    private int value;

    ServerInputs(int value) {
      this.value = value;
    }

    /**
     * Returns the explicit code given to the constant, which matches ordinal() here only because
     * the codes happen to be contiguous from 0.
     */
    public int getValue() {
      return value;
    }
  };

  /**
   * Describes the kind of server as a string; the set of possible values is not fixed by this
   * interface.
   */
  public String getType();

  public String getName();

  /**
   * Reports whether the server is local to the client rather than reached over the network.
   */
  public boolean isLocal();

  public boolean isConnected();

  /**
   * Callers may check this before calling search; the status codes include NOT_SEARCHABLE and
   * SEARCH_UNSUPPORTED for the refusal case.
   */
  public boolean isSearchable();

  /**
   * Returns the unique server ID. AIOS maintains lists of available media
   * servers and available players. This ID is used by the PlayerSelector
   * object to refer to entries in the servers vector of PlayerObserver and
   * in the methods of Configuration.
   *
   * @return Unique server ID.
   */
  public int getId();

  /**
   * Checks if this server is directly attached to the specified player.
   * 
   * @param player
   *          Player to check connection to for this server.
   */
  public boolean isDirectlyAttached(MediaPlayer player);

  /**
   * Makes an asynchronous request to browse the root of the media server.
   * upon receipt of the request, the operation status is returned, even
   * if it is not successful (for example, access denied).
   * 
   * @param startAt
   *          beginning entry for browsing, 0 means start from first
   *          entry.
   * @param maxItems
   *          number of entries requested starting at startAt entry.
   *          If -1 is specified, then client will not specify
   *          a maximum number of entries.
   * @param observer
   *          observer for the asynchronous response.
   * 
   * @return Unique integer for the request.
   * 
   * @see #cancel(int)
   */
  public int browse(int startAt, int maxItems, ContentObserver observer);

  /**
   * Makes an asynchronous request to browse a specified container. 
   * upon receipt of the request, the operation status is returned, even
   * if it is not successful (for example, access denied).
   * 
   * @param container
   *          container to browse.
   * @param startAt
   *          beginning entry for browsing.
   * @param maxItems
   *          number of entries requested starting at startAt entry.
   * @param observer
   *          observer for the asynchronous response.
   * 
   * @return Unique integer for the request.
   * 
   * @see #cancel(int)
   */
  public int browse(MediaContainer container, long startAt, long maxItems,
      ContentObserver observer);

  /**
   * Sends a request to search the root of the media server with the specified
   * criteria.  
   * 
   * @param startAt
   *          beginning entry for matching search parameters.
   * @param maxItems
   *          number of entries requested starting at startAt entry.
   *          If -1 is specified, then client will not specify
   *          a maximum number of entries.
   * @param entryType
   *          defines the type of entries to match in search.
   * @param searchFilter
   *          searchFilter for the search. A parent ID must be
   *          specified by the calling function. If parent id is
   *            zero, root is searched for the specific search string.
   *            If App specifies a container, that container is searched.
   *            If the container is not specified, the entire media
   *            server device is searched.
   * @param observer
   *          observer for the asynchronous response.
   * 
   * @return Unique integer for the request.
   * 
   * @see #cancel(int)
   */
  public int search(SearchFilter.MediaEntryClass entryType,
      SearchFilter searchFilter, long startAt, long maxItems,
      ContentObserver observer);

  /**
   * Sends a request to search in the specified container with the given 
   * criteria. Upon receipt of the request, the operation status is 
   * returned, even if it is not successful (for example, access 
   * denied).
   * 
   * @param container
   *          container to search.
   * @param entryType
   *          defines the type of entries to match in search.
   * @param searchFilter
   *          searchFilter for the search. A parent ID must be
   *            specified by the calling function. If parent id is
   *            zero, root is searched for the specific search string.
   *            If App specifies a container, that container is searched.
   *            If the container is not specified, the entire media
   *            server device is searched.
   * @param startAt
   *          beginning entry for matching search parameters.
   * @param maxItems
   *          number of entries requested starting at startAt entry.
   *          If -1 is specified, then client will not specify
   *          a maximum number of entries.
   * @param observer
   *          observer for the asynchronous response.
   * 
   * @return Unique integer for the request.
   * 
   * @see #cancel(int)
   */
  public int search(MediaContainer container,
      SearchFilter.MediaEntryClass entryType, SearchFilter searchFilter,
      long startAt, long maxItems, ContentObserver observer);

  /**
   * Sends a request to cancel a browse/search request.
   * 
   * @param requestId
   *          Request id of the browse/search request to be canceled.
   * @see #browse(MediaContainer, long, long, ContentObserver)
   */
  public void cancel(int requestId);

  /**
   * Retrieves the input volume level.
   * 
   * @param input
   *          Index to the input stream to retrieve the volume level.
   * @return Current volume level. 
   * @throws IllegalArgumentException If input is not a valid Input object.
   */
  public int getInputLevel(Stream input);

  /**
   * Sets the volume of an input stream on the server.
   * 
   * @param input
   *          Index to the input stream.
   * @param volume
   *          New input volume to be set.
   * @param observer
   *          Observer for the response of the set request.
   * 
   * @return Status of the request, IN_PROGRESS if the request is 
   *         processed successfully or FAILED.
   * 
   * @throws IllegalArgumentException If input is not a valid Input object.
   */
  public int setInputLevel(Stream input, int volume,
      InputModifyObserver observer);

  /**
   * Hides the specified input stream from the client.
   * 
   * @param input
   *          Index to the input stream to hide.
   * @param hidden
   *          If true, hides the specified input.
   * @param observer
   *          Observer for the response of the hide request.
   * 
   * @return Status of the request, IN_PROGRESS if the request is 
   *         processed successfully or FAILED.
   * 
   * @throws IllegalArgumentException If input is not a valid Input object.
   */
  public int hideInput(Stream input, boolean hidden,
      InputModifyObserver observer);

  /**
   * Renames the specified input stream from the client.
   * 
   * @param input
   *          Index to the input stream to rename.
   * @param newName
   *          New name for the input.
   * @param observer
   *          Observer for response of the rename request.
   * 
   * @return Status of the request, IN_PROGRESS if the rename is 
   *         processed successfully or FAILED.
   * 
   * @throws IllegalArgumentException If input is not a valid Input object or
   *         new_name is empty.
   */
  public int renameInput(Stream input, String newName,
      InputModifyObserver observer);
}
