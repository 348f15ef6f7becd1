/*
 * Writable extras seeded with a copy of another instance's entries; get casts unchecked to the
 * caller's T.
 */
package viewmodel

@Suppress("UNCHECKED_CAST")
class MutableExtras(initialValues: ViewModelExtras = EmptyExtras) : ViewModelExtras() {

    init {
        // Entries are copied once, so later changes to initialValues are not seen here.
        this.map.putAll(initialValues.map)
    }

    override fun <T> get(key: Key): T? = map[key] as T?

    fun <T> set(key: Key, value: T) {
        map[key] = value
    }
}
