/*
 * Serves PlatformRandom from the calling thread's ThreadLocalRandom, which is fetched anew on each
 * access.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import rng.PlatformRandom

class ThreadLocalRandomSource : PlatformRandom() {

    override val impl: Random
        get() = ThreadLocalRandom.current()

    /**
     * The result lies in from (inclusive) to until (exclusive), and the call throws when from is
     * not below until.
     */
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current()
        .nextInt(from, until)
}
