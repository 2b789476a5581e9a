/*
 * Builds the highlighted music service block of the home screen from a HomeSource. Each section's
 * media become tiles, recoloured with the source's tertiary colour and given artwork found through
 * the album-art cache. An expanded section gives up its first tile as a highlighted track, and the
 * remaining tiles are padded to ten. The result carries the source's colours, title and count.
 */
package app.home

import app.albumart2.AlbumArtCache
import app.albumart2.AlbumArtTask
import app.albumart.AlbumArtLoader
import ui.browse.ArtworkState
import ui.browse.CollectionState
import ui.browse.CollectionTileState
import ui.browse.HighlightedMspState
import ui.browse.TileStateMapper
import homedata.HomeSource
import ui.v3.common.MediaListItem

object HomeStateMapper {
    fun buildHomeState(
        item: HomeSource
    ): HighlightedMspState {
        val collections = item.sections.map { section ->
            val limit = if (section.isExpanded) 11 else 10
            // Expanded sections take eleven items because the first is lifted out as the
            // highlighted track. For example, 15 items give one highlight plus ten tiles.
            val items = section.items.take(limit)

            val itemState = items.map { media ->
                val base = TileStateMapper.toTileState(media).copy(
                    headingColor = item.tertiaryColor,
                    subHeadingColor = item.tertiaryColor,
                )

                val entryList = MediaListItem(
                    media.sourceMedia,
                    AlbumArtTask.ArtScreen.BROWSE
                )

                // The cached location is passed to the loader as the hash used to resolve the
                // thumbnail path.
                val artHash = AlbumArtCache.getCachedLocation(entryList)

                val artPath = AlbumArtLoader.getAlbumArtPath(
                    entry = media,
                    artHash = artHash
                )

                // A non-blank path marks the tile LOADED with that thumbnail; a blank one leaves
                // it LOADING. Badges are hidden in both cases.
                if (!artPath.isBlank()) {
                    base.copy(
                        artworkState = ArtworkState.LOADED,
                        thumbnailPath = artPath,
                        showBadge = false,
                    )
                } else {
                    base.copy(
                        showBadge = false,
                        artworkState = ArtworkState.LOADING,
                    )
                }
            }.toMutableList()

            // The first tile of a highlighted section becomes its highlighted track
            val highlighted =
                if (section.isExpanded && itemState.isNotEmpty()) {
                    // The copy is made before the removal, so the highlight keeps the first tile's
                    // content in the accent colour while the list loses that tile. An expanded
                    // section with one item ends up as ten empty tiles.
                    itemState[0].copy(
                        headingColor = item.accentColor,
                        subHeadingColor = item.accentColor,
                        badgeIcon = item.streamCount
                    ).also {
                        itemState.removeAt(0)
                    }
                } else null

            // Pad the collection with empty tiles up to 10 entries
            val emptyItemCount = 10 - itemState.size
            // A non-expanded section with 3 items gets 7 EMPTY tiles, so every row holds exactly
            // ten entries.
            if (emptyItemCount > 0) {
                repeat(emptyItemCount) {
                    itemState.add(
                        CollectionTileState(
                            artworkState = ArtworkState.EMPTY
                        )
                    )
                }
            }

            CollectionState(
                id = section.id,
                title = section.title,
                canEdit = false,
                highlightedTrackState = highlighted,
                highlightSubtitle = "New track for you",
                titleColor = item.tertiaryColor,
                backgroundColor = item.primaryColor,
                contentList = itemState.take(10)
            )
        }

        // The block is shown only when the source is not empty, and a null itemCount becomes an
        // icon value of 0.
        return HighlightedMspState(
            showHighlightedMsp = !item.isEmpty,
            primaryColor = item.primaryColor,
            secondaryColor = item.secondaryColor,
            icon = item.itemCount ?: 0,
            serviceName = item.title,
            textColor = item.tertiaryColor,
            collections = collections
        )
    }
}
