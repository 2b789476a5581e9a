/*
 * Maps a list item to a CollectionTileState by its runtime type and media kind: stations get their
 * source name and a radio badge, other entries the artist, playlists a track count, and anything
 * else only id and title.
 */
package ui.browse

import app.source.MediaSource
import app.ui.item.ContainerCell
import app.ui.item.ListItem
import app.ui.item.EntryItem
import com.velrelor.aios.aci.Media
import com.velrofen.heos.phone.R
import app.util.ResourceHelper

object TileStateMapper {
    fun toTileState(item: ListItem): CollectionTileState {
        if (item is EntryItem) {
            val origin = MediaSource.getSource(item.sourceMedia)
            // Stations show the display name of their source and a radio badge instead of the
            // artist.
            return if (item.sourceMedia.isStation)
                CollectionTileState(
                    id = item.uuid,
                    heading = item.title,
                    subHeading = MediaSource.getDisplayName(origin),
                    showBadge = true,
                    badgeIcon = R.drawable.v3_services_icon_radio
                )
            else CollectionTileState(
                id = item.uuid,
                heading = item.title,
                subHeading = item.artistText
            )
        }
        if (item is ContainerCell) {
            if (item.sourceMedia.isPlaylist) {
                val intMetadata = item.sourceMedia.getIntMetadata(Media.MetadataKey.MD_COUNT)
                // A count of 1 gives the count followed by the singular track string; any other
                // count, including 0, uses the plural string.
                val text =
                    String.format(
                        "%s %s",
                        intMetadata,
                        ResourceHelper.getString(
                            if (intMetadata == 1)
                                R.string.track
                            else R.string.tracks
                        )
                    )
                return CollectionTileState(
                    id = item.uuid,
                    heading = item.title,
                    subHeading = text,
                    playlist = true
                )
            }
        }
        // Reached by containers that are not playlists and by items of any other type.
        return CollectionTileState(
            id = item.uuid,
            heading = item.title
        )
    }
}
