/*
 * Opens the show-more view of the highlight section whose id matches the argument, or the general
 * one when the argument is empty; an unmatched id does nothing.
 */
package app.home

suspend fun openMspSubViewTask(argument: String, holder: HomeStateHolder) {
    if (argument.isNotEmpty()) {
        holder.highlightState.sections.firstOrNull { it.id == argument }?.showMore?.invoke()
    } else {
        holder.highlightState.showMoreListener.invoke()
    }
}
