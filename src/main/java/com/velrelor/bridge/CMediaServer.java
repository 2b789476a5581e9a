/*
 * Wraps a native media server handle held as a long in internalObject. Each public method checks
 * that the handle is non-zero, forwards it to a matching native method along with the handles of
 * any wrapper arguments, and converts byte-array results to strings through StringUtility. When
 * the handle is zero, the methods return fixed defaults instead: -1 for browse and search,
 * INVALID_NULL_ARG for input edits, and 0, false, null or an empty string elsewhere. The owner
 * flag decides whether discard, also run from finalize, deletes the native object; after that the
 * handle is zero and the methods fall back to those defaults.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.InputModifyObserver;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.SearchFilter;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Stream;

public class CMediaServer implements MediaServer, InternalObject {

	/**
	 * Adopts an existing native handle as given, and theOwner decides whether discard later
	 * deletes it. A zero handle yields a wrapper whose calls return their defaults.
	 */
	public CMediaServer(long theObject, boolean theOwner)
	{
		internalObject = theObject;
		owner = theOwner;
	}

	/**
	 * When internal is false, the handle goes to initializeObject with internalOwner and the
	 * native result replaces it. When internal is true, the handle is kept unchanged.
	 */
	private static long getInternalObject(long theObject, boolean theOwner, boolean internal, boolean internalOwner)
	{
		if (!internal)
		{
			theObject = initializeObject(theObject, internalOwner);
		}
		return theObject;
	}
	
	/**
	 * container must be a non-null InternalObject, since its handle is read through a cast before
	 * the native call.
	 */
	public int browse(MediaContainer container, long startIndex, long numEntries, ContentObserver observer)
	{
		if (internalObject != 0)
		{
			return browse(internalObject, ((InternalObject)container).getInternalObject(), startIndex, numEntries, observer);
		}
		return -1;
	}

	/**
	 * The int arguments widen to long for the native overload that browses without a container.
	 */
	public int browse(int startResult, int maxResults, ContentObserver observer)
	{
		if (internalObject != 0)
		{
			return browse(internalObject, startResult, maxResults, observer);
		}
		return -1;
	}

	/**
	 * Returns -1 without calling native code, whether or not a handle is held.
	 */
	public int browseAll(MediaContainer container, ContentObserver observer)
	{
		return -1;
	}

	/**
	 * With no handle, the cancel request is not sent anywhere.
	 */
	public void cancel(int batchOrRequestId)
	{
		if (internalObject != 0)
		{
			cancel(internalObject, batchOrRequestId);
		}
	}

	/**
	 * Only an owning wrapper deletes the native object. Zeroing the handle afterward makes a
	 * second discard, including the one from finalize, a no-op.
	 */
	public void discard()
	{
		if (internalObject != 0 && owner)
		{
			deleteObject(internalObject);
			internalObject = 0;
		}
	}

	/**
	 * Releases owned native memory when the wrapper is garbage collected, through the same guarded
	 * path as discard.
	 */
	@Override
	public void finalize()
	{
		discard();
	}

	public MediaContainer getContainer(long containerIndex)
	{
		if (internalObject != 0)
		{
			long containerObject = getContainer(internalObject, containerIndex);
			// A zero handle from native code means there is no container at that index, and the
			// method returns null.
			if (containerObject != 0)
			{
				return MediaWrapperFactory.createContainer(containerObject, true);
			}
		}
		return null;
	}

	public String getContainerName(long containerIndex)
	{
		String result = "";
		if (internalObject != 0)
		{
			// Native strings come back as byte arrays and are decoded by StringUtility. The result
			// stays empty when there is no handle.
			result = StringUtility.byteArrayToString(getContainerName(internalObject,containerIndex));
		}
		return result;
	}

	public int getId()
	{
		if (internalObject != 0)
		{
			return getId(internalObject);
		}
		return 0;
	}

	public int getInputLevel(Stream stream)
	{
		// INVALID_NULL_ARG is also the result when this wrapper holds no native handle. stream
		// must be a non-null InternalObject.
		int retVal = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0)
		{
			retVal = getInputLevel(internalObject, ((InternalObject)stream).getInternalObject());
		}
		return retVal;
	}

	public String getManufacturerName()
	{
		String result = "";
		if (internalObject != 0)
		{
			result = StringUtility.byteArrayToString(getManufacturerName(internalObject));
		}
		return result;
	}

    @Override
	public String getName()
	{
		String result = "";
		if (internalObject != 0)
		{
			result = StringUtility.byteArrayToString(getName(internalObject));
		}
		return result;
	}

	public long getNumContainers()
	{
		if (internalObject != 0){
			// The native count is an int that widens to the long return type.
			return getNumContainers(internalObject);
		}
		return 0;
	}

    @Override
	public String getType()
	{
		String result = "";
		if (internalObject != 0)
		{
			result = StringUtility.byteArrayToString(getType(internalObject));
		}
		return result;
	}

	public boolean hasInputs()
	{
		if (internalObject != 0)
		{
			return hasInputs(internalObject);
		}
		return false;
	}

	public int hideInput(ServerInputs inputId, boolean hide, InputModifyObserver observer)
	{
		int retVal = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0)
		{
			// inputId is sent to native code as its getValue code.
			retVal = hideInput(internalObject, inputId.getValue(), hide, observer);
		}
		return retVal;
	}

    @Override
	public boolean isConnected()
	{
		if (internalObject != 0)
		{
			return isConnected(internalObject);
		}
		return false;
	}

    @Override
	public boolean isDirectlyAttached(MediaPlayer player)
	{
		// A null player returns false before any cast is attempted.
		if (internalObject != 0 && player != null)
		{
			return isDirectlyAttached(internalObject, ((InternalObject)player).getInternalObject());
		}
		return false;
	}

    @Override
	public boolean isLocal()
	{
		if (internalObject != 0)
		{
			return isLocal(internalObject);
		}
		return false;
	}

    @Override
	public boolean isSearchable()
	{
		if (internalObject != 0)
		{
			return isSearchable(internalObject);
		}
		return false;
	}

	public int renameInput(ServerInputs inputId, String newName, InputModifyObserver observer)
	{
		int retVal = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0)
		{
			retVal = renameInput(internalObject, inputId.getValue(), newName, observer);
		}
		return retVal;
	}

	public int search(MediaContainer container, SearchFilter.MediaEntryClass entryClass, SearchFilter filter, long startIndex, long numEntries, ContentObserver observer)
	{
		if (internalObject != 0)
		{
			// The filter goes through getInternalObject(Object), so a null filter is sent as
			// handle 0. container and entryClass must be non-null, and entryClass is sent as its
			// getValue code.
			return search(internalObject, ((InternalObject)container).getInternalObject(), entryClass.getValue(), getInternalObject(filter), startIndex, numEntries, observer);
		}
		return -1;
	}

	public int search(SearchFilter.MediaEntryClass entryClass, SearchFilter filter, long startIndex, long numEntries, ContentObserver observer)
	{
		if (internalObject != 0)
		{
			// Same as the container variant, but the search runs without a container handle.
			return search(internalObject, entryClass.getValue(), getInternalObject(filter), startIndex, numEntries, observer);
		}
		return -1;
	}

	public int setInputLevel(Stream stream, int stepCount, InputModifyObserver observer)
	{
		int retVal = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0)
		{
			retVal = setInputLevel(internalObject, ((InternalObject)stream).getInternalObject(), stepCount, observer);
		}
		return retVal;
	}

    /**
     * Replaces the handle without deleting the previous one or changing the owner flag.
     */
    @Override
	public void setInternalObject(long object)
	{
		internalObject = object;
	}

    @Override
	public long getInternalObject()
	{
		return internalObject;
	}

	/**
	 * Native handle, where 0 means there is no object. The forwarding methods check it before any
	 * native call.
	 */
	private long internalObject;
	/**
	 * True when this wrapper is responsible for deleting the native object in discard.
	 */
	private boolean owner;
	private native static long initializeObject(long theObject, boolean theOwner);
	private native int browse(long theObject, long container, long startIndex, long numEntries, ContentObserver observer);
	private native int browse(long theObject, long startResult, long maxResults, ContentObserver observer);
	private native void cancel(long theObject, int batchOrRequestId);
	private native void deleteObject(long theObject);
	private native long getContainer(long theObject, long containerIndex);
	private native byte[] getContainerName(long theObject, long containerIndex);
	private native int getId(long theObject);
	private native int getInputLevel(long theObject, long stream);
	private native byte[] getManufacturerName(long theObject);
	private native byte[] getName(long theObject);
	private native int getNumContainers(long theObject);
	private native byte[] getType(long theObject);
	private native boolean hasInputs(long theObject);
	private native int hideInput(long theObject, int inputId, boolean hide, InputModifyObserver observer);
	private native boolean isConnected(long theObject);
	private native boolean isDirectlyAttached(long theObject, long player);
	private native boolean isLocal(long theObject);
	private native boolean isSearchable(long theObject);
	private native int renameInput(long theObject, int inputId, String newName, InputModifyObserver observer);
	private native int search(long theObject, long container, long entryClass, long filter, long startIndex, long numEntries, ContentObserver observer);
	private native int search(long theObject, long entryClass, long filter, long startIndex, long numEntries, ContentObserver observer);
	private native int setInputLevel(long theObject, long stream, int stepCount, InputModifyObserver observer);

    /**
     * Identifies the input by the stream's native handle instead of a ServerInputs code. stream
     * must be a non-null InternalObject.
     */
    @Override
    public int renameInput(Stream stream, String newName, InputModifyObserver observer) {
        int retVal = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            retVal = renameInputByStream(internalObject, ((InternalObject) stream).getInternalObject(), newName, observer);
        }
        return retVal;
    }
    private native int renameInputByStream(long theObject, long stream, String newName, InputModifyObserver observer);


    @Override
    public int hideInput(Stream stream, boolean hide, InputModifyObserver observer) {
        int retVal = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            retVal = hideInputByStream(internalObject, ((InternalObject) stream).getInternalObject(), hide, observer);
        }
        return retVal;
    }
    private native int hideInputByStream(long theObject, long stream, boolean hide, InputModifyObserver observer);

    /**
     * Maps null to 0 and otherwise reads the handle through an InternalObject cast, so any
     * non-null argument must implement that interface.
     */
    public long getInternalObject(Object object) {
        long internalObject = 0;
        if (object != null) {
            InternalObject iObject = (InternalObject) object;
            internalObject = iObject.getInternalObject();
        }
        return internalObject;
    }
    /**
     * Creates a fresh native object. initializeObject(0, internal) receives internal as its owner
     * argument, while theOwner sets this wrapper's own flag.
     */
    public CMediaServer(boolean theOwner, boolean internal){
        this(initializeObject(0, internal), theOwner);
    }

    /**
     * Both flags are true, so this creates a new native server object that this wrapper owns.
     */
    public CMediaServer(){
        this(true, true);
    }

    /**
     * Picks the handle through the static getInternalObject. For example, internal=false with
     * internalOwner=true passes theObject to initializeObject(theObject, true) and wraps the
     * handle that call returns.
     */
    public CMediaServer(long theObject, boolean theOwner, boolean internal, boolean internalOwner){
        this(getInternalObject(theObject, theOwner, internal, internalOwner),theOwner);
    }

}
