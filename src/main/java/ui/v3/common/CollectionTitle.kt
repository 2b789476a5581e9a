/*
 * Draws a collection section header: an optional small subtitle above a heading row that ends in
 * either a clickable edit label or a chevron icon. When isLoading is true, it draws skeleton
 * blocks instead, in the same column-and-row arrangement and colored for the dark or light theme.
 * The showEdit flag decides both what ends the row and where taps go: onEditClick on the label, or
 * onClick on the whole column. When chevronColor is set, it colors both the heading text and the
 * chevron.
 */
package ui.v3.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.editorial.TextGeneralHeadingM
import app.editorial.TextGeneralNoteLight
import app.editorial.headingStyle
import app.editorial.noteLight
import app.editorial.renderHeading
import theme.AppColors
import com.velrofen.heos.phone.R

object CollectionTitle {
    /**
     * The default editLabel is read from string resources when the function is called. The other
     * defaults leave both callbacks as no-ops and chevronColor unset.
     */
    @Composable
    fun ShowCollectionTitle(
        title: String,
        showEdit: Boolean,
        editLabel: String = stringResource(R.string.edit),
        subtitle: String? = null,
        modifier: Modifier = Modifier,
        onClick: () -> Unit = {},
        onEditClick: () -> Unit = {},
        isLoading: Boolean = false,
        chevronColor: Color? = null
    ) {
        if (isLoading) {
            // Placeholder blocks sized like the texts they stand in for
            Column(modifier = modifier) {
                // The subtitle placeholder and its gap appear only when a subtitle is given, just
                // as in the loaded layout.
                if (subtitle != null) {
                    val subtitleHeight = with(LocalDensity.current) { noteLight.fontSize.toDp() }
                    Spacer(
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.collection_scroller_loading_zone_width))
                            .height(subtitleHeight)
                            .background(if (isSystemInDarkTheme()) AppColors.skeletonDark else AppColors.skeletonLight)
                    )
                    // Uses a fresh Modifier rather than the caller's modifier, so nothing the
                    // caller set is applied to this gap.
                    Spacer(modifier = Modifier.size(dimensionResource(R.dimen.collection_scroller_zone_space)))
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Uses the same density conversion as the subtitle block, but with the heading
                    // style's font size, so the title and edit blocks share one height.
                    val titleHeight = with(LocalDensity.current) { headingStyle.fontSize.toDp() }
                    Spacer(
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.collection_scroller_loading_title_width))
                            .height(titleHeight)
                            .background(if (isSystemInDarkTheme()) AppColors.skeletonDark else AppColors.skeletonLight)
                    )
                    if (showEdit) {
                        // This weighted spacer takes all leftover row width, which pushes the edit
                        // placeholder to the end of the row, where the edit label sits once
                        // loaded.
                        Spacer(modifier = Modifier.weight(1f))
                        Spacer(
                            modifier = Modifier
                                .width(dimensionResource(R.dimen.collection_scroller_loading_edit_width))
                                .height(titleHeight)
                                .background(if (isSystemInDarkTheme()) AppColors.skeletonDark else AppColors.skeletonLight)
                        )
                    }
                }
            }
        } else {
            // The whole title is clickable only when the edit label is not shown
            Column(modifier = if (showEdit) modifier else modifier.clickable { onClick() }) {
                if (subtitle != null) {
                    TextGeneralNoteLight(text = subtitle)
                    // The gap is built from a fresh Modifier, as in the loading branch.
                    Spacer(modifier = Modifier.size(4.dp))
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Keyed on showEdit, so the modifier chain is rebuilt only when that flag
                    // changes.
                    val titleModifier = remember(showEdit) {
                        // With edit shown, the heading takes all leftover width, so the label sits
                        // at the right. Without it, the heading is only as wide as its content and
                        // the chevron follows right after it.
                        if (showEdit) Modifier.alignByBaseline().weight(1f) else Modifier.alignByBaseline()
                    }
                    // When chevronColor is null, Color.Unspecified is passed for the heading.
                    renderHeading(
                        text = title,
                        modifier = titleModifier,
                        color = chevronColor ?: Color.Unspecified
                    )
                    if (showEdit) {
                        // Only this label handles taps here, because the column is not clickable
                        // when showEdit is true. IntrinsicSize.Min limits its width to the text's
                        // minimum intrinsic width.
                        TextGeneralHeadingM(
                            text = editLabel,
                            modifier = Modifier
                                .clickable { onEditClick() }
                                .width(IntrinsicSize.Min)
                                .alignByBaseline()
                        )
                    } else {
                        // A non-null chevronColor takes priority over the theme-based icon colors.
                        Icon(
                            painter = painterResource(R.drawable.chevron_right),
                            contentDescription = "More",
                            tint = chevronColor
                                ?: if (isSystemInDarkTheme()) AppColors.iconDark else AppColors.iconLight
                        )
                    }
                }
            }
        }
    }
}
