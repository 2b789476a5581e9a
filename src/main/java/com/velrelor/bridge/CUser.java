/*
 * Wraps a native user handle in mInternalObject and maps each User call to a private native method
 * that takes that handle first. Other wrapped objects such as media, services, playlists and media
 * lists are passed by their own handles through InternalObject casts. With a handle, request
 * methods return the native request id. Without one, most return 0, reorderBookmarks and
 * setRatingStatus return the INVALID_NULL_ARG code, and the query methods return false, 0 or an
 * empty string. mOwner decides whether discard() and finalize() delete the native object. No
 * superclass holds a second copy of the handle here.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.BookmarkRequestObserver;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;

public class CUser implements User, InternalObject
{
  /**
   * Native handle; 0 means no object, and each public method checks it before reaching native
   * code.
   */
  private long     mInternalObject = 0;
  /**
   * When true, discard() deletes the handle; set only in the constructor.
   */
  private boolean  mOwner = false;

  private native void deleteObject(long pInternalObject);
  private static native long initializeObject(long pInternalObject, boolean pOwner);

  private native int addBookmark(long pInternalObject, long pMedia, UserRequestObserver pUserRequestObserver);
  private native int addService(long pInternalObject, long pService, String pUsername, String pPassword, UserRequestObserver pUserRequestObserver);
  private native int addBookmarkPreset(long pInternalObject, long pMedia, BookmarkRequestObserver pBookmarkRequestObserver, int pBookmarkPosition, boolean pAlpha);
  private native boolean applyMetadata(long pInternalObject, UserRequestObserver pUserRequestObserver);
  private native void cancel(long pInternalObject, int pRequestId);
  private native int changePassword(long pInternalObject, String pOldPassword, String pNewPassword, UserRequestObserver pUserRequestObserver);
  private native int clearPromotion(long pInternalObject, long pService, UserRequestObserver pUserRequestObserver);
  private native int createPlaylist(long pInternalObject, String pPlaylistName, ContentObserver pContentObserver);
  private native int deletePlaylist(long pInternalObject, long pPlaylist, UserRequestObserver pUserRequestObserver);
  private native boolean getBoolMetadata(long pInternalObject, int pUserAttr);
  private native int getIntMetadata(long pInternalObject, int pUserAttr);
  private native byte[] getMetadata(long pInternalObject, int pUserAttr);
  private native boolean isSame(long pInternalObject, long pOtherUser);
  private native int logout(long pInternalObject);
  private native int removeBookmark(long pInternalObject, long pMedia, UserRequestObserver pUserRequestObserver);
  private native int removeService(long pInternalObject, long pService, UserRequestObserver pUserRequestObserver);
  private native int removeUser(long pInternalObject, UserRequestObserver pUserRequestObserver);
  private native int reorderBookmarks(long pInternalObject, long pMediaList, UserRequestObserver pUserRequestObserver);
  private native int resetServicePassword(long pInternalObject, long pService, String pNewPassword, UserRequestObserver pUserRequestObserver);
  private native int retrieveBookmarks(long pInternalObject, ContentObserver pContentObserver, int pOffset, int pLimit);
  private native int retrievePlaylists(long pInternalObject, ContentObserver pContentObserver, int pOffset, int pLimit);
  private native boolean setMetadata(long pInternalObject, int pUserAttr, String pUserAttrValue);
  private native int setRatingStatus(long pInternalObject, int pRatingStatus, UserRequestObserver pUserRequestObserver);
  private native int updateService(long pInternalObject, long pSource, String pUsername, String pPassword, UserRequestObserver pUserRequestObserver);

  // overrides from InternalObject
  public long getInternalObject()
  {
    return mInternalObject;
  }

  /**
   * Only stores the value; no native delete happens for the handle it replaces.
   */
  public void setInternalObject(long pInternalObject)
  {
    mInternalObject = pInternalObject;
  }

  /**
   * Returns the native request id, or 0 if this user has no handle. pMedia must implement
   * InternalObject so its handle can be passed.
   */
  public int addBookmark(Media pMedia, UserRequestObserver pUserRequestObserver)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = addBookmark(mInternalObject, ((InternalObject)pMedia).getInternalObject(), pUserRequestObserver);
    }
    return lRequestId;
  }

  /**
   * Credentials go to native code unchanged, together with the service's handle taken through
   * InternalObject.
   */
  public int addService(ContentService pService, String pUsername, String pPassword, UserRequestObserver pUserRequestObserver)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = addService(mInternalObject, ((InternalObject)pService).getInternalObject(), pUsername, pPassword, pUserRequestObserver);
    }
    return lRequestId;
  }

  public boolean applyMetadata(UserRequestObserver pUserRequestObserver)
  {
    if(mInternalObject != 0)
    {
      return applyMetadata(mInternalObject, pUserRequestObserver);
    }
    return false;
  }

  /**
   * Forwards pRequestId unchanged; with no handle the call is silently ignored.
   */
  public void cancel(int pRequestId)
  {
    if(mInternalObject != 0)
    {
      cancel(mInternalObject, pRequestId);
    }
  }

  public int changePassword(String pOldPassword, String pNewPassword, UserRequestObserver pUserRequestObserver)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = changePassword(mInternalObject, pOldPassword, pNewPassword, pUserRequestObserver);
    }
    return lRequestId;
  }

  public int clearPromotion(ContentService pService, UserRequestObserver pUserRequestObserver)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = clearPromotion(mInternalObject, ((InternalObject)pService).getInternalObject(), pUserRequestObserver);
    }
    return lRequestId;
  }

  public int createPlaylist(String pPlaylistName, ContentObserver pContentObserver)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = createPlaylist(mInternalObject, pPlaylistName, pContentObserver);
    }
    return lRequestId;
  }

  public int deletePlaylist(Playlist pPlaylist, UserRequestObserver pUserRequestObserver)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = deletePlaylist(mInternalObject, ((InternalObject)pPlaylist).getInternalObject(), pUserRequestObserver);
    }
    return lRequestId;
  }

  /**
   * Deletes only an owned handle and then zeroes the field directly, so a repeated discard() or
   * the later finalize() does nothing.
   */
  public void discard()
  {
    if(mInternalObject != 0 && mOwner == true)
    {
      deleteObject(mInternalObject);
      mInternalObject = 0;
    }
  }

  /**
   * getValue() runs only inside the check, so a null pUserAttr on a user with no handle returns
   * false instead of throwing.
   */
  public boolean getBoolMetadata(User.UserAttrs pUserAttr)
  {
    if(mInternalObject != 0)
    {
      return getBoolMetadata(mInternalObject, pUserAttr.getValue());
    }
    return false; 
  }

  public int getIntMetadata(User.UserAttrs pUserAttr)
  {
    if(mInternalObject != 0)
    {
      return getIntMetadata(mInternalObject, pUserAttr.getValue());
    }
    return 0;
  }

  /**
   * Native bytes become the result through StringUtility.byteArrayToString. With no handle the
   * result is "" rather than null.
   */
  public String getMetadata(User.UserAttrs pUserAttr)
  {
    String lValue = "";
    if(mInternalObject != 0)
    {
      lValue = StringUtility.byteArrayToString(getMetadata(mInternalObject, pUserAttr.getValue()));
    }
    return lValue;
  }

  /**
   * The comparison happens in native code on the two handles. It returns false whenever this user
   * has no handle, even if pOtherUser has none either.
   */
  public boolean isSame(User pOtherUser)
  {
    if(mInternalObject != 0)
    {
      return isSame(mInternalObject, ((InternalObject)pOtherUser).getInternalObject());
    }
    return false;
  }

  /**
   * Returns the native result, or 0 without a handle.
   */
  public int logout()
  {
    if(mInternalObject != 0)
    {
      return logout(mInternalObject);
    }
    return 0;
  }

  public int removeBookmark(Media pMedia, UserRequestObserver pUserRequestObserver)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = removeBookmark(mInternalObject, ((InternalObject)pMedia).getInternalObject(), pUserRequestObserver);
    }
    return lRequestId;
  }

  public int removeService(ContentService pService, UserRequestObserver pUserRequestObserver)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = removeService(mInternalObject, ((InternalObject)pService).getInternalObject(), pUserRequestObserver);
    }
    return lRequestId;
  }

  public int removeUser(UserRequestObserver pUserRequestObserver)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = removeUser(mInternalObject, pUserRequestObserver);
    }
    return lRequestId;
  }

  /**
   * Starts from the INVALID_NULL_ARG code instead of 0, so a missing handle is reported as that
   * error code, unlike most request methods here.
   */
  public int reorderBookmarks(MediaList pMediaList, UserRequestObserver pUserRequestObserver)
  {
    int lRequestId = Status.Result.INVALID_NULL_ARG.getValue();
    if(mInternalObject != 0)
    {
      lRequestId = reorderBookmarks(mInternalObject, ((InternalObject)pMediaList).getInternalObject(), pUserRequestObserver);
    }
    return lRequestId;
  }

  public int resetServicePassword(ContentService pService, String pNewPassword, UserRequestObserver pUserRequestObserver)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = resetServicePassword(mInternalObject, ((InternalObject)pService).getInternalObject(), pNewPassword, pUserRequestObserver);
    }
    return lRequestId;
  }

  /**
   * pOffset and pLimit reach native code unchecked; Java applies no range check.
   */
  public int retrieveBookmarks(ContentObserver pContentObserver, int pOffset, int pLimit)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = retrieveBookmarks(mInternalObject, pContentObserver, pOffset, pLimit);
    }
    return lRequestId;
  }

  public int retrievePlaylists(ContentObserver pContentObserver, int pOffset, int pLimit)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = retrievePlaylists(mInternalObject, pContentObserver, pOffset, pLimit);
    }
    return lRequestId;
  }

  public boolean setMetadata(User.UserAttrs pUserAttr, String pUserAttrValue)
  {
    if(mInternalObject != 0)
    {
      return setMetadata(mInternalObject, pUserAttr.getValue(), pUserAttrValue);
    }
    return false;
  }

  /**
   * Like reorderBookmarks, reports a missing handle as INVALID_NULL_ARG; pRatingStatus travels as
   * its getValue() code.
   */
  public int setRatingStatus(User.RatingStatus pRatingStatus, UserRequestObserver pUserRequestObserver)
  {
    int lRequestId = Status.Result.INVALID_NULL_ARG.getValue();
    if(mInternalObject != 0)
    {
      lRequestId = setRatingStatus(mInternalObject, pRatingStatus.getValue(), pUserRequestObserver);
    }
    return lRequestId;
  }

  public int updateService(ContentService pService, String pUsername, String pPassword, UserRequestObserver pUserRequestObserver)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = updateService(mInternalObject, ((InternalObject)pService).getInternalObject(), pUsername, pPassword, pUserRequestObserver);
    }
    return lRequestId;
  }

  /**
   * Run by the garbage collector. Through discard() it frees an owned handle that was never
   * discarded explicitly.
   */
  public void finalize()
  {
    discard();
  }
  
  /**
   * This overload takes a BookmarkRequestObserver plus position and alpha flag. It calls the
   * native addBookmarkPreset rather than addBookmark, and returns 0 with no handle.
   */
  public int addBookmark(Media pMedia, BookmarkRequestObserver pBookmarkRequestObserver, int pBookmarkPosition, boolean pAlpha)
  {
    int lRequestId = 0;
    if(mInternalObject != 0)
    {
      lRequestId = addBookmarkPreset(mInternalObject, ((InternalObject)pMedia).getInternalObject(), pBookmarkRequestObserver, pBookmarkPosition, pAlpha);
    }
    return lRequestId;
  }
  
  // constructors
  public CUser(boolean pOwner, boolean pInitialize)
  {
    this(initializeObject(0, pInitialize), pOwner);
  }

  public CUser()
  {
    // Default instance owns a handle from initializeObject(0, true).
    this(true, true);
  }

  /**
   * Takes the handle as given, with no native call; with pOwner true this wrapper deletes it in
   * discard().
   */
  public CUser(long pInternalObject, boolean pOwner)
  {
    mInternalObject = pInternalObject;
    mOwner          = pOwner;
  }

  public CUser(long pSourceObject, boolean pOwner, boolean pPointer, boolean pInitialize)
  {
    this(getInternalObject(pSourceObject, pOwner, pPointer, pInitialize), pOwner);
  }

  /**
   * With pPointer true the source is the handle itself; otherwise initializeObject(pSourceObject,
   * pInitialize) produces it. For example, new CUser(handle, true, false, true) in the callback
   * handlers runs initializeObject(handle, true) and owns the result.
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
