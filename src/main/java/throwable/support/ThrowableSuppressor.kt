/*
 * Adds one throwable to another's suppressed list through reflection, so it runs even when the
 * runtime's Throwable has no addSuppressed. The lookup runs once, when SuppressedMethods is first
 * accessed, and each call reuses the cached Method.
 */
package throwable.support

import java.lang.reflect.Method
import collections.ArrayUtils
import impl.DefaultImplementation
import impl.Implementation

open class ThrowableSuppressor {
    /**
     * Returns a new DefaultImplementation on each call. Subclasses can override it to supply
     * another Implementation.
     */
    open fun createDefaultImpl(): Implementation = DefaultImplementation()
    open fun addSuppressed(cause: Throwable, exception: Throwable): Unit {
        // If addSuppressed was not found, the safe call skips invoke and exception is not
        // attached.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    // Throwable's suppression methods, looked up reflectively since they may be missing on older runtimes
    private object SuppressedMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?
        init {
            val methods: Array<Method> = Throwable::class.java.methods
            var addSuppressedMethodResult: Method? = null

            for (m: Method in methods) {
                // Matches on the name and on the parameter types reduced by
                // ArrayUtils.singleOrNull, so an overload with another signature is skipped.
                if (m.getName() == "addSuppressed" && ArrayUtils.singleOrNull(m.getParameterTypes()) == Throwable::class.java) {
                    addSuppressedMethodResult = m
                    break
                }
            }

            addSuppressedMethod = addSuppressedMethodResult
            var getSuppressedMethodResult: Method? = null

            for (m: Method in methods) {
                // Matched by name alone; the first match in getMethods order is kept.
                if (m.getName() == "getSuppressed") {
                    getSuppressedMethodResult = m
                    break
                }
            }

            getSuppressedMethod = getSuppressedMethodResult
        }
    }
}
