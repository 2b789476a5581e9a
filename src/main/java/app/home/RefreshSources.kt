package app.home

/**
 * Asks the holder to reload its source list for the home screen.
 */
suspend fun refreshSources(holder: HomeStateHolder) {
    holder.updateSourceList()
}
