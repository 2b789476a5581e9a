/*
 * Suspending wrapper over a BaseRequestPage. At the first onCountUpdated it resumes with the
 * list's ContainerCell items and discards any others.
 */
package app.home

import app.browse2.BaseRequestPage
import app.ui.item.ContainerCell
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import ui.v3.common.ItemListBase

internal class SuspendingTrackRequest(private val request: BaseRequestPage) {
    suspend operator fun invoke(): List<ContainerCell> = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation {
            request.cancelRequest()
            request.setListener(null)
        }

        object : ItemListBase(request) {
            override fun onCountUpdated(offset: Int) {
                cont.resume(items.filterIsInstance<ContainerCell>())
            }
        }.refresh()
    }
}
