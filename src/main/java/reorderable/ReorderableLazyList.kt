/*
 * Shows the list in a LazyColumn whose rows share one reorderable state, built from listState and
 * the onMove and onDragEnd callbacks. Each row is wrapped in DraggableItem. The row's Surface
 * elevation animates while its isDragging flag is set. itemContent receives a modifier from
 * draggableHandle to place on its content.
 */
package reorderable

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
public fun <T> ReorderableLazyList(
  list: List<T>,
  listState: LazyListState = rememberLazyListState(),
  onMove: (Int, Int) -> Unit,
  key: (idx: Int, item: T) -> Any,
  modifier: Modifier = Modifier,
  contentPadding: PaddingValues = PaddingValues(top = 1.dp),
  onDragEnd: () -> Unit = {},
  itemContent: @Composable (T, Modifier) -> Unit
) {
  // The same listState also drives the LazyColumn below, so both work from one scroll position.
  val state = rememberReorderableState(listState, onMove, onDragEnd)
  LazyColumn(
    modifier = modifier,
    state = listState,
    contentPadding = contentPadding
  ) {
    itemsIndexed(
      items = list,
      key = { idx, item -> key(idx, item) }
    ) { idx, item ->
      DraggableItem(
        state = state, index = idx
      ) { isDragging ->
        // Lift the item while it is being dragged
        val elevation = animateDpAsState(if (isDragging) 4.dp else 0.dp)
        // The handle is keyed with the same function as the row. So key must give each row a
        // stable value that no other row shares, as LazyColumn needs.
        val modifier = Modifier.draggableHandle(state, key(idx, item))
        Surface(elevation = elevation.value) {
          itemContent(item, modifier)
        }
      }
    }
  }
}
