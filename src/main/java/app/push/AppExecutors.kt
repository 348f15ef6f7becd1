/*
 * Shared threading helpers: a cached thread pool that is created only on the first access to
 * executor, and a Handler that posts to the main looper.
 */
package app.push

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AppExecutors {
    private val executorLazy = lazy { Executors.newCachedThreadPool() }
    val executor: ExecutorService get() = executorLazy.value
    val mainHandler = Handler(Looper.getMainLooper())
}
