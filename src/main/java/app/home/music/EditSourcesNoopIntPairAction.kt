/*
 * Default do-nothing onMove callback for EditSources when callers give none.
 */
package app.home.music

internal object EditSourcesNoopIntPairAction : (Int, Int) -> Unit {
    override fun invoke(from: Int, to: Int) {
        // no operation
    }
}
