/*
 * Compose layout for a bottom action sheet, drawn as one column: a heading block from
 * sheetState.tileState, a divider, one row per entry of sheetState.actionItems in list order, a
 * second divider and a fixed cancel row. It keeps no state of its own, and both callbacks default
 * to doing nothing, so a caller that passes neither gets a sheet whose taps have no effect.
 */
package actionsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.editorial.TextGeneralHeadingM
import app.editorial.TextGeneralHeadingSEmp
import app.editorial.TextGeneralSubtitle
import com.velrofen.heos.phone.R

/**
 * The tile's action sheet: the tile's heading, one row per action, and a cancel row. A row tap
 * hands its item to [onItemClicked]; cancel calls [hideBottomSheet].
 */
@Composable
fun ActionsSheet(
    sheetState: ActionSheetState,
    modifier: Modifier = Modifier,
    hideBottomSheet: () -> Unit = {},
    onItemClicked: (ActionItem) -> Unit = {},
) {
    Column(modifier = modifier.padding(vertical = 8.dp)) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            TextGeneralHeadingSEmp(text = sheetState.tileState.heading)
            TextGeneralSubtitle(text = sheetState.tileState.subHeading)
        }
        Divider()
        for (item in sheetState.actionItems) {
            // clickable comes before padding in the modifier chain, so the padded area around the
            // title also takes the tap.
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onItemClicked(item) }.padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A row without an icon drops both the image and the spacer, so its title starts
                // 16 dp from the edge rather than 56 dp (16 padding, 24 icon, 16 gap).
                if (item.icon != null) {
                    Image(painter = painterResource(item.icon), contentDescription = null, modifier = Modifier.size(24.dp))
                    Spacer(Modifier.width(16.dp))
                }
                TextGeneralHeadingM(text = item.title)
            }
        }
        Divider()
        // The cancel row uses the same padding as the action rows, so it lines up with them.
        Row(Modifier.fillMaxWidth().clickable(onClick = hideBottomSheet).padding(horizontal = 16.dp, vertical = 12.dp)) {
            TextGeneralHeadingM(text = stringResource(R.string.cancel))
        }
    }
}
