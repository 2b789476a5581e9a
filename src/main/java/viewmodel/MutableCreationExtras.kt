/*
 * Copies every entry of the starting extras, then lets set add or overwrite values by key.
 */
package viewmodel

class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        data.putAll(initialExtras.data)
    }

    operator fun <T> set(key: Key<T>, t: T) {
        data[key] = t
    }
}
