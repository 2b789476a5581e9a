/*
 * Callbacks for bookmark requests on a Media item; the updated bookmark arrives as an int.
 */
package com.velrelor.aios.aci;

public interface BookmarkRequestObserver {

    public void onBookmarkRequested(Media media);

    public void onBookmarkUpdated(Media media, int bookmark);

}
