/*
 * Holds two fixed int resource identifiers as compile-time constants.
 */
package app.res;

public abstract class IntResources {

  public static final int firstId = 2131558568;
  public static final int secondId = 2131558569;

}
