package app.home

import app.albumart.AlbumArtLoader
import app.ui.item.EntryItem

/**
 * Function to update the highlighted music service collection with the loaded artwork.
 */
suspend fun updateHighlightedMspCoroutine(entry: EntryItem, holder: HomeStateHolder) {
    // QueueArtworkUpdateCallback receives the loaded artwork and writes it into the state held by
    // the holder.
    AlbumArtLoader.loadAlbumArt(entry, entry.uuid,
        callback = QueueArtworkUpdateCallback(holder)
    );

}
