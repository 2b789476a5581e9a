/*
 * Holds a reusable composable that draws the settings drawable as an icon.
 */
package actionsheet

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.velrofen.heos.phone.R

object ActionSheetComposables {
  /**
   * Content description comes from the settings string, read during composition.
   */
  val contentLambda: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.icon_settings),
      contentDescription = stringResource(R.string.settings),
    )
  }
}
