/*
 * Lists the sections that the home screen can show.
 */
package app.home

enum class HomeSection {
    RECENT,
    FAVOURITE_STATIONS,
    MUSIC_SERVICES,
    HIGHLIGHTED_MUSIC_SERVICE,
    SOURCES,
    RADIO,
    PLAYLISTS,
    QUICK_SELECT
}
