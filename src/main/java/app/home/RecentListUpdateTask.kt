/*
 * Loads album art for one recent entry, then writes the thumbnail path and art state into the
 * matching item of the recent list.
 */
package app.home

import app.albumart.AlbumArtLoader
import app.ui.item.EntryItem

suspend fun recentListUpdateTask(entry: EntryItem, holder: HomeStateHolder) {
    AlbumArtLoader.loadAlbumArt(entry, entry.uuid) { id, artwork, state, _ ->
        val newList = holder.getHomeState().recentList.toMutableList()
        val index = newList.indexOfFirst { it.id == id }
        // If no item has this id, for example because the list changed before the art arrived, the
        // result is dropped.
        if (index != -1) {
            newList[index] = newList[index].copy(thumbnailPath = artwork, artworkState = state)
            holder.applyHomeState(holder.getHomeState().copy(recentList = newList))
        }
    }
}
