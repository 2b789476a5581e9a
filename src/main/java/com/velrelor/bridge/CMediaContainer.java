/*
 * Container variant of CMedia that adds an entry count, a size-known flag and ranged retrieval of
 * media and stations. It keeps its own copies of the handle and owner flag and passes the handle
 * to CMedia with owner false, so CMedia.discard never deletes it. Every handle change is mirrored
 * into the base through setInternalObject. discard frees the native object once, and only when
 * this wrapper owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.MediaContainer;

public class CMediaContainer extends CMedia implements MediaContainer
{
    /**
     * Shadows CMedia's field; setInternalObject keeps the two equal, so inherited accessors and
     * this class's methods use the same handle.
     */
    private long internalObject;
    private boolean owner;

    public CMediaContainer()
    {
        this(true, true);
    }

    public CMediaContainer(boolean newOwner, boolean existingInternalObject)
    {
        // Resolves to this class's own static initializeObject, not CMedia's.
        this(initializeObject(0, existingInternalObject), newOwner);
    }


    @Override
    public long getInternalObject()
    {
        return internalObject;
    }

    @Override
    public void setInternalObject(long newInternalObject)
    {
        this.internalObject = newInternalObject;
        // Updating the base copy as well keeps inherited CMedia methods from using a stale handle
        // after discard.
        super.setInternalObject(newInternalObject);
    }

    public CMediaContainer(long newInternalObject, boolean newOwner)
    {
        // The base class gets owner false, so only this class's discard deletes the native object.
        super(newInternalObject, false);
        this.internalObject = newInternalObject;
        this.owner = newOwner;
    }

    public CMediaContainer(long newInternalObject, boolean newOwner, boolean dynamicCast, boolean existingInternalObject)
    {
        this(getInternalObject(newInternalObject, newOwner, dynamicCast, existingInternalObject), newOwner);
    }

    /**
     * Same rule as in CMedia: without dynamicCast, initializeObject produces the handle; with it,
     * the handle is reused unchanged.
     */
    private static long getInternalObject(long newInternalObject, boolean newOwner, boolean dynamicCast, boolean existingInternalObject)
    {
        long result = 0;

        if (!dynamicCast)
        {
                result = initializeObject(newInternalObject, existingInternalObject);
        }
        else
        {
            result = newInternalObject;
        }

        return result;
    }

    private static native long initializeObject(final long internalObject, boolean existingInternalObject);

    // Destructor
    private native void deleteObject(final long internalObject);

    @Override
    public void discard()
    {
        if ((internalObject != 0) && owner)
        {
            deleteObject(internalObject);
            // Goes through setInternalObject to clear both this copy and the inherited handle, so
            // every later call returns its default.
            setInternalObject(0);
        }
    }

    @Override
    public void finalize()
    {
        discard();
    }

    private native long getNumEntries(final long internalObject);

    public long getNumEntries()
    {
        // Returns 0 when there is no handle.
        long result = 0;

        if (internalObject != 0)
        {
            result = getNumEntries(internalObject);
        }

        return result;
    }

    private native boolean isSizeKnown(final long internalObject);

    public boolean isSizeKnown()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isSizeKnown(internalObject);
        }

        return result;
    }

    private native int retrieveMedia(final long internalObject, ContentObserver observer, long from, long range);

    public int retrieveMedia(ContentObserver observer, long from, long range)
    {
        // -1 when there is no handle; otherwise from and range pass unchanged to native code.
        int result = -1;

        if (internalObject != 0)
        {
            result = retrieveMedia(internalObject, observer, from, range);
        }

        return result;
    }

    private native int retrieveStations(final long internalObject, ContentObserver observer, long from, long range);

    public int retrieveStations(ContentObserver observer, long from, long range)
    {
        int result = -1;

        if (internalObject != 0)
        {
            result = retrieveStations(internalObject, observer, from, range);
        }

        return result;
    }
}
