/*
 * Holds the observable state of the queue screen for data binding and forwards its clear and
 * browse clicks to a QueueEventHandler. Each bindable setter stores the value, then calls
 * notifyPropertyChanged with its BR id, so bound views refresh on assignment. Starting colors and
 * strings are read through ResourceHelper when the model is constructed.
 */
package app.queue

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import app.util.ResourceHelper
import com.velrofen.heos.phone.BR
import com.velrofen.heos.phone.R

class QueueViewModel(eventHandler: QueueEventHandler) : BaseObservable() {

    interface QueueEventHandler {
        fun onClearQueue()
        fun onBrowse()
    }

    /**
     * When this is null, onClearQueueClick and onBrowseClick do nothing.
     */
    var eventHandler: QueueEventHandler? = eventHandler

    @get:Bindable
    var addIconRes: Int = R.drawable.button_playlist_add
        set(value) {
            field = value
            notifyPropertyChanged(BR.addIconRes)
        }

    @get:Bindable
    var addColor: Int = ResourceHelper.getColor(R.color.level7)
        set(value) {
            field = value
            notifyPropertyChanged(BR.addColor)
        }

    @get:Bindable
    var removeIconRes: Int = R.drawable.button_remove
        set(value) {
            field = value
            notifyPropertyChanged(BR.removeIconRes)
        }

    @get:Bindable
    var clearButtonTitle: String = ResourceHelper.getString(R.string.clear_queue_button_title)
        set(value) {
            field = value
            notifyPropertyChanged(BR.clearButtonTitle)
        }

    @get:Bindable
    var clearButtonColor: Int = ResourceHelper.getColor(R.color.level7)
        set(value) {
            field = value
            notifyPropertyChanged(BR.clearButtonColor)
        }

    @get:Bindable
    var emptyState = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.emptyState)
        }

    @get:Bindable
    var emptyVisibility = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.emptyVisibility)
        }

    @get:Bindable
    var emptyQueueTitle: String = ResourceHelper.getString(R.string.empty_queue_info_title)
        set(value) {
            field = value
            notifyPropertyChanged(BR.emptyQueueTitle)
        }

    fun onClearQueueClick() {
        eventHandler?.onClearQueue()
    }

    fun onBrowseClick() {
        eventHandler?.onBrowse()
    }

}
