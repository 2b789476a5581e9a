/*
 * Loads album art for one entry and writes the resulting thumbnail URL and artwork state into the
 * matching favourite station in the holder's home state.
 */
package app.home

import app.albumart.AlbumArtLoader
import app.ui.item.EntryItem
import kotlinx.coroutines.CoroutineScope
import ui.browse.ArtworkState

/**
 * Helper class to simplify the updating of artwork in the favourite stations.
 */
internal class FavouriteArtworkUpdate(
    private val entry: EntryItem,
    private val holder: HomeStateHolder,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        AlbumArtLoader.loadAlbumArt(entry, targetId = entry.uuid) { id: String, url: String, artworkState: ArtworkState, _: Int ->
            val mutablePlayItems = holder.getHomeState().favouriteStationList.toMutableList()
            // Stations are matched by id, and only the first match is updated. An index of -1
            // leaves the home state untouched.
            val updateIndex = mutablePlayItems.indexOfFirst { it.id == id }

            if (updateIndex != -1) {
                // The list is copied and the item is replaced by a copy, so a new home state is
                // applied rather than the old one being mutated.
                mutablePlayItems[updateIndex] = mutablePlayItems[updateIndex].copy(thumbnailPath = url, artworkState = artworkState)
                holder.applyHomeState(holder.getHomeState().copy(favouriteStationList = mutablePlayItems))
            }
        }
    }
}
