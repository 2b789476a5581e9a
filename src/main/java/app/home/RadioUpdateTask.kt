/*
 * Loads album art for one radio entry, then writes the thumbnail path and art state into the
 * matching radio list item.
 */
package app.home

import app.albumart.AlbumArtLoader
import app.ui.item.EntryItem

suspend fun radioUpdateTask(entry: EntryItem, holder: HomeStateHolder) {
    AlbumArtLoader.loadAlbumArt(entry, entry.uuid) { id, artwork, state, _ ->
        val newList = holder.getHomeState().radioList.toMutableList()
        val index = newList.indexOfFirst { it.id == id }
        // If no item has this id, for example because the list changed before the art arrived, the
        // result is dropped.
        if (index != -1) {
            newList[index] = newList[index].copy(thumbnailPath = artwork, artworkState = state)
            holder.applyHomeState(holder.getHomeState().copy(radioList = newList))
        }
    }
}
