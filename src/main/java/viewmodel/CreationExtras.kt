package viewmodel

/**
 * Keyed values handed to an initializer when a view model is created.
 */
abstract class CreationExtras {
    val data: MutableMap<Key<*>, Any?> = mutableMapOf()

    /**
     * Untyped marker; the value stored under a key in data is expected to match its T, but the map
     * itself never checks it.
     */
    interface Key<T>
    object Empty : CreationExtras()
}
