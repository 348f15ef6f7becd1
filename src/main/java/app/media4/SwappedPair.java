/*
 * Keeps both ints in their given order beside the inherited sorted pair: (7, 3) gives first 7,
 * second 3, max 7, min 3.
 */
package app.media4;

public class SwappedPair extends MinMaxPair
{
    private final int firstValue;
    private final int secondValue;

    public SwappedPair(int valueA, int valueB)
    {
        super(valueA, valueB);

        this.firstValue = valueA;
        this.secondValue = valueB;
    }

    public int getSecondValue()
    {
        return secondValue;
    }

    public int getFirstValue()
    {
        return firstValue;
    }
}
