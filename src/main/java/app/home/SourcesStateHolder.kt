/*
 * Keeps a reorderable list of sources for the home screen, holding a Compose state of item views
 * alongside a matching list of source items. On start it loads the sources if a user is logged in,
 * or otherwise waits for a login callback, and it registers for service changes and device events,
 * each of which launches a full reload. A drag reorders both lists by index, and the new order is
 * saved only when the drag completes. A toggle flips the enabled flag in both lists and saves it
 * at once, and cancel removes every registration.
 */
package app.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.albumart.SourcesUseCase
import app.devices.CapabilityProvider
import app.devices.EventType
import app.devices.HostProvider
import app.model.SourceItem
import app.source.ServiceProvider
import app.source.ServiceProvider.ServiceChangeListener
import app.source.ServiceWrapper
import app.source.ServiceWrapper.ServiceType
import app.user.UserManager
import app.user.UserManager.UserListener
import app.util.AppPreferences
import com.velrelor.aios.aci.User
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.browse.ScopedViewModel
import ui.v3.common.ControlState
import ui.v3.common.MovableItemState

class SourcesStateHolder : ScopedViewModel(), UserListener, ServiceChangeListener {

    /**
     * Matches state.itemStateList position for position; moveItem and updateItemState edit both
     * lists so the indexes stay aligned.
     */
    private var sources = listOf<SourceItem>()

    private inner class DeviceHost : CapabilityProvider() {
        override fun isActive(): Boolean {
            // Because this holder's isActive always returns true, the result in practice follows
            // the base provider.
            return super.isActive() && this@SourcesStateHolder.isActive()
        }

        override fun getEventMask(): Int {
            // Subscribes to three event kinds, combined into one bitmask.
            return EventType.ZONE_STATUS.value or EventType.PLAYER_REMOVE.value or EventType.NEW_CURRENT.value
        }

        override fun getPriority(): Int {
            return AppPreferences.getCurrentPlayerId()
        }

        override fun handleEvent(playerId: Int, event: EventType) {
            // Every delivered event triggers a full reload, whatever the playerId or event type.
            getScope().launch {
                updateSourcesList()
            }
        }

        override fun getName(): String {
            return "Home.DeviceHost"
        }

        override fun isUserSelectable(): Boolean {
            return false
        }
    }

    private val deviceHost = DeviceHost()
    private val stateValue = mutableStateOf(SourcesState(listOf()))
    var state: SourcesState
        by stateValue
        private set

    private fun refreshScreen(): Job {
        return getScope().launch {
            // Sources can only be loaded once a user is signed in; otherwise wait for the login callback.
            if (UserManager.isLoggedIn()) {
                updateSourcesList()
            } else {
                UserManager.addListener(this@SourcesStateHolder)
            }
            ServiceProvider.registerServiceChangeListener(this@SourcesStateHolder)
            HostProvider.registerHost(deviceHost)
        }
    }

    private suspend fun updateSourcesList() {
        sources = SourcesUseCase.updateSourceList()
        val itemStateList = sources.map { src ->
            MovableItemState(
                title = src.name,
                icon = src.iconRes,
                showChevron = false,
                leftIconState = if (src.enabled) ControlState.ENABLED else ControlState.DISABLED,
                enabled = src.enabled,
                tile = src.tile,
            )
        }
        // copy replaces only the item list and keeps any other fields of SourcesState.
        state = this@SourcesStateHolder.state.copy(itemStateList = itemStateList)
    }

    override fun onUserChanged(user: User?) {
        // A null user is ignored, so the listener stays registered until a real user arrives.
        if (user != null) {
            UserManager.removeListener(this)
            refreshScreen()
        }
    }

    override fun onServiceChanged(service: ServiceWrapper, added: Boolean) {
        getScope().launch { updateSourcesList() }
    }

    /**
     * Unregisters from both providers and the user manager so no further events launch reloads
     * after the scope is cancelled.
     */
    override fun cancel() {
        super.cancel()
        HostProvider.unregisterHost(deviceHost)
        ServiceProvider.unregisterServiceChangeListener(this@SourcesStateHolder)
        UserManager.removeListener(this@SourcesStateHolder)
    }

    override fun onStart() {
        super.onStart()
        refreshScreen()
    }

    fun onCompleteDrag(): Job {
        return getScope().launch {
            // Saves the order that earlier moveItem calls produced in sources, then tells the home
            // holder to pick it up.
            SourcesUseCase.updateSourceOrder(sources)
            HomeStateHolder.getInstance().updateSources()
        }
    }

    fun moveItem(dest: Int, source: Int) {
        val mutableStates = state.itemStateList.toMutableList()
        // Example: with items [A,B,C], moveItem(dest = 0, source = 2) removes C to leave [A,B],
        // then inserts it at 0 to give [C,A,B]. An index outside the list throws.
        mutableStates.add(dest, mutableStates.removeAt(source))
        val mutableSources = sources.toMutableList()
        mutableSources.add(dest, mutableSources.removeAt(source))
        this.sources = mutableSources
        state = this@SourcesStateHolder.state.copy(itemStateList = mutableStates)
    }

    fun updateItemState(itemState: MovableItemState) {
        val mutableStates = state.itemStateList.toMutableList()
        // Items without a tile cannot be matched, so they are ignored.
        val tile: ServiceType = itemState.tile ?: return
        val idx = mutableStates.indexOfFirst { it.tile == tile }
        if (idx != -1) {
            // Toggle: an enabled item becomes disabled and a disabled one enabled.
            val enabled = itemState.leftIconState != ControlState.ENABLED
            mutableStates[idx] = itemState.copy(
                leftIconState = if (enabled) ControlState.ENABLED else ControlState.DISABLED,
                enabled = enabled
            )
            val mutableSources = sources.toMutableList()
            val srcIdx = mutableSources.indexOfFirst { it.tile == tile }
            // If no source has this tile, only the view list changes.
            if (srcIdx != -1) {
                val src = mutableSources[srcIdx].copy(enabled = enabled)
                mutableSources[srcIdx] = src
            }
            this.sources = mutableSources
            state = this@SourcesStateHolder.state.copy(itemStateList = mutableStates)

            // Unlike reordering, the enabled flag is saved immediately.
            SourcesUseCase.setTileEnabled(tile, enabled)
            HomeStateHolder.getInstance().updateSources()
        }
    }

    override fun isActive(): Boolean =
        true

    companion object
}
