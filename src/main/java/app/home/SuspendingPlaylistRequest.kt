/*
 * Wraps a BaseRequestPage so that callers can await its first count update. The result holds only
 * the items that are AlbumArtItem.
 */
package app.home

import app.ui.item.AlbumArtItem
import app.browse2.BaseRequestPage
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import ui.v3.common.ItemListBase

internal class SuspendingPlaylistRequest(private val request: BaseRequestPage) {
    suspend operator fun invoke(): List<AlbumArtItem> = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation {
            request.cancelRequest()
            request.setListener(null)
        }

        object : ItemListBase(request) {
            override fun onCountUpdated(offset: Int) {
                cont.resume(items.filterIsInstance<AlbumArtItem>())
            }
        }.refresh()
    }
}
