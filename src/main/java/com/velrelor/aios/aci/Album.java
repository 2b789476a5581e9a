/*
 * Media container whose artist is requested through a ContentObserver callback, returning an int.
 */
package com.velrelor.aios.aci;

public interface Album extends MediaContainer
{
  int retrieveArtist(ContentObserver callback);
}
