/*
 * Names the seven browse tabs, declared in the order getTabs shows them.
 */
package ui.browse

enum class TabType {
    RECENT,
    FAVOURITE_STATIONS,
    NEW_MUSIC,
    RECOMMENDED,
    RADIO,
    HEOS_PLAYLISTS,
    CUSTOMIZE
}
