package ui.v3.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.editorial.TextGeneralHeadingM
import com.velrofen.heos.phone.R

/**
 * A row of a reorderable list: the control icon ([leadingIconResId] while the item's left control
 * is enabled, else [controlIconResId]), the title, and, for draggable items, the drag handle that
 * carries [swipeModifier]. A tap on the icon runs [onControlClick], a tap on the row [onItemClick].
 */
@Composable
fun MovableItem(
    item: MovableItemState,
    modifier: Modifier = Modifier,
    swipeModifier: Modifier = Modifier,
    leadingIconResId: Int? = null,
    controlIconResId: Int? = null,
    onControlClick: () -> Unit = {},
    onItemClick: () -> Unit = {},
) {
    Row(modifier = modifier.clickable(onClick = onItemClick).padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        val icon = if (item.leftIconState == ControlState.ENABLED || controlIconResId == null) leadingIconResId else controlIconResId
        if (icon != null && item.controlState != ControlState.GONE) {
            Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp).clickable(onClick = onControlClick))
            Spacer(Modifier.width(16.dp))
        } else if (icon != null) {
            Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
            Spacer(Modifier.width(16.dp))
        }
        TextGeneralHeadingM(text = item.title, modifier = Modifier.weight(1f))
        if (item.draggable) {
            Image(painter = painterResource(R.drawable.table_icon_drag), contentDescription = null, modifier = swipeModifier.size(24.dp))
        }
    }
}
