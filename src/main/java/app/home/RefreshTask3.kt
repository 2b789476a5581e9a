package app.home

/**
 * Refreshes only the playlists on the home state.
 */
suspend fun refreshTask3(holder: HomeStateHolder) {
    holder.updatePlaylists()
}
