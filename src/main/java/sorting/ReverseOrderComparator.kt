package sorting

internal object ReverseOrderComparator : Comparator<Comparable<Any?>> {

    /**
     * Compares two comparable objects [a] and [b] in their reverse natural order.
     *
     * @return The result of calling `b.compareTo(a)`
     */
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)

    /**
     * Returns a comparator that imposes the natural ordering of this comparator.
     */
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrderComparator
}
