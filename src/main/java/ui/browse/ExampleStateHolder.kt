/*
 * Keeps a list of fifty generated items as Compose state and exposes a once-a-second random-number
 * flow. onStart fills the list, moveItem reorders it, and getState reads the current snapshot;
 * each change replaces the whole ExampleState through setState. The companion creates one shared
 * instance lazily.
 */
package ui.browse

import androidx.compose.runtime.mutableStateOf
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.yield

class ExampleStateHolder : ScopedViewModel() {

    /**
     * Emits a rounded random value from 0 to 100 each second, starting at 0, and keeps running for
     * five seconds after the last collector leaves.
     */
    val exampleUiState =
        flow {
            while (true) {
                yield()
                emit((Math.random() * 100).roundToInt())
                delay(1000)
            }
        }.stateIn(getScope(), SharingStarted.WhileSubscribed(5000), 0)

    private val state = mutableStateOf(ExampleState(emptyList()))

    override fun onStart() {
        val items = ArrayList<ExampleItem>(50)
        for (i in 1..50) {
            items.add(ExampleItem(UUID.randomUUID().toString(), "Test item $i"))
        }
        setState(ExampleState(items))
    }

    fun getState(): ExampleState = state.value

    private fun setState(state: ExampleState) {
        this.state.value = state
    }

    fun moveItem(fromIndex: Int, toIndex: Int) {
        val items = getState().listItems.toMutableList()
        // removeAt throws if fromIndex is out of range, and toIndex counts positions after the
        // removal: moving 0 to 2 in [a, b, c] gives [b, c, a].
        val item = items.removeAt(fromIndex)
        items.add(toIndex, item)

        setState(getState().copy(listItems = items))
    }

    companion object {
        @Volatile
        private var _instance : ExampleStateHolder? = null

        fun getOrCreateInstance(): ExampleStateHolder {
            // The second null check inside the lock stops two threads that both saw null from
            // creating separate instances.
            return _instance ?: synchronized(this) {
                _instance ?: ExampleStateHolder().also {
                    _instance = it
                }
            }
        }
    }
}
