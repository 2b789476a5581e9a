/*
 * Reloads the source list first, then the quick-select list.
 */
package app.home

suspend fun deviceHostUpdateTask(holder: HomeStateHolder) {
    holder.updateSourceList()
    holder.updateQuickSelect()
}
