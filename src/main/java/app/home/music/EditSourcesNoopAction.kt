/*
 * Default do-nothing onDone callback for EditSources when callers give none.
 */
package app.home.music

internal object EditSourcesNoopAction : () -> Unit {
    override fun invoke() {
        // no operation
    }
}
