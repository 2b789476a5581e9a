/*
 * Turns a callback-driven BaseRequestPage into a suspending call. The call resumes at the first
 * count update with the list's items, keeping only the EntryItem ones.
 */
package app.home

import app.browse2.BaseRequestPage
import app.ui.item.EntryItem
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import ui.v3.common.ItemListBase

internal class SuspendingEntryRequest(private val request: BaseRequestPage) {
    suspend operator fun invoke(): List<EntryItem> = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation {
            request.cancelRequest()
            request.setListener(null)
        }

        object : ItemListBase(request) {
            override fun onCountUpdated(offset: Int) {
                cont.resume(items.filterIsInstance<EntryItem>())
            }
        }.refresh()
    }
}
