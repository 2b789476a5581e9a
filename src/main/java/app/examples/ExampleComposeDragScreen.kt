/*
 * Builds a reorderable Compose list of text rows, each ending in a drag-handle image.
 * ExampleDragScreen passes state.listItems to ReorderableLazyList, keys each row by its item id,
 * forwards moves to onChange and shows a toast when a drag ends. Each row is drawn by MovableItem,
 * which applies the drag modifier it is given to the handle image only. Two private lambdas supply
 * sample content: fifty generated items and a single row.
 */
package app.examples

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.util.ContextRegistry
import com.velrofen.heos.phone.R
import ui.browse.ExampleItem
import ui.browse.ExampleState
import reorderable.ReorderableLazyList
import java.util.UUID

// Sample content: the drag screen filled with 50 generated items
private val exampleDragScreenContent: @Composable () -> Unit = {
    ExampleDragScreen(
        ExampleState(
            List(50) {
                // Random UUIDs give each of the fifty items its own id, and the list uses that id
                // as the row key.
                ExampleItem(
                    UUID.randomUUID().toString(), "Test item $it"
                )
            }
        ), modifier = Modifier.fillMaxSize()
    )
}

/**
 * onChange receives the two Int values from onMove unchanged; by default it ignores them.
 */
@Composable
fun ExampleDragScreen(
    state: ExampleState,
    modifier: Modifier = Modifier,
    onChange: (Int, Int) -> Unit = { _, _ -> },
) {
    // The key lambda ignores the index and returns item.id alone, so two items with the same id
    // would get the same key.
    ReorderableLazyList<ExampleItem>(
        list = state.listItems,
        onMove = onChange,
        key = { index, item ->
            // Key of each item
            item.id
        },
        modifier = modifier,
        onDragEnd = {
            Toast.makeText(ContextRegistry.getCurrentContext(), "Complete Drag", Toast.LENGTH_SHORT).show()
        }
    ) { item, draggableModifier ->
        // This is the template for each item in the list
        MovableItem(
            state = item,
            modifier = Modifier.fillMaxWidth(),
            draggableModifier = draggableModifier,
        )
    }
}

// Sample content: a single row
private val movableItemContent: @Composable () -> Unit = {
    MovableItem(
        ExampleItem("test1234", "Test row 1"), Modifier.fillMaxWidth() // Fill the available width
    )
}

/**
 * The row gets its outer modifier plus 16dp padding, and draggableModifier goes to the image
 * rather than the whole row.
 */
@Composable
fun MovableItem(
    state: ExampleItem,
    modifier: Modifier = Modifier,
    draggableModifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.padding(16.dp)
    ) {
        // With weight(1f) the text takes all width the image leaves over, which pushes the handle
        // to the end of the row.
        Text(
            text = state.text,
            modifier = Modifier.weight(1f)
        )
        // A null contentDescription marks the handle as decorative for accessibility services.
        Image(
            painter = painterResource(R.drawable.table_icon_drag),
            contentDescription = null,
            modifier = draggableModifier,
        )
    }
}
