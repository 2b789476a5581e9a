/*
 * Wraps a native content-request parameter object behind the ContentRequestParams interface and
 * keeps its native address as a long handle, where 0 means there is no object. Every public
 * accessor checks that handle first. When it is 0, getters skip the native call and return a fixed
 * default (an empty string, 0, false, MEDIA_UNDEFINED or FILTER_UNDEFINED), and setters do
 * nothing. Enum values cross the boundary as ordinals: getters index values() with the native int,
 * and setters send ordinal(). The native object is freed by discard, called directly or from
 * finalize, and only when this wrapper was built as its owner.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.Media;

public class CContentRequestParams implements ContentRequestParams, InternalObject {

  // Either wraps the given native handle or creates a new native object from it.
  private static long getInternalObject(long handle, boolean owner, boolean existing, boolean nativeOwner) {
	  return (existing) ? handle : initializeObject(handle, nativeOwner);
  }

  /**
   * Native handle used by every accessor; 0 means no object, and discard resets it to 0 so that
   * later calls fall back to their defaults.
   */
  private long internalObject;
  /**
   * Decides whether discard may delete the native object; it is set only in the constructor, so a
   * wrapper built with owner false never frees its handle.
   */
  private boolean owner;

  /**
   * Creates a fresh native object through initializeObject with handle 0; owner governs deletion
   * on the Java side, while nativeOwner is only forwarded to the native initializer.
   */
  public CContentRequestParams(boolean owner, boolean nativeOwner) {
    this(initializeObject(0, nativeOwner), owner);
  }

  public CContentRequestParams() {
    this(true, true);
  }

  /**
   * Adopts an existing handle as is; passing 0 gives a wrapper whose getters all return their
   * defaults.
   */
  public CContentRequestParams(long internalObject, boolean owner) {
    this.internalObject = internalObject;
    this.owner = owner;
  }

  /**
   * With existing true the handle is wrapped directly; otherwise initializeObject builds a new
   * native object from it, and in both cases the owner flag alone governs later deletion.
   */
  public CContentRequestParams(long handle, boolean owner, boolean existing, boolean nativeOwner) {
    this(getInternalObject(handle, owner, existing, nativeOwner), owner);
  }

  /**
   * The handle is zeroed right after deleteObject, so a later call, such as the one from finalize,
   * finds 0 and skips deleting again.
   */
  public void discard() {
    if (internalObject != 0 && owner) {
      deleteObject(internalObject);
      internalObject = 0;
    }
  }

  /**
   * Runs only when the collector finalizes this wrapper, at no fixed time; calling discard earlier
   * frees the native object sooner.
   */
  public void finalize() {
    discard();
  }

  private native void deleteObject(long handle);

	public static native long factory();

	private static native long initializeObject( long handle, boolean owner );

	public String getContextId() {
		String type = "";
		if( internalObject != 0 ) {
			// Native code returns raw bytes, which StringUtility.byteArrayToString converts; the
			// empty-string default applies only when there is no handle.
			type = StringUtility.byteArrayToString(getContextId(internalObject));
		}
		return type;
	}

	private native byte[] getContextId(long handle);

	public String getContextName() {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getContextName(internalObject));
		}
		return type;
	}

	private native byte[] getContextName(long handle);

	public Media.MediaType getContextType() {
		Media.MediaType type = Media.MediaType.MEDIA_UNDEFINED;
		if( internalObject != 0 ) {
			// The native int indexes values(), so 0 maps to the first declared constant, and a
			// value outside the enum's range throws ArrayIndexOutOfBoundsException.
			type = Media.MediaType.values()[getContextType(internalObject)];
		}
		return type;
	}

	private native int getContextType(long handle);

	public int getCount() {
		int type = 0;
		if( internalObject != 0 ) {
			type = getCount(internalObject);
		}
		return type;
	}

	private native int getCount(long handle);

	public String getExtraContextId() {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getExtraContextId(internalObject));
		}
		return type;
	}

	private native byte[] getExtraContextId(long handle);

	public Media.MediaType getExtraContextType() {
		Media.MediaType type = Media.MediaType.MEDIA_UNDEFINED;
		if( internalObject != 0 ) {
			type = Media.MediaType.values()[getExtraContextType(internalObject)];
		}
		return type;
	}

	private native int getExtraContextType(long handle);

	public Filter getFilter() {
		Filter type = Filter.FILTER_UNDEFINED;
		if( internalObject != 0 ) {
			type = Filter.values()[getFilter(internalObject)];
		}
		return type;
	}

	private native int getFilter(long handle);

	public String getId() {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getId(internalObject));
		}
		return type;
	}

	private native byte[] getId(long handle);

	public String getName() {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getName(internalObject));
		}
		return type;
	}

	private native byte[] getName(long handle);

	public Boolean getPandoraAutoComplete() {
		Boolean type = false;
		if( internalObject != 0 ) {
			type = getPandoraAutoComplete(internalObject);
		}
		return type;
	}

	private native boolean getPandoraAutoComplete(long handle);

	public int getStart() {
		int type = 0;
		if( internalObject != 0 ) {
			type = getStart(internalObject);
		}
		return type;
	}

	private native int getStart(long handle);

	public Media.MediaType getType() {
		Media.MediaType type = Media.MediaType.MEDIA_UNDEFINED;
		if( internalObject != 0 ) {
			type = Media.MediaType.values()[getType(internalObject)];
		}
		return type;
	}

	private native int getType(long handle);

	public String getValue() {
		String type = "";
		if( internalObject != 0 ) {
			type = StringUtility.byteArrayToString(getValue(internalObject));
		}
		return type;
	}

	private native byte[] getValue(long handle);

	public Boolean isUserRequest() {
		Boolean type = false;
		if( internalObject != 0 ) {
			type = isUserRequest(internalObject);
		}
		return type;
	}

	private native boolean isUserRequest(long handle);

	public void reset() {
		if( internalObject != 0 ) {
			reset(internalObject);
		}
	}

	private native void reset(long handle);

	public void setContextId(String contextId) {
		if( internalObject != 0 ) {
			setContextId(internalObject, contextId);
		}
	}

	private native void setContextId(long handle, String contextId);

	public void setContextName(String contextName) {
		if( internalObject != 0 ) {
			setContextName(internalObject, contextName);
		}
	}

	private native void setContextName(long handle, String contextName);

	public void setContextType(Media.MediaType contextType) {
		if( internalObject != 0 ) {
			// Sends the constant's ordinal, the inverse of the getter's values() lookup; a null
			// contextType throws NullPointerException here when a handle is present.
			setContextType(internalObject, contextType.ordinal());
		}
	}

	private native void setContextType(long handle, int contextType);

	public void setCount(int count) {
		if( internalObject != 0 ) {
			setCount(internalObject, count);
		}
	}

	private native void setCount(long handle, int count);

	public void setExtraContextId(String extraContextId) {
		if( internalObject != 0 ) {
			setExtraContextId(internalObject, extraContextId);
		}
	}

	private native void setExtraContextId(long handle, String extraContextId);

	public void setExtraContextType(Media.MediaType extraContextType) {
		if( internalObject != 0 ) {
			setExtraContextType(internalObject, extraContextType.ordinal());
		}
	}

	private native void setExtraContextType(long handle, int extraContextType);

	public void setFilter(Filter filter) {
		if( internalObject != 0 ) {
			setFilter(internalObject, filter.ordinal());
		}
	}

	private native void setFilter(long handle, int filter);

	public void setId(String id) {
		if( internalObject != 0 ) {
			setId(internalObject, id);
		}
	}

	private native void setId(long handle, String id);

	/**
	 * Replaces the handle without deleting the previous native object or changing owner, so a
	 * later discard deletes whichever handle is set here when owner is true.
	 */
	public void setInternalObject(long internalObject) {
		this.internalObject = internalObject;
	}

	public void setName(String name) {
		if( internalObject != 0 ) {
			setName(internalObject, name);
		}
	}

	private native void setName(long handle, String name);

	public void setPandoraAutoComplete(Boolean autoComplete) {
		if( internalObject != 0 ) {
			// The Boolean is unboxed for the native call, so null throws NullPointerException when
			// a handle is present.
			setPandoraAutoComplete(internalObject, autoComplete);
		}
	}

	private native void setPandoraAutoComplete(long handle, boolean autoComplete);

	public void setSortField(SortField sortField) {
		if( internalObject != 0 ) {
			// As with the other enum setters, only the ordinal is sent, so the declared order of
			// SortField constants fixes the int that native code receives.
			setSortField(internalObject, sortField.ordinal());
		}
	}

	private native void setSortField(long handle, int sortField);

	public void setStart(int start) {
		if( internalObject != 0 ) {
			setStart(internalObject, start);
		}
	}

	private native void setStart(long handle, int start);

	public void setType(Media.MediaType mediaType) {
		if( internalObject != 0 ) {
			setType(internalObject, mediaType.ordinal());
		}
	}

	private native void setType(long handle, int mediaType);

	public void setUserRequest(Boolean userRequest) {
		if( internalObject != 0 ) {
			setUserRequest(internalObject, userRequest);
		}
	}

	private native void setUserRequest(long handle, boolean userRequest);

	public void setValue(String value) {
		if( internalObject != 0 ) {
			setValue(internalObject, value);
		}
	}

	private native void setValue(long handle, String value);

	/**
	 * Exposes the raw handle so other wrappers can pass this object to native calls, as
	 * CContentService does after casting its arguments to InternalObject.
	 */
	public long getInternalObject() {
		return internalObject;
	}
}
