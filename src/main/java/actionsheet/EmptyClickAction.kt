/*
 * Shared no-op click handler, used as the default when callers pass none.
 */
package actionsheet

internal object EmptyClickAction: () -> Unit {
    override fun invoke() {}
}
