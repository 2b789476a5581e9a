/*
 * Draws a service's highlighted card in one of three forms, chosen from HighlightedMspState and
 * forceLoading: a compact 95dp icon tile, a full card with one CollectionScroller per collection
 * and a "See all" row, or a placeholder skeleton. Colors come from the state: two colors draw a
 * horizontal gradient, and a single primary color tints the card itself. Taps on the tile, the
 * icon and the "See all" row call onSearchChange with an empty string. A collection's refresh
 * passes that collection's id, and item clicks go straight to the caller's handlers.
 */
package ui.v3.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.CardBackgroundDark
import theme.CardBackgroundLight
import app.editorial.TextGeneralHeadingSEmp
import app.editorial.headingStyle
import com.velrofen.heos.phone.R
import ui.browse.CollectionTileState
import ui.browse.HighlightedMspState

@Composable
fun HighlightedMsp(state: HighlightedMspState,
                   modifier: Modifier = Modifier,
                   forceLoading: Boolean = false,
                   onSearchChange: (String) -> Unit = { _ -> },
                   onItemClick: (CollectionTileState) -> Unit = { },
                   onItemLongClick: (CollectionTileState) -> Unit = { }) {
  // Real content appears only when neither flag asks for loading. forceLoading true with loading
  // false gives a placeholder that does not pulse.
  if (!forceLoading && !state.loading) {
    // The gradient is a Modifier on the inner Column, not the card color, so it paints over
    // cardColor. With both colors set, the theme card color sits underneath.
    val background = if (state.primaryColor != null && state.secondaryColor != null) {
      Modifier.background(Brush.horizontalGradient(listOf(colorResource(state.primaryColor),
          colorResource(state.secondaryColor))))
    } else {
      Modifier
    }
    // A lone primary color fills the card; otherwise the theme's card color is used
    val cardColor = if (state.primaryColor != null && state.secondaryColor == null) {
      colorResource(state.primaryColor)
    } else {
      if (isSystemInDarkTheme()) CardBackgroundDark else CardBackgroundLight
    }
    // When showHighlightedMsp is false the compact tile is used, and the whole card is clickable.
    // In the full card only the icon and the last row react to taps.
    if (!state.showHighlightedMsp) {
      Card(
          modifier = modifier
              .clickable(onClick = { onSearchChange("") })
              .height(95.dp)
              .fillMaxWidth(),
          shape = MaterialTheme.shapes.medium,
          backgroundColor = cardColor) {
        Column(
            modifier = background.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {
          // An icon id of 0 is treated as "no icon", so painterResource is called only for
          // non-zero ids.
          if (state.icon != 0) {
            Image(painter = painterResource(id = state.icon), contentDescription = null)
          }
        }
      }
    } else {
      Card(
          modifier = modifier.fillMaxWidth(),
          shape = MaterialTheme.shapes.medium,
          backgroundColor = cardColor) {
        // Padding comes after the background in the chain, so the gradient also fills the padded
        // margins.
        Column(modifier = background
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 32.dp)
            .fillMaxWidth()) {
          if (state.icon != 0) Image(painter = painterResource(id = state.icon), contentDescription = null,
              modifier = Modifier
                  .clickable(onClick = { onSearchChange("") })
                  .align(Alignment.CenterHorizontally))
          Spacer(modifier = Modifier.size(24.dp))
          // Each collection gets its own scroller followed by 16dp. Its onRefresh lambda captures
          // that subState, so refreshing sends that collection's id.
          for (subState in state.collections) {
            CollectionScroller(state = subState, onRefresh = { onSearchChange(subState.id) },
                onItemClick = onItemClick, onItemLongClick = onItemLongClick)
            Spacer(modifier = Modifier.size(16.dp))
          }
          Spacer(modifier = Modifier.size(8.dp))
          // The row uses the same label and chevron color. For example, with no textColor, no
          // primaryColor and the light theme, it uses black. With a primaryColor set, it uses
          // white in either theme.
          Row(modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = { onSearchChange("") }),
              horizontalArrangement = Arrangement.Center,
              verticalAlignment = Alignment.CenterVertically) {
            // Without a textColor the label and chevron fall back to white, which is meant for the
            // colored or gradient backgrounds (and the dark card), or to black on the light card.
            val textColor = if (state.textColor != null) colorResource(state.textColor)
                else if (state.primaryColor == null && !isSystemInDarkTheme()) Color.Black else Color.White
            // The label is plain concatenation, so a serviceName of "X" gives "See all X".
            TextGeneralHeadingSEmp(text = "See all " + state.serviceName, color = textColor)
            Icon(painter = painterResource(id = R.drawable.chevron_right), contentDescription = null,
                tint = textColor)
          }
        }
      }
    }
  } else {
    // Placeholder card; it pulses while the state itself is loading
    val background = if (state.loading) {
      // The transition is remembered only inside the loading branch. Alpha moves linearly from 0.3
      // to 1.0 over 1000ms and reverses, so one full pulse takes two seconds.
      val transition = rememberInfiniteTransition()
      val alpha: Float by transition.animateFloat(initialValue = 0.3f, targetValue = 1.0f,
          animationSpec = infiniteRepeatable(animation = tween(durationMillis = 1000,
              easing = LinearEasing), repeatMode = RepeatMode.Reverse))
      // Alpha sits on the caller's modifier ahead of fillMaxWidth, so the whole card fades, not
      // just its content.
      modifier.alpha(alpha)
    } else {
      // The caller's modifier reaches the Card on this non-pulsing path as well.
      modifier
    }
    Card(
        modifier = background.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        backgroundColor = if (isSystemInDarkTheme()) CardBackgroundDark else CardBackgroundLight) {
      Column(
          modifier =
          Modifier
              .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 32.dp)
              .fillMaxWidth(),
      ) {
        // These two spacers leave 94dp of empty height above the skeleton title.
        Spacer(modifier = Modifier.size(70.dp))
        Spacer(modifier = Modifier.size(24.dp))
        // The title text is fixed and drawn in its loading form.
        CollectionTitle.ShowCollectionTitle("New Music", false, isLoading = true)
        Spacer(modifier = Modifier.size(24.dp))
        // Both scrollers get an empty list with isLoading set, so they draw loading skeletons
        // rather than items.
        CollectionScroller(
            contentList = emptyList(),
            isLoading = true,
        )
        Spacer(modifier = Modifier.size(16.dp))
        CollectionScroller(
            contentList = emptyList(),
            isLoading = true,
        )
        Spacer(modifier = Modifier.size(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
          // The heading style's line height is converted from sp to dp with the current density.
          // The placeholder bar is then exactly one heading line tall, matching the "See all"
          // label.
          val lineHeight = with(LocalDensity.current) {
            headingStyle.lineHeight.toDp()
          }
          // The bar's width comes from a dimension resource, so the placeholder row stays centred
          // at a fixed width.
          Spacer(
              modifier =
                  Modifier
                      .width(dimensionResource(R.dimen.collection_scroller_loading_title_width))
                      .height(lineHeight),
          )
        }
      }
    }
  }
}
