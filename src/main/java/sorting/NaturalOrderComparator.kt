package sorting

/**
 * reversed() returns ReverseOrderComparator, whose reversed() returns this object, so nothing is
 * allocated.
 */
internal object NaturalOrderComparator : Comparator<Comparable<Any?>> {

    /**
     * Compares two comparable objects [a] and [b] in their natural order.
     *
     * @return The result of calling `a.compareTo(b)`
     */
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)

    /**
     * Returns a comparator that imposes the reverse ordering of this comparator.
     */
    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrderComparator
}
