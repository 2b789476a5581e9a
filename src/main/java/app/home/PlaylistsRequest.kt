package app.home

import app.browse2.BaseRequestPage
import app.user.UserManager
import com.velrelor.aios.aci.Status

/**
 * Convenience class to get the playlists of the current user.
 */
internal class PlaylistsRequest : BaseRequestPage() {
    override fun cancelServerRequest(requestId: Int) {
        UserManager.getUser()?.cancel(requestId)
    }

    /**
     * Without a current user this returns an invalid-null-argument status and sends nothing.
     */
    override fun sendRequest(offset: Int, count: Int): Int =
        UserManager.getUser()?.retrievePlaylists(this, offset, count) ?: Status.Result.INVALID_NULL_ARG.value
}
