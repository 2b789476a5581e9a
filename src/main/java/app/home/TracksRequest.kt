/*
 * Pages through one playlist's tracks. Both sending and cancelling go to that playlist, and offset
 * and count are widened to Long.
 */
package app.home

import app.browse2.BaseRequestPage
import com.velrelor.aios.aci.Playlist

internal class TracksRequest(private val playlist: Playlist) : BaseRequestPage() {
    override fun cancelServerRequest(requestId: Int) {
        playlist.cancel(requestId)
    }

    override fun sendRequest(offset: Int, count: Int): Int {
        return playlist.retrieveTracks(this, offset.toLong(), count.toLong())
    }
}
