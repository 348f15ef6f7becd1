/*
 * Defines a tag string and two public extensions on a work future. Each extension delegates to a
 * private helper that passes a different a_2 value to the future's p and returns its result.
 */
package constraints

import p1.k_2

val TAG: String = k_2.i("ConstraintTrkngWrkr")

fun androidx.work.impl.utils.futures.c_2<androidx.work.c_2.a_2>.isSucceeded() = hasSucceeded()
fun androidx.work.impl.utils.futures.c_2<androidx.work.c_2.a_2>.isFailed() = hasFailed()

private fun androidx.work.impl.utils.futures.c_2<androidx.work.c_2.a_2>.hasSucceeded() =
    p(androidx.work.c_2.a_2.a())

private fun androidx.work.impl.utils.futures.c_2<androidx.work.c_2.a_2>.hasFailed() =
    p(androidx.work.c_2.a_2.b())
