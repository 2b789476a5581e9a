package app.home

/**
 * Refreshes only the sources on the home state.
 */
suspend fun refreshTask4(holder: HomeStateHolder) {
    holder.updateSourceList()
}
