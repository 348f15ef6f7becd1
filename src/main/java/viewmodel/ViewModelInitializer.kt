/*
 * Pairs an i0_2 class with the lambda that builds it from extras.
 */
package viewmodel

import androidx.lifecycle.i0_2

class ViewModelInitializer<VM : i0_2> internal constructor(
    internal val clazz: Class<VM>,
    internal val initializer: ViewModelExtras.() -> VM
)
