/*
 * Pages through a playlist's tracks: each request asks the playlist for tracks from an offset,
 * widening both numbers to Long, and the returned token can later cancel that request.
 */
package app.home

import app.browse2.BaseRequestPage
import com.velrelor.aios.aci.Playlist

class PlaylistTrackSource(
    private val playlist: Playlist
) : BaseRequestPage() {
    override fun cancelServerRequest(token: Int) {
        playlist.cancel(token)
    }

    override fun sendRequest(offset: Int, maxItems: Int): Int {
        return playlist.retrieveTracks(this, offset.toLong(), maxItems.toLong())
    }
}
