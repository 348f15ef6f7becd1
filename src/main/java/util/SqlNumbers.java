package util;

/**
 * Numbers written into SQL text by the download DAOs.
 */
public class SqlNumbers {

    public static String toSqlValue(int value) {
        return String.valueOf(value);
    }
}
