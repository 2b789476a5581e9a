package app.home

import app.albumart.MspUseCase
import app.browse2.ViewHandlerProvider
import app.home.music.MoreMusicViewController
import app.model.MspItem
import app.source.ServiceWrapper.ServiceType
import app.user.UserManager
import app.user.UserManager.UserListener
import com.velrelor.aios.aci.User
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.launch
import ui.browse.ButtonTileState
import ui.browse.ScopedViewModel
import ui.v3.common.ControlState
import ui.v3.common.MovableItemState

/**
 * Holds the music services screen state and waits for a login before loading the service list.
 */
class MusicServicesStateHolder : ScopedViewModel(), UserListener {
    private var mspList: List<MspItem> = emptyList()
    private val state = mutableStateOf(MusicServicesState(emptyList()))
    fun getState(): MusicServicesState {
        return state.value
    }

    private fun setState(newState: MusicServicesState) {
        state.value = newState
    }

    /**
     * A null user is ignored; the listener is removed on the first non-null user so the list loads
     * only once per registration.
     */
    override fun onUserChanged(user: User?) {
        user?.let {
            UserManager.removeListener(this)
            refreshScreen()
        }
    }

    override fun onStart() {
        super.onStart()
        refreshScreen()
    }

    /** Also drops the user listener, so a cancelled holder no longer reloads on a later login. */
    override fun cancel() {
        super.cancel()
        UserManager.removeListener(this)
    }

    /**
     * When not logged in, the list is left as it is and loads from onUserChanged after login.
     */
    private fun refreshScreen() {
        getScope().launch {
            if (UserManager.isLoggedIn()) {
                updateMspList()
            } else {
                UserManager.addListener(this@MusicServicesStateHolder)
            }
        }
    }

    fun showSettings() {
        ViewHandlerProvider.pushView(MoreMusicViewController())
    }

    fun onButtonClick(state: ButtonTileState) = getScope().launch {
        state.tile?.let { MspUseCase.runItemAction(it) }
    }

    /**
     * mspList keeps MORE_MUSIC entries while itemStateList drops them, so their indices can differ
     * when such an entry sits before others.
     */
    private suspend fun updateMspList() {
        mspList = MspUseCase.updateMspList()
        val mspItemList = mspList.map { MspItemMapper.toMspItem(it) }.toMutableList()
        mspItemList.removeAll { it.tile == ServiceType.MORE_MUSIC }
        val newMspList = mutableListOf<MovableItemState>()
        mspList.forEachIndexed { index, serviceEntry ->
            val it = when (serviceEntry.type) {
                ServiceType.MORE_MUSIC -> {
                    null
                }
                else -> {
                    MovableItemState(
                        title = serviceEntry.name,
                        leftIconState = if (index == 0) ControlState.ENABLED else ControlState.DISABLED,
                        tile = serviceEntry.type
                    )
                }
            }
            it?.let { newMspList.add(it) }
        }
        setState(
            getState().copy(
                mspList = mspItemList,
                itemStateList = newMspList
            )
        )
    }

    private fun updateMspOrder() = getScope().launch {
        MspUseCase.updateMspOrder(mspList)
        HomeStateHolder.getInstance().updateMspOrder()
    }

    /** Persists the current service order. */
    fun commitOrder() {
        updateMspOrder()
    }

    /** Enables the new first item's icon and disables the old first, visually reorders the list. */
    fun moveToTop(itemState: MovableItemState) {
        val list = getState().itemStateList.toMutableList()
        val curIndex = list.indexOf(itemState)
        if (curIndex == -1 || curIndex == 0) return // not found or already at top

        // Old first icon -> disabled
        list[0] = list[0].copy(leftIconState = ControlState.DISABLED)
        // Remove & insert at top
        list.removeAt(curIndex)
        list.add(0, itemState.copy(leftIconState = ControlState.ENABLED))

        // Also reorder underlying mspList so updateMspOrder() persists the new order
        val typeList = mspList.toMutableList()
        // Uses the same index as the item list, which assumes both lists line up position by
        // position.
        typeList.add(0, typeList.removeAt(curIndex))
        mspList = typeList

        updateMspOrder()
        
        setState(state.value.copy(itemStateList = list))
    }

    /** Moves an item and updates the left icon of the two affected positions. */
    fun moveItem(toIndex: Int, fromIndex: Int) {
        val list = getState().itemStateList.toMutableList()

        // Reorder
        list.add(toIndex, list.removeAt(fromIndex))

        // Only the top position gets the "enabled" left icon
        list[toIndex] = list[toIndex].copy(
            leftIconState = if (toIndex == 0) ControlState.ENABLED else ControlState.DISABLED
        )
        // After the move, the item that shifted (the old first when moving to the top, else the one
        // now at fromIndex) has its icon recomputed too.
        val shiftedIndex = if (toIndex == 0 && fromIndex != 0) 1 else fromIndex
        list[shiftedIndex] = list[shiftedIndex].copy(
            leftIconState = if (shiftedIndex == 0) ControlState.ENABLED else ControlState.DISABLED
        )
        // Also reorder underlying mspList so updateMspOrder() persists the new order
        val typeList = mspList.toMutableList()
        // The order is only kept in memory here; commitOrder persists it.
        typeList.add(toIndex, typeList.removeAt(fromIndex))
        mspList = typeList

        setState(state.value.copy(itemStateList = list))
    }

    /** Runs the action of the clicked item's service. */
    fun onTitleClick(itemState: MovableItemState) = getScope().launch {
        itemState.tile?.let { MspUseCase.runItemAction(it) }
    }

    override fun isActive(): Boolean {
        return true
    }

    companion object
}
