package reorderable

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Drag state of a reorderable lazy list: which item is dragged and how far it has moved. When the
 * dragged item's centre passes a neighbour, [onMove] reports the swap (from, to).
 */
class ReorderableState internal constructor(
    val listState: LazyListState,
    private val onMove: (Int, Int) -> Unit,
    private val onDragEnd: () -> Unit,
) {
    var draggingIndex by mutableStateOf<Int?>(null)
        private set
    var offset by mutableFloatStateOf(0f)
        private set

    internal fun start(key: Any) {
        draggingIndex = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }?.index
        offset = 0f
    }

    internal fun drag(delta: Float) {
        val from = draggingIndex ?: return
        offset += delta
        val items = listState.layoutInfo.visibleItemsInfo
        val current = items.firstOrNull { it.index == from } ?: return
        val centre = current.offset + offset + current.size / 2
        val target = items.firstOrNull { it.index != from && centre.toInt() in it.offset..(it.offset + it.size) } ?: return
        onMove(from, target.index)
        offset += current.offset - target.offset
        draggingIndex = target.index
    }

    internal fun end() {
        if (draggingIndex != null) onDragEnd()
        draggingIndex = null
        offset = 0f
    }
}

@Composable
fun rememberReorderableState(listState: LazyListState, onMove: (Int, Int) -> Unit, onDragEnd: () -> Unit): ReorderableState {
    val move by rememberUpdatedState(onMove)
    val end by rememberUpdatedState(onDragEnd)
    return remember(listState) { ReorderableState(listState, { f, t -> move(f, t) }, { end() }) }
}

/** An item of the list; while it is dragged it follows the finger. */
@Composable
fun DraggableItem(state: ReorderableState, index: Int, content: @Composable (isDragging: Boolean) -> Unit) {
    val dragging = state.draggingIndex == index
    androidx.compose.foundation.layout.Box(
        Modifier.graphicsLayer { translationY = if (dragging) state.offset else 0f },
    ) {
        content(dragging)
    }
}

/** Makes this element the handle that drags the item with the given key. */
fun Modifier.draggableHandle(state: ReorderableState, key: Any): Modifier =
    pointerInput(state, key) {
        detectDragGestures(
            onDragStart = { state.start(key) },
            onDragEnd = { state.end() },
            onDragCancel = { state.end() },
            onDrag = { change, amount -> change.consume(); state.drag(amount.y) },
        )
    }
