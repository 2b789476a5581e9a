package app.home

import app.albumart.AlbumArtLoader
import app.ui.item.EntryItem
import ui.browse.CollectionTileState

/**
 * Loads the artwork of one playlist track and updates the playlist state with it.
 */
suspend fun playlistArtworkUpdateCoroutine(
    entry: EntryItem, item: CollectionTileState, index: Int, holder: HomeStateHolder
) {

    // The index is the track position inside the playlist, handed back to the callback as
    // position.
    AlbumArtLoader.loadAlbumArt(entry, item.id, index, PlaylistArtworkUpdater(holder))
}
