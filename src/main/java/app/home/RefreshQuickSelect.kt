package app.home

/**
 * Asks the holder to reload its quick-select list for the home screen.
 */
suspend fun refreshQuickSelect(holder: HomeStateHolder) {
    holder.updateQuickSelect()
}
