/*
 * Single-entry variant of CMedia that adds duration and link retrieval. Like CMediaContainer, it
 * holds its own handle and owner flag and gives CMedia the handle with owner false. It mirrors
 * handle changes into the base, so inherited accessors also stop reaching native code after
 * discard.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.MediaEntry;

public class CMediaEntry extends CMedia implements MediaEntry
{
    /**
     * Shadow copy of CMedia's handle, kept in step by setInternalObject.
     */
    private long internalObject;
    private boolean owner;

    public CMediaEntry()
    {
        this(true, true);
    }

    public CMediaEntry(boolean newOwner, boolean existingInternalObject)
    {
        // Calls this class's own static initializeObject.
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
        // Keeps the inherited handle equal to this one, so CMedia methods see a discard too.
        super.setInternalObject(newInternalObject);
    }

    public CMediaEntry(long newInternalObject, boolean newOwner)
    {
        // Base ownership is false; deletion happens only in this class's discard.
        super(newInternalObject, false);
        this.internalObject = newInternalObject;
        this.owner = newOwner;
    }

    public CMediaEntry(long newInternalObject, boolean newOwner, boolean dynamicCast, boolean existingInternalObject)
    {
        this(getInternalObject(newInternalObject, newOwner, dynamicCast, existingInternalObject), newOwner);
    }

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
            // Clears both handle copies through setInternalObject, so a repeated discard or
            // finalize does nothing.
            setInternalObject(0);
        }
    }

    @Override
    public void finalize()
    {
        discard();
    }

    private native int getDuration(final long internalObject);

    @Override
    public int getDuration()
    {
        // A duration of 0 is returned when there is no handle.
        int result = 0;

        if (internalObject != 0)
        {
            result = getDuration(internalObject);
        }

        return result;
    }

    private native int retrieveLink(final long internalObject, ContentObserver observer);

    public int retrieveLink(ContentObserver observer)
    {
        // -1 when there is no handle; otherwise the observer is passed to native code.
        int result = -1;

        if (internalObject != 0)
        {
            result = retrieveLink(internalObject, observer);
        }

        return result;
    }
}
