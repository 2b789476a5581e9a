/*
 * Top bar state in which every control is shown by default and the title starts empty.
 */
package ui.browse

data class TopBarState(val showBackBtn: Boolean = true, val showCloseBtn: Boolean = true, val showTitle: Boolean = true, val title: String = "")
