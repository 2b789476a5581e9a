package app.home

/**
 * Asks the holder to reload its playlists for the home screen.
 */
suspend fun refreshPlaylists(holder: HomeStateHolder) {
    holder.updatePlaylists()
}
