package app.home

/**
 * Refreshes only the media items on the home state.
 */
suspend fun refreshTask6(holder: HomeStateHolder) {
    holder.updateRadio()
}
