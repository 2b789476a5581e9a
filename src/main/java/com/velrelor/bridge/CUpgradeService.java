/*
 * Wraps a native upgrade-service handle, kept as a long in mInternalObject, and forwards each
 * UpgradeService call to a private native method that takes that handle first. When the handle is
 * 0, a public method does nothing, returns false, or returns the INVALID_NULL_ARG code, and never
 * calls native code. mOwner decides whether discard(), and so finalize(), deletes the native
 * object. Handle changes also go to CService.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.MetadataObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.UpgradeDownloadObserver;
import com.velrelor.aios.aci.UpgradeService;

public class CUpgradeService extends CService implements UpgradeService
{
  private long     mInternalObject = 0;
  private boolean  mOwner = false;

  private native void deleteObject(long pInternalObject);
  private static native long initializeObject(long pInternalObject, boolean pOwner);

  private native boolean check(long pInternalObject, String pModelId, String pOldChecksum, MetadataObserver pMetadataObserver);
  private native boolean checkByAlias(long pInternalObject, String pAlias, String pOldChecksum, MetadataObserver pMetadataObserver);
  private native int download(long pInternalObject, long pMetadata, UpgradeDownloadObserver pUpgradeDownloadObserver);
  private native void upgrade(long pInternalObject);
  private native void cancel(long pInternalObject);

  // overrides from InternalObject
  public long getInternalObject()
  {
    return mInternalObject;
  }

  /**
   * Also passes the new handle to CService's setInternalObject, not only to mInternalObject.
   */
  public void setInternalObject(long pInternalObject)
  {
    mInternalObject = pInternalObject;
    super.setInternalObject(pInternalObject);
  }

  public void cancel()
  {
    if(mInternalObject != 0)
    {
      cancel(mInternalObject);
    }
  }

  public boolean check(String pModelId, String pOldChecksum, MetadataObserver pMetadataObserver)
  {
    if(mInternalObject != 0)
    {
      return check(mInternalObject, pModelId, pOldChecksum, pMetadataObserver);
    }
    return false;
  }

  public boolean checkByAlias(String pAlias, String pOldChecksum, MetadataObserver pMetadataObserver)
  {
    if(mInternalObject != 0)
    {
      return checkByAlias(mInternalObject, pAlias, pOldChecksum, pMetadataObserver);
    }
    return false;
  }

  /**
   * Deletes only a handle this instance owns. Resetting through setInternalObject(0) gives
   * CService the 0 too, so a later discard() or finalize() skips the delete.
   */
  public void discard()
  {
    if(mInternalObject != 0 && mOwner)
    {
      deleteObject(mInternalObject);
      setInternalObject(0);
    }
  }

  /**
   * pMetadata must implement InternalObject so its handle can be sent. Otherwise the cast throws
   * ClassCastException, and a null pMetadata throws NullPointerException, though only when this
   * service has a handle.
   */
  public int download(Metadata pMetadata, UpgradeDownloadObserver pUpgradeDownloadObserver)
  {
    if(mInternalObject != 0)
    {
      return download(mInternalObject, ((InternalObject)pMetadata).getInternalObject(), pUpgradeDownloadObserver);
    }
    return Status.Result.INVALID_NULL_ARG.getValue();
  }

  public void upgrade()
  {
    if(mInternalObject != 0)
    {
      upgrade(mInternalObject);
    }
  }

  public void finalize()
  {
    discard();
  }

  // constructors
  public CUpgradeService(boolean pOwner, boolean pInitialize)
  {
    this(initializeObject(0, pInitialize), pOwner);
  }

  /**
   * Owning instance built from initializeObject(0, false); CUser() passes true instead.
   */
  public CUpgradeService()
  {
    this(true, false);
  }

  /**
   * Stores the handle with no native call. CService gets it with false, while mOwner decides
   * deletion in discard().
   */
  public CUpgradeService(long pInternalObject, boolean pOwner)
  {
    super(pInternalObject, false);
    mInternalObject = pInternalObject;
    mOwner          = pOwner;
  }

  public CUpgradeService(long pSourceObject, boolean pOwner, boolean pPointer, boolean pInitialize)
  {
    this(getInternalObject(pSourceObject, pOwner, pPointer, pInitialize), pOwner);
  }

  /**
   * With pPointer true, pSourceObject already is the handle and is returned unchanged. Otherwise
   * initializeObject(pSourceObject, pInitialize) supplies it.
   */
  private static long getInternalObject(long pSourceObject, boolean pOwner, boolean pPointer, boolean pInitialize)
  {
    if(pPointer == false)
    {
      pSourceObject = initializeObject(pSourceObject, pInitialize);
    }
    return pSourceObject;
  }
}
