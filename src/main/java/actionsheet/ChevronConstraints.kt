/*
 * Pins a composable to the parent's end, vertically centred by linking top and bottom to it.
 */
package actionsheet

import androidx.constraintlayout.compose.ConstrainScope

internal object ChevronConstraints: (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
