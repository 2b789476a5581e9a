/*
 * Wraps a playlist as browse content built on a track source, and returns the playlist itself as
 * its media.
 */
package app.home

import com.velrelor.aios.aci.Media
import com.velrelor.aios.aci.Playlist
import com.velrofen.heos.control.ui.media.MediaBrowseContent

class PlaylistMediaItem(
    source: PlaylistTrackSource,
    private val playlist: Playlist
) : MediaBrowseContent(source) {
    override fun getMedia(): Media {
        return playlist
    }
}
