/*
 * Maps an age to a float scale factor through a stateless singleton. The bands are half-open
 * ranges checked in ascending order, and larger ages get smaller factors.
 */
package app.util;

public final class AgeScale {
    public static final AgeScale INSTANCE = new AgeScale();

    private AgeScale() {}

    /**
     * Example: age 30 is in [28, 38) and yields 0.4. Any age under 10, or from 200 up, falls
     * through to 0.08.
     */
    public final float getScaleForAge(int age) {
        if (10 <= age && age < 13) {
            return 0.75f;
        } else if (13 <= age && age < 24) {
            return 0.7f;
        } else if (24 <= age && age < 28) {
            return 0.5f;
        } else if (28 <= age && age < 38) {
            return 0.4f;
        } else if (38 <= age && age < 57) {
            return 0.35f;
        } else if (57 <= age && age < 80) {
            return 0.25f;
        } else if (80 <= age && age < 100) {
            return 0.2f;
        } else if (100 <= age && age < 134) {
            return 0.15f;
        } else if (134 <= age && age < 151) {
            return 0.13f;
        } else if (151 <= age && age < 200) {
            return 0.1f;
        } else {
            return 0.08f;
        }
    }
}
