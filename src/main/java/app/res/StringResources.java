/*
 * Holds three fixed int resource identifiers as compile-time constants.
 */
package app.res;

public abstract class StringResources {

public static final int firstId = 2131952004;

public static final int secondId = 2131952005;

public static final int thirdId = 2131952585;

}
