package app.home

/**
 * Asks the holder to reload its radio list for the home screen.
 */
suspend fun refreshRadio(holder: HomeStateHolder) {
    holder.updateRadio()
}
