/*
 * Draws a clickable row of a leading image, a paragraph and a trailing chevron, laid out with
 * ConstraintLayout. The three constraint objects place them: image and chevron hug the parent's
 * start and end, and the text stretches between them. Text and chevron colours follow the system
 * dark-theme setting.
 */
package actionsheet

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.velrofen.heos.phone.R
import theme.IconColorDark
import theme.IconColorLight
import theme.TextColorDark
import theme.TextColorLight
import app.editorial.renderParagraphM

@Composable
fun EmptyLayout(
    @DrawableRes iconRes: Int,
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = EmptyClickAction,
) {
    // The horizontal value pads the text's start and end and the vertical value its top and
    // bottom; the icon and chevron get no padding.
    val horizontalPadding = dimensionResource(id = R.dimen.empty_layout_horizontal_padding)
    val verticalPadding = dimensionResource(id = R.dimen.empty_layout_vertical_padding)

    // The click handler is on the whole layout, so a tap on the image, text or chevron triggers
    // it.
    ConstraintLayout(
        modifier = modifier
            .clickable { onClick() }
    ) {
        val (iconRef, textRef, downRef) = createRefs()

        Image(
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.empty_layout_icon_size))
                .constrainAs(iconRef, IconConstraints),
            painter = painterResource(id = iconRes),
            contentDescription = null
        )

        // TextConstraints is remembered with the two refs as keys, so one instance is reused while
        // they stay unchanged.
        renderParagraphM(
            text = text,
            color = if (isSystemInDarkTheme()) TextColorDark else TextColorLight,
            modifier = Modifier
                .padding(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding
                )
                .constrainAs(textRef, remember(iconRef, downRef) { TextConstraints(iconRef, downRef) })
        )

        // The chevron is announced as "More", while the image above has a null description and is
        // left unannounced.
        Icon(
            modifier = Modifier.constrainAs(downRef, ChevronConstraints),
            painter = painterResource(id = R.drawable.chevron_right),
            contentDescription = "More",
            tint = if (isSystemInDarkTheme()) IconColorDark else IconColorLight
        )
    }
}
