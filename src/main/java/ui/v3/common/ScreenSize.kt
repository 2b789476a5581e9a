/*
 * Holds grid width and height as mutable shared values, both starting at zero.
 */
package ui.v3.common

internal object ScreenSize {
    @JvmField
    var gridWidth = 0

    @JvmField
    var gridHeight = 0
}
