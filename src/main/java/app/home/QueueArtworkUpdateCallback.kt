/*
 * A function object with the (id, url, artworkState, Int) callback shape. It puts a loaded
 * thumbnail URL and artwork state onto the queue item with that id in each of the holder's
 * highlighted collections.
 */
package app.home

import ui.browse.ArtworkState

internal class QueueArtworkUpdateCallback(private val holder: HomeStateHolder) :
    (String, String, ArtworkState, Int) -> Unit {
    override fun invoke(id: String, url: String, artworkState: ArtworkState, state: Int) {
        updateQueueArtwork(id, url, artworkState, state)
    }

    private fun updateQueueArtwork(
        id: String,
        url: String,
        artworkState: ArtworkState,
        state: Int,
    ) {
        // The loop walks the collections as they were at its start. Each hit rebuilds from a fresh
        // getHomeState() rather than from the loop's list.
        holder.getHomeState().highlightedMspState.collections.forEachIndexed { index, item ->
            val updateIndex = item.contentList.indexOfFirst { it.id == id }
            if (updateIndex != -1) {
                val mutableCollectionList = holder.getHomeState().highlightedMspState.collections.toMutableList()
                val mutableContentList = holder.getHomeState().highlightedMspState.collections[index].contentList.toMutableList()
                val itemToUpdate = mutableContentList[updateIndex]

                // The item, the collection list and the highlighted state are rebuilt from the
                // inside out with copies. They are then applied as one new home state.
                mutableContentList[updateIndex] = itemToUpdate.copy(thumbnailPath = url, artworkState = artworkState)
                mutableCollectionList[index] = mutableCollectionList[index].copy(contentList = mutableContentList)

                val updatedState = holder.getHomeState().highlightedMspState.copy(collections = mutableCollectionList)
                holder.applyHomeState(holder.getHomeState().copy(highlightedMspState = updatedState))
            }
        }
    }
}
