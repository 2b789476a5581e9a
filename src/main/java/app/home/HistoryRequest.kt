package app.home

import app.browse2.BaseRequestPage
import app.util.DeviceController
import com.velrelor.aios.aci.Media
import com.velrelor.aios.aci.Status

/**
 * Convenience class to get the history of the given media type from the feedback service.
 */
internal class HistoryRequest(private val type: Media.MediaType) : BaseRequestPage() {
    /**
     * The history request offers no way to cancel.
     */
    override fun cancelServerRequest(requestId: Int) {
        // No-op
    }

    /**
     * Returns an invalid-null-argument status when no feedback service exists, so no request is
     * sent.
     */
    override fun sendRequest(offset: Int, count: Int): Int {
        return DeviceController.getFeedbackService()?.let {
            it.retrieveHistory(this, type, offset, count)
        } ?: Status.Result.INVALID_NULL_ARG.value
    }
}
