package app.home

/**
 * Asks the holder to reload its list of favourite stations.
 */
suspend fun refreshFavouriteStations(holder: HomeStateHolder) {
    holder.updateFavouriteStationList()
}
