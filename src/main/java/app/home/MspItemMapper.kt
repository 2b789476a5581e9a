package app.home

import androidx.annotation.ColorInt
import app.model.MspItem
import app.source.ServiceWrapper
import com.velrofen.heos.phone.R
import ui.browse.ButtonTileState

/**
 * Helper object to map MspItem to the corresponding ButtonTileState.
 */
internal object MspItemMapper {

    /**
     * Maps an [MspItem] to a [ButtonTileState].
     *
     * @param item The MspItem to be mapped.
     * @return The corresponding ButtonTileState.
     */
    fun toMspItem(item: MspItem): ButtonTileState {
        // Only MORE_MUSIC tiles carry a title; every other service type gets null.
        val alternateTitle =
            if (item.type == ServiceWrapper.ServiceType.MORE_MUSIC) item.name else null

        // Both the empty drawable and 0 mean no thumbnail, so both map to null.
        val thumbnailResource =
            if (item.iconRes == R.drawable.empty || item.iconRes == 0) null else item.iconRes

        // A color of 0 is read as unset and becomes null, so fully transparent black cannot be
        // chosen as a color.
        @ColorInt val activeColor = if (item.iconTint == 0) null else item.iconTint

        @ColorInt val inActiveColor = if (item.depth == 0) null else item.depth

        // The service type serves as the tile id.
        val id = item.type

        @ColorInt val textColor = if (item.textColor == 0) null else item.textColor

        return ButtonTileState(
            title = alternateTitle,
            thumbnail = thumbnailResource,
            primaryColor = activeColor,
            secondaryColor = inActiveColor,
            titleColor = textColor,
            tile = id
        )
    }
}
