/*
 * Base for key-value extras: subclasses share an internal map, and EmptyExtras answers null for
 * every key.
 */
package viewmodel

abstract class ViewModelExtras {

    internal val map = mutableMapOf<Key, Any?>()

    interface Key

    abstract operator fun <T> get(key: Key): T?

    object EmptyExtras : ViewModelExtras() {
        override fun <T> get(key: Key): T? = null
    }
}
