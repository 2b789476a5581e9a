/*
 * Pages through the current user's bookmarks and wraps each returned station as a
 * FavouriteStationItem, passing true as its second argument.
 */
package app.home

import app.browse2.BaseRequestPage
import app.user.UserManager
import com.velrelor.aios.aci.Station
import com.velrelor.aios.aci.Status
import app.ui.item.FavouriteStationItem

/**
 * Convenience class to get the bookmarks of the current user.
 */
internal class BookmarkRequest : BaseRequestPage() {
    override fun newStationItem(station: Station) = FavouriteStationItem(station, true)
    override fun cancelServerRequest(requestId: Int) {
        UserManager.getUser()?.cancel(requestId)
    }

    /**
     * With no current user, nothing is sent and the INVALID_NULL_ARG status value is returned
     * instead.
     */
    override fun sendRequest(offset: Int, count: Int): Int =
        UserManager.getUser()?.retrieveBookmarks(this, offset, count) ?: Status.Result.INVALID_NULL_ARG.value
}
