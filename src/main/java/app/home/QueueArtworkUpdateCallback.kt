package app.home

import ui.browse.ArtworkState

private class QueueArtworkUpdateCallback(private val holder: HomeStateHolder) :
    (String, String, ArtworkState, Int) -> Unit {
    /**
     * The final integer is passed through but never read.
     */
    override fun invoke(id: String, url: String, artworkState: ArtworkState, state: Int) {
        updateQueueArtwork(id, url, artworkState, state)
    }

    private fun updateQueueArtwork(
        id: String,
        url: String,
        artworkState: ArtworkState,
        state: Int,
    ) {
        // Every collection holding the id is updated, so one item shown in two collections gets
        // both.
        holder.homeState.highlightedMspState.collections.forEachIndexed { index, item ->
            val updateIndex = item.contentList.indexOfFirst { it.id == id }
            if (updateIndex != -1) {
                // Lists are rebuilt from the current state on each match, so an earlier match's
                // update is kept.
                val mutableCollectionList = holder.homeState.highlightedMspState.collections.toMutableList()
                val mutableContentList = holder.homeState.highlightedMspState.collections[index].contentList.toMutableList()
                val itemToUpdate = mutableContentList[updateIndex]

                mutableContentList[updateIndex] = itemToUpdate.copy(imageUri = url, artworkState = artworkState)
                mutableCollectionList[index] = mutableCollectionList[index].copy(contentList = mutableContentList)

                val updatedState = holder.homeState.highlightedMspState.copy(collections = mutableCollectionList)
                holder.setHomeState(holder.homeState.copy(highlightedMspState = updatedState))
            }
        }
    }
}
