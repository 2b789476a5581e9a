/*
 * Shows the current player's play queue as a list of entry items, keeps each item's playing and
 * paused flags and the control bar's empty and selection state in step with player events, and
 * runs play, delete, reorder and save-as-playlist actions on that queue. rebuildQueue copies
 * entries from the player's queue into the shared entries list, or, when some entries are not
 * loaded yet, requests them and rebuilds once the GatedTask runs. updatePlaybackState marks the
 * active item and scrolls the listener's visible window. Both end in notifyListener, so the
 * attached QueueListener receives the same live list. lastResult holds the result of the latest
 * queue request, and the observers reset it to 0 when that request ends.
 */
package app.queue

import android.app.Dialog
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.browse2.ItemHolder
import app.browse2.ViewHandlerProvider
import app.devices.PlayerController
import app.devices.PlayerController.PlayerObserver2
import app.devices.PlayerManager
import app.examples.BaseToneControlPage
import app.examples.SettingsFragment
import app.pages.PageStack
import app.setup.ComputeTask
import app.status.AlertButton
import app.status.ErrorController
import app.status.Notice
import app.ui.item.PlaylistEntryItem
import app.user.UserManager
import app.util.AnalyticsReporter
import app.util.AppLog
import app.util.ContextRegistry
import app.util.ProgressRequest
import app.util.ResourceHelper
import app.util.UiThread
import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import analytics.UiActionReport
import com.velrelor.aios.aci.AiosDevice
import com.velrelor.aios.aci.MediaEntry
import com.velrelor.aios.aci.MediaPlayer
import com.velrelor.aios.aci.PlayQueue
import com.velrelor.aios.aci.PlayQueueRequestObserver
import com.velrelor.aios.aci.PlaylistModifierObserver
import com.velrelor.aios.aci.Status
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.queue.QueueScreen
import com.velrofen.heos.phone.R
import nowplaying2.GatedTask
import app.analytics.Analytics
import java.util.Collections
import java.util.Locale

/**
 * Acts as the queue page, the player observer, the control bar's event handler and the target of
 * list item moves. It registers with PlayerController on construction and unregisters in cancel.
 */
class QueuePresenter : BaseToneControlPage(), PlayerObserver2, QueueViewModel.QueueEventHandler, ItemMoveContract {

    private val logTag = "Queue 3.x"
    /**
     * The view model is built with this presenter as its event handler, and cancel clears that
     * link.
     */
    private val controlBar = QueueViewModel(this)
    private val entries = mutableListOf<PlaylistEntryItem>()
    /**
     * While a save is outstanding this is non-zero, and saveAsPlaylist refuses to start another.
     * isResultOk treats any non-negative value as success.
     */
    private var lastResult = 0
    /**
     * Holds the queue's current index as last read by updatePlaybackState, which compares it with
     * the previous value to decide whether to scroll.
     */
    private var currentIndex = 0
    private var listener: QueueListener? = null
    /**
     * Non-null only while a request for missing entries is pending. The counter it carries
     * identifies that request, so a later rebuild can cancel it.
     */
    private var loadCallback: GatedTask? = null

    /**
     * Entries are built before playback state is applied so the items exist to be marked. The
     * observer is added last.
     */
    init {
        rebuildQueue()
        updatePlaybackState()
        PlayerController.addObserver(this)
    }

    /**
     * With no current player, the default device name is used, the entries are left as they are,
     * and the empty state follows the existing list.
     */
    private fun rebuildQueue() {
        var name = ResourceHelper.getString(R.string.device_name_default)
        var anyNull = false
        val player = PlayerManager.getCurrentPlayer()
        if (player != null) {
            name = player.getDeviceName()
            val queue = player.getPlayQueue()
            val numQueue = queue.getNumEntries().toInt()
            // A first pass looks for any entry that is not loaded. The list is replaced only when
            // every slot is present, so a partly loaded queue keeps showing the previous items
            // until the fetch completes.
            for (index in 0 until numQueue) {
                if (queue.getEntryByIndex(index) == null) {
                    anyNull = true
                    break
                }
            }
            if (!anyNull) {
                entries.clear()
                for (index in 0 until numQueue) {
                    val entry = queue.getEntryByIndex(index)
                    val item = PlaylistEntryItem(entry)
                    entries.add(item)
                }
            }
            if (anyNull) {
                // Not all entries are loaded yet: cancel a pending request and fetch them again
                loadCallback?.apply {
                    // Only a positive counter is treated as a live request to cancel.
                    val counter = getCounter()
                    if (counter > 0) {
                        queue.cancel(counter)
                        deactivate()
                    }
                }
                // Both paths clear the callback first, so a later rebuild does not try to cancel a
                // finished request. Both dismiss the same CLOSE_DONE that is raised below.
                loadCallback = object: GatedTask() {
                    // On a fetch error the list is emptied and the empty state is forced on, using
                    // the device name captured when the request was made.
                    override fun onMetadataReady(error: Int) {
                        ErrorController.showError(ErrorController.createError(error))
                        setLoadCallback(null)
                        getEntries().clear()
                        notifyListener()
                        updateEmptyState(name, true)
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE)
                    }

                    override fun execute() {
                        setLoadCallback(null)
                        getEntries().clear()
                        rebuildQueue()
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE)
                    }
                }
                // The progress request is raised before the fetch, and each completion path
                // dismisses it.
                ProgressRequest.raise(ProgressRequest(ProgressRequest.CLOSE_DONE))
                // The counter returned by the request is stored on the callback, so the cancel
                // step above can find it.
                val counter = queue.get(0, 0, loadCallback)
                loadCallback?.apply { setCounter(counter) }
            }
        }
        // The empty state shows only for an empty list with no fetch pending. A queue of 0 entries
        // clears the list and shows it, while a pending fetch keeps it hidden even if the list is
        // still empty.
        notifyListener()
        updateEmptyState(name, entries.size == 0 && !anyNull)
    }

    /**
     * An item counts as playing only when the active entry is neither a stream nor a station, its
     * index equals the queue's current index, and the player is PAUSED or PLAYING. isPaused is
     * updated only on that item.
     */
    private fun updatePlaybackState() {
        val player = PlayerManager.getCurrentPlayer()
        player?.apply {
            val queue = getPlayQueue()
            val previousIndex = currentIndex
            queue?.apply { this@QueuePresenter.currentIndex = getCurrentIndex().toInt() }
            val status = getPlayerState()
            val entry = getActiveEntry()
            var isStreamEntry = false
            if (entry != null) {
                isStreamEntry = entry.isStream() || entry.isStation()
            }
            val isActivePlayer = status == MediaPlayer.PlayerState.PAUSED || status == MediaPlayer.PlayerState.PLAYING

            entries.forEachIndexed { index, item ->
                val active = !isStreamEntry && index == currentIndex && isActivePlayer
                item.setPlaying(active)
                if (active) {
                    item.isPaused = status == MediaPlayer.PlayerState.PAUSED
                }
            }
            // Scroll the list so that the newly playing entry becomes visible
            if (previousIndex != currentIndex && isActivePlayer) {
                listener?.apply {
                    val visibleStart = getVisibleStart()
                    val visibleEnd = getVisibleEnd()
                    if (visibleEnd > visibleStart) {
                        val nextPosition: Int
                        // Example with visible 10-20: index 5 scrolls to 5, index 12 keeps
                        // position 10, and index 25 scrolls to 25 - 10 + 1 = 16, so the entry
                        // lands at the end of the window.
                        if (currentIndex < visibleStart) {
                            nextPosition = currentIndex
                        } else if (currentIndex < visibleEnd) {
                            nextPosition = visibleStart
                        } else {
                            val visibleLength = visibleEnd - visibleStart
                            nextPosition = currentIndex - visibleLength + 1
                        }
                        val logMessage = String.format(Locale.US, "index: %d (visible %d-%d, set %d)",
                            currentIndex, visibleStart, visibleEnd, nextPosition
                        )
                        AppLog.logInfo("Queue", logMessage)
                        scrollTo(nextPosition)
                    }
                }
            }
            notifyListener()
        }
    }

    override fun onActivated() {
        rebuildQueue()
    }

    /**
     * With nothing selected the dialog offers to clear the whole queue; otherwise it offers to
     * remove the selected tracks. clearAll is captured when the dialog is built, so the confirmed
     * action uses that mode.
     */
    override fun onClearQueue() {
        val numSelected = countSelected()
        val clearAll = numSelected == 0
        val title: String
        val message: String
        val actionTitle: String
        val buttonCallback: AlertButton.ButtonListener
        title = if (numSelected == 0) {
            ResourceHelper.getString(R.string.confirm_clear_all_tracks_from_queue)
        }                                                       else ResourceHelper.getResources().getQuantityString(R.plurals.confirm_remove_tracks_from_queue, numSelected)
        message = ResourceHelper.getString(R.string.cannot_undo_clearing_the_queue)
        actionTitle = if (numSelected > 0) {
            ResourceHelper.getString(R.string.remove_tracks_from_queue)
        }                                              else ResourceHelper.getString(R.string.clear_queue_button_title)
        buttonCallback = object: AlertButton.ButtonListener() {
            override fun onSelected() {
                deleteTracks(clearAll)
            }
        }
        // The plural title is formatted with the count only when more than one track is selected.
        // With 3 selected it receives 3, and a single selection uses the title unformatted.
        val countTitle = if (numSelected > 1) String.format(Locale.getDefault(), title, numSelected) else title
        val notice = Notice(countTitle, message)
        val alertButton = AlertButton(actionTitle, buttonCallback, AlertButton.ButtonType.POSITIVE)
        val withAction = notice.addAction(alertButton)
        val closeButton = AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE)
        ErrorController.showError(withAction.addAction(closeButton))
    }

    /**
     * Volume, group, progress, status, shuffle and repeat events do not affect the list, so their
     * handlers are empty.
     */
    override fun onVolumeChanged(volume: Int, maxVolume: Int, mute: Boolean, fixed: Boolean, flags: Int) {

    }

    override fun onGroupUpdated(group: AiosDevice?, volume: Int, mute: Boolean, playToGroup: Boolean) {

    }

    override fun onProgress(entry: MediaEntry?, cur: Long, tot: Long) {

    }

    override fun onStatusChanged(status: Int) {

    }

    /**
     * A new entry or a player state change only re-marks the playing item. Only onPlayQueueUpdated
     * rebuilds the list.
     */
    override fun onNewEntry(entry: MediaEntry?, time: Long) {
        updatePlaybackState()
    }

    override fun onPlayerStateChanged(state: MediaPlayer.PlayerState?) {
        updatePlaybackState()
    }

    override fun onPlayQueueUpdated() {
        rebuildQueue()
    }

    override fun onShuffleChanged(enabled: Boolean) {

    }

    override fun onRepeatModeChanged(mode: PlayQueue.Mode?) {

    }

    /**
     * Drives the clear and remove labels and the scope of deleteTracks.
     */
    fun countSelected(): Int {
        return entries.count { it.isChecked() }
    }

    /**
     * Returns the live list, not a copy. The load callback clears it directly through this
     * accessor.
     */
    fun getEntries(): MutableList<PlaylistEntryItem> {
        return entries
    }

    fun getLogTag(): String {
        return logTag
    }

    fun getControlBar(): QueueViewModel {
        return controlBar
    }

    /**
     * onItemMoved has already reordered both lists during the drag, and this commits the change.
     * Analytics is reported only when the commit call succeeds.
     */
    override fun onDragFinished() {
        val result = runQueueAction()
        if (!ErrorController.isSuccess(result)) {
            ErrorController.showError(ErrorController.createError(result))
        } else {
            Analytics.report(
                ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                UiActionReport().setScreen(AnalyticsScreen.screenUIQueue).setCategory("HEOS Queue").setAction("Reorder")
            )
        }
    }

    /**
     * Detaches the view model handler and the player observer before the base cancel, so no later
     * player event reaches this presenter.
     */
    override fun cancel() {
        controlBar.eventHandler = null
        PlayerController.removeObserver(this)
        super.cancel()
    }

    /**
     * The save dialog is shown only from the task passed to requireLogin. The dialog receives
     * saveAsPlaylist as its callback.
     */
    override fun onBrowse() {
        UserManager.requireLogin(object: ComputeTask() {
            override fun compute(): Int {
                SavePlaylistDialog(this@QueuePresenter::saveAsPlaylist).show(
                    ViewHandlerProvider.getFragmentManager(), "SaveQueue3.0")
                return 1
            }
        }, getPosition())
    }

    fun getCurrentPlayQueue(): PlayQueue? {
        val player = PlayerManager.getCurrentPlayer()
        return player?.getPlayQueue()
    }

    fun setLastResult(result: Int) {
        lastResult = result
    }

    fun isResultOk(): Boolean {
        return lastResult >= 0
    }

    fun setListener(listener: QueueListener?) {
        this.listener = listener
    }

    /**
     * Every list change, selection toggle and rebuild goes through here, handing the listener the
     * shared list.
     */
    fun notifyListener() {
        listener?.onEntriesChanged(entries)
    }

    /**
     * Switches between the list controls and the empty message, greys the add and clear controls
     * when empty, and formats the empty title with the device name.
     */
    fun updateEmptyState(deviceName: String, emptyList: Boolean) {
        controlBar.apply {
            emptyState = if (emptyList) View.GONE else View.VISIBLE
            emptyVisibility = if (emptyList) View.VISIBLE else View.GONE
            addIconRes = if (emptyList) R.drawable.button_playlist_add_disabled else R.drawable.button_playlist_add
            removeIconRes = if (emptyList) R.drawable.button_remove_disabled else R.drawable.button_remove
            var title = ResourceHelper.getString(R.string.clear_queue_button_title)
            clearButtonTitle = title
            title = ResourceHelper.getString(R.string.empty_queue_info_title)
            val innerTitle = String.format(Locale.getDefault(), title,  deviceName)
            emptyQueueTitle = innerTitle
            addColor = ResourceHelper.getColor(if (emptyList) R.color.level3  else R.color.level7)
            clearButtonColor = ResourceHelper.getColor(if (emptyList) R.color.level3 else R.color.level7)
        }
    }

    override fun getTitle(): String {
        return ResourceHelper.getString(R.string.queue)
    }

    /**
     * Inflates the queue layout, casts it to QueueScreen and looks up its views before returning
     * it.
     */
    override fun getView(): ItemHolder? {
        return (ViewHandlerProvider.getInflater().inflate(getLayoutId(), null)
            as QueueScreen).apply { findViews() }
    }

    fun getLayoutId(): Int {
        return R.layout.v3_view_now_playing_queue
    }

    fun createFragment(): Fragment {
        val fragment = SettingsFragment()
        fragment.setPresenter(this)
        return fragment
    }

    /**
     * Commits pending queue modifications. ModifierObserver handles the outcome no sooner than
     * 1000 ms after this call. With no current queue it returns OK without any request, and either
     * way the result is stored in lastResult.
     */
    fun runQueueAction(): Int {
        val minimumUpdate = 1000
        val start = SystemClock.elapsedRealtime()
        val queue = getCurrentPlayQueue()
        val result: Int
        if (queue != null) {
            val observer = ModifierObserver(start, minimumUpdate.toLong(), this)
            result = queue.execute(observer)
        } else {
            result = Status.Result.OK.value
        }
        lastResult = result
        return result
    }

    /**
     * The queue index comes from the item's position in entries, so the local list must stay
     * aligned with the player's queue. The Play action is reported whether or not the index change
     * succeeds.
     */
    fun playItem(item: PlaylistEntryItem) {
        val player = PlayerManager.getCurrentPlayer()
        player?.apply {
            val index = entries.indexOf(item)
            val queue = getPlayQueue()
            val resultEnd = queue.setCurrentIndex(index)
            if (!ErrorController.isSuccess(resultEnd)) {
                ErrorController.showError(ErrorController.createError(resultEnd))
            } else {
                AnalyticsReporter.sendQueuePlayTrack()
            }
            Analytics.report(
                ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                UiActionReport().setScreen(AnalyticsScreen.screenUIQueue).setCategory("HEOS Queue").setAction("Play")
            )
        }
    }

    /**
     * Toggles the item, then switches the remove icon, button title and colour between remove
     * mode, when at least one item is checked, and clear mode.
     */
    fun updateSelection(item: PlaylistEntryItem) {
        item.toggleChecked()
        val numSelected = countSelected()
        controlBar.apply {
            removeIconRes = if (numSelected > 0) R.drawable.button_remove_on else R.drawable.button_remove
            val title = ResourceHelper.getString(if (numSelected > 0) R.string.remove_tracks_from_queue else R.string.clear_queue_button_title)
            clearButtonTitle = title
            clearButtonColor = ResourceHelper.getColor(if (numSelected > 0) R.color.highlight else R.color.level7)
        }
        notifyListener()
    }

    /**
     * Deletes from the player queue and the local list at the same index, so both stay aligned.
     * After a removal the index is stepped back so the entry that shifted into that slot is
     * checked next. Example: with A and B checked in A, B, C, index 0 is deleted twice, and C is
     * kept.
     */
    fun deleteTracks(deleteAll: Boolean) {
        val queue = getCurrentPlayQueue()
        if (queue != null) {
            var anyRemoved = false
            var index = 0
            while (index < entries.size) {
                val entry = entries[index]
                if (deleteAll || entry.isChecked()) {
                    val result = queue.delete(index)
                    // The first failure shows an error and stops. Entries removed before it stay
                    // removed and are still committed below.
                    if (!ErrorController.isSuccess(result)) {
                        ErrorController.showError(ErrorController.createError(result))
                        break
                    }
                    entries.removeAt(index)
                    --index
                    anyRemoved = true
                }
                ++index
            }
            if (anyRemoved) {
                Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION, UiActionReport().setScreen(AnalyticsScreen.screenUIQueue).setCategory("HEOS Queue")
                    .setAction(if (deleteAll) "Delete all tracks" else "Delete"))
                notifyListener()
                runQueueAction()
                // After clearing everything the Home tab is selected.
                if (deleteAll) ViewHandlerProvider.selectTab(PageStack.PageKind.Home)
            }
        }
    }

    /**
     * Moves the item by adjacent swaps, so the items in between shift by one. Example: source 1 to
     * dest 4 swaps (1,2), (2,3) and (3,4). The same move is then sent to the queue, and
     * onDragFinished commits it.
     */
    override fun onItemMoved(source: Int, dest: Int) {
        if (source < dest) {
            for (i in source until dest) {
                Collections.swap(entries, i, i + 1)
            }
        } else {
            for (i in source downTo dest + 1) {
                Collections.swap(entries, i, i - 1)
            }
        }
        val queue = getCurrentPlayQueue()
        queue?.move(source, dest)
    }

    fun setLoadCallback(callback: GatedTask?) {
        loadCallback = callback
    }

    /**
     * A non-zero lastResult means a save is still pending, so the call is only logged. An empty
     * name shows a toast and sends no request.
     */
    fun saveAsPlaylist(name: String) {
        if (lastResult != 0) {
            AppLog.logInfo(logTag, "Suppress duplicate call CPlayQueue::Save()")
        } else {
            val queue = getCurrentPlayQueue()
            if (queue != null) {
                if (name.isEmpty()) {
                    Toast.makeText(ContextRegistry.getCurrentContext(),
                        ResourceHelper.getString(R.string.value_empty_error),
                        Toast.LENGTH_LONG).show()
                } else {
                    // CLOSE_SUCCESS is dismissed by onSaveComplete; on failure the error notice
                    // closes it.
                    ProgressRequest.raise(ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                        .setMessage(ResourceHelper.getString(R.string.progress_saving)))
                    val observer = object : PlayQueueRequestObserver {
                        override fun onSaveComplete(queue: PlayQueue) {
                            AppLog.logInfo(logTag, "CPlayQueue::Save().Success")
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS)
                            setLastResult(0)
                        }

                        override fun onSaveFailed(queue: PlayQueue, error: Int) {
                            AppLog.logInfo(logTag, String.format(Locale.US,
                                "CPlayQueue::Save().Failure=%d", error))
                            // The content limit error gets a dedicated playlist notice. Other
                            // errors use the generic error.
                            if (error == Status.Result.CONTENT_MAX_LIMIT_ERROR.value) {
                                val notice = Notice(
                                    ResourceHelper.getString(R.string.error_controller_max_limit_title_playlists),
                                    ResourceHelper.getString(R.string.error_controller_max_limit_playlist_message_heos_playlists))
                                ErrorController.showError(notice)
                            } else {
                                ErrorController.showError(ErrorController.createError(error))
                            }
                            setLastResult(0)
                        }
                    }
                    // The save call's return value becomes lastResult, which blocks further saves
                    // until one of the callbacks above sets it back to 0, or an immediate error
                    // resets it below.
                    lastResult = queue.save(name, observer)
                    AppLog.logInfo("Queue 3.0", String.format(Locale.US,
                        "CPlayQueue::Save(%s)=%d", name, lastResult))
                    if (!ErrorController.isSuccess(lastResult)) {
                        ErrorController.showError(ErrorController.createError(lastResult))
                        lastResult = 0
                    }
                    Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                        UiActionReport().setScreen(AnalyticsScreen.screenUIQueue).setCategory("HEOS Queue").setAction("Save as playlist"))
                }
            }
        }
    }

    /**
     * Created per runQueueAction with its start time. Success and failure both reset the
     * presenter's lastResult to 0, and failure also shows a generic failure notice.
     */
    class ModifierObserver(private val startTime: Long, private val minDelay: Long,
                           private val presenter: QueuePresenter
    ) : PlaylistModifierObserver {

        override fun onModifySucceeded() {
            runAfterMinDelay {
                onSuccess()
            }
        }

        override fun onModifyFailed() {
            runAfterMinDelay {
                showFailure()
            }
        }

        fun elapsedSinceStart(): Long {
            return SystemClock.elapsedRealtime() - startTime
        }

        // Results arriving before minDelay has passed are posted so they are handled no earlier than that
        fun runAfterMinDelay(onEvent: () -> Unit) {
            // Example with minDelay 1000: a result 300 ms after start is posted with a 700 ms
            // delay, while one at 1200 ms runs at once.
            val elapsedTime = elapsedSinceStart()
            if (elapsedTime < minDelay) {
                UiThread.postOnMainDelayed({
                    onEvent()
                }, minDelay - elapsedTime)
            } else onEvent()
        }

        fun showFailure() {
            ErrorController.showError(Notice(ResourceHelper.getString(R.string.error_controller_operation_failed_message)))
            presenter.setLastResult(0)
        }

        fun onSuccess() {
            presenter.setLastResult(0)
        }
    }

    /**
     * Holds only the save callback, not the presenter. Both save paths pass the raw text, and
     * emptiness is checked by the callback.
     */
    class SavePlaylistDialog(private val saveAsPlaylist: (String) -> Unit) : DialogFragment() {
        lateinit var editText: AppCompatEditText

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val layout = ViewHandlerProvider.getInflater().inflate(R.layout.v3_queue_dialog_save, null)
            editText = layout.findViewById(R.id.playlist_name)
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            val dialogBuilder = AlertDialog.Builder(requireContext())
            dialogBuilder.setTitle(R.string.save_playlist)
            dialogBuilder.setView(layout)
            dialogBuilder.setPositiveButton(R.string.save_playlist_button_title) { dialog, _ ->
                ViewHandlerProvider.onTouchInput(false, editText)
                saveAsPlaylist(editText.text.toString())
                dialog?.dismiss()
            }
            dialogBuilder.setNegativeButton(R.string.cancel) { dialog, _ ->
                ViewHandlerProvider.onTouchInput(false, editText)
                dialog?.dismiss()
            }
            val dialog = dialogBuilder.create()
            // Any editor action saves the current text and dismisses the dialog. Returning true
            // consumes the action.
            editText.setOnEditorActionListener { v, actionId, event ->
                ViewHandlerProvider.onTouchInput(false, editText)
                saveAsPlaylist(editText.text.toString())
                dialog.dismiss()
                true
            }
            // Gaining focus calls onTouchInput with true, and every dismiss path calls it with
            // false first.
            editText.setOnFocusChangeListener {view, hasFocus ->
                if (hasFocus) {
                    ViewHandlerProvider.onTouchInput(true, view)
                }
            }
            dialog.show()
            return dialog
        }
    }

    /**
     * updatePlaybackState reads the visible start and end to choose a scroll position.
     * onEntriesChanged receives the presenter's live list.
     */
    interface QueueListener {
        fun getVisibleEnd(): Int
        fun getVisibleStart(): Int
        fun onEntriesChanged(entries: List<PlaylistEntryItem>)
        fun scrollTo(position: Int)
    }
}
