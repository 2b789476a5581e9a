package app.home

import app.albumart.AlbumArtLoader
import app.ui.item.EntryItem

/**
 * Function to update the highlighted music service collection with the loaded artwork.
 */
suspend fun mspArtworkUpdateCoroutine(entry: EntryItem, holder: HomeStateHolder) {
    // Only the entry's own id is passed, so results land on the collection whose highlighted track
    // has that id.
    AlbumArtLoader.loadAlbumArt(entry, entry.uuid, callback = MspArtworkUpdater(holder))
}
