package app.gl

/**
 * A GL object that is bound before use and unbound after (a texture, a buffer).
 */
interface Network {
    fun bind()
    fun unbind()
}
