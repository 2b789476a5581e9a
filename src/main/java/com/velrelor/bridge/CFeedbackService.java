/*
 * Exposes the native feedback service: log ID generation, history and settings retrieval, and log
 * upload. Each is forwarded, with this object's handle and the caller's observer, to a private
 * native method. The handle is stored here and also, through setInternalObject, in the CService
 * superclass, so both copies change together. Construction follows the shared bridge chain ending
 * in the (handle, owner) constructor. discard, also run by finalize, deletes the native object
 * only for an owning wrapper.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.LogUploadObserver;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;

/**
 * Native-backed implementation of FeedbackService.
 */
public class CFeedbackService extends CService implements FeedbackService
{
    private boolean owner;
    private long internalObject;
    
    /*
     * (non-Javadoc)
     * 
     * @see com.velrelor.bridge.InternalObject#getInternalObject()
     */
    public long getInternalObject()
    {
        return internalObject;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.velrelor.bridge.InternalObject#setInternalObject(long)
     */
    public void setInternalObject(long context)
    {
        // Also updates CService, so the superclass and this class keep the same handle; discard
        // relies on this to clear both.
        internalObject = context;
        super.setInternalObject(context);
    }

    private static long getInternalObject(long context, boolean ownerSpecified,
            boolean ownIt, boolean initOwnership)
    {
        // ownIt true keeps the given handle; false swaps in the result of initializeObject with
        // initOwnership.
        if (ownIt == false)
        {
            context = initializeObject(context, initOwnership);
        }
        return context;
    }
    
    public CFeedbackService()
    {
        this(true, true);
    }

    public CFeedbackService(boolean ownerSpecified, boolean ownIt)
    {
        // The owner flag comes from ownerSpecified; ownIt is only passed to initializeObject.
        this(CFeedbackService.initializeObject(0, ownIt), ownerSpecified);
    }
    
    public CFeedbackService(long context, boolean ownerSpecified,
            boolean ownIt, boolean initOwnership)
    {
        this(getInternalObject(context, ownerSpecified, ownIt, initOwnership),
                ownerSpecified);
    }
    
    public CFeedbackService(long context, boolean ownIt)
    {
        // The superclass is built with the same handle and false as its second argument.
        super(context, false);

        internalObject = context;
        owner = ownIt;
    }

    /**
     * {@inheritDoc}
     */
    public void discard()
    {

        // After the delete, setInternalObject(0) clears both copies of the handle, so later calls
        // return their defaults and a second discard does nothing.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            setInternalObject(0);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    public void finalize()
    {
        discard();
    }

    /**
     * {@inheritDoc}
     */
    public String generateLogId()
    {
        String retStr = "";
        if (internalObject != 0) {
            // Returns an empty string when there is no handle; otherwise the native byte array
            // converted by StringUtility.
            retStr = StringUtility.byteArrayToString(generateLogId(internalObject));
        }
        return retStr;
    }

    /**
     * {@inheritDoc}
     */
    public int retrieveHistory(ContentObserver observer, Media.MediaType type,
            int startIndex, int desiredCount)
    {
        // Returns -1 rather than INVALID_NULL_ARG when there is no handle. The media type is sent
        // as its ordinal, not as a getCode value.
        int result = -1;
        if (internalObject != 0) {
            result = retrieveHistory(internalObject, observer, type.ordinal(),
                    startIndex, desiredCount);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int retrieveSettings(ContentObserver observer, String udn)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            // The observer and udn are passed to native code as given; INVALID_NULL_ARG comes back
            // when there is no handle.
            result = retrieveSettings(internalObject, observer, udn);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int uploadLogs(LogUploadObserver observer, String description)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            // observer and description are passed through as given, with the same INVALID_NULL_ARG
            // fallback.
            result = uploadLogs(internalObject, observer, description);
        }
        return result;
    }

    private native void deleteObject(long context);

    private native byte[] generateLogId(long context);

    private static native long initializeObject(long context, boolean ownIt);

    private native int retrieveHistory(long context, ContentObserver observer,
            int mediaType, int startIndex, int desiredCount);

    private native int retrieveSettings(long context, ContentObserver observer,
            String udn);

    private native int uploadLogs(long context, LogUploadObserver observer,
            String description);
}
