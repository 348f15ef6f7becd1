/*
 * Collects initializers keyed by i0_2 class, in registration order, and hands them to an
 * InitializerViewModelFactory, where a later one for the same class wins.
 */
package viewmodel

import androidx.lifecycle.i0_2
import androidx.lifecycle.j0_2
import kotlin.reflect.KClass

class InitializerBuilder {
    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    fun <VM : i0_2> addInitializer(clazz: KClass<VM>, initializer: ViewModelExtras.() -> VM) {
        initializers.add(ViewModelInitializer(clazz.java, initializer))
    }

    fun build(): j0_2.b_2 {
        // toTypedArray copies the list, so initializers added after build never reach the returned
        // factory.
        return InitializerViewModelFactory(*initializers.toTypedArray())
    }
}
