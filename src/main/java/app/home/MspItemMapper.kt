package app.home

import androidx.annotation.ColorInt
import app.msp.MspItem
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
            if (item.serviceType == ServiceWrapper.ServiceType.MORE_MUSIC) item.title else null

        // Both the empty drawable and 0 mean no thumbnail, so both map to null.
        val thumbnailResource =
            if (item.thumbnailResource == R.drawable.empty || item.thumbnailResource == 0) null else item.thumbnailResource

        // A color of 0 is read as unset and becomes null, so fully transparent black cannot be
        // chosen as a color.
        @ColorInt val activeColor = if (item.activeColor == 0) null else item.activeColor

        @ColorInt val inActiveColor = if (item.inActiveColor == 0) null else item.inActiveColor

        // The service type serves as the tile id.
        val id = item.serviceType

        @ColorInt val textColor = if (item.textColor == 0) null else item.textColor

        return ButtonTileState(
            title = alternateTitle,
            thumbnailResource = thumbnailResource,
            activeColor = activeColor,
            inActiveColor = inActiveColor,
            textColor = textColor,
            id = id
        )
    }
}
