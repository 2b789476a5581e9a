/*
 * Wraps a native album object for the Album interface on top of CMediaContainer, keeping its own
 * copy of the handle alongside the parent's. setInternalObject updates both copies, and discard
 * frees the object only when this wrapper owns it. retrieveArtist and retrieveTracks forward the
 * handle and observer to native code and return -1 when no handle is set.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.ContentObserver;

public class CAlbum
  extends CMediaContainer implements Album {
  private long internalObject;
  
  private boolean owner;
  
  public CAlbum(long handle, boolean owner) {
    // The parent gets the same handle with false as its owner argument, while ownership here is
    // kept in this class's owner field.
    super(handle, false);
    this.internalObject = handle;
    this.owner = owner;
  }
  
  public CAlbum(boolean owner, boolean initFlag) {
    this(initializeObject(0L, initFlag), owner);
  }
  
  public CAlbum() {
    this(true, true);
  }
  
  public CAlbum(long handle, boolean owner, boolean initialized, boolean initFlag) {
    this(getInternalObject(handle, owner, initialized, initFlag), owner);
  }
  
  // Creates the native object unless the given handle is already initialized.
  private static long getInternalObject(long handle, boolean owner, boolean initialized, boolean initFlag) {
    if (!initialized)
      handle = initializeObject(handle, initFlag); 
    return handle;
  }
  
  private static native long initializeObject(long handle, boolean initFlag);
  
  private native void deleteObject(long handle);
  
  private native int retrieveArtist(long handle, ContentObserver observer);
  
  private native int retrieveTracks(long handle, ContentObserver observer, long start, long count);
  
  @Override
  public void discard() {
    if (this.internalObject != 0L && this.owner) {
      deleteObject(this.internalObject);
      // Goes through setInternalObject so the parent's copy is zeroed too, which makes repeat
      // discards no-ops.
      setInternalObject(0L);
    } 
  }
  
  @Override
  public void finalize() {
    discard();
  }
  
  @Override
  public int retrieveArtist(ContentObserver observer) {
    long handle = this.internalObject;
    int result = -1;
    if (handle != 0L)
      result = retrieveArtist(this.internalObject, observer); 
    return result;
  }
  
  /**
   * start and count are passed to native code unchanged, and -1 signals a missing handle.
   */
  public int retrieveTracks(ContentObserver observer, long start, long count) {
    long handle = this.internalObject;
    int result = -1;
    if (handle != 0L)
      result = retrieveTracks(this.internalObject, observer, start, count); 
    return result;
  }
  
  @Override
  public void setInternalObject(long handle) {
    this.internalObject = handle;
    super.setInternalObject(handle);
  }
  
  @Override
  public long getInternalObject() {
    return this.internalObject;
  }
}
