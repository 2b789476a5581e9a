/*
 * Suspends until the given request's list first reports a count update. It then returns the
 * entries that are FavouriteStationItem and silently drops every other item type.
 */
package app.home

import app.browse2.BaseRequestPage
import app.ui.item.FavouriteStationItem
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import ui.v3.common.ItemListBase

internal class SuspendingStationRequest(private val request: BaseRequestPage) {

    suspend operator fun invoke(): List<FavouriteStationItem> =
        suspendCancellableCoroutine { cont ->
            cont.invokeOnCancellation {
                request.cancelRequest()
                request.setListener(null)
            }

            object : ItemListBase(request) {
                override fun onCountUpdated(offset: Int) {
                    cont.resume(items.filterIsInstance<FavouriteStationItem>())
                }
            }.refresh()
        }
}
