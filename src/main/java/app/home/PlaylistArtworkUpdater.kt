/*
 * Receives per-track artwork results for playlists and records them in the home state. It fills in
 * one track's thumbnail, then sets the playlist's own artwork state. When every track is loaded,
 * it also stores the track list for the matching playlist.
 */
package app.home

import app.albumart.PlaylistUseCase
import ui.browse.ArtworkState

internal class PlaylistArtworkUpdater(
    private val holder: HomeStateHolder
) : (String, String, ArtworkState, Int) -> Unit {

    override fun invoke(id: String, url: String, artworkState: ArtworkState, position: Int) {
        updatePlaylistArtwork(id, url, artworkState, position)
    }

    private fun updatePlaylistArtwork(
        id: String, url: String, artworkState: ArtworkState, position: Int
    ) {
        val updatedPlaylists = holder.getHomeState().playlists.toMutableList()
        val index = updatedPlaylists.indexOfFirst { it.id == id }

        if (index != -1) {
            val playlist = updatedPlaylists[index]
            // The indexed assignment changes the track list held by the current playlist object
            // itself, so the change is visible before the new state is applied. A position outside
            // the list throws.
            playlist.trackStateList[position] = playlist.trackStateList[position].copy(
                thumbnailPath = url, artworkState = artworkState
            )
            // The playlist stays LOADING until the last track reports. For example, with four
            // tracks the first three callbacks set LOADING and the fourth sets LOADED and
            // persists.
            if (playlist.areTracksLoaded()) {
                updatedPlaylists[index] = playlist.copy(artworkState = ArtworkState.LOADED)

                // Playlists are matched by uuid; if none is found, nothing is stored.
                val itemToPersist = holder.playlists.find { it.uuid == playlist.id }
                itemToPersist?.let {
                    PlaylistUseCase.putPlaylist(it, playlist.trackStateList)
                }

            } else {
                updatedPlaylists[index] = playlist.copy(artworkState = ArtworkState.LOADING)
            }
        }

        // This runs even when no playlist matched, applying an unchanged copy of the list.
        holder.applyHomeState(holder.getHomeState().copy(
            playlists = updatedPlaylists
        ))
    }
}
