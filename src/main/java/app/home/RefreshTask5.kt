package app.home

/**
 * Refreshes only the quick-select entries on the home state.
 */
suspend fun refreshTask5(holder: HomeStateHolder) {
    holder.updateQuickSelect()
}
