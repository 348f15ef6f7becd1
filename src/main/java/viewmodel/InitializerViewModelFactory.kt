/*
 * Creates i0_2 instances by scanning its initializers for an exact class match and running the
 * match with the given extras. If nothing matches, it throws IllegalArgumentException.
 */
package viewmodel

import androidx.lifecycle.i0_2
import androidx.lifecycle.j0_2

internal class InitializerViewModelFactory internal constructor(
    vararg initializers: ViewModelInitializer<*>
) : j0_2.b_2 {

    private val initializers = initializers

    override fun <T : i0_2> b(modelClass: Class<T>, extras: ViewModelExtras): T {
        var viewModel: T? = null
        // Every matching initializer runs; the last one registered for the class decides.
        @Suppress("UNCHECKED_CAST")
        initializers.forEach {
            // Exact Class equality is used, so an initializer registered for a superclass or a
            // subclass of modelClass never matches.
            if (it.clazz == modelClass) {
                viewModel = it.initializer.invoke(extras) as? T
            }
        }

        // viewModel is still null here only when no registered class equalled modelClass.
        return viewModel
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
