/*
 * Places a composable between two sibling references, vertically centred in the parent.
 */
package actionsheet

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * The references are taken at construction, so one instance can be kept and reused across calls.
 */
internal class TextConstraints(
    private val leadingRef: ConstrainedLayoutReference,
    private val trailingRef: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(leadingRef.end)
            end.linkTo(trailingRef.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // Without this, the width would wrap content rather than span from the leading ref's
            // end to the trailing ref's start.
            width = Dimension.fillToConstraints
        }
    }
}
