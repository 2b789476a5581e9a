package app.home

/**
 * Asks the holder to reload its recent list for the home screen.
 */
suspend fun refreshRecentList(holder: HomeStateHolder) {
    holder.updateRecentList()
}
