/*
 * Callbacks that report a queue item's move between positions and the end of a drag.
 */
package app.queue

interface ItemMoveContract {

    fun onDragFinished()
    fun onItemMoved(original: Int, target: Int)
}
