/*
 * Exposes a native content service through the ContentService interface by forwarding each call,
 * along with this object's native handle, to a private native method. Arguments that are other
 * wrapper objects are cast to InternalObject and passed as their raw handles, while observer
 * objects are passed to native code unchanged. Request methods return the native int result, or -1
 * with no native call when the handle is 0. Property getters fall back to an empty string, 0 or
 * false. The handle is stored both here and in the CService superclass, and setInternalObject and
 * discard update both copies together.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.MetadataObserver;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.User;

public class CContentService extends CService implements ContentService {

  // Either wraps the given native handle or creates a new native object from it.
  private static long getInternalObject(long handle, boolean owner, boolean existing, boolean nativeOwner) {
	  return (existing) ? handle : initializeObject(handle, nativeOwner);
  }

  /**
   * Copy of the handle used by every call in this class; setInternalObject keeps it in step with
   * the superclass copy.
   */
  private long internalObject;
  /**
   * Deletion flag read only by discard in this class; the superclass is always given false for its
   * own owner argument.
   */
  private boolean owner;

  public CContentService(long internalObject, boolean owner) {
    // Passes false as the superclass's owner argument, which leaves deletion to this class's owner
    // flag and its discard.
    super(internalObject, false);
    this.internalObject = internalObject;
    this.owner = owner;
  }

  public CContentService(long handle, boolean owner, boolean existing, boolean nativeOwner) {
    // Chooses between wrapping the handle and creating a native object through getInternalObject;
    // owner is then stored for discard.
    this(getInternalObject(handle, owner, existing, nativeOwner), owner);
  }

  /**
   * Calls setInternalObject(0) instead of assigning the field so the superclass copy is cleared
   * too; a later call finds 0 and skips deleteObject.
   */
  public void discard() {
    if (internalObject != 0 && owner) {
      deleteObject(internalObject);
      setInternalObject(0);
    }
  }

  /**
   * Falls back to discard when the collector finalizes this object; the zero and owner checks
   * there stop a second deleteObject call.
   */
  public void finalize() {
    discard();
  }

  private native void deleteObject(long handle);

	private static native long initializeObject( long handle, boolean owner );

	/**
	 * Native form used only by the add overload that takes a media list together with a container.
	 */
	private native int add(long handle, long mediaList, long container, ServiceRequestObserver observer);

	/**
	 * Sends the media list's handle to addMediaList; once a handle is present, a mediaList that
	 * does not implement InternalObject throws ClassCastException, and a null one throws
	 * NullPointerException.
	 */
	public int add(MediaList mediaList, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = addMediaList(internalObject, ((InternalObject)mediaList).getInternalObject(), observer);
		}
		return type;
	}

	public int add(Media media, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = addMedia(internalObject, ((InternalObject)media).getInternalObject(), observer);
		}
		return type;
	}

	/**
	 * Differs from the overload above only in observer type; Java picks between them at compile
	 * time from the declared observer type, and this one reaches the addMedia overload that takes
	 * a ContentObserver.
	 */
	public int add(Media media, ContentObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = addMedia(internalObject, ((InternalObject)media).getInternalObject(), observer);
		}
		return type;
	}

	public int add(ContentRequestParams params, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = addContentRequestParams(internalObject, ((InternalObject)params).getInternalObject(), observer);
		}
		return type;
	}

	public int add(ContentRequestParams params, ContentObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = addContentRequestParams(internalObject, ((InternalObject)params).getInternalObject(), observer);
		}
		return type;
	}

	public int add(MediaList mediaList, MediaContainer container, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = add(internalObject, ((InternalObject)mediaList).getInternalObject(), ((InternalObject)container).getInternalObject(), observer);
		}
		return type;
	}

	/**
	 * Each pair of native overloads differs only in observer type, so every Java-side overload
	 * maps to its own native signature.
	 */
	private native int addContentRequestParams(long handle, long contentParams, ContentObserver observer);

	private native int addContentRequestParams(long handle, long contentParams, ServiceRequestObserver observer);

	private native int addMedia(long handle, long media, ContentObserver observer);

	private native int addMedia(long handle, long media, ServiceRequestObserver observer);

	private native int addMediaList(long handle, long mediaList, ServiceRequestObserver observer);

	/**
	 * Returns nothing, so when the handle is 0 the cancel is dropped with no sign to the caller.
	 */
	public void cancel(int requestId) {
		if( internalObject != 0 ) {
			cancel(internalObject, requestId);
		}
	}

	private native void cancel(long handle, int requestId);

	/**
	 * Only the name string and the observer go to native code; -1 signals that no native call was
	 * made because the handle is 0.
	 */
	public int createPlaylist(String name, ContentObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = createPlaylist(internalObject, name, observer);
		}
		return type;
	}

	private native int createPlaylist(long handle, String name, ContentObserver observer);

	public int deletePlaylist(MediaContainer container, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = deletePlaylist(internalObject, ((InternalObject)container).getInternalObject(), observer);
		}
		return type;
	}

	private native int deletePlaylist(long handle, long container, ServiceRequestObserver observer);

	/**
	 * Passes the params object's native handle rather than any Java fields, so the request is
	 * described by whatever its native object holds.
	 */
	public int get(ContentRequestParams params, ContentObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = get(internalObject, ((InternalObject)params).getInternalObject(), observer);
		}
		return type;
	}

	private native int get(long handle, long contentParams, ContentObserver observer);

	public int getActivationCode(MetadataObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = getActivationCode(internalObject, observer);
		}
		return type;
	}

	private native int getActivationCode(long handle, MetadataObserver observer);

	/**
	 * Configuration text arrives as bytes and StringUtility.byteArrayToString turns it into a
	 * String.
	 */
	public String getConfigSettings() {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getConfigSettings(internalObject));
		}
		return type;
	}

	private native byte[] getConfigSettings(long handle);

	public String getDescription() {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getDescription(internalObject));
		}
		return type;
	}

	private native byte[] getDescription(long handle);

	public String getHomeUrl() {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getHomeUrl(internalObject));
		}
		return type;
	}

	private native byte[] getHomeUrl(long handle);

	public int getLogoHeight() {
		int type = 0;
		if( internalObject != 0 ) {
			type = getLogoHeight(internalObject);
		}
		return type;
	}

	private native int getLogoHeight(long handle);

	public String getLogoUrl() {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getLogoUrl(internalObject));
		}
		return type;
	}

	private native byte[] getLogoUrl(long handle);

	public int getLogoWidth() {
		int type = 0;
		if( internalObject != 0 ) {
			type = getLogoWidth(internalObject);
		}
		return type;
	}

	private native int getLogoWidth(long handle);

	public String getPromoStatus(User user) {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getPromoStatus(internalObject, ((InternalObject)user).getInternalObject()));
		}
		return type;
	}

	private native byte[] getPromoStatus(long handle, long user);

	public String getPromoUrl() {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getPromoUrl(internalObject));
		}
		return type;
	}

	private native byte[] getPromoUrl(long handle);

	public String getServiceUserName(User user) {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getServiceUserName(internalObject, ((InternalObject)user).getInternalObject()));
		}
		return type;
	}

	private native byte[] getServiceUserName(long handle, long user);

	public int getThumbnailHeight() {
		int type = 0;
		if( internalObject != 0 ) {
			type = getThumbnailHeight(internalObject);
		}
		return type;
	}

	private native int getThumbnailHeight(long handle);

	public String getThumbnailUrl() {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getThumbnailUrl(internalObject));
		}
		return type;
	}

	private native byte[] getThumbnailUrl(long handle);

	public int getThumbnailWidth() {
		int type = 0;
		if( internalObject != 0 ) {
			type = getThumbnailWidth(internalObject);
		}
		return type;
	}

	private native int getThumbnailWidth(long handle);

	/**
	 * Unlike the size getters, which default to 0, this one returns -1 when there is no handle.
	 */
	public int getTrialCountdown(User user) {
		int type = -1;
		if( internalObject != 0 ) {
			type = getTrialCountdown(internalObject, ((InternalObject)user).getInternalObject());
		}
		return type;
	}

	private native int getTrialCountdown(long handle, long user);

	public int hide(User user, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = hide(internalObject, ((InternalObject)user).getInternalObject(), observer);
		}
		return type;
	}

	private native int hide(long handle, long user, ServiceRequestObserver observer);

	/**
	 * User-scoped checks pass the user's handle along with the service handle; when this service
	 * has no handle the result is false for any user.
	 */
	public boolean isEnabled(User user) {
		boolean type = false;
		if( internalObject != 0 ) {
			type = isEnabled(internalObject, ((InternalObject)user).getInternalObject());
		}
		return type;
	}

	private native boolean isEnabled(long handle, long user);

	public boolean isHidden(User user) {
		boolean type = false;
		if( internalObject != 0 ) {
			type = isHidden(internalObject, ((InternalObject)user).getInternalObject());
		}
		return type;
	}

	private native boolean isHidden(long handle, long user);

	public boolean isTrialAccount(User user) {
		boolean type = false;
		if( internalObject != 0 ) {
			type = isTrialAccount(internalObject, ((InternalObject)user).getInternalObject());
		}
		return type;
	}

	private native boolean isTrialAccount(long handle, long user);

	public boolean loginAvailable() {
		boolean type = false;
		if( internalObject != 0 ) {
			type = loginAvailable(internalObject);
		}
		return type;
	}

	private native boolean loginAvailable(long handle);

	public boolean loginRequired() {
		boolean type = false;
		if( internalObject != 0 ) {
			type = loginRequired(internalObject);
		}
		return type;
	}

	private native boolean loginRequired(long handle);

	/**
	 * Routes to removeMediaList; the three-argument overload further down goes instead to the
	 * native remove that also takes a container.
	 */
	public int remove(MediaList mediaList, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = removeMediaList(internalObject, ((InternalObject)mediaList).getInternalObject(), observer);
		}
		return type;
	}

	/**
	 * Native form used only by remove(MediaList, MediaContainer, ...), which passes both the list
	 * and container handles.
	 */
	private native int remove(long handle, long mediaList, long container, ServiceRequestObserver observer);

	private native int removeContentRequestParams(long handle, long contentParams, ServiceRequestObserver observer);

	private native int removeMedia(long handle, long media, ServiceRequestObserver observer);

	private native int removeMediaList(long handle, long mediaList, ServiceRequestObserver observer);

	public int remove(ContentRequestParams params, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = removeContentRequestParams(internalObject, ((InternalObject)params).getInternalObject(), observer);
		}
		return type;
	}

	public int remove(Media media, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = removeMedia(internalObject, ((InternalObject)media).getInternalObject(), observer);
		}
		return type;
	}

	public int remove(MediaList mediaList, MediaContainer container, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = remove(internalObject, ((InternalObject)mediaList).getInternalObject(), ((InternalObject)container).getInternalObject(), observer);
		}
		return type;
	}

	public int renamePlaylist(MediaContainer container, String name, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = renamePlaylist(internalObject, ((InternalObject)container).getInternalObject(), name, observer);
		}
		return type;
	}

	private native int renamePlaylist(long handle, long container, String name, ServiceRequestObserver observer);

	/**
	 * position is forwarded unchanged and is not range-checked on the Java side.
	 */
	public int reorder(MediaList mediaList, MediaContainer container, int position, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = reorder(internalObject, ((InternalObject)mediaList).getInternalObject(), ((InternalObject)container).getInternalObject(), position, observer);
		}
		return type;
	}

	private native int reorder(long handle, long mediaList, long container, int position, ServiceRequestObserver observer);

	public int retrieveOAuthUrl(MetadataObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = retrieveOAuthUrl(internalObject, observer);
		}
		return type;
	}

	private native int retrieveOAuthUrl(long handle, MetadataObserver observer);

	public int search(ContentRequestParams params, ContentObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = search(internalObject, ((InternalObject)params).getInternalObject(), observer);
		}
		return type;
	}

	private native int search(long handle, long contentParams, ContentObserver observer);

	/**
	 * Updates this class's field first and then the superclass's, so both hold the same value;
	 * discard relies on this to clear both.
	 */
	public void setInternalObject(long internalObject) {
		this.internalObject = internalObject;
		super.setInternalObject(internalObject);
	}

	public int show(User user, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = show(internalObject, ((InternalObject)user).getInternalObject(), observer);
		}
		return type;
	}

	private native int show(long handle, long user, ServiceRequestObserver observer);

	/**
	 * Passes only the params handle and the observer; the return follows the same -1 rule as the
	 * other request methods.
	 */
	public int update(ContentRequestParams params, ServiceRequestObserver observer) {
		int type = -1;
		if( internalObject != 0 ) {
			type = update(internalObject, ((InternalObject)params).getInternalObject(), observer);
		}
		return type;
	}

	private native int update(long handle, long contentParams, ServiceRequestObserver observer);

	/**
	 * Returns this class's copy of the handle, which setInternalObject keeps equal to the one held
	 * by the superclass.
	 */
	public long getInternalObject() {
		return internalObject;
	}
  /**
   * Creates a new native service with initializeObject(0, nativeOwner) and stores the result
   * through the (long, boolean) constructor.
   */
  public CContentService(boolean owner, boolean nativeOwner) {
    this(initializeObject(0, nativeOwner), owner);
  }

  /**
   * Default construction creates the native object and makes this wrapper its owner, so discard or
   * finalize will delete it.
   */
  public CContentService() {
    this(true, true);
  }
}
