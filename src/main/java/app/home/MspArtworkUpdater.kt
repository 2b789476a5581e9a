/*
 * Receives the result of an artwork load and stores it in the home state. The highlighted music
 * service collection whose highlighted track has the given id gets the new thumbnail path and
 * artwork state, and the updated collections are written back through the holder.
 */
package app.home

import ui.browse.ArtworkState

internal class MspArtworkUpdater(
    private val holder: HomeStateHolder
) : (String, String, ArtworkState, Int) -> Unit {

    override fun invoke(id: String, url: String, artworkState: ArtworkState, position: Int) {
        updateArtwork(id, url, artworkState, position)
    }

    private fun updateArtwork(
        id: String, url: String, artworkState: ArtworkState, position: Int
    ) {
        // The match needs a non-null highlighted track, so collections without one are never
        // updated. With no match the index is -1 and the state is left as it was.
        var index = holder.getHomeState().highlightedMspState.collections.indexOfFirst {
            it.highlightedTrackState?.id == id
        }

        if (index != -1) {
            val mspState = holder.getHomeState().highlightedMspState
            val updatedCollections = mspState.collections.toMutableList()
            val c = updatedCollections[index]
            val t = updatedCollections[index].highlightedTrackState
            // Only the matched collection is replaced; all other collections keep their existing
            // objects.
            updatedCollections[index] = c.copy(
                highlightedTrackState = t?.copy(
                    thumbnailPath = url, artworkState = artworkState
                )
            )


            holder.applyHomeState(holder.getHomeState().copy(
                highlightedMspState = holder.getHomeState().highlightedMspState.copy(
                    collections = updatedCollections
                )
            ))

        }
    }
}
