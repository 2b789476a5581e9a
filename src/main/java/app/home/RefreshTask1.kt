package app.home

/**
 * Refreshes only the recent list on the home state.
 */
suspend fun refreshTask1(holder: HomeStateHolder) {
    holder.updateRecentList()
}
