package ui.browse

/**
 * UI model for a single collection tile.
 * Can represent a single track, a station or a playlist (with artwork per track).
 */
data class CollectionTileState(
    val id: String = "",
    val heading: String = "",
    val subHeading: String = "",
    val headingColor: Int? = null,
    val subHeadingColor: Int? = null,
    val thumbnailPath: String = "",
    val showBadge: Boolean = false,
    val badgeIcon: Int? = null,
    val artworkState: ArtworkState = ArtworkState.LOADED,
    val loading: Boolean = false,
    val playlist: Boolean = false,
    // Artwork states of the tracks; four placeholders by default
    val trackStateList: MutableList<TrackState> = mutableListOf(
        TrackState(),
        TrackState(),
        TrackState(),
        TrackState()
    ),
) {
    /**
     * Check if the artwork state of every track is LOADED.
     */
    fun areTracksLoaded(): Boolean {
        // An empty track list counts as loaded; the first track not LOADED ends the check with
        // false.
        for (track in trackStateList) {
            if (track.artworkState != ArtworkState.LOADED) return false
        }
        return true
    }
}
