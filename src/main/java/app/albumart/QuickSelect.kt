/*
 * Pairs a quick-select slot number with its display title.
 */
package app.albumart

data class QuickSelect(val num: Int, val title: String)
