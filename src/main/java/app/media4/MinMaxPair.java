/*
 * Holds two ints sorted by size, so (7, 3) and (3, 7) both give getMax 7 and getMin 3.
 */
package app.media4;

public class MinMaxPair
{
    private final int max;
    private final int min;

    public MinMaxPair(int valueA, int valueB)
    {
        this.max = Math.max(valueA, valueB);
        this.min = Math.min(valueA, valueB);
    }

    public int getMax()
    {
        return max;
    }

    public int getMin()
    {
        return min;
    }
}
