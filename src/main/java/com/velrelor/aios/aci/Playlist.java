package com.velrelor.aios.aci;

/**
 * A MediaContainer whose tracks are fetched with retrieveTracks rather than the server browse
 * calls.
 */
public interface Playlist extends MediaContainer {


  /**
   * Retrieve the tracks associated with this Playlist.
   * 
   * @param observer
   *          the observer to receive the content requested.
   * @param startIndex
   *          the starting position of the content to return.
   * @param num
   *          the number to request, -1 means returning the entire contents.
   * 
   * @return IN_PROGRESS to indicate that the request has started, or other errors.
   */
  public int retrieveTracks(ContentObserver observer, long startIndex, long num);
}
