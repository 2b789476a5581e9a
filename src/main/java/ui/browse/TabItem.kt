/*
 * Pairs a display label with a TabType, and getTabs returns the seven browse tabs in display
 * order.
 */
package ui.browse

data class TabItem(val value: String, val type: TabType) {
    companion object {
        fun getTabs(): List<TabItem> {
            // Each TabType appears exactly once, in enum declaration order, and every call builds
            // a new list.
            return listOf(
                TabItem("Recent", TabType.RECENT),
                TabItem("HEOS Favourite Stations", TabType.FAVOURITE_STATIONS),
                TabItem("New Music", TabType.NEW_MUSIC),
                TabItem("Recommended", TabType.RECOMMENDED),
                TabItem("Radio", TabType.RADIO),
                TabItem("HEOS Playlists", TabType.HEOS_PLAYLISTS),
                TabItem("Customise", TabType.CUSTOMIZE)
            )
        }
    }
}
