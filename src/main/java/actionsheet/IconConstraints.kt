/*
 * Pins a composable to the parent's start, vertically centred by linking top and bottom to it.
 */
package actionsheet

import androidx.constraintlayout.compose.ConstrainScope

internal object IconConstraints: (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
