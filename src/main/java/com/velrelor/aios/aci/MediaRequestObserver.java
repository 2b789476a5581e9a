package com.velrelor.aios.aci;

/**
 * This interface is used to retrieve requested Media instances. 
 * A MediaRequestObserver should be used in a media request to 
 * indicate success or failure of requests for Media instances.
 * 
 * @see Media#getThumbnail()
 * @see Media#getContent()
 * @see Stream
 */
public interface MediaRequestObserver {
    /**
     * This method is called to indicate the operation completed succesfully.  
     * The Media instances for which a request was sent, can now be retrieved.
     * The Media instance, its era depending on Media type, is 
     * initialized with the actual content/thumbnail retrieved.
     * 
     * @param m Media instance for which successful response is returned.
     */
    void onRequestComplete(Media m);
    
    /**
     * This method is called to indicate the requested 
     * operation has failed.
     * 
     * @param m Media instance for which a request has failed.
     * @param errorCode Value indicating the error condition in the request 
     * for the Media.
     * 
     * @see Status.Result
     */
    void onRequestFailed(Media m, int errorCode);
}
