package app.home.music

/**
 * Shared no-op for a move callback, so each call gets no new lambda.
 */
internal object EditSourcesNoopIntPairAction : (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {
        // no operation
    }
}
