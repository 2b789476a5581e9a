package app.home

/**
 * Refreshes only the favourite stations on the home state.
 */
suspend fun refreshTask2(holder: HomeStateHolder) {
    holder.updateFavouriteStationList()
}
