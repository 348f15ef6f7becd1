package app.gl

object GlResources {
    /**
     * Binds the resource, runs its set-up calls (which act on the bound object) and unbinds it.
     */
    fun initialize(resource: Network, setup: () -> Unit) {
        resource.bind()
        try {
            setup()
        } finally {
            resource.unbind()
        }
    }
}
